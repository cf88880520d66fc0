/*
 * Drives the screen where the user types the SMS code sent to a phone number and then logs in. The
 * VCode from the start intent gives the country code and number, and each login click sends them
 * with the last complete code to the presenter. Resending first shows a block-puzzle captcha, then
 * requests a new SMS, fetching the server config first if no dynamic OTP code is known. The
 * presenter calls back into the LoginConfigView methods here. A good login stores the tokens on a
 * worker thread, then back on the main thread picks a route: fetch the profile (organisation
 * creation or main screen) or go straight to the main screen.
 */
package com.calvolio.transOn.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.fm.openinstall.OpenInstall;
import com.jaeger.library.StatusBarUtil;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.ConfigItem;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.login.Acct;
import com.calvolio.corelib.entity.login.LoginInfo;
import com.calvolio.corelib.entity.login.VCode;
import com.calvolio.corelib.widget.graphicCheck.BlockPuzzleDialog;
import com.calvolio.transOn.R;
import com.calvolio.transOn.ui.main.MainActivity;
import com.calvolio.transOn.ui.my.cancellation.CancelAcceptedActivity;
import com.calvolio.transOn.ui.widget.VerificationCodeView;

import net.ApiResponse;
import app.ui.callback.LoginConfigView;
import retrofit2.Response;
import okhttp3.Headers;
import app.presenter.user.AccountLoginPresenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import user.AppEnvironment;
import app.util.CommonUtils;
import app.util.LogUtils;
import app.util.Md5Utils;
import app.util.SpCache;

import java.util.List;
import java.util.Locale;

/**
 * Describe:验证码等待页面
 */
public class VCodeActivity extends BaseActivity<AccountLoginPresenter> implements LoginConfigView {
    public TextView tvMobile;
    public TextView tvResend;
    public VerificationCodeView verifyCodeView;
    public TextView tvLogin;

    public String inputCode;
    /**
     * Runs for 60 s and ticks every 1 s. onTick shows the whole seconds left, and onFinish turns
     * the resend button back on in the theme colour. The timer is started from initData and again
     * from onCodeSent, and it is cancelled and nulled in onDestroy.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 42,700 ms left shows as "(42s)".
            tvResend.setText(String.format(Locale.CHINA, getString(R.string.resend) + "(%ds)", millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            tvResend.setText(getString(R.string.resend));
            tvResend.setEnabled(true);
            tvResend.setTextColor(getResources().getColor(R.color.theme_color));
        }
    };

    /**
     * The extra key is the VCode simple class name, the same key initData reads back.
     */
    public static Intent createStartIntent(Context context, VCode vCode) {
        Intent it = new Intent(context, VCodeActivity.class);
        it.putExtra(VCode.class.getSimpleName(), vCode);
        return it;
    }

