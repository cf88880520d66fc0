// Stand-in for jaygoo's RangeSeekBar, single-thumb use: a horizontal bar (0-100) drawn in code;
// dragging moves the thumb and reports the value to the OnRangeChangedListener (isFromUser true),
// setProgress moves it from code (isFromUser false).
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumb = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float min = 0;
    private float max = 100;
    private float value = 0;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        track.setColor(0xFF8995AB);
        progressPaint.setColor(0xFF0891F7);
        thumb.setColor(0xFFFFFFFF);
        float density = context.getResources().getDisplayMetrics().density;
        track.setStrokeWidth(3 * density);
        progressPaint.setStrokeWidth(3 * density);
        setMinimumWidth((int) (24 * density));
        setMinimumHeight((int) (24 * density));
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setProgress(float value) {
        setValue(value, false);
    }

    public float getProgress() {
        return value;
    }

    private void setValue(float v, boolean fromUser) {
        value = Math.max(min, Math.min(max, v));
        invalidate();
        if (listener != null) {
            // In this stub rightValue is always the maximum, because there is only one thumb; in
            // RangeSeekBar's range mode that argument carries the right thumb's value.
            listener.onRangeChanged(this, value, max, fromUser);
        }
    }

    /** Upright bars (VerticalRangeSeekBar) have their minimum at the bottom. */
    protected boolean vertical() {
        return false;
    }

    /** Where along the bar (0..1) the touch is. */
    private float fraction(MotionEvent event) {
        float len = vertical() ? getHeight() - getPaddingTop() - getPaddingBottom() : getWidth() - getPaddingLeft() - getPaddingRight();
        float at = vertical() ? getHeight() - getPaddingBottom() - event.getY() : event.getX() - getPaddingLeft();
        return len <= 0 ? 0 : at / len;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    // isLeft is always true here, because this stub has one thumb; RangeSeekBar
                    // passes false when the right thumb of a range is touched.
                    listener.onStartTrackingTouch(this, true);
                }
                setValue(min + (max - min) * fraction(event), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setValue(min + (max - min) * fraction(event), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this, true);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float f = (value - min) / (max - min);
        float radius = Math.min(getHeight(), getWidth()) / 4f;
        if (vertical()) {
            float cx = getWidth() / 2f;
            float bottom = getHeight() - getPaddingBottom();
            float y = bottom - (bottom - getPaddingTop()) * f;
            canvas.drawLine(cx, getPaddingTop(), cx, bottom, track);
            canvas.drawLine(cx, bottom, cx, y, progressPaint);
            canvas.drawCircle(cx, y, radius, thumb);
        } else {
            float cy = getHeight() / 2f;
            float left = getPaddingLeft();
            float x = left + (getWidth() - getPaddingRight() - left) * f;
            canvas.drawLine(left, cy, getWidth() - getPaddingRight(), cy, track);
            canvas.drawLine(left, cy, x, cy, progressPaint);
            canvas.drawCircle(x, cy, radius, thumb);
        }
    }
}
