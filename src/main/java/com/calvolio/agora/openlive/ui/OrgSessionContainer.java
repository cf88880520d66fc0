/*
 * Shows up to four video surfaces stacked in one RelativeLayout. While a stats manager is enabled,
 * it also shows per-user statistics text on each surface. userIds holds the display order and
 * viewContainers maps each uid to the wrapper built by createVideoContainer. Add and remove calls
 * edit both, then refreshLayout rebuilds the children from userIds. A main-looper handler reruns
 * run every 2000 ms to refresh the labels, and clearViews, called on detach, drops all views and
 * cancels that timer.
 */
package com.calvolio.agora.openlive.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvolio.agora.openlive.R;
import com.calvolio.agora.openlive.stats.StatsData;
import com.calvolio.agora.openlive.stats.StatsManager;

import java.util.ArrayList;
import java.util.List;

public class OrgSessionContainer extends RelativeLayout implements Runnable {
    /**
     * One wrapper per uid, holding the SurfaceView and its stats label; keys must match the
     * entries in userIds, since layout looks wrappers up by those ids.
     */
    public SparseArray<ViewGroup> viewContainers = new SparseArray<>(4);

    public StatsManager statsManager;
    public Handler handler;
    /**
     * Display order, capped at four by addVideoView: index 0 is added first, and in run child i is
     * paired with entry i.
     */
    public List<Integer> userIds = new ArrayList<>(4);

    public int labelBottomMargin;

    public OrgSessionContainer(Context context) {
        super(context);
        init();
    }

    public OrgSessionContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OrgSessionContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Local views go to the front, evicting the oldest entry when four are shown; remote views go
     * to the end and are dropped when four are already shown. Example: with [11, 22, 33, 44] a new
     * remote 55 is ignored, while a local uid 7 evicts 11 and gives [7, 22, 33, 44].
     */
    public void addVideoView(int uid, SurfaceView view, boolean isLocal) {
        if (view == null) {
            return;
        }

        // -1: no slot left for this view; 0: the local view takes the first slot
        int pos = -1;
        if (isLocal) {
            // A previous local entry is looked up under id 0, so a new local view replaces it
            // instead of adding a second one.
            if (userIds.contains(0)) {
                userIds.remove((Integer) 0);
                viewContainers.remove(0);
            }

            if (userIds.size() == 4) {
                int evicted = userIds.remove(0);
                viewContainers.remove(evicted);
            }

            pos = 0;
        } else {
            // Re-adding a remote uid replaces its wrapper and moves it to the end of the order.
            if (userIds.contains(uid)) {
                userIds.remove((Integer) uid);
                viewContainers.remove(uid);
            }

            if (userIds.size() < 4) {
                pos = uid;
            }
        }

        // pos also becomes 0 for a remote uid of 0, so that view goes to the front as well.
        if (pos == 0) {
            userIds.add(0, uid);
        } else if (pos != -1) {
            userIds.add(uid);
        }

        if (pos != -1) {
            // SparseArray.append falls back to a normal put when uid is not the largest key, so
            // key order here does not matter; display order comes only from userIds.
            viewContainers.append(uid, createVideoContainer(view));

            if (statsManager != null) {
                statsManager.addUserStats(uid, isLocal);

                if (statsManager.isEnabled()) {
                    // Cancelling before posting keeps a single refresh queued, with the next one
                    // due 2000 ms after the latest add.
                    handler.removeCallbacks(this);
                    handler.postDelayed(this, 2000);
                }
            }

            refreshLayout();
        }
    }

    public final void clearViews() {
        this.removeAllViews();

        viewContainers.clear();
        userIds.clear();

        // Stops the stats loop, which otherwise keeps reposting itself.
        handler.removeCallbacks(this);
    }

    public final ViewGroup createVideoContainer(SurfaceView v) {
        RelativeLayout container = new RelativeLayout(getContext());
        container.setId(v.hashCode());

        container.addView(v, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        TextView label = new TextView(getContext());
        // The label id equals the container's hashCode, which is how run finds it again with
        // findViewById(view.hashCode()).
        label.setId(container.hashCode());
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // Lifts the label off the bottom by the dimension read in init; the left inset of 34 is in
        // pixels.
        textParams.bottomMargin = labelBottomMargin;
        textParams.leftMargin = 34;

        label.setTextColor(0xFFFFFFFF);
        label.setTextSize(10);
        container.addView(label, textParams);

        return container;
    }

    /**
     * Every slot fills the whole container and is anchored top-left, so all views overlap and the
     * one added last draws on top.
     */
    public final LayoutParams[] createLayoutParams(int size) {
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();

        LayoutParams[] params = new LayoutParams[size];
        for (int i = 0; i < size; i++) {
            params[i] = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params[i].addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            params[i].addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        }
        return params;
    }

    public final void init() {
        labelBottomMargin = getResources().getDimensionPixelSize(R.dimen.DIMEN_68DP);
        // Bound to the main looper so run edits the labels on the UI thread.
        handler = new Handler(getContext().getMainLooper());
    }

    public final void layoutViews(int size) {
        LayoutParams[] params = createLayoutParams(size);
        for (int i = 0; i < size; i++) {
            View view = viewContainers.get(userIds.get(i));
            if (view != null) {
                // A View can have only one parent and addView throws if it still has one, so it is
                // detached before being re-added.
                this.removeView(view);
                this.addView(view, params[i]);
            }
        }
    }

    public void removeVideoView(int uid, boolean isLocal) {
        // For a local view the entry under id 0 is removed when present; otherwise the uid itself
        // is looked up, and its stats are dropped either way.
        if (isLocal && userIds.contains(0)) {
            userIds.remove((Integer) 0);
            viewContainers.remove(0);
        } else if (userIds.contains(uid)) {
            userIds.remove((Integer) uid);
            viewContainers.remove(uid);
        }

        if (statsManager != null) {
            statsManager.removeUserStats(uid);
        }

        refreshLayout();
        // Once no view remains, the pending label refresh is cancelled.
        if (getChildCount() == 0) {
            handler.removeCallbacks(this);
        }
    }

    public final void refreshLayout() {
        this.removeAllViews();
        layoutViews(userIds.size());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Tearing down on detach leaves the handler with no queued callback to this view.
        clearViews();
    }

    @Override
    public void run() {
        if (statsManager != null && statsManager.isEnabled()) {
            int count = getChildCount();
            // Child i is assumed to show userIds entry i, the order layoutViews adds them in.
            for (int i = 0; i < count; i++) {
                RelativeLayout view = (RelativeLayout) getChildAt(i);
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

            // Reposts only while stats are enabled, so disabling them ends the loop after the
            // current tick.
            handler.postDelayed(this, 2000);
        }
    }

    public void setStatsManager(StatsManager manager) {
        statsManager = manager;
    }

}
