/*
 * Links a payment account by collecting a name, an account, a phone number with country code and a
 * verification code. Requesting a code goes through a slider puzzle dialog, whose result is sent
 * with the full phone number to bindAlipayAccount. That method either calls
 * presenter.verifyCaptcha with a timestamp signature or, when the system config has no
 * otp_dynamic_code, shows loading and asks the presenter for config items. When those items arrive
 * in showConfigItems, they are cached on a worker thread and the same bind is retried on the main
 * thread. onCodeSent starts a 60-second resend countdown; the apply button, enabled only when all
 * four fields are filled, submits the details through the presenter, and showWithdrawConfig
 * reports success and closes the screen.
 */
package com.calvolio.user.trans;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.ConfigItem;
import com.calvolio.corelib.entity.my.WDRegionBean;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.entity.wallet.WalletRsp;
import com.calvolio.corelib.entity.wallet.WalletWithdrawPages;
import com.calvolio.corelib.entity.wallet.WithdrawConfigRsp;
import com.calvolio.corelib.widget.graphicCheck.BlockPuzzleDialog;
import com.calvolio.user.R;

import app.dialog.RegionPickerDialog;

import java.util.List;
import java.util.Locale;

import app.presenter2.WalletPresenter;

import user.AppEnvironment;

import app.util.CommonUtils;
import app.util.Md5Utils;

import app.view.WalletView;

/**
 * <p>Class: MyAlipayInfoActivity</p>
 * <p>Description: 支付宝绑定页面</p>
 */
public class MyAlipayInfoActivity extends BaseActivity<WalletPresenter> implements WalletView {
    // 初始化view
    private EditText edit_name, edit_account, edit_phone, edit_code;
    private Button btn_apply;
    private TextView tv_cc, tv_send;
    // 计时器
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tv_send.setText(String.format(Locale.CHINA, getString(R.string.resend) + "(%ds)", millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            tv_send.setText(getString(R.string.resend));
            // 可以再次发送
            tv_send.setEnabled(true);
            tv_send.setTextColor(getResources().getColor(R.color.theme_color));
        }
    };

    public static Intent newIntent(Activity context, String totalMoney) {
        Intent intent = new Intent(context, MyAlipayInfoActivity.class);
        intent.putExtra("total_money", totalMoney);
        return intent;
    }

    @Override
    public WalletPresenter createPresenter() {
        return new WalletPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_alipay_info;
    }

