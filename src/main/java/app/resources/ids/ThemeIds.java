/*
 * Holds one named int constant for a theme resource id.
 */
package app.resources.ids;

public abstract class ThemeIds {
    public static final int THEME = 0x7f030003;
}
