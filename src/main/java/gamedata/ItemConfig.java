/*
 * Holds four resource ids for one selectable item. They are set only by the constructor and read
 * through getters.
 */
package gamedata;

public class ItemConfig {
    private int descriptionRes;
    private int nameRes;
    private int iconSelectedRes;
    private int iconRes;

    /**
     * The argument order is icon, selected icon, name, description, which is not the order the
     * fields are declared in.
     */
    public ItemConfig(int icon, int iconSelected, int name, int description) {
        iconSelectedRes = iconSelected;
        this.iconRes = icon;
        nameRes = name;
        descriptionRes = description;
    }

    public int getNameRes() {
        return nameRes;
    }

    public int getDescriptionRes() {
        return descriptionRes;
    }

    public int getIconSelectedRes() {
        return iconSelectedRes;
    }

    public int getIconRes() {
        return iconRes;
    }
}
