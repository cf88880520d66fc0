/*
 * Asks for an SMS code before an account cancellation is submitted. initData fills account,
 * countryCode and userId from the stored login account, or from the user info if there is none.
 * Tapping resend opens a slider puzzle. Its result goes to sendVerificationCode, which either asks
 * the presenter for a code directly or loads configs first and sends the code in showConfigs. The
 * logout button is enabled only while a complete code is entered. onLogout submits that code, and
 * a successful onCancellationApplied opens the accepted screen and finishes this one.
 */
package com.calvolio.transOn.ui.my.cancellation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.ConfigItem;
import com.calvolio.corelib.entity.login.Acct;
import com.calvolio.corelib.widget.graphicCheck.BlockPuzzleDialog;
import com.calvolio.transOn.R;
import com.calvolio.transOn.ui.widget.VerificationCodeView;

import java.util.List;
import java.util.Locale;

import app.presenter.user.PasswordPresenter;

import app.ui.callback.SwitchView;

import user.AppEnvironment;

import app.util.CommonUtils;

/**
 * 身份验证
 */

public class IdentityAuthActivity extends BaseActivity<PasswordPresenter> implements SwitchView {

    public TextView mobileText;
    public TextView resendText;
    public TextView logoutText;

    public String code;//验证码
    public String account;
    public int countryCode;
    public int userId;

    /**
     * Any edit disables the logout button until the code view reports a full code again. code
     * keeps the last completed value.
     */
    public final VerificationCodeView.OnCodeFinishListener codeListener = new VerificationCodeView.OnCodeFinishListener() {
        @Override
        public void onTextChange(View view, String changedData) {
            //检测变化
            logoutText.setEnabled(false);
        }

        @Override
        public void onComplete(View view, String verify) {
            code = verify;
            logoutText.setEnabled(true);
        }
    };

    /**
     * A 60-second cooldown for resend. The label shows the remaining seconds by integer division,
     * and onFinish restores the plain text, enables the button and sets the theme color.
     */
    public CountDownTimer resendTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            resendText.setText(String.format(Locale.CHINA, getString(R.string.resend) + "(%ds)", millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            resendText.setText(getString(R.string.resend));
            resendText.setEnabled(true);
            resendText.setTextColor(getResources().getColor(R.color.theme_color));
        }
    };

    public static Intent newIntent(Context context) {
        return new Intent(context, IdentityAuthActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_identity_auth;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        showTitleText(getString(R.string.cancellation));
        mobileText = findViewById(R.id.tv_mobile);
        VerificationCodeView codeView = findViewById(R.id.codeView);
        resendText = findViewById(R.id.tv_resend);
        logoutText = findViewById(R.id.tv_logout);
        codeView.setmEtInputType(VerificationCodeView.CodeInputType.NUMBER);
        codeView.setOnCodeFinishListener(codeListener);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The login account is used first. The user info is only a fallback when acct is null.
        Acct acct = AppEnvironment.getInstance().getLoginInfo().acct;
        if (acct != null) {
            account = acct.acc;
            countryCode = acct.cc;
            userId = acct.id;
        } else {
            account = AppEnvironment.getInstance().getUserInfo().mobile;
            countryCode = AppEnvironment.getInstance().getUserInfo().cc;
            userId = AppEnvironment.getInstance().getUserInfo().userId;
        }
        // The raw account is shown here, without the "+<cc>-" prefix that sendCodeAfterCaptcha
        // adds.
        mobileText.setText(getString(R.string.identity_auth_desc, account));
    }

    /**
     * The flag is ignored. Resend stays disabled until the 60 s timer's onFinish re-enables it.
     */
    @Override
    public void onCodeSent(boolean flag) {
        showToast(getString(R.string.vcode_sent));
        resendText.setText(getString(R.string.resend));
        resendText.setEnabled(false);
        resendText.setTextColor(getResources().getColor(R.color.c_8995AB));
        resendTimer.start();
    }

    /**
     * A false flag does nothing, so the user stays here and can try again.
     */
    @Override
    public void onCancellationApplied(boolean flag) {
        if (flag) {
            startActivity(CancelAcceptedActivity.createIntent(IdentityAuthActivity.this, true));
            finish();
        }
    }

    private static void saveConfigItems(List<ConfigItem> items) {
        CommonUtils.applyConfigItems(items);
    }

    @Override
    public void showConfigs(List<ConfigItem> result, String acc, String vCode) {
        AppEnvironment.postToWorker(() -> {
            saveConfigItems(result);
            AppEnvironment.postMain(() -> sendCode(acc, vCode));
        });
    }

    private void sendCode(String account, String vCode) {
        sendVerificationCode(account, vCode);
    }

    /**
     * Builds "+" + countryCode + "-" + account. For example, countryCode 86 and account "555" give
     * "+86-555".
     */
    private void sendCodeAfterCaptcha(String captchaVerifyParam) {
        sendVerificationCode("+" + countryCode + "-" + account, captchaVerifyParam);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }
    }

    public void onLogout(View view) {
        // code stays null until onComplete has run once. "T" is passed through to the presenter
        // unchanged.
        presenter.setPassword(userId, "T", null, code);
    }

    /**
     * Each resend needs the slider puzzle to be solved first. The code is only requested from the
     * dialog's result callback.
     */
    public void onReSend(View view) {
        showCaptchaDialog();
    }

    @Override
    public PasswordPresenter createPresenter() {
        return new PasswordPresenter(this);
    }

    public final void sendVerificationCode(String acc, String vCode) {
        // A non-empty otp_dynamic_code in the system config selects a direct sendCaptcha with
        // userId and fixed scene strings, and acc is unused on that path. Otherwise
        // loadConfig(acc, vCode) runs, and its result comes back through showConfigs.
        boolean otpDynamicCode = !TextUtils.isEmpty(AppEnvironment.getInstance().getSystemConfig().otp_dynamic_code);
        if (otpDynamicCode) {
            presenter.sendCaptcha(userId, "normal", "Cancellation4TransOn", vCode);
        } else {
            presenter.loadConfig(acc, vCode);
        }
    }

    public final void showCaptchaDialog() {
        // A new dialog is created for every resend. Its result listener forwards the puzzle's
        // verify parameter to sendCodeAfterCaptcha.
        BlockPuzzleDialog blockPuzzleDialog = new BlockPuzzleDialog();
        blockPuzzleDialog.setOnResultListener(new BlockPuzzleDialog.OnResultListener() {
            @Override
            public void onResult(String captchaVerifyParam) {
                sendCodeAfterCaptcha(captchaVerifyParam);
            }

        });
        blockPuzzleDialog.show(getSupportFragmentManager(), "BlockPuzzleDialog");
    }
}
