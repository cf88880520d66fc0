/*
 * Runs login as a chain of callbacks. initData reads the entry flag and opens the auth page, the
 * token callback hands a login token to the presenter, and handleLoginResponse unpacks the reply.
 * Saving the session happens on a worker thread, which then closes the auth page on the main
 * thread and asks the presenter for the profile. showUserProfile caches the profile and either
 * sends the user to bind a mobile or routes onward. The WeChat path fills the wechat fields and
 * reaches the presenter through submitLoginForm.
 */
package com.calvolio.transOn.ui.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.blankj.utilcode.util.ToastUtils;
import com.fm.openinstall.OpenInstall;
import com.jaeger.library.StatusBarUtil;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.login.Acct;
import com.calvolio.corelib.entity.login.LoginInfo;
import com.calvolio.corelib.entity.login.TokenInfo;
import com.calvolio.share.WeChatAuthManager;
import com.calvolio.transOn.R;
import com.calvolio.transOn.ui.main.MainActivity;
import com.calvolio.transOn.ui.my.cancellation.CancelAcceptedActivity;

import androidx.core.content.ContextCompat;

import app.ui.callback.LoginView;

import retrofit2.Response;
import com.google.gson.Gson;
import net.ApiResponse;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import app.presenter.user.LoginPresenter;

import com.alibaba.android.arouter.launcher.ARouter;

import user.AppEnvironment;

import app.util.LogUtils;
import app.util.SpCache;

import okhttp3.Headers;
/**
 * One-key login screen. It opens the auth page through OneKeyLoginManager, falls back to LoginActivity
 * if the page cannot open, and offers WeChat login. After login it loads the profile and routes to
 * bind mobile, org join or the main screen.
 */
public class FlashLoginActivity extends BaseActivity<LoginPresenter> implements LoginView {
    /**
     * Static, so it is shared by every instance; onDestroy clears its queue and sets it to null.
     */
    public static Handler mainHandler = new Handler();

    /**
     * Filled by the WeChat auth callback and read by submitLoginForm. A login is sent only when
     * platform and openId are both non-empty.
     */
    public String wechatPlatform;
    public String wechatOpenId;
    public String wechatNickname;
    public String wechatAvatar;
    public String wechatUnionId;

    /**
     * Set from the isClickLogin extra. It picks login or register wording on the auth page and is
     * passed on to LoginActivity.
     */
    public boolean fromLoginClick = false;

    public static Intent createIntent(Context context, boolean isClickLogin) {
        Intent intent = new Intent(context, FlashLoginActivity.class);
        intent.putExtra("isClickLogin", isClickLogin);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_flash_login;
    }

    @Override
    public void initView() {
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        LogUtils.logDebugWithTag("wu", "getLanguage:" + com.blankj.utilcode.util.LanguageUtils.getSystemLanguage().getLanguage());
        fromLoginClick = getIntent().getBooleanExtra("isClickLogin", false);
        initOneKeyLogin();
    }

    public final void initOneKeyLogin() {
        showLoading();
        // The theme is set before openLoginAuth, and the builder reads fromLoginClick, which
        // initData assigns before calling this method.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(createOneKeyLoginView(getApplicationContext()), null);
        // The first callback reports whether the page opened; the second reports the user's action
        // on it.
        OneKeyLoginManager.getInstance().openLoginAuth(false, this::onOpenLoginAuthResult, this::onTokenResult);
    }

    /**
     * Code 1000 only logs. Any other code closes the auth page, removes its listeners and falls
     * back to LoginActivity with the same entry flag.
     */
    private void onOpenLoginAuthResult(int code, String message) {
        hideLoading();
        if (1000 == code) { //拉起授权页成功
            LogUtils.logDebugWithTag("openLoginAuth", "拉起授权页成功，code:" + code);
        } else { //拉起授权页失败
            LogUtils.logDebugWithTag("openLoginAuth", "拉起授权页失败，code:" + code);
            OneKeyLoginManager.getInstance().finishAuthActivity();
            OneKeyLoginManager.getInstance().removeAllListener();
            startActivity(LoginActivity.newIntent(this, fromLoginClick));
            finish();
        }
    }

