/*
 * Draws a stroked arc that sweeps clockwise from the top, growing linearly from empty to a full
 * circle over a given number of seconds. setmIsOpen(true) must come before setPercent; otherwise
 * setPercent only clears the ring. Each setPercent first cancels any running sweep, and
 * stopAnimation cancels it and resets the arc to empty.
 */
package com.calvolio.corelib.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Ring that fills while a voice message records (WDRecordSendFragment). Its caller:
 * setmIsOpen(boolean) arms it, setPercent(maxSeconds) runs the ring over that many seconds,
 * stopAnimation() stops and clears it.
 */
public class WDCirclePercentView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private boolean mIsOpen = false;
    /**
     * Share of the full circle now drawn, from 0 to 1, written by the animator's update listener
     * and read by onDraw.
     */
    private float fraction = 0f;
    private ValueAnimator animator;

    public WDCirclePercentView(Context context) {
        this(context, null);
    }

    public WDCirclePercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6f);
        paint.setColor(Color.parseColor("#0891F7"));
    }

    public void setmIsOpen(boolean isOpen) {
        this.mIsOpen = isOpen;
    }

    public void setPercent(int maxSeconds) {
        // Clearing first means a repeated call restarts from empty instead of running two
        // animators that both write fraction.
        stopAnimation();
        if (!mIsOpen) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        // Seconds become milliseconds in long arithmetic, so 60 gives a 60000 ms sweep.
        animator.setDuration(maxSeconds * 1000L);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            fraction = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        fraction = 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting the oval by the stroke width keeps the centred stroke inside the view bounds.
        float inset = paint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // The sweep starts at -90°, the top of the circle; a fraction of 0.25 sweeps 90°, a
        // quarter ring.
        canvas.drawArc(oval, -90f, 360f * fraction, false, paint);
    }
}
