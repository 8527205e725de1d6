/*
 * Builds a wedge path from the view centre whenever the size or either fraction changes, and clips
 * drawing to it. At a size of 1 or more the clip is skipped.
 */
package com.bridemex.speedbot.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image drawn only inside a pie slice around its centre. Start and size are fractions of a turn,
 * clockwise from 3 o'clock; a size of 1 or more shows the whole image.
 */
public class ClipImageView extends AppCompatImageView {
    private final Path clipPath = new Path();
    private float clipStart = 0.0f;
    private float clipSize = 1.0f;

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClipStart(float clipStart) {
        this.clipStart = clipStart;
        refresh();
    }

    /**
     * Also the "clipSize" animator property.
     */
    public void setClipSize(float clipSize) {
        this.clipSize = clipSize;
        refresh();
    }

    /**
     * Rebuilds the slice and redraws.
     */
    public void refresh() {
        float w = getWidth(), h = getHeight();
        // The oval reaches past the corners so the slice covers the whole view.
        float r = (float) Math.hypot(w, h);
        clipPath.reset();
        clipPath.moveTo(w / 2, h / 2);
        // Fractions become degrees: a start of 0.75 and a size of 0.25 give an arc from 270° to
        // 360°, the quarter from 12 to 3 o'clock. A negative size is clamped to 0, which leaves an
        // empty slice and nothing drawn.
        clipPath.arcTo(new RectF(w / 2 - r, h / 2 - r, w / 2 + r, h / 2 + r), clipStart * 360.0f, Math.max(0.0f, clipSize) * 360.0f);
        clipPath.close();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // refresh may run before layout, while the size is still zero; rebuilding here fits the
        // slice to the real size.
        refresh();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (clipSize >= 1.0f) {
            super.onDraw(canvas);
            return;
        }
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
