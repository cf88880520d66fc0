/*
 * Worker-thread step that copies header tokens and timing into the response's LoginInfo, persists
 * it, and posts LoginRegisterRunnable to the main thread. All inputs are captured at construction
 * from handleLoginResponse.
 */
package com.calvolio.transOn.ui.login;

import android.text.TextUtils;

import com.calvolio.corelib.entity.login.LoginInfo;

import net.ApiResponse;

import user.AppEnvironment;

import app.util.LogUtils;
import app.util.SpCache;

public class LoginResultRunnable implements Runnable {

    public final LoginActivity loginActivity;
    public final ApiResponse<LoginInfo> apiResponse;
    public final String accessToken;
    public final String refreshToken;
    public final String expiredHeader;
    public final String serverTimeHeader;
    public final boolean clickLogin;

    public LoginResultRunnable(LoginActivity loginActivity, ApiResponse<LoginInfo> apiResponse, String accessToken, String refreshToken, String expiredHeader, String serverTimeHeader, boolean clickLogin) {
        this.loginActivity = loginActivity;
        this.apiResponse = apiResponse;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expiredHeader = expiredHeader;
        this.serverTimeHeader = serverTimeHeader;
        this.clickLogin = clickLogin;
    }

    @Override
    public void run() {
        try {
            LoginInfo loginInfo = apiResponse.result;
            loginInfo.accessToken = this.accessToken;
            loginInfo.refreshToken = this.refreshToken;
            // The expiry is parsed only when its header is non-empty. A non-numeric value throws
            // and is caught below, so nothing is saved or posted.
            if (expiredHeader != null && expiredHeader.length() != 0) {
                loginInfo.tokenExpiredIn = Long.parseLong(expiredHeader);
            }
            if (!TextUtils.isEmpty(serverTimeHeader) && (expiredHeader != null && expiredHeader.length() != 0)) {
                // This needs both the server-time header and the expiry header. It stores local
                // time minus server time in whole seconds: a local time of 1,000,500,000 ms
                // against a server time of 1,000,000,000 ms gives 500, and a device clock behind
                // the server gives a negative value.
                loginInfo.leftTimeOfSvr = (int) ((System.currentTimeMillis() - Long.parseLong(serverTimeHeader)) / 1000L);
            }
            LogUtils.logDebugWithTag("onLogin", "loginInfo:" + loginInfo.toString());
            SpCache.putObject(loginInfo);
            AppEnvironment.getInstance().setLoginInfo(loginInfo);
            AppEnvironment.postMain(new LoginRegisterRunnable(this, loginInfo));
        } catch (Exception e) {
            LogUtils.logDebugWithTag("processLoginResult", e);
        }
    }
}
