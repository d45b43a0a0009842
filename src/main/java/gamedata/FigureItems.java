package gamedata;

import java.util.ArrayList;

public abstract class FigureItems {
    static ArrayList<ItemConfig> items = new ArrayList<>();

    public static ItemConfig[] loadItems()
    {
        // The static list is replaced on each call, so repeated loads return the same twelve
        // entries instead of growing. The array keeps insertion order, and each entry uses one id
        // for both name and description.
        items = new ArrayList<>();

        // Resource ids: icon, selected icon, name, description
        items.add(new ItemConfig(2131165400, 2131165401, 2131689477, 2131689477));
        items.add(new ItemConfig(2131165376, 2131165377, 2131689475, 2131689475));
        items.add(new ItemConfig(2131165425, 2131165426, 2131689480, 2131689480));
        items.add(new ItemConfig(2131165313, 2131165314, 2131689472, 2131689472));
        items.add(new ItemConfig(2131165437, 2131165438, 2131689481, 2131689481));
        items.add(new ItemConfig(2131165404, 2131165405, 2131689479, 2131689479));
        items.add(new ItemConfig(2131165402, 2131165403, 2131689478, 2131689478));
        items.add(new ItemConfig(2131165315, 2131165316, 2131689473, 2131689473));
        items.add(new ItemConfig(2131165503, 2131165504, 2131689486, 2131689486));
        items.add(new ItemConfig(2131165493, 2131165494, 2131689484, 2131689484));
        items.add(new ItemConfig(2131165491, 2131165492, 2131689483, 2131689483));
        items.add(new ItemConfig(2131165369, 2131165370, 2131689474, 2131689474));

        return items.toArray(new ItemConfig[0]);
    }
}
