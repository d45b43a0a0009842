/*
 * Builds the list of twelve figure entries from resource ids and returns it as a new array. Each
 * call replaces the static list with a fresh one, so repeated calls never add duplicates, and the
 * field keeps the most recent list. Each entry passes the same raw sound resource in both the name
 * and description slots, so both getters of ItemConfig return that sound id.
 */
package gamedata;

import com.miritor.daysmonths.R;

import java.util.ArrayList;

public abstract class FigureItems {
    /**
     * Package-visible, and replaced on every loadItems call rather than appended to.
     */
    static ArrayList<ItemConfig> items = new ArrayList<>();

    public static ItemConfig[] loadItems()
    {
        // A new list per call means an earlier caller's list is no longer held by this field.
        items = new ArrayList<>();

        // Resource ids: icon, selected icon, name, description
        items.add(new ItemConfig(R.drawable.figure_1_icon, R.drawable.figure_1_icon_selected, R.raw.figure_1_sound, R.raw.figure_1_sound));
        items.add(new ItemConfig(R.drawable.figure_2_icon, R.drawable.figure_2_icon_selected, R.raw.figure_2_sound, R.raw.figure_2_sound));
        items.add(new ItemConfig(R.drawable.figure_3_icon, R.drawable.figure_3_icon_selected, R.raw.figure_3_sound, R.raw.figure_3_sound));
        items.add(new ItemConfig(R.drawable.figure_4_icon, R.drawable.figure_4_icon_selected, R.raw.figure_4_sound, R.raw.figure_4_sound));
        items.add(new ItemConfig(R.drawable.figure_5_icon, R.drawable.figure_5_icon_selected, R.raw.figure_5_sound, R.raw.figure_5_sound));
        items.add(new ItemConfig(R.drawable.figure_6_icon, R.drawable.figure_6_icon_selected, R.raw.figure_6_sound, R.raw.figure_6_sound));
        items.add(new ItemConfig(R.drawable.figure_7_icon, R.drawable.figure_7_icon_selected, R.raw.figure_7_sound, R.raw.figure_7_sound));
        items.add(new ItemConfig(R.drawable.figure_8_icon, R.drawable.figure_8_icon_selected, R.raw.figure_8_sound, R.raw.figure_8_sound));
        items.add(new ItemConfig(R.drawable.figure_9_icon, R.drawable.figure_9_icon_selected, R.raw.figure_9_sound, R.raw.figure_9_sound));
        items.add(new ItemConfig(R.drawable.figure_10_icon, R.drawable.figure_10_icon_selected, R.raw.figure_10_sound, R.raw.figure_10_sound));
        items.add(new ItemConfig(R.drawable.figure_11_icon, R.drawable.figure_11_icon_selected, R.raw.figure_11_sound, R.raw.figure_11_sound));
        items.add(new ItemConfig(R.drawable.figure_12_icon, R.drawable.figure_12_icon_selected, R.raw.figure_12_sound, R.raw.figure_12_sound));

        // Passing a zero-length array makes toArray allocate one of the exact size, here twelve
        // elements.
        return items.toArray(new ItemConfig[0]);
    }
}
