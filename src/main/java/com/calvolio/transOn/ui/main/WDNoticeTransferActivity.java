/*
 * Push relay screen: when the intent has wd_push_key equal to wd_push_value_request, ignoring
 * case, it opens MainActivity, and in every case it then finishes itself.
 */
package com.calvolio.transOn.ui.main;

import android.content.Intent;
import android.os.Bundle;

import com.jaeger.library.StatusBarUtil;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.transOn.R;

/**
 * 推送中转
 */

public class WDNoticeTransferActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.wd_activity_notice_transfer;
    }

    @Override
    public void initView() {
        // The status bar is made transparent with a light style before the intent is checked.
        StatusBarUtil.setTransparentForImageView(this, null);

        StatusBarUtil.setLightMode(this);

        boolean isRe = false;
        // hasExtra is checked before the value is read; any other value, or no key at all, skips
        // MainActivity.
        if (getIntent().hasExtra("wd_push_key") && "wd_push_value_request"
                .equalsIgnoreCase(getIntent().getStringExtra("wd_push_key"))) {
            isRe = true;
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }

        if (isRe) {
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
