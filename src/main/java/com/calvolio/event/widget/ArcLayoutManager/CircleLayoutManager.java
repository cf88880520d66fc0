/*
 * Places each child on a circle of the given radius according to its angle from the focus, in
 * degrees. The two offset methods turn that angle into x and y, with layoutType choosing the
 * branch, and applyRotation turns the child by the same angle. getPositionRatio,
 * getMaxScrollDistance and resetRadius supply the overridden values for ViewPagerLayoutManager.
 */
package com.calvolio.event.widget.ArcLayoutManager;

import android.view.View;

public class CircleLayoutManager extends ViewPagerLayoutManager {
    public int itemSize;
    public int radius;
    public float angleSpacing;
    public float angleOffset;
    public boolean reverse;
    public float distanceScale;
    public int layoutType;
    public int rotationMode;

    @Override
    public int getHorizontalOffset(View child, float focusDegreeForStackScroll) {
        // Take radius 100 and focus 30 degrees: case 10 gives 100*sin 60 - 100 = -13, case 11
        // gives 13, and the default gives 100*cos 60 = 50. At focus 0 the first two give 0.
        switch (layoutType) {
            case 10:
                return (int) (radius * Math.sin(Math.toRadians(90 - focusDegreeForStackScroll)) - radius);
            case 11:
                return (int) (radius - radius * Math.sin(Math.toRadians(90 - focusDegreeForStackScroll)));
            default:
                return (int) (radius * Math.cos(Math.toRadians(90 - focusDegreeForStackScroll)));
        }
    }

    @Override
    public int getVerticalOffset(View child, float focusDegreeForStackScroll) {
        // Cases 10 and 11 share the cosine form, so 30 degrees gives y = 50 for both. Case 12
        // gives -13 and the default gives 13.
        switch (layoutType) {
            case 10:
            case 11:
                return (int) (radius * Math.cos(Math.toRadians(90 - focusDegreeForStackScroll)));
            case 12:
                return (int) (radius * Math.sin(Math.toRadians(90 - focusDegreeForStackScroll)) - radius);
            default:
                return (int) (radius - radius * Math.sin(Math.toRadians(90 - focusDegreeForStackScroll)));
        }
    }

    @Override
    public float getMaxScrollDistance() {
        // A zero scale means no limit. Otherwise the limit is the reciprocal, so 0.5 gives 2.
        if (distanceScale == 0f)
            return Float.MAX_VALUE;
        return 1 / distanceScale;
    }

    @Override
    public float getAngleOffset() {
        return angleOffset;
    }

    @Override
    public float getAngleSpacing() {
        return angleSpacing;
    }

    @Override
    public float getItemSize() {
        return itemSize;
    }

    @Override
    public float getPositionRatio(View child, float focusDegreeForStackScroll) {
        // At focus 180, mode 4 gives (540 - 180) / 72 = 5 and mode 5 gives -5. Other modes use the
        // absolute angle, so -90 gives 3.75.
        if (rotationMode == 4)
            return (540.0f - focusDegreeForStackScroll) / 72.0f;
        else if (rotationMode == 5)
            return (focusDegreeForStackScroll - 540.0f) / 72.0f;
        return (360.0f - Math.abs(focusDegreeForStackScroll)) / 72.0f;
    }

    @Override
    public void applyRotation(View child, float focusDegreeForStackScroll) {
        // Types 11 and 12 turn the child the opposite way from the other types for the same
        // reverse flag. With reverse false, focus 30 becomes 330 here and 30 in the else branch.
        if (layoutType == 11 || layoutType == 12) {
            if (reverse)
                child.setRotation(focusDegreeForStackScroll);
            else
                child.setRotation(360.0f - focusDegreeForStackScroll);
        } else {
            if (reverse)
                child.setRotation(360 - focusDegreeForStackScroll);
            else
                child.setRotation(focusDegreeForStackScroll);
        }

    }

    @Override
    public void resetRadius() {
        // an unset radius falls back to the base class default
        radius = radius == SentinelHolder.getSentinel() ? defaultRadius : radius;
    }

    /**
     * resetRadius compares radius with this public, non-final value, so changing it changes which
     * radius gets replaced.
     */
    public static class SentinelHolder {
        public static int sentinel = Integer.MIN_VALUE;

        public static int getSentinel() {
            return sentinel;
        }
    }

}
