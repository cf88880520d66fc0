/*
 * Adds spacing around items in a grid RecyclerView, splitting each gap between the two
 * neighbouring columns so every column loses the same total width. With includeEdge, the outer
 * edges and the first row also get spacing.
 */
package com.calvolio.corelib.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int spanCount;
    private boolean includeEdge;

    public SpaceItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Assumes every item spans exactly one column.
        int column = position % spanCount;

        if (includeEdge) {
            // Example with spanCount 3 and spacing 30: left/right are 30/10, 20/20 and 10/30, so
            // each inner gap is 10+20=30 and each column loses 40.
            outRect.left = spacing - column * spacing / spanCount;// 列
            outRect.right = (column + 1) * spacing / spanCount;// 列
            if (position < spanCount) {
                outRect.top = spacing;// 行首
            }
            outRect.bottom = spacing;// 行
        } else {
            outRect.left = column * spacing / spanCount;// 列
            outRect.right = spacing - (column + 1) * spacing / spanCount;// 列
            if (position >= spanCount) {
                outRect.top = spacing;// 行首
            }
        }
    }
}
