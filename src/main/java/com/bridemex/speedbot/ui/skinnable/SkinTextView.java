/*
 * A ValueTextView, keeping its pattern-driven text, that registers with SkinManager and takes each
 * skin color as its text color.
 */
package com.bridemex.speedbot.ui.skinnable;

import android.content.Context;
import android.util.AttributeSet;

import com.bridemex.speedbot.ui.ValueTextView;

import skin.SkinManager;
import skin.Skinnable;

public class SkinTextView extends ValueTextView implements Skinnable {

    public SkinTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        // Runs after the ValueTextView constructor, so a pattern from XML is already compiled.
        SkinManager.getInstance().register(this);
    }

    @Override
    public void setSkinColor(int colorARGB) {
        setTextColor(colorARGB);
    }

}
