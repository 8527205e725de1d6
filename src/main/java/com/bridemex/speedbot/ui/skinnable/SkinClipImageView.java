/*
 * A ClipImageView that registers with SkinManager when built; a skin color tints its image in
 * MULTIPLY mode, then the inherited refresh is called.
 */
package com.bridemex.speedbot.ui.skinnable;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.core.widget.ImageViewCompat;

import com.bridemex.speedbot.ui.ClipImageView;

import skin.SkinManager;
import skin.SkinUtils;
import skin.Skinnable;

public class SkinClipImageView extends ClipImageView implements Skinnable {

    public SkinClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // MULTIPLY scales each image pixel by the tint, keeping light and dark areas instead of
        // filling the image flat.
        ImageViewCompat.setImageTintMode(this, PorterDuff.Mode.MULTIPLY);
        SkinManager.getInstance().register(this);
    }

    @Override
    public void setSkinColor(int colorARGB) {
        SkinUtils.applyImageTint(this, colorARGB);
        refresh();
    }

}
