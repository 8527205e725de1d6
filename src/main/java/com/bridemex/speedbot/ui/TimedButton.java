/*
 * A FrameLayout button that inflates a chosen layout, fills its title, summary, icon and progress
 * child views from XML attributes, and can run a timed fill of the progress view that clicks the
 * button by itself. setTimeout runs a linear animation of the progress view's clip size from 0 to
 * 1 over the given milliseconds, and the shared listener then sets timeUp and calls performClick
 * unless the fill was cancelled. cancelAnimation, a new setTimeout and detaching from the window
 * all stop a running fill, and the cancelled flag keeps those stops from producing a click.
 */
package com.bridemex.speedbot.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridemex.speedbot_gps_obd_speedometer.R;

import app.core.StyleableIds;

import skin.SkinUtils;

public class TimedButton extends FrameLayout {
    private TextView titleView;
    private TextView summaryView;
    private ImageView iconView;
    private ClipImageView progressView;
    /**
     * Duration in milliseconds of the last fill requested; zero means no fill.
     */
    private long timeout;
    private AnimatorSet animatorSet;
    /**
     * Set only when a fill ends without being cancelled, just before the automatic click; cleared
     * by every setTimeout.
     */
    private boolean timeUp;
    /**
     * Shared with the listener: AnimatorSet.cancel reports onAnimationCancel before
     * onAnimationEnd, so this flag is what stops a cancelled fill from clicking.
     */
    private boolean cancelled;

    public TimedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        int defaultColor = getResources().getColor(R.color.green_button);
        int layoutId = R.layout.big_button;
        TypedArray array = null;
        if (attrs != null) {
            array = context.obtainStyledAttributes(attrs, StyleableIds.TIMED_BUTTON);
            // The layout attribute may replace the default layout; the replacement must provide
            // the title, summary, icon and progress ids, with progress being a ClipImageView,
            // because the setters below use those views.
            layoutId = array.getResourceId(R.styleable.TimedButton_layout, R.layout.big_button);
        }

        LayoutInflater.from(context).inflate(layoutId, this);
        titleView = (TextView)findViewById(R.id.title);
        summaryView = (TextView)findViewById(R.id.summary);
        iconView = (ImageView)findViewById(R.id.icon);
        progressView = (ClipImageView)findViewById(R.id.progress);

        if (array != null) {
            if (array.hasValue(R.styleable.TimedButton_title)) {
                setTitle(array.getString(R.styleable.TimedButton_title));
            }
            if (array.hasValue(R.styleable.TimedButton_summary)) {
                setSummary(array.getString(R.styleable.TimedButton_summary));
            }
            if (array.hasValue(R.styleable.TimedButton_icon)) {
                setIcon(array.getResourceId(R.styleable.TimedButton_icon, 0));
            }

            // Read whenever attributes are given, with a default of 0, so a button without the
            // attribute shows its progress full instead of animating.
            setTimeout(array.getInt(R.styleable.TimedButton_timeout, 0));
            if (array.hasValue(R.styleable.TimedButton_color)) {
                setColor(array.getColor(R.styleable.TimedButton_color, defaultColor));
            }

            // Recycled only after every attribute has been read; the array must not be used
            // afterwards.
            array.recycle();
        }
    }


    /**
     * Cancelling fires onAnimationCancel, so no click follows; the reference is dropped so a
     * second call does nothing.
     */
    public void cancelAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    public boolean isTimeUp() {
        return timeUp;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimation();
    }

    public void setColor(int argb) {
        SkinUtils.applyImageTint(progressView, argb);
    }

    public void setIcon(int resId) {
        // A resource id of 0 clears the icon.
        if (resId != 0) {
            iconView.setImageResource(resId);
        } else {
            iconView.setImageDrawable(null);
        }
    }

    public void setSummary(CharSequence text) {
        summaryView.setText(text);
    }

    /**
     * Cuando timeout es cero cancela la animacion y muestra el boton completo. De lo contrario inicia
     * la animacion rellenando el fondo y ejecutando el boton para la duracion indicada.
     */
    public void setTimeout(long timeout) {
        this.timeout = timeout;
        timeUp = false;
        // In the layout editor only the fields are set; no animation is started and the clip is
        // left as it is.
        if (isInEditMode()) {
            return;
        }
        cancelAnimation();
        // The earlier fill is cancelled first and its cancel callback sets cancelled, so the flag
        // must be reset after cancelAnimation, not before.
        cancelled = false;
        if (timeout != 0) {
            // Inicia la animacion del progress drawable
            animatorSet = new AnimatorSet().setDuration(timeout);
            animatorSet.setInterpolator(new LinearInterpolator());

            // ObjectAnimator drives the progress view through its setClipSize setter; with a 3000
            // ms timeout the clip is at 0.5 after 1500 ms.
            ObjectAnimator animator = ObjectAnimator.ofFloat(progressView, "clipSize", 0, 1);
            animatorSet.playTogether(animator);
            animatorSet.start();
            animatorSet.addListener(animationListener);
        } else {
            // With no timeout the clip size 1 shows the whole progress image at once.
            progressView.setClipSize(1);
        }
    }

    public void setTitle(CharSequence text) {
        titleView.setText(text);
    }

    // Si la animacion se cancela no ejecuta el click al terminar.
    private Animator.AnimatorListener animationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            cancelled = false;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Reached both on a natural end and after a cancel; only the natural end gets to
            // performClick.
            if (!cancelled) {
                timeUp = true;
                performClick();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            cancelled = true;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

}
