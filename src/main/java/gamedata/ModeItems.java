package gamedata;

import java.util.ArrayList;

public abstract class ModeItems {
    static ArrayList<ItemConfig> items = new ArrayList<>();

    public static ItemConfig[] loadItems()
    {
        // The list is rebuilt on each call, so items never pile up, and the array keeps insertion
        // order. Each entry uses one id for both name and description.
        items = new ArrayList<>();

        // Resource ids: icon, selected icon, name, description
        items.add(new ItemConfig(2131165361, 2131165362, 2131689487, 2131689487));
        items.add(new ItemConfig(2131165357, 2131165358, 2131689482, 2131689482));
        items.add(new ItemConfig(2131165365, 2131165366, 2131689489, 2131689489));
        items.add(new ItemConfig(2131165367, 2131165368, 2131689490, 2131689490));
        items.add(new ItemConfig(2131165363, 2131165364, 2131689488, 2131689488));

        items.add(new ItemConfig(2131165355, 2131165356, 2131689476, 2131689476));
        items.add(new ItemConfig(2131165359, 2131165360, 2131689485, 2131689485));

        return items.toArray(new ItemConfig[0]);
    }
}
