/*
 * Drives phone sign-up and login. A text watcher enables the get-code button once the number fits
 * the selected region, and the policy checkbox gates it. A block-puzzle captcha then yields a code
 * that sendVerifyCode either signs and sends, or holds while configs load and showConfigs resumes
 * it. A third-party login fragment stores the social profile fields and posts doThirdPartyLogin to
 * the main thread. Responses pass through handleLoginResponse, then LoginResultRunnable on a
 * worker and LoginRegisterRunnable on the main thread, into requestLogin; the fetched profile
 * reaches showUserProfile, which routes to mobile binding, org creation or the main screen.
 */
package com.calvolio.transOn.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.jaeger.library.StatusBarUtil;
import com.calvolio.corelib.common.MyWebviewActivity;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.ConfigItem;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.login.Acct;
import com.calvolio.corelib.entity.login.LoginInfo;
import com.calvolio.corelib.entity.login.VCode;
import com.calvolio.corelib.entity.my.WDRegionBean;
import com.calvolio.corelib.widget.graphicCheck.BlockPuzzleDialog;
import com.calvolio.share.WechatLoginFragment;
import com.calvolio.transOn.R;
import com.calvolio.transOn.ui.main.MainActivity;

import app.ui.callback.LoginConfigView;

import app.dialog.RegionPickerDialog;
import java.util.List;

import net.ApiResponse;

import okhttp3.Headers;

import app.presenter.user.AccountLoginPresenter;

import retrofit2.Response;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import user.AppEnvironment;

import app.util.CommonUtils;
import app.util.Md5Utils;
import app.util.SpCache;

public class LoginActivity extends BaseActivity<AccountLoginPresenter> implements LoginConfigView {

    public TextView titleView;

    public TextView countryCodeView;

    public EditText phoneEdit;

    public ImageView clearPhoneView;

    public TextView getCodeButton;

    public CheckBox policyCheck;

    /**
     * Filled by the third-party fragment's onLoginSuccess just before doThirdPartyLogin is posted,
     * which needs platform and openId to be non-empty.
     */
    public String socialPlatform;
    public String socialOpenId;
    public String socialNickname;
    public String socialAvatarUrl;
    public String socialUnionId;
    /**
     * Dialing code of the selected region; initView sets it to 86 and the region picker replaces
     * it. The watcher and onCodeSent read it.
     */
    public int regionCode;

