package com.calvolio.meeting.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;


/**
 * Scrolls its own content before a nested child, so the header hides first and shows again only
 * once the child is back at its top.
 */
public class StickHeadScrollView extends NestedScrollView {

    public StickHeadScrollView(Context context) {
        super(context);
    }

    public StickHeadScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickHeadScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Only vertical nested scrolls are taken. Horizontal ones are left alone.
        return (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // Once scrolled to the end of the own range, leave the fling to the target
        if (getScrollY() >= getChildAt(0).getHeight() - getHeight()) {
            return false;
        } else {
            // Until the end of the range, this view takes the whole fling and the target gets
            // none.
            fling((int) velocityY);
            return true;
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // A parent that consumes the pre-scroll comes first. Otherwise this view takes as much of
        // dy as it scrolls: with dy 30 and 100 px of header left, it scrolls 30 and reports 30 consumed.
        if (!dispatchNestedPreScroll(dx, dy, consumed, null)) {
            // Scrolling up while the header is not yet fully hidden
            boolean hideTop = dy > 0 && getScrollY() < getChildAt(0).getHeight() - getHeight();
            // Scrolling down while the target cannot scroll further up
            boolean showTop = dy < 0 && getScrollY() > 0 && !target.canScrollVertically(-1);
            if (hideTop || showTop) {
                int oldScrollY = getScrollY();
                scrollBy(0, dy);
                consumed[1] = getScrollY() - oldScrollY;
            }
        }
    }

    @Override
    public void setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener l) {
        super.setOnScrollChangeListener(l);
    }
}
