package com.calvolio.meeting.ui.org;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.calvolio.meeting.R;

/**
 * Binds only the switch; its click listener is set in initData, so unbind has no listener to
 * remove.
 */
public class MemSettingActivity_ViewBinding implements Unbinder {
  public MemSettingActivity target;

  public MemSettingActivity_ViewBinding(MemSettingActivity target, View source) {
    this.target = target;

    target.switchButton = Utils.findRequiredViewAsType(source, R.id.sb_admin, "field 'switchButton'", SwitchButton.class);
  }

  @Override
  public void unbind() {
    MemSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchButton = null;
  }
}
