/*
 * Binds the list and the refresh layout of NormalMessageActivity by id into its fields. unbind()
 * clears them once and then unbinds the base binding.
 */
package com.calvolio.transOn.ui.msg;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.calvolio.corelib.base.BaseActivity_ViewBinding;
import com.calvolio.transOn.R;

public class NormalMessageActivity_ViewBinding extends BaseActivity_ViewBinding {
  private NormalMessageActivity target;

  @UiThread
  public NormalMessageActivity_ViewBinding(NormalMessageActivity target) {
    // Searches from the window's decor view, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NormalMessageActivity_ViewBinding(NormalMessageActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view has another type.
    target.rvMsgList = Utils.findRequiredViewAsType(source, R.id.rv_msglist, "field 'rvMsgList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
  }

  @Override
  public void unbind() {
    NormalMessageActivity target = this.target;
    // A second unbind() throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMsgList = null;
    target.mRefreshLayout = null;

    super.unbind();
  }
}