    /**
     * 1011 closes this screen. 1000 parses the JSON result into a TokenInfo and logs in with its
     * token, and a parse error there is only logged. Any other code hides loading and shows the
     * failure toast.
     */
    private void onTokenResult(int code, String result) {
        if (1011 == code) {
            LogUtils.logDebugWithTag("openLoginAuth", "用户点击授权页返回，code:" + code);
            hideLoading();
            finish();
        } else if (1000 == code) {
            LogUtils.logDebugWithTag("openLoginAuth", "用户点击登录获取token成功，code:" + code);
            try {
                Gson parser = new Gson();
                TokenInfo tokenInfo = parser.fromJson(result, TokenInfo.class);
                loginByToken(tokenInfo.token, "");
            } catch (Exception e) {
                LogUtils.logDebugWithTag("openLoginAuth", "e:" + e);
            }
        } else {
            hideLoading();
            LogUtils.logDebugWithTag("openLoginAuth", "用户点击登录获取token失败，code:" + code);
            ToastUtils.showShort(getString(R.string.login_fail));
        }
    }


    /**
     * extra is not used, and a null presenter drops the call.
     */
    public final void loginByToken(String flashToken, String extra) {
        if (presenter == null) return;
        presenter.loginByToken(flashToken);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
    }

    /**
     * Does nothing if this screen is finishing. Otherwise it closes the auth page and removes its
     * listeners.
     */
    public void clearLoginSession() {
        if (isActivityFinishing()) {
            return;
        }
        OneKeyLoginManager.getInstance().finishAuthActivity();
        OneKeyLoginManager.getInstance().removeAllListener();
    }

    /**
     * orgId 0 sends the user to org join; any other value opens the main screen with the profile.
     */
    public final void navigateAfterLogin(UserInfo userInfo) {
        if (userInfo.orgId == 0) {
            startOrgJoin();
        } else {
            startActivity(MainActivity.newIntent(FlashLoginActivity.this, userInfo));
            finish();
        }
    }

    public final void startOrgJoin() {
        hideLoading();
        // Loading is hidden before routing because the screen finishes right after. The flags
        // clear the back stack.
        ARouter.getInstance().build("/user/orgjoincreat")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation();
        finish();
    }

    /**
     * Runs on the worker thread that handleLoginResponse posts to. Header values are strings
     * parsed with Long.parseLong, so a non-numeric value throws. The server-time offset is set
     * only when both time headers are present: if now minus svrTime is 5000 ms, leftTimeOfSvr is
     * 5.
     */
    private void saveLoginInfo(ApiResponse<LoginInfo> responseReg, String accessToken,
                               String refreshToken, String tokenExpired, String svrTime, boolean checkMobile) {
        LoginInfo loginInfo = responseReg.result;
        loginInfo.accessToken = accessToken;
        loginInfo.refreshToken = refreshToken;
        if (tokenExpired != null && tokenExpired.length() != 0) {
            loginInfo.tokenExpiredIn = Long.parseLong(tokenExpired);
        }
        if (!TextUtils.isEmpty(svrTime) && tokenExpired != null && tokenExpired.length() != 0) {
            loginInfo.leftTimeOfSvr = (int) ((System.currentTimeMillis()
                    - Long.parseLong(svrTime)) / 1000);
        }
        LogUtils.logDebugWithTag("LoginInfo", "loginInfo:" + loginInfo.toString());
        // The session is cached and set on AppEnvironment before loginWithAcct, so both hold the
        // new tokens by the time the profile is requested.
        SpCache.putObject(loginInfo);
        AppEnvironment.getInstance().setLoginInfo(loginInfo);
        OpenInstall.reportRegister();
        loginWithAcct(loginInfo.acct, checkMobile);
    }

