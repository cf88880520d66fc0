/*
 * Static help screen that only supplies its layout, with no view setup, no data loading and no
 * presenter type on its BaseActivity.
 */
package com.calvolio.user.ui;

import android.os.Bundle;

import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.user.R;

public class KefuHelpActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_kefu_help;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
