/*
 * Launch screen that decides where the app starts. A launcher start into a task that already has
 * other activities simply finishes. On first run, a protocol dialog must be confirmed before SDKs
 * are initialized. After confirmation, or right away on later runs, initAfterProtocol loads
 * configs and posts navigation 1.5 s later. navigateNext opens the main screen when a stored login
 * has an access token, and otherwise the guide.
 */
package com.calvolio.transOn.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;

import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.ConfigItem;
import com.calvolio.corelib.entity.login.LoginInfo;
import com.calvolio.transOn.R;
import com.calvolio.transOn.TOApplication;
import com.calvolio.transOn.ui.dialog.ProtocolDialog;
import com.calvolio.transOn.ui.main.MainActivity;

import java.util.List;

import app.presenter.user.SplashPresenter;

import app.util.SpCache;

import app.ui.callback.ConfigItemView;

import user.AppEnvironment;

import app.util.CommonUtils;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity<SplashPresenter> implements ConfigItemView {
    /**
     * Static, so every SplashActivity instance shares it. onDestroy clears only the callback
     * this instance posted.
     */
    public static final Handler handler = new Handler();
    /**
     * One Runnable instance is kept so that removeCallbacks in onDestroy matches exactly what
     * scheduleNavigation posted.
     */
    private final Runnable navigateRunnable = this::navigateNext;
    /**
     * Stays true if initView returns early, so initData then skips initAfterProtocol as well.
     */
    public boolean isFirstRun = true;

    @Override
    public int getLayoutId() {
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {
        // A launcher start while this activity is not the task root means the app is already
        // running. Finishing returns the user to the existing task, and the return skips the
        // dialog and updateLocale.
        if (!isTaskRoot() && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            finish();
            return;
        }
        isFirstRun = SpCache.getBoolean("com.calvolio.transon.isFirst", true);
        //隐私政策弹窗
        if (isFirstRun) {
            ProtocolDialog protocolDialog = new ProtocolDialog();
            protocolDialog.setOnProtocolListener(new ProtocolDialog.OnProtocolListener() {
                @Override
                public void onCancel() {
                    protocolDialog.dismiss();
                    finish();
                }

                @Override
                public void onConfirm() {
                    TOApplication.getInstance().initSdks();
                    initAfterProtocol();
                    protocolDialog.dismiss();
                }
            });
            protocolDialog.show(getSupportFragmentManager(), "ProtocolDialog");
        }

        // Runs on every start that passes the early exit, including first runs before the dialog
        // is answered.
        presenter.updateLocale(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // On first run nothing starts here. onConfirm calls initAfterProtocol instead.
        if (!isFirstRun) {
            initAfterProtocol();
        }
    }

    @Override
    public SplashPresenter createPresenter() {
        return new SplashPresenter(this);
    }

    public final void initAfterProtocol() {
        // The config load and the navigation timer start together. Navigation does not wait for
        // showConfigs.
        presenter.loadConfig();
        scheduleNavigation();
    }

    public void scheduleNavigation() {
        handler.postDelayed(navigateRunnable, 1500L);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(navigateRunnable);
    }

    public void navigateNext() {
        LoginInfo loginInfo = SpCache.getObject(LoginInfo.class);
        // The main screen needs both a stored LoginInfo and a non-empty accessToken. Otherwise the
        // guide opens.
        if (loginInfo != null && !TextUtils.isEmpty(loginInfo.accessToken)) {
            startActivity(MainActivity.newIntent(SplashActivity.this, null));
        } else {
            Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
            startActivity(intent);
        }
        // Finishing removes the splash, so back from the next screen does not return here.
        finish();
    }

    private static void saveConfigItems(List<ConfigItem> items) {
        CommonUtils.applyConfigItems(items);
    }

    @Override
    public void showConfigs(List<ConfigItem> result) {
        // Configs are applied on a worker thread. No UI step waits for this to finish.
        AppEnvironment.postToWorker(() -> saveConfigItems(result));
    }
}
