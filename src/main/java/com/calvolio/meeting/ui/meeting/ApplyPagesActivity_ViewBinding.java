/*
 * ButterKnife Unbinder for ApplyPagesActivity: the constructor finds the refresh layout and swipe
 * recycler view in source and writes them into the activity, and unbind clears both fields.
 */
package com.calvolio.meeting.ui.meeting;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.meeting.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class ApplyPagesActivity_ViewBinding implements Unbinder {
    public ApplyPagesActivity target;

    public ApplyPagesActivity_ViewBinding(ApplyPagesActivity target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.apply_pages_srl, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.apply_pages_rv, "field 'recyclerView'", SwipeRecyclerView.class);
    }

    @Override
    public void unbind() {
        ApplyPagesActivity target = this.target;
        // Unbinding twice throws, since the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.recyclerView = null;
    }
}
