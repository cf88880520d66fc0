/*
 * Draws the image clipped to the largest circle centred in the view, then strokes a border ring
 * when the border width is above zero. The setters only update the stroke paint and request a
 * redraw. onDraw recomputes the circle from the current size on every pass.
 */
package com.calvolio.corelib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Round image view (avatars). Its callers use the two-argument constructor,
 * setBorderWidth(int), setBorderColor(int) and the ImageView API.
 */
public class WDCircleImageView extends AppCompatImageView {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private int borderWidth = 0;

    public WDCircleImageView(Context context) {
        this(context, null);
    }

    public WDCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        borderPaint.setColor(borderColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius follows the shorter side, so a 100×80 view gets a circle of radius 40 centred
        // at (50, 40).
        float r = Math.min(getWidth(), getHeight()) / 2f;
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, r, Path.Direction.CW);
        // The clip is saved and restored around the image only, so the border drawn afterwards is
        // not clipped.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            // A stroke is centred on its path, so pulling the radius in by half the width keeps
            // the ring inside the view: width 4 and r 40 give radius 38, spanning 36 to 40.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r - borderWidth / 2f, borderPaint);
        }
    }
}
