/*
 * ButterKnife binding for GuideActivity: the constructor finds guide_rv in the source view and
 * assigns it to recyclerView, and unbind clears that field and the stored target.
 */
package com.calvolio.transOn.ui.splash;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.transOn.R;

public class GuideActivity_ViewBinding implements Unbinder {
  public com.calvolio.transOn.ui.splash.GuideActivity target;

  public GuideActivity_ViewBinding(com.calvolio.transOn.ui.splash.GuideActivity target, View source) {
    this.target = target;

    // Throws if guide_rv is missing or is not a RecyclerView. The field name in the message is
    // used for that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.guide_rv, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    com.calvolio.transOn.ui.splash.GuideActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
