/*
 * Binds the top layout and back image of a MemIntroActivity on construction and clears both fields
 * on unbind. unbind may run only once; a second call throws IllegalStateException.
 */
package com.calvolio.meeting.ui.org;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.meeting.R;

public class MemIntroActivity_ViewBinding implements Unbinder {
  public MemIntroActivity target;

  public MemIntroActivity_ViewBinding(MemIntroActivity target, View source) {
    this.target = target;

    // A missing rl_top or iv_back id, or a view of another type, fails the required lookup and
    // reports the quoted field name.
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'topLayout'", RelativeLayout.class);
    target.backImage = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'backImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    MemIntroActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topLayout = null;
    target.backImage = null;
  }
}
