/*
 * An image button that registers with SkinManager when built and, for a skin color, applies both
 * SkinUtils.applySkinLayer and an image tint.
 */
package com.bridemex.speedbot.ui.skinnable;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.widget.ImageViewCompat;

import skin.SkinManager;
import skin.SkinUtils;
import skin.Skinnable;

public class SkinImageButton extends AppCompatImageButton implements Skinnable {

    public SkinImageButton(Context context, AttributeSet attrs) {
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
        SkinUtils.applySkinLayer(this, colorARGB);
        SkinUtils.applyImageTint(this, colorARGB);
    }
}