    @Override
    public void initView() {
        showTitleText(getString(R.string.alipay_bind));
        getIntent().getStringExtra("total_money");
        edit_name = findViewById(R.id.edit_1);
        edit_account = findViewById(R.id.edit_2);
        edit_phone = findViewById(R.id.edit_3);
        edit_code = findViewById(R.id.edit_4);
        tv_send = findViewById(R.id.tv_send);
        btn_apply = findViewById(R.id.btn_apply);
        tv_cc = findViewById(R.id.tv_cc);
        btn_apply.setEnabled(false);
        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are passed trimmed, in the order account, name, phone, code; the
                // phone here is the raw field without the country code, unlike on the puzzle path.
                presenter.submitWithdraw(edit_account.getText().toString().trim(),
                        edit_name.getText().toString().trim(),
                        edit_phone.getText().toString().trim(),
                        edit_code.getText().toString().trim());
            }
        });
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = edit_phone.getText().toString().trim();
                // The puzzle opens only for a phone longer than six characters; empty or shorter
                // input makes the tap do nothing, with no message.
                if (!TextUtils.isEmpty(phone) && phone.length() > 6) {
                    showCaptchaDialog();
                }
            }
        });

        // Each of the four watchers only re-checks the apply button after every edit.
        edit_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateApplyButton();
            }
        });

        edit_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateApplyButton();
            }
        });

        edit_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateApplyButton();
            }
        });

        edit_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateApplyButton();
            }
        });

        tv_cc.setOnClickListener(new View.OnClickListener() {
            // The picker hands back a region, and the code view shows it as "+" followed by its
            // code; submitBindWithCaptcha later reads this text as the phone prefix.
            private void setCountryCode(WDRegionBean region) {
                tv_cc.setText(String.format("+%s", region.getCode()));
            }

            @Override
            public void onClick(View v) {
                RegionPickerDialog.newInstance(this::setCountryCode)
                        .show(getSupportFragmentManager(), "CCRegionDialog");
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void showWallet(WalletRsp walletRsp) {

    }

    /**
     * The presenter's report of a saved configuration is treated as a successful bind: a toast
     * appears, then the screen closes.
     */
    @Override
    public void showWithdrawConfig(WithdrawConfigRsp configRsp) {
        showToast(getString(R.string.bind_succeed));
        finish();
    }

    @Override
    public void showWithdrawRecords(PagesInfo<WalletWithdrawPages> walletWithdrawPages) {

    }

    @Override
    public void showWithdrawConfigs(List<WithdrawConfigRsp> configRsps) {

    }

    @Override
    public void onWithdrawConfigRemoved() {

    }

    @Override
    public void onCodeSent() {
        // Disables and greys the send view for the whole countdown, so no second code can be
        // requested until onFinish enables it again.
        showToast(getString(R.string.vcode_sent));
        tv_send.setEnabled(false);
        tv_send.setTextColor(getResources().getColor(R.color.c_8995AB));
        countDownTimer.start();
    }

    @Override
    public void onWithdrawApplied() {

    }

    @Override
    public void showConfigItems(List<ConfigItem> configItems, String mobile, String code) {
        // Caching runs off the main thread, then the bind is retried on the main thread with the
        // mobile and code carried through this call, so the user does not repeat the puzzle.
        AppEnvironment.postToWorker(() -> {
            cacheConfigItems(configItems);
            AppEnvironment.postMain(() -> submitBindWithCode(mobile, code));
        });
    }

    private void submitBindWithCaptcha(String codeInfo) {
        // Builds the mobile from the country code text, a dash and the trimmed phone; for example,
        // "+1" and "5550100" give "+1-5550100".
        bindAlipayAccount(tv_cc.getText().toString() + "-" + edit_phone.getText().toString().trim(),
                codeInfo);
    }

    private void submitBindWithCode(String mobile, String code) {
        bindAlipayAccount(mobile, code);
    }

    private void bindAlipayAccount(String mobile, String code) {
        // otp_dynamic_code is the key fed to the signature. When it is empty, the config items are
        // requested instead, and this method runs again once showConfigItems receives them.
        String imageMd5 = AppEnvironment.getInstance().getSystemConfig().otp_dynamic_code;
        if (TextUtils.isEmpty(imageMd5)) {
            showLoading();
            presenter.loadConfigItems(mobile, code);
        } else {
            // buildTimestampSignature returns two values, which are passed to verifyCaptcha with
            // index 1 before index 0; the same fixed scene string goes to both calls.
            String[] timeMd5 = Md5Utils.buildTimestampSignature(
                    mobile, "SignUp4TransOn", imageMd5);
            presenter.verifyCaptcha(mobile, "SignUp4TransOn", timeMd5[1], timeMd5[0], code);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating views after destruction; the null check
        // makes a repeated call do nothing.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void updateApplyButton() {
        // Enabled only when all four trimmed fields are non-empty, so a field holding only spaces
        // counts as empty.
        if (!TextUtils.isEmpty(edit_name.getText().toString().trim())
                && !TextUtils.isEmpty(edit_account.getText().toString().trim())
                && !TextUtils.isEmpty(edit_phone.getText().toString().trim())
                && !TextUtils.isEmpty(edit_code.getText().toString().trim())) {
            btn_apply.setEnabled(true);
        } else {
            btn_apply.setEnabled(false);
        }
    }

    /**
     * Static, so the job run on the worker thread cannot reach activity fields through it.
     */
    private static void cacheConfigItems(List<ConfigItem> configItems) {
        CommonUtils.applyConfigItems(configItems);
    }

    private void showCaptchaDialog() {
        BlockPuzzleDialog dialog = new BlockPuzzleDialog();
        // The puzzle's result string becomes the code argument of submitBindWithCaptcha, so a bind
        // is attempted only after the dialog reports a result.
        dialog.setOnResultListener(this::submitBindWithCaptcha);
        dialog.show(getSupportFragmentManager(), "BlockPuzzleDialog");
    }
}
