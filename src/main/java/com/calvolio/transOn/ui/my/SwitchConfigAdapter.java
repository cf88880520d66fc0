/*
 * Binds each VCode to a switch row: cc supplies the icon, mobile the title and selected the
 * initial switch state, and a new SwitchCheckedListener is attached on every bind.
 */
package com.calvolio.transOn.ui.my;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kyleduo.switchbutton.SwitchButton;
import com.calvolio.corelib.entity.login.VCode;
import com.calvolio.transOn.R;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
/**
 * Switch列表 Adapter
 */
public class SwitchConfigAdapter extends BaseQuickAdapter<VCode, BaseViewHolder> {

    /**
     * Lets SwitchCheckedListener reach the activity's presenter; userId is sent with every update.
     */
    public final SettingActivity activity;

    public final int userId;

    public SwitchConfigAdapter(SettingActivity activity, int layoutId, List<VCode> data, int userId) {
        super(layoutId, data);
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void convert(BaseViewHolder helper, VCode item) {
        helper.setImageResource(R.id.iv_icon, item.cc).setText(R.id.tv_title, item.mobile);
        SwitchButton switchButton = helper.getView(R.id.switchBtn);
        // Clearing the listener before setChecked stops this programmatic change from sending a
        // settings request through the listener a recycled row still holds.
        switchButton.setOnCheckedChangeListener(null);
        switchButton.setChecked(item.selected);
        int bindingAdapterPosition = helper.getBindingAdapterPosition();
        // Hides the divider on the last row; with two items, position 1 satisfies 1 >= 1 and loses
        // its line.
        helper.setGone(R.id.v_line, bindingAdapterPosition >= getItemCount() - 1);

        switchButton.setOnCheckedChangeListener(new SwitchCheckedListener(this, item));

    }


}
