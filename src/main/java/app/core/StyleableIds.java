/*
 * Gives stable names to the generated attribute arrays of the custom views. The matching
 * R.styleable index constants, such as PercentIconView_dashboardValue, index into these arrays
 * once they are passed to obtainStyledAttributes.
 */
package app.core;

import com.bridemex.speedbot_gps_obd_speedometer.R;

/**
 * Attribute sets of the custom views (res/values/attrs.xml); public.xml fixes their order.
 */
public final class StyleableIds {
    public static final int[] SIMPLE_LED_SCREEN = R.styleable.SimpleLedScreen;
    public static final int[] LINEAR_INDICATOR = R.styleable.LinearIndicator;
    public static final int[] PERCENT_ICON_VIEW = R.styleable.PercentIconView;
    public static final int[] TIMED_BUTTON = R.styleable.TimedButton;
    public static final int[] VALUE_TEXT_VIEW = R.styleable.ValueTextView;
}
