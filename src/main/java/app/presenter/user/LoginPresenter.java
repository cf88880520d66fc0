/*
 * Handles one-key token login, third-party sign-in and user lookup for a LoginView. Each method
 * builds its parameters, calls a TransApi endpoint through the base presenter's request, and
 * forwards the reply to the view. Token login also uses the OneKeyLoginManager singleton, so it
 * touches the one-key authorization page as well as the view. The constructor attaches the view
 * that all callbacks use.
 */
package app.presenter.user;

import android.text.TextUtils;

import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.login.LoginInfo;

import java.util.HashMap;
import java.util.Map;

import api.TransApi;
import app.ui.callback.LoginView;
import base.BasePresenter;
import retrofit2.Response;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
/**
 * 登录Presenter
 */
public class LoginPresenter extends BasePresenter<LoginView> {

    /**
     * Base init runs before the view is attached; requests made afterwards rely on view being set.
     */
    public LoginPresenter(LoginView loginView) {
        super.init();
        super.attachView(loginView);
    }

    public void loginByToken(final String token) {
        // The token is passed directly to createFlashAccount with no map; success goes to
        // onRefreshSuccess rather than onLoginSuccess.
        request(ApiClient.getInstance().create(TransApi.class).createFlashAccount(token),
                new ApiCallback<Response<ApiResponse<LoginInfo>>>() {
            // This onStart adds nothing to the base behaviour and shows no progress, yet onError
            // still calls hideProgress.
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(Response<ApiResponse<LoginInfo>> model) {
                view.onRefreshSuccess(model);
            }

            @Override
            public void onError(String msg) {
                view.hideProgress();
                view.showError(msg);
            }

            @Override
            public void onFinish() {
                // Runs after every outcome, including success, so the one-key auth page's loading
                // indicator is hidden when this request ends.
                OneKeyLoginManager.getInstance().setLoadingVisibility(false);
            }

            @Override
            public void onCodeError(int code) {
                // Coded failures pass through the base handling, then the raw code goes to the
                // view.
                super.onCodeError(code);
                view.onErrorCode(code);
            }
        });
    }

    public void loginThirdParty(String platform, String openId, String nick, String avatar, String unionId) {
        Map<String, String> loginMap = new HashMap<>();
        // Each field is put only when TextUtils.isEmpty is false, so null and empty values are
        // left out of the map rather than sent as blanks.
        if (!TextUtils.isEmpty(platform)) {
            loginMap.put("platform", platform);
        }
        if (!TextUtils.isEmpty(openId)) {
            loginMap.put("openId", openId);
        }
        if (!TextUtils.isEmpty(nick)) {
            loginMap.put("nick", nick);
        }
        if (!TextUtils.isEmpty(avatar)) {
            loginMap.put("avatar", avatar);
        }
        if (!TextUtils.isEmpty(unionId)) {
            loginMap.put("unionId", unionId);
        }
        request(ApiClient.getInstance().create(TransApi.class).createPlatformAccount(loginMap),
                new ApiCallback<Response<ApiResponse<LoginInfo>>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showProgress();
            }

            @Override
            public void onSuccess(Response<ApiResponse<LoginInfo>> model) {
                // Third-party success goes to onLoginSuccess with the whole Retrofit Response, so
                // the view can read both the HTTP layer and the ApiResponse body.
                view.onLoginSuccess(model);
            }

            @Override
            public void onError(String msg) {
                view.showError(msg);
            }

            @Override
            public void onFinish() {
                view.hideProgress();
            }
        });
    }

    public void fetchUserInfo(int userId, int targetUserId, boolean reg, final boolean showDetail) {
        Map<String, String> loginMap = new HashMap<>();
        loginMap.put("userId", String.valueOf(userId));
        loginMap.put("targetUserId", String.valueOf(targetUserId));
        // reg is sent as "true" or "false"; showDetail is never sent and only reaches
        // showUserProfile.
        loginMap.put("reg", String.valueOf(reg));
        request(ApiClient.getInstance().create(TransApi.class).getUserBrief(loginMap),
                new ApiCallback<ApiResponse<UserInfo>>() {
            @Override
            public void onSuccess(ApiResponse<UserInfo> model) {
                view.hideProgress();
                view.showUserProfile(model.result, showDetail);
            }

            @Override
            public void onError(String msg) {
                view.showError(msg);
            }

            @Override
            public void onFinish() {
                view.hideProgress();
            }
        });
    }
}
