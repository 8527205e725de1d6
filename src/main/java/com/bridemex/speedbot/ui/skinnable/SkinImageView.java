/*
 * An image view that registers with SkinManager when built and tints its image with each skin
 * color it receives.
 */
package com.bridemex.speedbot.ui.skinnable;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ImageViewCompat;

import skin.SkinManager;
import skin.SkinUtils;
import skin.Skinnable;

public class SkinImageView extends AppCompatImageView implements Skinnable {

    public SkinImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        // MULTIPLY keeps the image's shading under the tint: a white pixel takes the full tint and
        // a black pixel stays black.
        ImageViewCompat.setImageTintMode(this, PorterDuff.Mode.MULTIPLY);
        SkinManager.getInstance().register(this);
    }

    @Override
    public void setSkinColor(int colorARGB) {
        SkinUtils.applyImageTint(this, colorARGB);
    }
}
