/*
 * Entry screen for account cancellation: it sets a light status bar and the cancellation title,
 * and its button handler opens the identity check screen, which continues the flow.
 */
package com.calvolio.transOn.ui.my.cancellation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.transOn.R;

/**
 * 账号注销页
 */

public class AccountCancelActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, AccountCancelActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_cancel;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        showTitleText(getString(R.string.cancellation));
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Takes a View so it can act as a click handler. It does not finish this screen, so pressing
     * back on the identity check returns here.
     */
    public void onCancelAccount(View view) {
        startActivity(IdentityAuthActivity.newIntent(this));
    }
}
