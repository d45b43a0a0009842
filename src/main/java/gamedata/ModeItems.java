/*
 * Builds the seven mode entries from resource ids in the same way as the figure list and returns
 * them as a new array. Each call starts a new static list, so calling it again never grows the
 * result. As with figures, each entry uses one raw sound resource for both its name and
 * description.
 */
package gamedata;

import com.miritor.daysmonths.R;

import java.util.ArrayList;

public abstract class ModeItems {
    static ArrayList<ItemConfig> items = new ArrayList<>();

    public static ItemConfig[] loadItems()
    {
        // Reset here so a second call returns seven entries, not fourteen.
        items = new ArrayList<>();

        // Resource ids: icon, selected icon, name, description
        items.add(new ItemConfig(R.drawable.mode_1_icon, R.drawable.mode_1_icon_selected, R.raw.mode_1_sound, R.raw.mode_1_sound));
        items.add(new ItemConfig(R.drawable.mode_2_icon, R.drawable.mode_2_icon_selected, R.raw.mode_2_sound, R.raw.mode_2_sound));
        items.add(new ItemConfig(R.drawable.mode_3_icon, R.drawable.mode_3_icon_selected, R.raw.mode_3_sound, R.raw.mode_3_sound));
        items.add(new ItemConfig(R.drawable.mode_4_icon, R.drawable.mode_4_icon_selected, R.raw.mode_4_sound, R.raw.mode_4_sound));
        items.add(new ItemConfig(R.drawable.mode_5_icon, R.drawable.mode_5_icon_selected, R.raw.mode_5_sound, R.raw.mode_5_sound));

        items.add(new ItemConfig(R.drawable.mode_6_icon, R.drawable.mode_6_icon_selected, R.raw.mode_6_sound, R.raw.mode_6_sound));
        items.add(new ItemConfig(R.drawable.mode_7_icon, R.drawable.mode_7_icon_selected, R.raw.mode_7_sound, R.raw.mode_7_sound));

        // Produces an array sized to the list, seven entries.
        return items.toArray(new ItemConfig[0]);
    }
}
