/*
 * Black-backed RelativeLayout that, while a stats manager is enabled, refreshes per-user stats
 * labels on its children every 2000 ms through a main-looper handler. Each child is expected to be
 * a RelativeLayout wrapper whose label id equals the wrapper's hashCode, and child i is paired
 * with userIds entry i. clearViews, also run on detach, removes the children, empties both
 * collections and cancels the pending refresh.
 */
package com.calvolio.agora.openlive.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvolio.agora.openlive.R;
import com.calvolio.agora.openlive.stats.StatsData;
import com.calvolio.agora.openlive.stats.StatsManager;

import java.util.ArrayList;
import java.util.List;

public class VideoGridContainer extends RelativeLayout implements Runnable{
    /**
     * Maps a uid to its wrapper view; within this class it is only cleared.
     */
    public SparseArray<ViewGroup> viewContainers = new SparseArray<>(1);

    public StatsManager statsManager;
    public Handler handler;
    public List<Integer> userIds = new ArrayList<>(1);

    public VideoGridContainer(Context context) {
        super(context);
        init();
    }

    public VideoGridContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoGridContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public final void clearViews() {
        this.removeAllViews();

        viewContainers.clear();
        userIds.clear();

        // Without this the self-reposting run would keep firing after the views are gone.
        handler.removeCallbacks(this);
    }

    public final void init() {
        setBackgroundColor(getResources().getColor(R.color.black));
        // label的margin
        getResources().getDimensionPixelSize(R.dimen.DIMEN_68DP);
        // Main looper, so label updates happen on the UI thread.
        handler = new Handler(getContext().getMainLooper());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        clearViews();
    }

    @Override
    public void run() {
        if (statsManager != null && statsManager.isEnabled()) {
            int count = getChildCount();
            // Every child that has a label needs a userIds entry at the same index, otherwise get
            // throws IndexOutOfBoundsException.
            for (int i = 0; i < count; i++) {
                RelativeLayout view = (RelativeLayout) getChildAt(i);
                // Finds the label through the id equal to its wrapper's hashCode.
                TextView label = (TextView) view.findViewById(view.hashCode());
                if (label != null) {
                    StatsData data = statsManager.getStatsData(userIds.get(i));
                    String text = null;
                    if (data != null) {
                        text = data.toString();
                    }

                    if (text != null) {
                        label.setText(text);
                    }
                }
            }

            // Reposts only while stats stay enabled; once disabled the loop ends after this tick.
            handler.postDelayed(this, 2000);
        }
    }

    public void setStatsManager(StatsManager manager) {
        statsManager = manager;
    }

}
