/*
 * Callbacks a login screen implements to receive the raw login response and then continue with the
 * resulting login info.
 */
package com.calvolio.transOn.ui.view;

import com.calvolio.corelib.base.BaseView;
import com.calvolio.corelib.entity.LoginInfo;
import com.calvolio.corelib.http.RespInfo;

import retrofit2.Response;

public interface LoginView extends BaseView {
    void onFlashLogin(Response<RespInfo<LoginInfo>> resp);

    void goMainAct(LoginInfo loginInfo);
}
