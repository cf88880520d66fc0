/*
 * Connects the two @BindView fields of RecruitInfoListActivity to views found by id under the
 * given root, failing if either view is missing or has the wrong type. unbind releases them and
 * may run only once; a second call throws IllegalStateException.
 */
package com.calvolio.user.trans;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calvolio.user.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class RecruitInfoListActivity_ViewBinding implements Unbinder {
  public RecruitInfoListActivity activity;

  public RecruitInfoListActivity_ViewBinding(RecruitInfoListActivity activity, View view) {
    this.activity = activity;

    activity.refreshLayout = Utils.findRequiredViewAsType(view, R.id.srl, "field 'refreshLayout'", SwipeRefreshLayout.class);
    activity.recyclerView = Utils.findRequiredViewAsType(view, R.id.rv, "field 'recyclerView'", SwipeRecyclerView.class);
  }

  @Override
  public void unbind() {
    RecruitInfoListActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      // Clearing the reference first sends any later unbind into the already-cleared branch.
      this.activity = null;

      activity.refreshLayout = null;
      activity.recyclerView = null;
    }
  }
}
