/*
 * Fills its bounds with one colour in the shape of a rectangle topped by an upward arc. The
 * constructor reads arcHeight and bgColor from the ArcView attributes, and onMeasure records the
 * size only for exact specs. onDraw paints the rectangle from arcHeight down to the bottom, then a
 * curve across the top band.
 */
package com.calvolio.event.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.calvolio.event.R;

public class ArcView extends View {
    public Paint paint;
    public int width;
    public int height;
    public int arcHeight; // 弧的高度
    public int bgColor; // 画笔颜色
    public Rect rect = new Rect(0, 0, 0, 0);
    public Path path = new Path();

    public ArcView(Context context) {
        this(context, null);
    }

    public ArcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ArcView);
        // With no arcHeight the default is 0, which makes the curve flat and lets the rectangle
        // cover the whole view.
        arcHeight = typedArray.getDimensionPixelSize(R.styleable.ArcView_arcHeight, 0);
        bgColor = typedArray.getColor(R.styleable.ArcView_bgColor, Color.parseColor("#303F9F"));

        typedArray.getColor(R.styleable.ArcView_lgColor, bgColor);
        paint = new Paint();
        paint.setAntiAlias(true);
        typedArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bgColor);

        // left,top,right,bottom  矩形
        rect.set(0, arcHeight, width, height);
        canvas.drawRect(rect, paint);
        // Without the reset, each draw would add another curve to the same path.
        path.reset();
        path.moveTo(0, arcHeight);
        // The control point sits at (width/2, -arcHeight), so the midpoint of the curve lands at y
        // = 0. With arcHeight 40, the ends are at y 40 and the peak touches the top edge.
        path.quadTo(width >> 1, -arcHeight, width, arcHeight);
        canvas.drawPath(path, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // For any mode other than EXACTLY, width and height keep their last values. Those start at
        // 0, so the view can measure as zero.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        }
        this.setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
