// Stand-in for the CircleProgressView library: a ring filled to a percentage, with the rounded
// percentage written in the middle, animated by a ValueAnimator.
package com.eralp.circleprogressview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public class CircleProgressView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private Interpolator interpolator = new DecelerateInterpolator();
    private ValueAnimator animator;
    private boolean textEnabled = true;
    private float startAngle = 270;
    private float progress;

    /**
     * The AttributeSet goes only to View here, so no attribute in the layout changes this ring:
     * colors and widths are fixed in this stub, unlike the library, which takes them from its own
     * layout attributes.
     */
    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.rgb(0x2e, 0x7d, 0x32));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextEnabled(boolean enabled) {
        textEnabled = enabled;
        invalidate();
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /** Angle of the start of the ring in canvas degrees: 270 is 12 o'clock. */
    public void setStartAngle(float angle) {
        startAngle = angle;
        invalidate();
    }

    /** Animates from the current value to the target; a new call cancels the running one. */
    public void setProgressWithAnimation(float target, int durationMs) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(durationMs);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(a -> {
            progress = (Float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /** The value shown now (the target once the animation has ended). */
    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float stroke = size / 10;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = (size - stroke) / 2;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        trackPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);
        canvas.drawOval(oval, trackPaint);
        float shown = Math.max(0, Math.min(progress, 100));
        canvas.drawArc(oval, startAngle, 360 * shown / 100, false, progressPaint);
        if (textEnabled) {
            textPaint.setTextSize(size / 4);
            float y = cy - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(Math.round(shown) + "%", cx, y, textPaint);
        }
    }
}
