/*
 * Lets a signed-in user attach a mobile number. The two watchers enable the bind button only while
 * the number and a four-character code look complete. The send button opens a block-puzzle
 * captcha, and its token drives bindAccount. bindAccount first loads configs through the presenter
 * if no dynamic-code secret is known, then signs the request and asks the presenter to verify the
 * captcha. showMessage then locks the send button for a 60-second countdown. onMobileBound masks
 * and caches the bound number, then either returns a result or routes onward depending on
 * thirdLogin.
 */
package com.calvolio.transOn.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.ConfigItem;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.my.WDRegionBean;
import com.calvolio.corelib.widget.graphicCheck.BlockPuzzleDialog;
import com.calvolio.transOn.R;
import com.calvolio.transOn.ui.main.MainActivity;

import app.ui.callback.ConfigListView;

import app.dialog.RegionPickerDialog;
import app.presenter.user.MobileBindPresenter;

import com.alibaba.android.arouter.launcher.ARouter;

import user.AppEnvironment;

import app.util.CommonUtils;
import app.util.Md5Utils;
import app.util.SpCache;

import java.util.List;
import java.util.Locale;

public class BindMobileActivity extends BaseActivity<MobileBindPresenter> implements ConfigListView {

    public TextView tvCc;

    public EditText etMobile;

    public ImageView ivDel;

    public TextView tvSend;

    public TextView tvBind;

    /**
     * True when the screen was opened with createIntent(context, true). It is read once in
     * initData and decides where onMobileBound sends the user.
     */
    public boolean thirdLogin;
    /**
     * Trimmed contents of the two inputs, kept current by the watchers below. Both start empty, so
     * the length checks never see null.
     */
    public String mobile = "";
    public String code = "";

