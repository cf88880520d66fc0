/*
 * Binds RegionFragment's list, letter side bar and overlay text to their views in the inflated
 * layout via ButterKnife. Binding fails if any id is absent or has the wrong type. unbind nulls
 * those three fields and throws if it is called again.
 */
package com.calvolio.user.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.corelib.widget.WDLetterSlidebar;
import com.calvolio.user.R;

public class RegionFragment_ViewBinding implements Unbinder {
  public RegionFragment target;

  /**
   * Only field lookups happen here: taps on list items reach the fragment through the adapter's
   * listener, not through a binding.
   */
  @UiThread
  public RegionFragment_ViewBinding(RegionFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.region_rv, "field 'recyclerView'", RecyclerView.class);
    target.slideBar = Utils.findRequiredViewAsType(source, R.id.region_slide_bar, "field 'slideBar'", WDLetterSlidebar.class);
    target.overlayText = Utils.findRequiredViewAsType(source, R.id.region_overlay, "field 'overlayText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.slideBar = null;
    target.overlayText = null;
  }
}
