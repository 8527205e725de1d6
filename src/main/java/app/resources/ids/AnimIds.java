/*
 * Holds one named int constant for an animation resource id.
 */
package app.resources.ids;

public abstract class AnimIds {
    public static final int ANIM = 0x7f0a00e3;
}
