/*
 * A FrameLayout that follows the finger by moving its own bounds. ACTION_DOWN stores the touch
 * point, in this view's coordinates, in downX and downY; each ACTION_MOVE shifts left, top, right
 * and bottom by the offset from that point; up or cancel clears the pressed state. onTouchEvent
 * returns true for every event, so the view keeps getting the whole gesture after
 * super.onTouchEvent has run its click and pressed handling.
 */
package com.calvolio.meeting.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class DragFrameLayout extends FrameLayout {

    public float downX;

    public float downY;

    public DragFrameLayout(Context context) {
        super(context);
    }

    public DragFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        float rawX = event.getRawX();
        float rawY = event.getRawY();

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // getX and getY are relative to this view, and the view moves along with the
                // finger, so the stored point stays the grab point that later moves are measured
                // against.
                downX = event.getX();
                downY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:

                // x follows the finger. Either delta being nonzero is enough, so a purely horizontal
                // or vertical drag still moves the view. Example: down at (100,50), move to (40,80),
                // giving deltaX -60 and deltaY 30.
                float x = event.getX();
                float y = event.getY();
                float deltaX = x - downX;
                float deltaY = y - downY;
                if (deltaX != 0 || deltaY != 0) {
                    // The cast truncates toward zero: left 200 with deltaX -60.5 gives 139.
                    int newLeft = (int) (getLeft() + deltaX);
                    int newRight = (int) (getRight() + deltaX);
                    int newTop = (int) (getTop() + deltaY);
                    int newBottom = (int) (getBottom() + deltaY);
                    // Sets the new bounds directly rather than through layout params.
                    layout(newLeft, newTop, newRight, newBottom);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                break;

            default:
                break;
        }

        return true;
    }
}
