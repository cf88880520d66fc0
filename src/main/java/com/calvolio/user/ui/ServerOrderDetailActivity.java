/*
 * Displays the server order detail layout and nothing more: initView and initData are empty, so no
 * views are wired and no data is loaded.
 */
package com.calvolio.user.ui;

import android.os.Bundle;

import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.user.R;

public class ServerOrderDetailActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.user_activity_server_order_detail;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
