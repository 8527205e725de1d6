/*
 * Draws a horizontal gauge made of an icon, a formatted text label, a coloured strip and a needle
 * whose horizontal constraint bias tracks the value between a minimum and a maximum. Construction
 * inflates the layout and optionally reads styled attributes, and subclasses then override the
 * range, format and key. When the subscribed dashboard key changes, an ObjectAnimator drives the
 * "value" property, so every animation frame goes through setValue, which clamps the value, moves
 * the needle and rewrites the label. No OBD commands are reported here, so support depends on
 * connection state alone.
 */
package com.bridemex.speedbot.dashboard.obd;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import com.bridemex.speedbot_gps_obd_speedometer.R;

import java.util.Set;

import app.core.StyleableIds;

import commands.ObdCommand;

import values.DashboardSource;

public class LinearIndicator extends ObdIndicator {
    private AppCompatImageView iconView;
    private AppCompatTextView textView;
    private AppCompatImageView needleView;
    private AppCompatImageView indicatorView;

    private float minValue = 0.0f;
    private float maxValue = 1.0f;

    /**
     * NaN marks a needle that has not been placed yet. Any comparison with NaN is false, so the
     * first setValue always passes its change check.
     */
    private float value = Float.NaN;
    private String valueFormat = "%.1f";
    private String dashboardKey;
    private AnimatorSet animator;

    public LinearIndicator(@NonNull Context context) {
        super(context);
        initView(context, null, 0);
    }

    public LinearIndicator(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public LinearIndicator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    private void updateText() {
        textView.setText(String.format(valueFormat, value));
    }

    protected void initView(Context context, AttributeSet attrs, int defStyle) {
        View.inflate(context, R.layout.linear_indicator, this);

        iconView = findViewById(R.id.icon);
        textView = findViewById(R.id.text);
        needleView = findViewById(R.id.needle);
        indicatorView = findViewById(R.id.indicator);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.LINEAR_INDICATOR);
            try {
                setStartIcon(a.getResourceId(R.styleable.LinearIndicator_icon, 0));
                setRedAtStart(a.getBoolean(R.styleable.LinearIndicator_redAtStart, false));
                setMinValue(a.getFloat(R.styleable.LinearIndicator_minValue, minValue));
                setMaxValue(a.getFloat(R.styleable.LinearIndicator_maxValue, maxValue));
                // The default here is the minimum just read, so a gauge without a value attribute
                // starts at its left end.
                setValue(a.getFloat(R.styleable.LinearIndicator_value, minValue));
                setValueFormat(a.getString(R.styleable.LinearIndicator_valueFormat));
                setDashboardValue(a.getString(R.styleable.LinearIndicator_dashboardValue));
            }
            finally {
                a.recycle();
            }
        }

        // Covers construction without attributes, where value is still NaN.
        if (Float.isNaN(this.value)) setValue(minValue);
    }

    @Override
    protected void onValuesChanged(DashboardSource source, Set<String> changedKeys) {
        // The current value is passed as the fallback, so a missing key yields an equal number and
        // no animation starts.
        float dashValue = source.getFloat(dashboardKey, value);
        if(dashValue != value) {
            // The running animation stops, so only the newest value moves the needle.
            if (animator != null) animator.cancel();
            AnimatorSet set = animator = new AnimatorSet().setDuration(1000);
            set.setInterpolator(ANIMATION_INTERPOLATOR);
            set.playTogether(
                    ObjectAnimator.ofFloat(this, "value", dashValue)
            );
            set.start();
        }
    }

    @Override
    public ObdCommand[] getDashboardCommands() {
        return null;
    }

    public float getValue() {
        return value;
    }

    public void setDashboardValue(String value) {
        this.dashboardKey = value;
        super.setDashboardValues(new String[]{value});
    }

    /**
     * Only stores the bound; the clamping and the needle reflect it at the next setValue call.
     */
    public void setMaxValue(float value) {
        maxValue = value;
    }

    public void setMinValue(float value) {
        minValue = value;
    }

    public void setRedAtStart(boolean redAtStart) {
        indicatorView.setScaleX(redAtStart ? -1 : 1);
    }


    public void setStartIcon(int res_id) {
        if (res_id != 0) iconView.setImageResource(res_id);
        else iconView.setImageDrawable(null);
    }

    public void setValue(float value) {
        if(value < minValue) value = minValue;
        if(value > maxValue) value = maxValue;
        if(value != this.value) {
            this.value = value;
            // For example, with min -40, max 215 and value 87.5, the bias is 127.5 / 255 = 0.5,
            // the middle. A reading of 300 is first clamped to 215 and gives 1.0.
            float bias = (value - minValue) / (maxValue - minValue);
            // mirror the needle position for right-to-left layouts
            if(ViewCompat.getLayoutDirection(this) == LAYOUT_DIRECTION_RTL) bias = 1.0f - bias;
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) needleView.getLayoutParams();
            lp.horizontalBias = bias;
            needleView.setLayoutParams(lp);
            updateText();
        }
    }

    public void setValueFormat(String fmt){
        // A null format, which is what an absent attribute gives here, falls back to one decimal.
        valueFormat = fmt != null ? fmt : "%.1f";
        updateText();
    }

}
