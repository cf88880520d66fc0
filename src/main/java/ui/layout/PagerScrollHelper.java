/*
 * Smoothly scrolls a RecyclerView to a page by asking the pager layout manager for the pixel
 * distance to that position and applying it on the manager's scroll axis.
 */
package ui.layout;

import androidx.recyclerview.widget.RecyclerView;

import com.calvolio.event.widget.ArcLayoutManager.ViewPagerLayoutManager;

public class PagerScrollHelper {
    public static void smoothScrollToPage(RecyclerView recyclerView, ViewPagerLayoutManager layoutManager, int position) {
        int offset = layoutManager.getOffsetToPosition(position);
        // Vertical pagers get the offset as dy and all others get it as dx. A negative offset
        // scrolls backward.
        if (layoutManager.getOrientation() == RecyclerView.VERTICAL) {
            recyclerView.smoothScrollBy(0, offset);
        } else {
            recyclerView.smoothScrollBy(offset, 0);
        }
    }
}
