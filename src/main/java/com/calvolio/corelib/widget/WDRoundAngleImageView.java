package com.calvolio.corelib.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view with rounded corners (legacy chat pictures). Its caller only
 * looks it up and uses the ImageView API.
 */
public class WDRoundAngleImageView extends AppCompatImageView {

    public WDRoundAngleImageView(Context context) {
        super(context);
    }

    public WDRoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
