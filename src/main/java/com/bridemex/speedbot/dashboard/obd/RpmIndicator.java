/*
 * Shows engine speed as a number in thousands and as a clipped bar image; it is subscribed to the
 * rpm key and reports one RpmCommand. Each callback hands the new rpm to animateRpm, whose
 * ObjectAnimator drives the "RPM" property through setRPM, so the text and the bar move together
 * frame by frame.
 */
package com.bridemex.speedbot.dashboard.obd;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bridemex.speedbot.ui.ClipImageView;
import com.bridemex.speedbot_gps_obd_speedometer.R;

import java.util.Set;

import commands.ObdCommand;
import commands.RpmCommand;

import values.DashboardSource;

public class RpmIndicator extends ObdIndicator {
    private TextView rpmText;
    private ClipImageView barView;
    /**
     * Starts at 0, which is where the first animation begins.
     */
    private int rpm;
    private AnimatorSet animator;

    private static final String[]  RPM_KEYS = new String[] {
            "rpm"
    };

    private static final ObdCommand[] COMMANDS = {
            new RpmCommand()
    };

    public RpmIndicator(@NonNull Context context) {
        super(context);
        initView(context, null, 0);
    }

    public RpmIndicator(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public RpmIndicator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        View.inflate(context, R.layout.obd_rpm, this);

        rpmText = findViewById(R.id.text_rpm);
        barView = findViewById(R.id.bar_rpm);

        setDashboardValues(RPM_KEYS);
    }

    @Override
    protected void onValuesChanged(DashboardSource source, Set<String> changedKeys) {
        // Animates on every callback, without comparing against the current rpm.
        int rpm = source.getInt("rpm");
        animateRpm(rpm);
    }

    @Override
    public ObdCommand[] getDashboardCommands() {
        return COMMANDS;
    }

    public int getRPM() {
        return rpm;
    }

    @SuppressLint("DefaultLocale")
    public void setRPM(int value) {
        this.rpm = value;
        // For example, 3500 rpm shows as 3.5 and clips the bar to 0.35 of its size, since the bar
        // fraction is rpm / 10000.
        rpmText.setText(String.format("%.1f", (float)value / 1000.0f));
        barView.setClipSize((float) value / 10000.0f);
    }

    public void animateRpm(int rpm) {
        // Each change stops the running animation and starts a new one-second one from the
        // current rpm.
        if (animator != null) animator.cancel();
        AnimatorSet as = animator = new AnimatorSet().setDuration(1000);
        as.setInterpolator(ANIMATION_INTERPOLATOR);
        as.playTogether(
                ObjectAnimator.ofInt(this, "RPM", rpm)
        );
        as.start();
    }

}
