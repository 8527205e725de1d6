package skin;

/**
 * Implemented by views that repaint themselves in the color SkinManager passes.
 */
public interface Skinnable {
    void setSkinColor(int color);
}
