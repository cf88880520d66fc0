/*
 * Finds the four views LngPageGetListActivity needs by id and assigns them to its fields; unbind
 * sets them back to null. No click handlers are wired here, because the back image's listener is
 * set in the activity's initView. The lookups throw when an id is missing or of the wrong type,
 * and a second unbind throws IllegalStateException.
 */
package com.calvolio.user.lngpage;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calvolio.user.R;

/**
 * @see LngPageGetListActivity
 */
public class LngPageGetListActivity_ViewBinding implements Unbinder {
    public LngPageGetListActivity target;

    public LngPageGetListActivity_ViewBinding(LngPageGetListActivity target, View source) {
        this.target = target;

        target.backImage = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'backImage'", ImageView.class);
        target.imgTop = Utils.findRequiredViewAsType(source, R.id.img_top, "field 'imgTop'", ImageView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        LngPageGetListActivity target = this.target;
        // Clearing target before the fields makes any repeated unbind fail here rather than run
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backImage = null;
        target.imgTop = null;
        target.refreshLayout = null;
        target.recyclerView = null;
    }
}
