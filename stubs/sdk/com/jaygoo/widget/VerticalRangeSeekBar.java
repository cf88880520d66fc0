// Stand-in for jaygoo's VerticalRangeSeekBar: the RangeSeekBar stand-in upright (minimum at the
// bottom).
package com.jaygoo.widget;

import android.content.Context;
import android.util.AttributeSet;

public class VerticalRangeSeekBar extends RangeSeekBar {
    public VerticalRangeSeekBar(Context context) {
        this(context, null);
    }

    public VerticalRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean vertical() {
        return true;
    }
}
