/*
 * Static helpers that tint views with one color, either through a tint list or, for a background,
 * through a tagged layer inside a LayerDrawable. Each tint list they build holds a single color
 * for every state.
 */
package skin;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ImageViewCompat;

import com.bridemex.speedbot_gps_obd_speedometer.R;

public abstract class SkinUtils {

    /**
     * A single empty state set matches any view state, so the paired color applies in every state.
     */
    private static final int[][] EMPTY_STATES = new int[][] { new int[] {} };

    public static ColorStateList createColorStateList(int color) {
        return new ColorStateList(EMPTY_STATES, new int[] { color });
    }

    /**
     * Acts only when the background is a LayerDrawable that has a layer with id skin_layer;
     * otherwise it does nothing. MULTIPLY mode multiplies that layer's colors by skinColor, so a
     * white layer takes exactly the skin color.
     */
    public static void applySkinLayer(View view, int skinColor) {
        Drawable background = view.getBackground();
        if (background != null && background instanceof LayerDrawable) {
            Drawable skinDrawable = ((LayerDrawable)background).findDrawableByLayerId(R.id.skin_layer);
            if (skinDrawable != null) {
                DrawableCompat.setTintMode(skinDrawable, PorterDuff.Mode.MULTIPLY);
                DrawableCompat.setTint(skinDrawable, skinColor);
            }
        }
    }

    /**
     * A null view is skipped.
     */
    public static void applyBackgroundTint(View view, int color) {
        if (view != null) {
            ViewCompat.setBackgroundTintList(view, SkinUtils.createColorStateList(color));
        }
    }

    public static void applyImageTint(ImageView view, int color) {
        ImageViewCompat.setImageTintList(view, SkinUtils.createColorStateList(color));
    }
}
