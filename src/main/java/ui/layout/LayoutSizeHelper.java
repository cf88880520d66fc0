/*
 * Gives RecyclerView layout code one set of size queries for a main axis and a cross axis, so the
 * same layout logic works in either orientation. createHelper picks a horizontal or vertical
 * anonymous implementation bound to the given layout manager. Each child measurement is the
 * decorated size, which includes item decoration insets, plus the child's margins on that axis.
 * Usable space is the container size on that axis minus both paddings.
 */
package ui.layout;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public abstract class LayoutSizeHelper {

    /**
     * The anonymous subclasses read the captured factory argument, which is the same object as
     * this field.
     */
    public final RecyclerView.LayoutManager layoutManager;

    public LayoutSizeHelper(RecyclerView.LayoutManager layoutManager) {
        new Rect();
        this.layoutManager = layoutManager;
    }

    public static LayoutSizeHelper createHorizontalHelper(
            final RecyclerView.LayoutManager layoutManager) {
        return new LayoutSizeHelper(layoutManager) {
            @Override
            public int getDecoratedMeasurement(View view) {
                // This cast requires children to carry RecyclerView.LayoutParams. Any other params
                // type throws ClassCastException.
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view
                        .getLayoutParams();
                // For example, a decorated width of 100 with margins of 8 and 12 gives 120.
                return layoutManager.getDecoratedMeasuredWidth(view)
                        + params.leftMargin + params.rightMargin;
            }

            @Override
            public int getDecoratedMeasurementInOther(View view) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view
                        .getLayoutParams();
                return layoutManager.getDecoratedMeasuredHeight(view)
                        + params.topMargin + params.bottomMargin;
            }

            @Override
            public int getStartAfterPadding() {
                // The first usable x position is just inside the left padding.
                return layoutManager.getPaddingLeft();
            }

            @Override
            public int getTotalSpace() {
                // For example, a width of 1080 with paddings of 16 and 24 gives 1040.
                return layoutManager.getWidth()
                        - layoutManager.getPaddingLeft()
                        - layoutManager.getPaddingRight();
            }

            @Override
            public int getTotalSpaceInOther() {
                return layoutManager.getHeight()
                        - layoutManager.getPaddingTop()
                        - layoutManager.getPaddingBottom();
            }
        };
    }


    public static LayoutSizeHelper createHelper(RecyclerView.LayoutManager layoutManager, int orientation) {
        // Only the two OrientationHelper constants are accepted. Any other value throws
        // IllegalArgumentException.
        switch (orientation) {
            case OrientationHelper.HORIZONTAL:
                return createHorizontalHelper(layoutManager);
            case OrientationHelper.VERTICAL:
                return createVerticalHelper(layoutManager);
            default:
                throw new IllegalArgumentException("invalid orientation");
        }
    }


    /**
     * Mirrors the horizontal helper with the axes swapped: the main axis is height and the cross
     * axis is width.
     */
    public static LayoutSizeHelper createVerticalHelper(
            final RecyclerView.LayoutManager layoutManager) {
        return new LayoutSizeHelper(layoutManager) {
            @Override
            public int getDecoratedMeasurement(View view) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view
                        .getLayoutParams();
                return layoutManager.getDecoratedMeasuredHeight(view)
                        + params.topMargin + params.bottomMargin;
            }

            @Override
            public int getDecoratedMeasurementInOther(View view) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view
                        .getLayoutParams();
                return layoutManager.getDecoratedMeasuredWidth(view)

                        + params.leftMargin + params.rightMargin;
            }

            @Override
            public int getStartAfterPadding() {
                // The first usable y position is just inside the top padding.
                return layoutManager.getPaddingTop();
            }

            @Override
            public int getTotalSpace() {
                return layoutManager.getHeight()

                        - layoutManager.getPaddingTop()

                        - layoutManager.getPaddingBottom();
            }

            @Override
            public int getTotalSpaceInOther() {
                return layoutManager.getWidth()

                        - layoutManager.getPaddingLeft()

                        - layoutManager.getPaddingRight();
            }
        };
    }

    /**
     * Size along the main axis, including decorations and margins.
     */
    public abstract int getDecoratedMeasurement(View view);

    /**
     * Size across the main axis, including decorations and margins.
     */
    public abstract int getDecoratedMeasurementInOther(View view);

    /**
     * Offset at which content starts on the main axis.
     */
    public abstract int getStartAfterPadding();

    /**
     * Main-axis space left inside the padding.
     */
    public abstract int getTotalSpace();

    /**
     * Cross-axis space left inside the padding.
     */
    public abstract int getTotalSpaceInOther();
}
