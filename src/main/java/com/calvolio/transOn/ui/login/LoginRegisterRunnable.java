/*
 * Second, main-thread step after LoginResultRunnable: it reports a registration through
 * OpenInstall on every run, then passes the account and click-login flag to the activity's
 * requestLogin.
 */
package com.calvolio.transOn.ui.login;

import com.fm.openinstall.OpenInstall;
import com.calvolio.corelib.entity.login.LoginInfo;

public class LoginRegisterRunnable implements Runnable {

    public final LoginResultRunnable resultRunnable;
    public final LoginInfo loginInfo;

    public LoginRegisterRunnable(LoginResultRunnable resultRunnable, LoginInfo loginInfo) {
        this.resultRunnable = resultRunnable;
        this.loginInfo = loginInfo;
    }

    @Override
    public void run() {
        OpenInstall.reportRegister();
        resultRunnable.loginActivity.requestLogin(loginInfo.acct, resultRunnable.clickLogin);
    }
}