    public final void loginWithAcct(Acct acct, boolean checkMobile) {
        // clearLoginSession is posted to the main thread because this runs on the worker thread.
        // The fetch passes acct.id as both of its first two arguments and carries checkMobile
        // along.
        AppEnvironment.postMain(this::clearLoginSession);
        presenter.fetchUserInfo(acct.id, acct.id, acct.reg, checkMobile);
    }

    /**
     * 使用微信授权返回的信息进行第三方登录
     */
    public final void submitLoginForm() {
        // Platform and openId are both required; without either, nothing happens.
        if (TextUtils.isEmpty(wechatPlatform)) {
            return;
        }
        if (TextUtils.isEmpty(wechatOpenId)) {
            return;
        }

        if (presenter == null) {
            return;
        }

        // Sends the values the WeChat callback stored, so a login here follows a successful
        // onSuccess.
        presenter.loginThirdParty(wechatPlatform, wechatOpenId, wechatNickname, wechatAvatar, wechatUnionId);
    }

    /**
     * 构建一键登录授权页的界面配置
     */
    public ShanYanUIConfig createOneKeyLoginView(Context context) {
        // Inflated with the given context and no parent, so layout params are set explicitly to
        // fill the page.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.layout_login_one_key, null);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // fromLoginClick picks login wording, otherwise register wording, for both the one-click
        // label and the other-number label.
        if (fromLoginClick) {
            ((TextView) linearLayout.findViewById(R.id.login_one_click)).setText(R.string.flash_login_by_number);
            ((TextView) linearLayout.findViewById(R.id.login_other_num)).setText(R.string.login_by_other_number);
        } else {
            ((TextView) linearLayout.findViewById(R.id.login_one_click)).setText(R.string.flash_register_by_number);
            ((TextView) linearLayout.findViewById(R.id.login_other_num)).setText(R.string.register_by_other_number);
        }

        // Listeners are attached before the view is passed to the builder, so the custom buttons
        // are live on the auth page.
        setupOtherLoginOptions(linearLayout);

        // Configures a page with a transparent status bar and nav bar, an empty login button text
        // on a transparent background, two agreement links with privacy text, and the custom
        // layout added last.
        return new ShanYanUIConfig.Builder()
                .setActivityAnimations("anim_trans_in", "anim_trans_out")
                .setStatusBarColor(getResources().getColor(android.R.color.transparent))
                .setNavText("")
                .setNavBackground(ContextCompat.getDrawable(this, android.R.color.transparent))
                .setNavReturnVisible(true)
                .setNavElevation(0f)
                .setNavTextDark(true)
                .setNavHidden(false)
                .setDialogTheme(false)
                .setDialogBackgroundColor(Color.parseColor("#474747"))
                .setDialogWidth(200)
                .setDialogOffsetX(30)
                .setDialogOffsetY(50)
                .setDialogCentered(true)
                .setLoginButtonText("")
                .setLoginButtonTextColor(Color.WHITE)
                .setLoginButtonBackground(ContextCompat.getDrawable(this, android.R.color.transparent))
                .setLoginButtonTextSize(15)
                .setLoginButtonHeight(46)
                .setLoginButtonWidth(300)
                .setLoginButtonOffsetY(290)
                .setFirstAgreement(getString(R.string.user_protocol_), "https://www.appsite.example/privacyPolicy/userTerms.html")
                .setSecondAgreement(getString(R.string.privacy_policy_), "https://www.appsite.example/privacyPolicy/privacyPolicy.html")
                .setAgreementColors(getResources().getColor(R.color.c_B0B8C7), getResources().getColor(R.color.c_485671))
                .setPrivacyText(getString(R.string.login_and_agree), getString(R.string.and_), getString(R.string.and), "", "")
                .setPrivacyOffsetBottom(430)
                .setPrivacyCentered(false)
                .setPrivacyTextSize(12)
                .setPrivacyFloating(false)
                .setPrivacyNameQuoted(false)
                .setPrivacyMargins(10, 1, 1, 15)
                .setNumberColor(Color.parseColor("#ffffff"))
                .setDialogAtBottom(false)
                .setNumberTextSize(14)
                .setNumberHintColor(-6119524)
                .setNumberOffsetY(250)
                .setNumberCentered(true)
                .addCustomView(linearLayout, false, false, null).build();
    }

