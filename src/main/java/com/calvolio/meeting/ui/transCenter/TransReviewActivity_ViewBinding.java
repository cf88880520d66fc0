/*
 * Butter Knife binding for TransReviewActivity: the constructor finds the refresh layout and the
 * SwipeRecyclerView in the source view and assigns them to the activity's fields, and unbind
 * clears them. findRequiredViewAsType throws when a view is missing or of the wrong type, and a
 * second unbind throws IllegalStateException because target is already null.
 */
package com.calvolio.meeting.ui.transCenter;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calvolio.meeting.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class TransReviewActivity_ViewBinding implements Unbinder {
    public TransReviewActivity target;

    public TransReviewActivity_ViewBinding(TransReviewActivity target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_trans, "field 'recyclerView'", SwipeRecyclerView.class);
    }

    @Override
    public void unbind() {
        TransReviewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.recyclerView = null;
    }
}
