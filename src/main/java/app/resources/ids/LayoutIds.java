/*
 * Holds two named int constants for layout resource ids.
 */
package app.resources.ids;

public abstract class LayoutIds {
    public static final int LAYOUT_ONE = 0x7f0d0123;
    public static final int LAYOUT_TWO = 0x7f0d0124;
}