    public final void setupOtherLoginOptions(LinearLayout view) {
        // Other number opens LoginActivity without finishing this screen.
        view.findViewById(R.id.login_other_num).setOnClickListener(this::openOtherNumberLogin);

        view.findViewById(R.id.login_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each callback first returns early if the screen is finishing, and posts its UI
                // work to the main thread.
                WeChatAuthManager.getInstance().login("wechat", new WeChatAuthManager.AuthCallback() {
                    @Override
                    public void onSuccess(String openId, String nickname, String avatar, String unionId, String platform) {
                        if (isActivityFinishing()) return;

                        wechatPlatform = platform;//登录成功返回值
                        wechatOpenId = openId;
                        wechatNickname = nickname;
                        wechatAvatar = avatar;
                        wechatUnionId = unionId;
                        // The submit is posted twice in a row, so it runs two main-loop turns
                        // later, after the stored fields are set.
                        AppEnvironment.postMain(new Runnable() {
                            @Override
                            public void run() {
                                AppEnvironment.postMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        submitLoginForm();
                                    }
                                });
                            }
                        });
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
            }
        });
    }

    private void openOtherNumberLogin(View view) {
        startActivity(LoginActivity.newIntent(this, fromLoginClick));
    }

    /**
     * The session is saved only for a successful HTTP response whose non-null body has code 200
     * and a non-null result. A null body shows the HTTP message. An unsuccessful response or any
     * other code does nothing here. The four token and time headers are read before handing off to
     * the worker thread.
     */
    public final void handleLoginResponse(Response<ApiResponse<LoginInfo>> response, boolean checkMobile) {
        if (response.isSuccessful()) {
            Headers headers = response.headers();
            String accessToken = headers.get("A-Token-Header");
            String refreshToken = headers.get("R-Token-Header");
            String tokenExpired = headers.get("A-Token-Expired-Header");
            String svrTime = headers.get("S-Time-Header");
            ApiResponse<LoginInfo> bodyResponse = response.body();
            if (bodyResponse != null) {
                int code = bodyResponse.code;
                if (code == 200 && bodyResponse.result != null) {
                    AppEnvironment.postToWorker(() -> saveLoginInfo(bodyResponse, accessToken,
                            refreshToken, tokenExpired, svrTime, checkMobile));
                }
            } else {
                showToast(response.message());
            }
        }
    }

    @Override
    public void onRefreshSuccess(Response<ApiResponse<LoginInfo>> response) {
        // A refresh passes false, so showUserProfile skips the mobile check; onLoginSuccess passes
        // true.
        handleLoginResponse(response, false);
    }

    @Override
    public void onLoginSuccess(Response<ApiResponse<LoginInfo>> response) {
        handleLoginResponse(response, true);
    }

    /**
     * With checkMobile set and no mobile on the profile, the user goes to BindMobileActivity as a
     * third-party login and this screen finishes. Every other case goes through
     * navigateAfterLogin.
     */
    @Override
    public void showUserProfile(UserInfo userInfo, boolean checkMobile) {
        SpCache.putObject(userInfo);
        AppEnvironment.getInstance().setUserInfo(userInfo);
        if (checkMobile) {
            if (TextUtils.isEmpty(userInfo.mobile)) {
                startActivity(BindMobileActivity.createIntent(this, true));
                finish();
            } else {
                navigateAfterLogin(userInfo);
            }
        } else {
            navigateAfterLogin(userInfo);
        }
    }

    @Override
    public void onErrorCode(int errorCode) {
        // Only error code 761 is handled, by opening CancelAcceptedActivity; other codes are
        // ignored here.
        if (errorCode == 761) {
            startActivity(CancelAcceptedActivity.createIntent(this, false));
        }
    }

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }
}
