/*
 * Turns one switch toggle into one privacy-settings request. The row's icon id chooses the
 * setting, and 1 for on or 0 for off is sent in that flag's position.
 */
package com.calvolio.transOn.ui.my;

import android.widget.CompoundButton;

import com.calvolio.corelib.entity.login.VCode;
import com.calvolio.transOn.R;

public class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final SwitchConfigAdapter adapter;
    public final VCode code;

    public SwitchCheckedListener(SwitchConfigAdapter adapter, VCode code) {
        this.adapter = adapter;
        this.code = code;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // For example, switching the add-friend row on calls updatePrivacySettings(userId, -1, -1,
        // 1). An icon id that matches none of the three cases sends nothing.
        final int resId = code.cc;
        // -1 leaves the corresponding setting unchanged
        if (resId == R.drawable.ic_grab_order) {
            adapter.activity.presenter.updatePrivacySettings(adapter.userId, -1, isChecked ? 1 : 0, -1);
        } else if (resId == R.drawable.ic_hide_call) {
            adapter.activity.presenter.updatePrivacySettings(adapter.userId, isChecked ? 1 : 0, -1, -1);
        } else if (resId == R.drawable.tr_ic_add_friend) {
            adapter.activity.presenter.updatePrivacySettings(adapter.userId, -1, -1, isChecked ? 1 : 0);
        }
    }


}
