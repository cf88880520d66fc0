package app.ui.callback;

import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.login.LoginInfo;

import api.ApiResponse;
import base.BaseView;
import jh.r_2;

/**
 * Login and refresh results come as the r_2 wrapper around ApiResponse, not as bare LoginInfo.
 */
public interface LoginView extends BaseView {

    void onLoginSuccess(r_2<ApiResponse<LoginInfo>> apiResponseHttpResponse);

    void onRefreshSuccess(r_2<ApiResponse<LoginInfo>> apiResponseHttpResponse);

    void showUserProfile(UserInfo userInfo, boolean isUserSelf);

    void onErrorCode(int code);
}
