/*
 * Holds three fixed drawable ids as constants, assigned once in a static initializer.
 */
package drawables;

public abstract class DrawableIds {
    public static final int iconHighlight;

    public static final int iconLarge;
    public static final int iconSmall;

    static {
        iconHighlight = 2131230919;
        iconLarge = 2131231142;
        iconSmall = 2131231223;
    }

}
