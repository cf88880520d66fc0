package com.calvolio.transOn.ui.msg;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.transOn.R;

public class NormalMsgActivity_ViewBinding implements Unbinder {
  public NormalMsgActivity target;

  public NormalMsgActivity_ViewBinding(NormalMsgActivity target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field when schedule_sfl or schedule_rv is missing or
    // has the wrong type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.schedule_sfl, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.schedule_rv, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // The local copy allows clearing fields after this.target is nulled. Calling unbind twice
    // throws.
    NormalMsgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
