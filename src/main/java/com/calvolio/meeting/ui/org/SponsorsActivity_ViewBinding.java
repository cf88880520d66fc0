/*
 * Binds SponsorsActivity's refresh layout, swipe list and save button to its fields by view id,
 * casting each view to its field's type. unbind clears those three fields and may run only once,
 * since a second call finds the target reference already null and throws.
 */
package com.calvolio.meeting.ui.org;

import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calvolio.meeting.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class SponsorsActivity_ViewBinding implements Unbinder {
    public SponsorsActivity target;

    public SponsorsActivity_ViewBinding(SponsorsActivity target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", SwipeRecyclerView.class);
        target.mTvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'mTvSave'", TextView.class);
    }

    @Override
    public void unbind() {
        SponsorsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.recyclerView = null;
        target.mTvSave = null;
    }
}