    public final TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The value is trimmed, so surrounding spaces don't count. With region 86, exactly 11
            // characters enable the button, so 10 or 12 disable it. For any other region, "12345"
            // disables it and "123456" enables it. The state is recomputed only on edits, so
            // picking a region changes nothing until the text changes again.
            String value = s.toString().trim();
            clearPhoneView.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
            if (regionCode == 86) {
                getCodeButton.setEnabled(value.length() == 11);
            } else {
                getCodeButton.setEnabled(value.length() >= 6);
            }
        }
    };

    /**
     * The flag is read back in initData to choose the title; a missing extra there means false.
     */
    public static Intent newIntent(Context context, boolean isClickLogin) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("isClickLogin", isClickLogin);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        // Makes the status bar transparent over the layout and switches it to dark icons for a
        // light background.
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setLightMode(this);

        titleView = (TextView) findViewById(R.id.register_title);
        countryCodeView = (TextView) findViewById(R.id.tv_cc);
        phoneEdit = (EditText) findViewById(R.id.register_edit);
        clearPhoneView = (ImageView) findViewById(R.id.register_del);
        getCodeButton = (TextView) findViewById(R.id.register_get_num);
        policyCheck = (CheckBox) findViewById(R.id.cb_private_policy);
        // The watcher is attached only after the views above are found, because its callback
        // dereferences clearPhoneView and getCodeButton.
        phoneEdit.addTextChangedListener(phoneTextWatcher);

        // 用户协议
        TextView protocolView = (TextView) findViewById(R.id.tv_protocol);
        String part1 = getString(R.string.login_and_agree);
        String part2 = getString(R.string.user_protocol);
        String part3 = getString(R.string.and);
        String part4 = getString(R.string.privacy_policy);
        // These are cumulative end offsets into the joined string. With part lengths 4, 4, 1 and
        // 4, len1 is 8, len2 is 9 and len3 is 13, so the colors cover [0,4), [4,8), [8,9) and
        // [9,13).
        int len1 = (part1 + part2).length();
        int len2 = (part1 + part2 + part3).length();
        int len3 = (part1 + part2 + part3 + part4).length();

        SpannableString spanStr = new SpannableString(part1 + part2 + part3 + part4);
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_B0B8C7)),
                0, part1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_485671)),
                part1.length(), len1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_B0B8C7)),
                len1, len2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_485671)),
                len2, len3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolView.setText(spanStr);

        // This text replaces the one set just above. It has the same colors plus clickable spans,
        // and LinkMovementMethod is what lets those spans receive taps.
        protocolView.setText(buildAgreementSpan());
        protocolView.setMovementMethod(LinkMovementMethod.getInstance());

        // Default region before the user picks one from the dialog.
        regionCode = 86;

        //第三方登录
        WechatLoginFragment fragment = WechatLoginFragment.newInstance("");
        fragment.setLoginListener(new WechatLoginFragment.LoginListener() {
            @Override
            public void onLoginSuccess(final String openId, final String nickname,
                                       final String avatarUrl, final String unionId, final String platform) {
                // Callbacks that arrive while the activity is finishing are dropped. Otherwise the
                // profile fields are stored, and the login request is posted to the main thread.
                if (isActivityFinishing()) return;
                socialPlatform = platform;
                socialOpenId = openId;
                socialNickname = nickname;
                socialAvatarUrl = avatarUrl;
                socialUnionId = unionId;
                AppEnvironment.postMain(new Runnable() {
                    @Override
                    public void run() {
                        doThirdPartyLogin();
                    }
                });
            }

            @Override
            public void onRegisterClick() {
                // The policy must be accepted before the fragment proceeds; otherwise a toast is
                // shown and nothing is submitted.
                if (!isPolicyChecked()) {
                    showToast(getString(R.string.user_lookat_policy));
                    return;
                }
                fragment.submitPolicyAndLogin();
            }

            @Override
            public void onCancel() {
                if (isActivityFinishing()) return;
                AppEnvironment.postMain(new Runnable() {
                    @Override
                    public void run() {
                        showToast(getString(R.string.login_cancel));
                    }
                });
            }

            @Override
            public void onError() {
                if (isActivityFinishing()) return;
                AppEnvironment.postMain(new Runnable() {
                    @Override
                    public void run() {
                        showToast(getString(R.string.login_fail));
                    }
                });
            }
        });
        // Places the third-party login fragment into the fra_container slot of the layout.
        replaceFragment(R.id.fra_container, fragment);
    }

    @Override
    public AccountLoginPresenter createPresenter() {
        return new AccountLoginPresenter(this);
    }

    /**
     * Error codes from the presenter get no handling on this screen.
     */
    @Override
    public void onErrorCode(int code) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        boolean isClickLogin = getIntent().getBooleanExtra("isClickLogin", false);
        // The title depends on how the screen was opened. The checkbox is shown and reset to
        // unchecked on each initData, so the user must tick it again every time.
        titleView.setText(getString(isClickLogin ? R.string.login_to : R.string.register_to));
        policyCheck.setVisibility(View.VISIBLE);
        policyCheck.setChecked(false);
    }

    /**
     * Does nothing when the platform or openId is empty, or when there is no presenter.
     */
    public final void doThirdPartyLogin() {
        if (TextUtils.isEmpty(socialPlatform)) return;
        if (TextUtils.isEmpty(socialOpenId)) return;
        if (presenter == null) return;
        presenter.loginThirdParty(socialPlatform, socialOpenId, socialNickname, socialAvatarUrl, socialUnionId);
    }

    @Override
    public void onLoginResult(Response<ApiResponse<LoginInfo>> response, boolean isClickLogin) {
        handleLoginResponse(response, isClickLogin);
    }

    public final void handleLoginResponse(Response<ApiResponse<LoginInfo>> response, boolean isClickLogin) {
        // Only HTTP-successful responses are processed; tokens and times come from response
        // headers, and OkHttp returns null for any header that is absent. A null body shows the
        // HTTP message as a toast. A body whose code isn't 200, or whose result is null, leads to
        // no further action. Otherwise the work continues on a worker thread in
        // LoginResultRunnable.
        if (response.isSuccessful()) {
            Headers headers = response.headers();
            String accessToken = headers.get("A-Token-Header");
            String refreshToken = headers.get("R-Token-Header");
            String tokenExpiredIn = headers.get("A-Token-Expired-Header");
            String time = headers.get("S-Time-Header");
            ApiResponse<LoginInfo> apiResponse = response.body();
            if (apiResponse != null) {
                if (apiResponse.code == 200 && apiResponse.result != null) {
                    AppEnvironment.postToWorker(new LoginResultRunnable(this, apiResponse, accessToken, refreshToken, tokenExpiredIn, time, isClickLogin));
                }
            } else {
                showToast(response.message());
            }
        }
    }

    /**
     * Config items are cached on a worker thread, after which the pending send-code request resumes
     * on the main thread with the same account and captcha. sendVerifyCode reads otp_dynamic_code
     * again, so it takes the signed path only if the config then holds a value.
     */
    @Override
    public void showConfigs(List<ConfigItem> list, String account, String code) {
        AppEnvironment.postToWorker(() -> {
            cacheConfigItems(list);
            AppEnvironment.postMain(() -> sendCodeWithConfig(account, code));
        });
    }

    @Override
    public void showUserProfile(UserInfo info, boolean isClickLogin) {
        // The profile is stored in SpCache and in AppEnvironment before any navigation happens.
        SpCache.putObject(info);
        AppEnvironment.getInstance().setUserInfo(info);
        if (isClickLogin) {
            // Only click logins check the mobile number. An empty one opens mobile binding and
            // closes both FlashLoginActivity and this screen. Every other case goes through
            // routeAfterLogin.
            if (TextUtils.isEmpty(info.mobile)) {
                startActivity(BindMobileActivity.createIntent(this, true));
                com.blankj.utilcode.util.ActivityUtils.finishActivity(FlashLoginActivity.class);
                finish();
            } else {
                routeAfterLogin(info);
            }
        } else {
            routeAfterLogin(info);
        }
    }

    @Override
    public void onCodeSent() {
        // The phone number is read when the send succeeds, not when it was requested, so it is
        // trimmed and paired with the current regionCode in the VCode handed to VCodeActivity.
        KeyboardUtils.hideSoftInput(phoneEdit);
        showToast(getString(R.string.vcode_sent));
        startActivity(VCodeActivity.createStartIntent(this, new VCode(regionCode, phoneEdit.getText().toString().trim())));
    }

    public final void routeAfterLogin(UserInfo info) {
        // An orgId of 0 goes to the org-creation route; any other value opens the main screen with
        // this profile.
        if (info.orgId == 0) {
            goToOrgCreate();
        } else {
            goToMain(info);
        }
    }

    public final boolean isPolicyChecked() {
        // A missing checkbox counts as accepted.
        return policyCheck != null ? policyCheck.isChecked() : true;
    }

    private void sendCodeWithConfig(String account, String code) {
        // Runs on the main thread after showConfigs has cached the config items, so sendVerifyCode
        // can read the freshly applied otp_dynamic_code.
        sendVerifyCode(account, code);
    }

    private void onCaptchaVerified(String code) {
        // The account is the country-code text joined to the trimmed phone by a dash. After
        // picking region 44 and typing "7700900123", it becomes "+44-7700900123".
        sendVerifyCode(countryCodeView.getText().toString() + "-" + phoneEdit.getText().toString().trim(), code);
    }

    /**
     * Forwards span clicks to the supplied listener. updateDrawState sets only the link color
     * without calling super, so the default link color and underline of ClickableSpan are not
     * applied.
     */
    public class AgreementClickSpan extends ClickableSpan implements View.OnClickListener {

        public final View.OnClickListener listener;

        public AgreementClickSpan(View.OnClickListener listener) {
            super();
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.c_485671));
        }

    }

    /**
     * Uses the same cumulative offsets as in initView. The user-protocol segment [part1.length(),
     * len1) and the privacy segment [len2, len3) each get a dark color plus a click span that
     * opens the matching web page, and the joining texts stay light grey.
     */
    public final SpannableString buildAgreementSpan() {
        String part1 = getString(R.string.login_and_agree);
        String part2 = getString(R.string.user_protocol);
        String part3 = getString(R.string.and);
        String part4 = getString(R.string.privacy_policy);

        int len1 = (part1 + part2).length();
        int len2 = (part1 + part2 + part3).length();
        int len3 = (part1 + part2 + part3 + part4).length();

        SpannableString spanStr = new SpannableString(part1 + part2 + part3 + part4);
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_B0B8C7)),
                0, part1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_485671)),
                part1.length(), len1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new AgreementClickSpan(view -> openUserTerms(view)), part1.length(), len1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_B0B8C7)),
                len1, len2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_485671)),
                len2, len3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new AgreementClickSpan(view -> openPrivacyPolicy(view)), len2, len3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    public final void sendVerifyCode(String account, String captcha) {
        // With no dynamic code yet, a loading indicator is shown and configs are requested, and
        // the presenter then answers through showConfigs. With a dynamic code, a timestamp
        // signature is built from the account, the fixed "SignUp4TransOn" scene and that code, and
        // its two elements go to verifyCaptcha in the order index 1, then index 0.
        String dynamicCode = AppEnvironment.getInstance().getSystemConfig().otp_dynamic_code;
        if (TextUtils.isEmpty(dynamicCode)) {
            showLoading();
            presenter.loadConfig(account, captcha);
        } else {
            String[] signPair = Md5Utils.buildTimestampSignature(account,
                    "SignUp4TransOn", dynamicCode);
            presenter.verifyCaptcha(account, "SignUp4TransOn",
                    signPair[1], signPair[0], captcha);
        }
    }

    /**
     * Clicks arrive here through LoginActivity_ViewBinding, which attaches this method to the four
     * listed views.
     */
    @OnClick({R.id.register_back, R.id.tv_cc, R.id.register_del, R.id.register_get_num})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_back:
                finish();
                break;
            case R.id.tv_cc:
                RegionPickerDialog regionPickerDialog = RegionPickerDialog.newInstance(new RegionPickerDialog.OnRegionSelectedListener() {
                    @Override
                    public void onRegionSelected(WDRegionBean regionBean) {
                        // The label gets a leading plus for display, while regionCode keeps the
                        // numeric code that the watcher and VCode use.
                        countryCodeView.setText(String.format("+%s", regionBean.getCode()));
                        regionCode = Integer.valueOf(regionBean.getCode());
                    }
                });
                regionPickerDialog.show(getSupportFragmentManager(), "CCRegionDialog");
                break;
            case R.id.register_del:
                // Clearing the text fires the watcher, which hides the clear icon and disables the
                // get-code button.
                phoneEdit.setText("");
                break;
            case R.id.register_get_num:
                // The policy must be accepted before the captcha dialog opens.
                if (!isPolicyChecked()) {
                    showToast(getString(R.string.user_lookat_policy));
                    return;
                }
                showGraphicCheckDialog();
                break;
            default:
                break;
        }
    }

    public final void showGraphicCheckDialog() {
        // A new dialog is built for each request; its result code is passed to onCaptchaVerified,
        // which starts sending the verification code.
        BlockPuzzleDialog blockPuzzleDialog = new BlockPuzzleDialog();
        blockPuzzleDialog.setOnResultListener(code -> onCaptchaVerified(code));
        blockPuzzleDialog.show(getSupportFragmentManager(), "BlockPuzzleDialog");
    }

    private void openUserTerms(View view) {
        MyWebviewActivity.start(this, "https://www.app-site.example/privacyPolicy/userTerms.html");
    }


    private void openPrivacyPolicy(View view) {
        MyWebviewActivity.start(this, "https://www.app-site.example/privacyPolicy/privacyPolicy.html");
    }


    /**
     * Called on a worker thread from showConfigs before the pending send resumes.
     */
    public static void cacheConfigItems(List<ConfigItem> list) {
        CommonUtils.applyConfigItems(list);
    }

    public final void requestLogin(Acct acct, boolean isClickLogin) {
        // Cleanup of the one-key login UI is posted to the main thread before the profile request.
        AppEnvironment.postMain(() -> resetSessionCache());
        // Click logins fetch the profile with the account's reg flag. Other logins fetch with reg
        // true when the account is registered. Unregistered accounts fetch only while the SpCache
        // "isFirst" flag is true, which is its default; once it is false, the main screen opens
        // with a null profile and no fetch.
        if (isClickLogin) {
            presenter.fetchUserInfo(acct.id, acct.id, acct.reg, true);
        } else if (acct.reg) {
            presenter.fetchUserInfo(acct.id, acct.id, true, false);
        } else {
            boolean isShowDailog = SpCache.getBoolean("com.calvolio.transon.isFirst", true);
            if (isShowDailog) {
                presenter.fetchUserInfo(acct.id, acct.id, false, false);
            } else {
                goToMain(null);
            }
        }
    }

    public final void resetSessionCache() {
        // Does nothing while the activity is finishing; otherwise it closes the one-key login auth
        // screen and detaches every listener from its manager.
        if (isActivityFinishing()) {
            return;
        }
        OneKeyLoginManager.getInstance().finishAuthActivity();
        OneKeyLoginManager.getInstance().removeAllListener();
    }

    public final void goToOrgCreate() {
        // The loading indicator is hidden before leaving, and this activity finishes after the
        // route starts.
        hideLoading();
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
        ARouter.getInstance().build("/user/orgjoincreat")
                .withFlags(268468224)
                .navigation();
        finish();
    }

    public final void goToMain(UserInfo userInfo) {
        // userInfo may be null when requestLogin skips the profile fetch.
        startActivity(MainActivity.newIntent(this, userInfo));
        finish();
    }

}
