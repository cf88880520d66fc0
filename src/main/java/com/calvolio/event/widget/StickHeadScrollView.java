/*
 * Shares vertical drags with its nested child. An upward drag first scrolls this view until the
 * bottom of its content meets its own bottom. A downward drag scrolls it back only once the child
 * can scroll up no further, and flings are taken here until that bottom is reached.
 */
package com.calvolio.event.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;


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
    public void setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener listener) {
        super.setOnScrollChangeListener(listener);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // If a parent of this view consumes the pre-scroll, this view leaves the distance alone.
        if (!dispatchNestedPreScroll(dx, dy, consumed, null)) {
            // The limit is content height minus view height. With 1500 and 1000, upward drags are
            // taken until scrollY reaches 500.
            final boolean hiddenTop = (dy > 0 && getScrollY() < getChildAt(0).getHeight() - getHeight()); //上滑到底部

            final boolean showTop = (dy < 0 && getScrollY() > 0 && !target.canScrollVertically(-1)); //下滑到顶部
            if (hiddenTop || showTop) {
                int oldScrollY = getScrollY();
                scrollBy(0, dy);
                // Only what this view actually scrolled is reported as consumed, so the child
                // scrolls the rest.
                consumed[1] = getScrollY() - oldScrollY;
            }
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // At or past that limit the fling is declined, so the child flings. Otherwise this view
        // flings with the vertical speed and reports the fling as consumed.
        if (getScrollY() >= getChildAt(0).getHeight() - getHeight())
            return false;
        else {
            fling((int) velocityY);
            return true;
        }
    }
}
