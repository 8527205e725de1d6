/*
 * Shows one dashboard value as an icon, an optional title and a text line inflated from a layout.
 * Construction reads styled attributes, inflates the layout into the view, looks up its three
 * children and applies the attribute values through the public setters. Afterwards the base class
 * calls onValuesChanged, and the text is replaced by the string stored under the chosen dashboard
 * key.
 */
package com.bridemex.speedbot.dashboard.led;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bridemex.speedbot.dashboard.BaseDashboardView;
import com.bridemex.speedbot_gps_obd_speedometer.R;

import java.util.Set;

import app.core.StyleableIds;

import values.DashboardSource;

public class SimpleLedScreen extends BaseDashboardView {
    private AppCompatImageView iconView;
    private AppCompatTextView titleView;
    private AppCompatTextView textView;
    private String dashboardValue;

    public SimpleLedScreen(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs,0);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        int layoutResId = R.layout.simple_led_screen;
        int iconResId = 0;
        String title = null, text = null;
        String dashboardValue = null;

        if(attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.SIMPLE_LED_SCREEN);
            try {
                // The layout itself can be swapped by an attribute, but any replacement must still
                // contain views with the ids icon, title and text, because every setter
                // dereferences them without a null check.
                layoutResId = a.getResourceId(R.styleable.SimpleLedScreen_layout, R.layout.simple_led_screen);
                iconResId = a.getResourceId(R.styleable.SimpleLedScreen_icon, 0);
                title = a.getString(R.styleable.SimpleLedScreen_title);
                text = a.getString(R.styleable.SimpleLedScreen_text);
                dashboardValue = a.getString(R.styleable.SimpleLedScreen_dashboardValue);
            }
            finally {
                a.recycle();
            }
        }
        // Inflating has to come before the lookups below, since the children exist only once they
        // are attached to this view.
        View.inflate(context,  layoutResId, this);

        this.iconView = findViewById(R.id.icon);
        this.titleView = findViewById(R.id.title);
        this.textView = findViewById(R.id.text);

        // Attribute defaults flow through the setters, so a missing icon clears the image and a
        // missing title or text hides that view.
        setIcon(iconResId);
        setTitle(title);
        setText(text);
        setDashboardValue(dashboardValue);
    }

    @Override
    protected void onValuesChanged(DashboardSource values, Set<String> changedKeys) {
        // If the lookup yields null, the CharSequence overload of setText hides the text line.
        setText(values.getString(dashboardValue));
    }

    public void setDashboardValue(String dashboardValue) {
        this.dashboardValue = dashboardValue;
        // A null key is passed to the base class as a null array rather than as an array holding
        // null.
        super.setDashboardValues(dashboardValue != null ? new String[]{dashboardValue} : null);
    }

    public void setIcon(int iconResId) {
        if (iconResId != 0) iconView.setImageResource(iconResId);
        else iconView.setImageDrawable(null);

    }
    public void setText(@StringRes int textResId) {
        if (textResId != 0) textView.setText(textResId);
        textView.setVisibility(textResId != 0 ? VISIBLE : GONE);
    }
    public void setTitle(@StringRes int titleResId) {
        if (titleResId != 0) titleView.setText(titleResId);
        titleView.setVisibility(titleResId != 0 ? VISIBLE : GONE);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
        textView.setVisibility(text != null ? VISIBLE : GONE);
    }
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(title != null ? VISIBLE : GONE);
    }
}
