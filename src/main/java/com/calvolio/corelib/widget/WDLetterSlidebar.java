/*
 * Draws 27 index labels evenly down its height and turns touches into label selections.
 * onTouchEvent maps the touch's y position to a label slot and calls the listener only when the
 * slot changes, so sliding within one label reports it once. Lifting or cancelling the touch
 * clears the remembered slot, so the same label can be reported again on the next touch. The view
 * consumes every touch event it receives.
 */
package com.calvolio.corelib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The side bar of index letters (A–Z, #) beside the region lists: touching
 * or sliding over a letter reports it to the listener. Used by RegionFragment and
 * app.dialog.RegionPickerDialog.
 */
public class WDLetterSlidebar extends View {
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    /**
     * Slot of the last reported label, or -1 when no touch is in progress.
     */
    private int chosen = -1;

    public WDLetterSlidebar(Context context) {
        this(context, null);
    }

    public WDLetterSlidebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each label gets an equal share of the height; a 270 px bar gives 10 px per cell.
        float cell = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // Placing the baseline at 80% of each cell sets the text low in its slot, so its
            // letters stay inside the cell.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell * 0.8f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int height = getHeight();
        // Dividing y by the height scales it into 0 to 27; y 150 on a 270 px bar gives slot 15,
        // "P". A y at or past the bottom gives 27 or more, which the range check below skips.
        int index = height <= 0 ? -1 : (int) (event.getY() / height * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            chosen = -1;
            return true;
        }
        // The comparison with chosen suppresses repeat reports while the finger stays inside one
        // cell.
        if (index >= 0 && index < LETTERS.length && index != chosen) {
            chosen = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[index]);
            }
        }
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }
}
