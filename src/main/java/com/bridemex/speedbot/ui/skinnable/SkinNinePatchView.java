/*
 * A NinePatchView that registers with SkinManager when built and tints its image with each skin
 * color it receives.
 */
package com.bridemex.speedbot.ui.skinnable;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.core.widget.ImageViewCompat;

import com.bridemex.speedbot.ui.NinePatchView;

import skin.SkinManager;
import skin.SkinUtils;
import skin.Skinnable;

public class SkinNinePatchView extends NinePatchView implements Skinnable {

    public SkinNinePatchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // MULTIPLY keeps the nine-patch shading under the tint instead of filling it with one flat
        // color.
        ImageViewCompat.setImageTintMode(this, PorterDuff.Mode.MULTIPLY);
        SkinManager.getInstance().register(this);
    }

    @Override
    public void setSkinColor(int colorARGB) {
        SkinUtils.applyImageTint(this, colorARGB);
    }


}