    public final TextWatcher mobileWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            /* 输入过程中的状态 */
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            /* 文本变化 */
        }

        // The delete icon shows only for a non-empty number. For +86 the number must be exactly 11
        // characters; for other regions it must be at least 6; the code must be exactly 4 either
        // way. For example, +86 with 13800138000 and 1234 enables the button, and +1 with 555123
        // and 1234 also does. The check runs only on text changes, so picking a new region alone
        // does not re-evaluate it.
        @Override
        public void afterTextChanged(Editable s) {
            /* 文本结束变化 */
            mobile = s.toString().trim();
            ivDel.setVisibility(TextUtils.isEmpty(mobile) ? View.GONE : View.VISIBLE);

            String cc = tvCc.getText().toString();
            if(TextUtils.equals(cc, "+86")) {
                tvBind.setEnabled(mobile.length() == 11 && code.length() == 4);
            } else {
                tvBind.setEnabled(mobile.length() >= 6 && code.length() == 4);
            }
        }
    };

    public final TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            /* 输入过程中的状态 */
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            /* 文本变化 */
        }

        // Applies the same enable rule as the mobile watcher, so typing in either field
        // re-evaluates it with the latest value of the other.
        @Override
        public void afterTextChanged(Editable s) {
            /* 文本结束变化 */
            code = s.toString().trim();

            String cc = tvCc.getText().toString();
            if(TextUtils.equals(cc, "+86")) {
                tvBind.setEnabled(mobile.length() == 11 && code.length() == 4);
            } else {
                tvBind.setEnabled(mobile.length() >= 6 && code.length() == 4);
            }
        }
    };

    /**
     * Counts down 60 seconds in 1-second ticks. showMessage starts it, and onDestroy cancels it
     * and drops it.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division gives whole seconds, so 59870 ms remaining shows the resend text
            // followed by (59s).
            tvSend.setText(String.format(Locale.CHINA, getString(R.string.resend) + "(%ds)", millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // Restores the plain label and re-enables the send button that showMessage disabled.
            tvSend.setText(getString(R.string.resend));
            tvSend.setEnabled(true);
            tvSend.setTextColor(getResources().getColor(R.color.theme_color));
        }
    };

    public static Intent createIntent(Context context) {
        return new Intent(context, BindMobileActivity.class);
    }

    public static Intent createIntent(Context context, boolean thirdLogin) {
        Intent intent = new Intent(context, BindMobileActivity.class);
        intent.putExtra("thirdLogin", thirdLogin);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_mobile;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        showTitleResource(R.string.bind_mobile);
        tvCc = (TextView) findViewById(R.id.tv_cc);
        etMobile = (EditText) findViewById(R.id.et_mobile);
        ivDel = (ImageView) findViewById(R.id.iv_del);
        EditText etCode = (EditText) findViewById(R.id.et_code);
        tvSend = (TextView) findViewById(R.id.tv_send);
        tvBind = (TextView) findViewById(R.id.tv_bind);

        etMobile.addTextChangedListener(mobileWatcher);
        KeyboardUtils.showSoftInput(etMobile);
        etCode.addTextChangedListener(codeWatcher);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Defaults to false, which is what the single-argument createIntent produces.
        thirdLogin = getIntent().getBooleanExtra("thirdLogin", false);
    }

    /**
     * Reached after presenter.loadConfig. Saving the configs runs on a worker thread, and the
     * retry of bindAccount is posted to main once the save is done. The retry goes through the
     * same empty-secret check.
     */
    @Override
    public void showConfigs(List<ConfigItem> configs, String event, String token) {
        AppEnvironment.postToWorker(() -> {
            CommonUtils.applyConfigItems(configs);
            AppEnvironment.postMain(() -> bindAccountAfterConfig(event, token));
        });
    }

    private void onRegionSelected(WDRegionBean bean) {
        // Stores the picked code with a leading plus, so code 86 becomes +86. That matches the
        // literal the watchers compare against.
        tvCc.setText(String.format("+%s", bean.getCode()));
    }

    /**
     * Shows loading first. With a secret present, it signs the event under the fixed scene name
     * AccountBinding4TransOn and passes signParams[1] before signParams[0] to verifyCaptcha.
     */
    public final void bindAccount(String event, String token) {
        showLoading();
        String secret = AppEnvironment.getInstance().getSystemConfig().otp_dynamic_code;
        if (TextUtils.isEmpty(secret)) {
            // 尚无动态码配置时先加载配置，加载完成后再次进入本方法
            presenter.loadConfig(event, token);
        } else {
            String[] signParams = Md5Utils.buildTimestampSignature(event, "AccountBinding4TransOn", secret);
            presenter.verifyCaptcha(event, "AccountBinding4TransOn", signParams[1], signParams[0], token);
        }
    }

    private void bindAccountAfterConfig(String event, String token) {
        bindAccount(event, token);
    }

    /**
     * The puzzle's result token goes to bindWithCountryCode, so a solved captcha is what starts
     * the send flow.
     */
    public final void showCaptchaDialog() {
        BlockPuzzleDialog captchaDialog = new BlockPuzzleDialog();
        captchaDialog.setOnResultListener(this::bindWithCountryCode);
        captchaDialog.show(getSupportFragmentManager(), "BlockPuzzleDialog");
    }

    @Override
    public void showMessage(String target) {
        // Hides the keyboard, confirms the send and greys out the send button until the
        // countdown's onFinish unlocks it.
        KeyboardUtils.hideSoftInput(etMobile);
        showToast(getString(R.string.vcode_sent));
        countDownTimer.start();
        tvSend.setEnabled(false);
        tvSend.setTextColor(getResources().getColor(R.color.c_8995AB));
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cc:
                RegionPickerDialog.newInstance(this::onRegionSelected).show(getSupportFragmentManager(), "CCRegionDialog");
                break;
            case R.id.iv_del:
                etMobile.setText("");
                break;
            case R.id.tv_send:
                // Send only checks that some number was typed; its length is not checked here,
                // unlike the bind button.
                if (TextUtils.isEmpty(mobile)) {
                    showToast(getString(R.string.pls_input_valid_mobile));
                } else {
                    showCaptchaDialog();
                }
                break;
            case R.id.tv_bind:
                // The country code sent is whatever tvCc shows at click time, such as +86, along
                // with the watcher copies of the number and code.
                final int userId = AppEnvironment.getInstance().getUserInfo().userId;
                String cc = tvCc.getText().toString();
                presenter.bindMobile(userId, cc, mobile, code);
                break;
        }
    }

    private void bindWithCountryCode(String token) {
        // Reads the field directly rather than the watcher copy and prefixes the region text, so
        // +86 and 13800138000 become the event +8613800138000.
        final String mobileNumber = etMobile.getText().toString().trim();
        bindAccount(tvCc.getText().toString() + mobileNumber, token);
    }

    @Override
    public void onMobileBound(int countryCode, String boundMobile) {
        showToast(getString(R.string.bind_succeed));
        UserInfo userInfo = SpCache.getObject(UserInfo.class);
        userInfo.cc = countryCode;
        // 隐藏手机号中间四位
        userInfo.mobile = boundMobile.replace(boundMobile.substring(3, 7), "****");
        AppEnvironment.getInstance().setUserInfo(userInfo);
        SpCache.putObject(userInfo);
        // A plain bind returns RESULT_OK to the caller. After a third-party login, the user
        // instead goes to org join when orgId is 0, otherwise to the main screen.
        if (!thirdLogin) {
            setResult(RESULT_OK);
            finish();
        } else {
            if (userInfo.orgId == 0) {
                startOrgJoin();
            } else {
                startActivity(MainActivity.newIntent(this, userInfo));
                finish();
            }
        }
    }

    /**
     * NEW_TASK together with CLEAR_TASK clears the back stack before the org join route opens, and
     * this screen finishes as well.
     */
    public final void startOrgJoin() {
        ARouter.getInstance().build("/user/orgjoincreat")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from touching views after destroy. Setting the field to
        // null makes the guard skip this block on any later call.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public MobileBindPresenter createPresenter() {
        return new MobileBindPresenter(this);
    }
}