    @Override
    public void initView() {
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setLightMode(this);

        tvMobile = findViewById(R.id.vcode_mobile);
        tvResend = findViewById(R.id.vcode_resend);
        verifyCodeView = findViewById(R.id.vcode_vcv);
        tvLogin = findViewById(R.id.vcode_login);

        verifyCodeView.setmEtInputType(VerificationCodeView.CodeInputType.NUMBER);
        verifyCodeView.setOnCodeFinishListener(codeFinishListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vcode;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // If the extra is missing, vCode stays null: the number line is not filled in, the timer
        // does not start, and the login click does nothing.
        vCode = (VCode) getIntent().getSerializableExtra(VCode.class.getSimpleName());
        if (vCode != null) {
            // With cc 86 and mobile "5550100", this shows the send description followed by " +86
            // 5550100".
            tvMobile.setText(String.format(Locale.CHINA, getString(R.string.vcode_send_desc) + " +%d %s", vCode.cc, vCode.mobile));
            countDownTimer.start();
        }
    }

    @Override
    public AccountLoginPresenter createPresenter() {
        return new AccountLoginPresenter(this);
    }

    public VCode vCode;
    /**
     * Any text change turns the login button off. Only onComplete stores the code, so inputCode
     * holds the last code that was entered in full.
     */
    public final VerificationCodeView.OnCodeFinishListener codeFinishListener = new VerificationCodeView.OnCodeFinishListener() {
        @Override
        public void onTextChange(View view, String content) {
            tvLogin.setEnabled(false);//验证码输入不完整时按钮未激活
        }

        @Override
        public void onComplete(View view, String content) {
            inputCode = content;
            tvLogin.setEnabled(true);//验证码输入完整时按钮激活
        }
    };

    /**
     * Reached through the debouncing listeners set up in VCodeActivity_ViewBinding for these three
     * ids.
     */
    @OnClick({R.id.vcode_back, R.id.vcode_resend, R.id.vcode_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.vcode_back:
                finish();
                break;
            case R.id.vcode_resend:

                showCaptchaDialog();
                break;
            case R.id.vcode_login:
                if (vCode != null) {
                    // tvResend only supplies a window token for closing the keyboard before the
                    // request is sent.
                    KeyboardUtils.hideSoftInput(tvResend);
                    presenter.loginByAccount(vCode.cc, vCode.mobile, inputCode);
                }
                break;
        }
    }

    /**
     * When the user solves the puzzle, the dialog passes its verification string to
     * sendCaptchaVerifyCode, which starts the SMS request.
     */
    public final void showCaptchaDialog() {
        BlockPuzzleDialog blockPuzzleDialog = new BlockPuzzleDialog();
        blockPuzzleDialog.setOnResultListener(this::sendCaptchaVerifyCode);

        blockPuzzleDialog.show(getSupportFragmentManager(), "BlockPuzzleDialog");
    }

    private void sendCaptchaVerifyCode(String captchaVerification) {
        // Builds the number as "+cc-mobile", for example cc 86 and mobile "5550100" give
        // "+86-5550100".
        sendVerifyCode("+" + vCode.cc + "-" + vCode.mobile, captchaVerification);
    }

    private void sendVerifyCode(String phoneCC, String captchaVerification) {
        requestSmsCode(phoneCC, captchaVerification);
    }

    public final void requestSmsCode(String phoneCC, String captchaVerification) {
        // With no dynamic OTP code in the system config, the config is loaded instead. showConfigs
        // takes the same number and captcha string, saves the items and calls sendVerifyCode
        // again.
        String otpDynamicCode = AppEnvironment.getInstance().getSystemConfig().otp_dynamic_code;
        if (TextUtils.isEmpty(otpDynamicCode)) {
            presenter.loadConfig(phoneCC, captchaVerification);
        } else {
            // The two signature parts go to verifyCaptcha in reverse index order: element 1 first,
            // then element 0.
            String[] signatureData = Md5Utils.buildTimestampSignature(phoneCC, "SignUp4TransOn", otpDynamicCode);
            presenter.verifyCaptcha(phoneCC, "SignUp4TransOn", signatureData[1], signatureData[0], captchaVerification);
        }
    }

    /**
     * Cancelling stops onTick and onFinish from touching the views after the activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onLoginResult(Response<ApiResponse<LoginInfo>> httpResponse, final boolean isCache) {
        if (httpResponse.isSuccessful()) {
            Headers headers = httpResponse.headers();
            // The token and timing values come from the response headers, not the body, and are
            // read before the work moves to another thread.
            final String accessToken = headers.get("A-Token-Header");
            final String resfreshToken = headers.get("R-Token-Header");
            final String expireIn = headers.get("A-Token-Expired-Header");
            final String sTime = headers.get("S-Time-Header");

            final ApiResponse<LoginInfo> apiResponse = httpResponse.body();
            if (apiResponse != null) {
                if (apiResponse.code == 200 && apiResponse.result != null) {
                    AppEnvironment.postToWorker(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                final LoginInfo result = apiResponse.result;
                                result.accessToken = accessToken;
                                result.refreshToken = resfreshToken;
                                // The expiry is parsed only when the header is present and not
                                // empty. A value that is not a number throws, and the catch below
                                // logs it with no navigation.
                                if (expireIn != null && expireIn.length() != 0) {
                                    result.tokenExpiredIn = Long.parseLong(expireIn);
                                }
                                if (!TextUtils.isEmpty(sTime)) {
                                    if (expireIn != null && expireIn.length() != 0) {
                                        // Found only when both the server time and expiry headers
                                        // are present. A difference of 3,500 ms between local time
                                        // and sTime gives 3.
                                        result.leftTimeOfSvr = (int) ((System.currentTimeMillis() - Long.parseLong(sTime)) / 1000L);
                                    }
                                }
                                LogUtils.logDebugWithTag("onLogin", "loginInfo:" + result.toString());
                                // Stored on disk and in AppEnvironment before the main-thread
                                // step, so the next screens can read the login.
                                SpCache.putObject(result);
                                AppEnvironment.getInstance().setLoginInfo(result);

                                // Navigation and reporting go back to the main thread, because
                                // routeAfterLogin starts activities.
                                AppEnvironment.postMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        OpenInstall.reportRegister();
                                        VCodeActivity.this.routeAfterLogin(result.acct);
                                    }
                                });
                            } catch (Exception e) {
                                LogUtils.logDebugWithTag("onLogin Exception", e);
                            }
                        }
                    });
                } else {
                    hideLoading();
                }
            } else {
                hideLoading();
                String errorHeader = httpResponse.message();
                showToast(errorHeader);
            }
        } else {
            hideLoading();
        }
    }

    /**
     * A registration account, or a launch where the first-run flag is missing or true, fetches the
     * profile, and the answer arrives in showUserProfile. Only the third argument differs between
     * the two fetches. Otherwise the main screen opens with no UserInfo.
     */
    public final void routeAfterLogin(Acct acct) {
        clearSession();
        if (acct.reg) {
            presenter.fetchUserInfo(acct.id, acct.id, true, false);
        } else if (SpCache.getBoolean("com.calvolio.transon.isFirst", true)) {
            presenter.fetchUserInfo(acct.id, acct.id, false, false);
        } else {
            jumpToMain(null);
        }
    }

    public final void clearSession() {
        // Skipped while finishing. Otherwise it closes the one-key login auth screen and removes
        // its listeners.
        if (isActivityFinishing()) {
            return;
        }
        OneKeyLoginManager.getInstance().finishAuthActivity();
        OneKeyLoginManager.getInstance().removeAllListener();
    }

    @Override
    public void onCodeSent() {
        showToast(getString(R.string.vcode_sent));

        //计时器重启
        tvResend.setEnabled(false);
        // Greys out the resend button. onFinish turns it back on when the restarted countdown
        // ends.
        tvResend.setTextColor(getResources().getColor(R.color.c_8995AB));

        countDownTimer.start();
    }

    @Override
    public void showConfigs(List<ConfigItem> results, String mobnum, String captchaVerification) {
        // The config items are saved on a worker thread, and the resend goes back to the main
        // thread so it runs with the new config in place.
        AppEnvironment.postToWorker(() -> {
            saveConfigItems(results);
            AppEnvironment.postMain(() -> sendVerifyCode(mobnum, captchaVerification));
        });
    }

    @Override
    public void showUserProfile(UserInfo userInfo, boolean isCache) {
        // Removes the old cached UserInfo before storing the new one in AppEnvironment and on
        // disk. An orgId of 0 sends the user to organisation creation instead of the main screen.
        SpCache.removeClass(UserInfo.class);
        AppEnvironment.getInstance().setUserInfo(userInfo);
        SpCache.putObject(userInfo);
        if (userInfo.orgId == 0) {
            jumpToOrgCreate();
        } else {
            jumpToMain(userInfo);
        }
    }

    public final void jumpToOrgCreate() {
        hideLoading();
        // NEW_TASK with CLEAR_TASK empties the back stack, so Back does not return to the login
        // screens.
        ARouter.getInstance().build("/user/orgjoincreat").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation();
        finish();
    }

    public final void jumpToMain(UserInfo userInfo) {
        // userInfo is null when routeAfterLogin skips the profile fetch.
        startActivity(MainActivity.newIntent(this, userInfo));
        finish();
    }

    @Override
    public void onErrorCode(int code) {
        // Only code 761 is acted on: it opens CancelAcceptedActivity with false. Other codes are
        // ignored here.
        switch (code) {
            case 761:
                startActivity(CancelAcceptedActivity.createIntent(this, false));
                break;
            default:
                break;
        }
    }

    /**
     * Called on the worker thread from showConfigs.
     */
    public static void saveConfigItems(List<ConfigItem> results) {
        CommonUtils.applyConfigItems(results);
    }
}
