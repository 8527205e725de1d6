/*
 * A text view whose text is a compiled ValuePattern filled from the DashboardValues singleton.
 * Setting a pattern compiles it, reads the keys it depends on and registers a listener for those
 * keys; each change then rewrites the text on the main thread. Attaching to the window registers
 * the listener again, and detaching or finalization removes it. No text is written when the
 * pattern is set, so the view keeps its text until the first change arrives.
 */
package com.bridemex.speedbot.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Set;

import app.core.StyleableIds;

import com.bridemex.speedbot.dashboard.DashboardValues;
import com.bridemex.speedbot_gps_obd_speedometer.R;

import values.DashboardSource;
import data.ValuePattern;

/**
 * Vista es un TextView que muestra el resultado de un patron formado por valores que vienen
 * de un proveedor implementando DashboardSource.
 */
public class ValueTextView extends AppCompatTextView {

    /**
     * Created in the constructor before init so setTextPattern can register it.
     */
    private DashboardSource.DashboardListener listener;
    private ValuePattern.PatternValue patternValue;
    /**
     * Keys the compiled pattern depends on; null means no listener is registered.
     */
    private String[] keys;
    private String textPattern;   // Nullable

    public ValueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listener = new DashboardSource.DashboardListener() {
            @Override
            public void onValuesChanged(DashboardSource source, Set<String> keys) {
                // Changes may arrive off the main thread; those are posted so setText runs only on
                // the UI thread.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    updateTextRunnable.run();
                } else {
                    post(updateTextRunnable);
                }
            }
        };
        init(context, attrs);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (isInEditMode()) {
            return;
        }
        DashboardValues.getInstance().removeListener(listener);
    }

    /**
     * A field initializer, so it exists before the constructor body calls init.
     */
    private Runnable updateTextRunnable = new Runnable() {
        @Override
        public void run() {
            setText(patternValue.toString());
        }
    };

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array;
            array = context.obtainStyledAttributes(attrs, StyleableIds.VALUE_TEXT_VIEW);
            setTextPattern(array.getString(R.styleable.ValueTextView_textPattern));
            array.recycle();
        }
    }

    public String getTextPattern() {
        return textPattern;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode()) {
            return;
        }
        if (keys != null) {
            // Registers again after a detach; keys is non-null only when a compiled pattern
            // returned keys.
            DashboardValues.getInstance().addListener(listener, keys);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (isInEditMode()) {
            return;
        }
        DashboardValues.getInstance().removeListener(listener);
    }

    public void setTextPattern(String textPattern) {
        this.textPattern = textPattern;
        if (isInEditMode()) {
            return;
        }

        // Cancela el patron anterior
        DashboardValues.getInstance().removeListener(listener);

        if (textPattern != null) {
            // Crea el patron y comienza a aceptar los valores del dashboard
            patternValue = new ValuePattern(getContext(), DashboardValues.getInstance()).compile(textPattern);
            // getKeys may return null, in which case no listener is added and the text is not
            // updated.
            keys = patternValue.getKeys();
            if (keys != null) {
                DashboardValues.getInstance().addListener(listener, keys);
            }
        } else {
            patternValue = null;
            keys = null;
            // Drops a pending posted update, which would otherwise call toString on the now null
            // pattern.
            removeCallbacks(updateTextRunnable);
        }
    }
}
