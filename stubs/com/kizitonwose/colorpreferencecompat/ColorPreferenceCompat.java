/*
 * Stand-in for the ColorPreferenceCompat preference library, which no registry serves here.
 * A preference that keeps one colour as a persisted int; a click opens a list of colours to
 * choose from.
 */
package com.kizitonwose.colorpreferencecompat;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

public class ColorPreferenceCompat extends Preference {
    private static final int[] CHOICES = {
            Color.parseColor("#2196F3"), Color.parseColor("#4CAF50"), Color.parseColor("#F44336"),
            Color.parseColor("#FF9800"), Color.parseColor("#9C27B0"), Color.parseColor("#FFFFFF")
    };
    private static final String[] NAMES = {"Blue", "Green", "Red", "Orange", "Purple", "White"};

    /**
     * Starts at 0 and is never read back from the persisted int, while the real preference
     * restores its saved colour when it is set up.
     */
    private int value;

    public ColorPreferenceCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
        persistInt(value);
        notifyChanged();
    }

    @Override
    protected void onClick() {
        new AlertDialog.Builder(getContext())
                .setTitle(getTitle())
                .setItems(NAMES, (dialog, which) -> {
                    if (callChangeListener(CHOICES[which])) {
                        setValue(CHOICES[which]);
                    }
                })
                .show();
    }
}
