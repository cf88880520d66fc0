/*
 * Settings screen that only inflates activity_msg_setting; it sets up no views and loads no data.
 */
package com.calvolio.transOn.ui.msg;

import android.os.Bundle;

import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.transOn.R;

public class ChatSettingActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_msg_setting;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
