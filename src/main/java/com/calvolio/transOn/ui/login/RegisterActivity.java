/*
 * Phone-number screen that both logs in and registers; the same screen serves both, and only the
 * title changes with the launch flag. The entry field turns the get-code button on only when the
 * trimmed input is 11 characters long. Sending a code needs a signing key from the app-wide
 * config. If the key is missing, the presenter fetches the system configs first, and
 * onSystemConfig stores them and retries. A successful send arrives in onVCode, which opens the
 * code-entry screen with the returned VCode.
 */
package com.calvolio.transOn.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.jaeger.library.StatusBarUtil;
import com.calvolio.corelib.app.WDApplication;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.ConfigItem;
import com.calvolio.corelib.entity.LoginInfo;
import com.calvolio.corelib.entity.VCode;
import com.calvolio.corelib.http.RespInfo;
import com.calvolio.corelib.utils.CommonUtil;
import com.calvolio.corelib.utils.WDMD5;
import com.calvolio.transOn.R;
import com.calvolio.transOn.ui.presenter.RegisterPresenter;
import com.calvolio.transOn.ui.view.RegisterView;

import java.util.List;

import retrofit2.Response;

public class RegisterActivity extends BaseActivity<RegisterPresenter> implements RegisterView {
    @BindView(R.id.register_title)
    TextView titleText;
    @BindView(R.id.register_edit)
    EditText numEdit;
    @BindView(R.id.register_del)
    ImageView delImage;
    @BindView(R.id.register_get_num)
    TextView getNumText;

    /**
     * The flag is stored under "isClickLogin", the same key loadData reads back. If the two
     * strings differ, the title falls back to the register text.
     */
    public static Intent getLaunchIntent(Context context, boolean isLogin) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("isClickLogin", isLogin);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public RegisterPresenter createPresenter() {
        return new RegisterPresenter(this);
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setLightMode(this);

        // Attaching the watcher keeps the delete icon and the button state in step with every
        // edit.
        numEdit.addTextChangedListener(textWatcher);
        KeyboardUtils.showSoftInput(numEdit);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        boolean isLogin = getIntent().getBooleanExtra("isClickLogin", false);
        titleText.setText(isLogin ? "登录TransOn" : "注册TransOn");
    }

    @OnClick({R.id.register_wechat, R.id.register_del, R.id.login_protocol_tv, R.id.login_private_tv, R.id.register_back, R.id.register_get_num})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_back:
                finish();
                break;
            case R.id.register_get_num:
                // The country prefix is joined to the trimmed input, so "13800000000" becomes
                // "+86-13800000000".
                String phoneNum = "+86-" + numEdit.getText().toString().trim();
                sendVerifyCode(phoneNum);
                break;
            case R.id.register_del:
                numEdit.setText("");
                break;
            case R.id.register_wechat:
                showToast("敬请期待");
                break;
            case R.id.login_protocol_tv:
            case R.id.login_private_tv:
                startActivity(ProtocolActivity.getLaunchIntent(this, "https://www.docs-host.example/t_zh/terms-and-privacy/"));
                break;
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String phoneNum = s.toString().trim();
            // The delete icon is hidden while the trimmed text is empty.
            delImage.setVisibility(TextUtils.isEmpty(phoneNum) ? View.GONE : View.VISIBLE);
            // The length test counts characters, not digits, so any 11 characters enable the
            // button.
            getNumText.setEnabled(phoneNum.length() == 11);
        }
    };

    @Override
    public void onLogin(Response<RespInfo<LoginInfo>> response) {
    }

    @Override
    public void onVCode(VCode vcode) {
        KeyboardUtils.hideSoftInput(numEdit);
        showToast("验证码已发送！");
        startActivity(VCodeActivity.getLaunchIntent(RegisterActivity.this, vcode));
    }

    /**
     * With a non-empty key, genSign's two results go to the presenter in swapped order: result[1]
     * first, then result[0]. With an empty key, the loading view is shown and the phone number is
     * passed along, so the config callback can retry with it.
     */
    private void sendVerifyCode(String phoneNum) {
        final String key = WDApplication.getInstance().getConfigsInfo().otp_dynamic_code;
        if (TextUtils.isEmpty(key)) {
            showLoadingView();
            mPresenter.systemConfigs(phoneNum);
        } else {
            String[] result = WDMD5.genSign(phoneNum, "SignUp4TransOn", key);
            mPresenter.sendVerifyCode(phoneNum, "SignUp4TransOn", result[1], result[0]);
        }
    }

    @Override
    public void onSystemConfig(List<ConfigItem> configInfo, String phoneNum) {
        // Storing the configs runs on a worker thread, and the retry is posted to the UI thread
        // separately. The retry takes the signing branch only if the key is already non-empty when
        // it runs.
        WDApplication.post2WorkRunnable(() -> CommonUtil.initSystemConfigsInfoList(configInfo));
        WDApplication.post2UIRunnable(() -> sendVerifyCode(phoneNum));
    }
}
