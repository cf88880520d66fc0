package app.ui.callback;

import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.login.LoginInfo;

import net.ApiResponse;
import base.BaseView;
import retrofit2.Response;

/**
 * Login and refresh results come as the Response wrapper around ApiResponse, not as bare LoginInfo.
 */
public interface LoginView extends BaseView {

    void onLoginSuccess(Response<ApiResponse<LoginInfo>> apiResponseHttpResponse);

    void onRefreshSuccess(Response<ApiResponse<LoginInfo>> apiResponseHttpResponse);

    void showUserProfile(UserInfo userInfo, boolean isUserSelf);

    void onErrorCode(int code);
}
