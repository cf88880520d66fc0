/*
 * Binds the activity's message list and refresh layout on top of the base activity's bindings, and
 * clears both again on unbind.
 */
package com.calvolio.transOn.ui.msg;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.calvolio.corelib.base.BaseActivity_ViewBinding;
import com.calvolio.transOn.R;

public class TransInviteMessageActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TransInviteMessageActivity target;

  public TransInviteMessageActivity_ViewBinding(TransInviteMessageActivity target) {
    // With no explicit root, the window's decor view is searched, so both ids must be in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public TransInviteMessageActivity_ViewBinding(TransInviteMessageActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rvMsgList = Utils.findRequiredViewAsType(source, R.id.rv_msglist, "field 'rvMsgList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
  }

  @Override
  public void unbind() {
    TransInviteMessageActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMsgList = null;
    target.mRefreshLayout = null;

    // The base bindings are cleared only after this class has cleared its own fields.
    super.unbind();
  }
}
