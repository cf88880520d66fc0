/*
 * Finds MemberFragment's refresh layout and swipe recycler view by id in the inflated view and
 * stores them in its fields; unbind sets them to null. The constructor fails if either view is
 * missing or of the wrong type.
 */
package com.calvolio.meeting.fragment;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calvolio.meeting.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class MemberFragment_ViewBinding implements Unbinder {
    public MemberFragment target;

    public MemberFragment_ViewBinding(MemberFragment target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.member_srl, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.member_rv, "field 'recyclerView'", SwipeRecyclerView.class);
    }

    @Override
    public void unbind() {
        MemberFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first, so a second unbind fails the check above.
        this.target = null;

        target.refreshLayout = null;
        target.recyclerView = null;
    }
}
