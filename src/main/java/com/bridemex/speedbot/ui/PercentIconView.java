package com.bridemex.speedbot.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Status icon (GPS, battery) that the speedometer tints.
 */
public class PercentIconView extends AppCompatImageView {

    public PercentIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
