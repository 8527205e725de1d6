/*
 * An image view fixed to FIT_XY, which scales each axis on its own to fill the view, so the
 * image's aspect ratio is not kept.
 */
package com.bridemex.speedbot.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image stretched over the whole view, as a nine-patch frame is.
 */
public class NinePatchView extends AppCompatImageView {

    public NinePatchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }
}
