/*
 * Shows the About screen with the app name and a fixed version string, opens policy pages in an
 * in-app web view, and offers a confirmed account exit. onClick dispatches by view id: four ids
 * open pages through MyWebviewActivity and tv_cancel_yinis opens a ConfirmDialog whose confirm
 * runs logout. logout asks SettingsPresenter to refresh the user's status and waits 1.5 seconds
 * behind a progress indicator. It then wipes cached login data and the session on a worker thread
 * and restarts at SplashActivity in a fresh task.
 */
package com.calvolio.transOn.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.message.UserStore;
import app.presenter.user.SettingsPresenter;
import app.ui.callback.FlagView;
import app.util.SpCache;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.login.LoginInfo;
import com.calvolio.transOn.R;
import com.calvolio.corelib.common.MyWebviewActivity;
import com.calvolio.transOn.ui.splash.SplashActivity;

import config.AppConfig;

import io.rong.imlib.RongIMClient;

import dialog.ConfirmDialog;
import user.AppEnvironment;

public class AboutActivity extends BaseActivity<SettingsPresenter> implements FlagView {
    @BindView(R.id.about_name)
    public TextView nameText;
    @BindView(R.id.about_version)
    public TextView versionText;

    /**
     * 三方sdk协议
     */
    @BindView(R.id.tv_third_sdk)
    public TextView mTvThirdSdk;

    public static Intent newIntent(Context context) {
        return new Intent(context, AboutActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        showTitleText(getString(R.string.about));
        TextView tvPerson = (TextView) findViewById(R.id.tv_person_info);
        nameText.setText(getString(R.string.wd_app_name));
        // The version label is a literal, not read from the installed package.
        versionText.setText(String.format("Version: %s", "1.6.3.1"));
    }

    @Override
    public SettingsPresenter createPresenter() {
        return new SettingsPresenter(this);
    }

    /**
     * Both FlagView callbacks are empty, so any result the presenter reports through them is
     * ignored here.
     */
    @Override
    public void setFlags(boolean success, int enableAnyCall, int enableService, int friendAudit) {
    }

    @Override
    public void setFlag(boolean success) {

    }

    public final void logout() {
        // The status refresh is issued while getUserInfo() still returns the logged-in user,
        // before the worker clears the session.
        presenter.refreshStatus(AppEnvironment.getInstance().getUserInfo().userId);
        showProgress();
        AppEnvironment.postMainDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // Cleanup runs on a worker thread while the splash screen is started immediately
                // on the main thread without waiting for it; any exception silently skips the
                // remaining steps.
                AppEnvironment.postToWorker(() -> {
                    try {
                        // Marks the next launch as first-run, removes cached login and user info
                        // and the RcToken entry, then disconnects and logs out the messaging
                        // client.
                        SpCache.putBoolean("com.calvolio.transon.isFirst", true);
                        SpCache.removeClass(LoginInfo.class);
                        SpCache.removeClass(UserInfo.class);
                        SpCache.remove("RcToken");
                        AppEnvironment.getInstance().clearSession();
                        RongIMClient.getInstance().disconnect();
                        RongIMClient.getInstance().logout();
                        AppConfig.count = 0;
                        UserStore.getInstance(AboutActivity.this).markAllRead();
                    } catch (Exception ex) {
                        //ignore exception
                    }
                });
                // NEW_TASK with CLEAR_TASK drops every activity in the current task, so Back
                // cannot return to the logged-in screens.
                startActivity(new Intent(AboutActivity.this, SplashActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
        }, 1500L);
    }


    public void showLogoutDialog() {
        ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.dialog_sure_cancel_yinsi));
        // logout runs only when the user confirms the dialog.
        dialog.setOnConfirmListener(this::logout);
        dialog.show(getSupportFragmentManager(), "LogoutDialog");
    }

    @OnClick({R.id.tv_third_sdk, R.id.tv_protocol, R.id.tv_private, R.id.tv_cancel_yinis, R.id.tv_person_info})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_third_sdk) {
            MyWebviewActivity.start(this, "https://resource.sample-host.example/t_zh/policy/third-party-sdk/");
        } else if (view.getId() == R.id.tv_protocol) {
            MyWebviewActivity.start(this, "https://www.sample-app.example/privacyPolicy/privacyPolicy.html");
        } else if (view.getId() == R.id.tv_private) {
            MyWebviewActivity.start(this, "https://www.sample-app.example/privacyPolicy/userTerms.html");
        } else if (view.getId() == R.id.tv_cancel_yinis) {
            showLogoutDialog();
        } else if (view.getId() == R.id.tv_person_info) {
            MyWebviewActivity.start(this, "https://www.sample-app.example/privacyPolicy/personalInformationCollectionList.html");
        }
    }
}
