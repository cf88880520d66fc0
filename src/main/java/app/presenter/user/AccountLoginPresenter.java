/*
 * Builds request parameters for account login, third-party sign-in, verification-code sending,
 * client config and user lookup, and sends each through the base presenter's request with a call
 * on the TransApi service from the shared ApiClient. Most methods first collect their inputs into
 * a HashMap, leaving out the empty ones. An anonymous ApiCallback then shows or hides progress and
 * forwards the result or error to the attached LoginConfigView. The callbacks read view, so the
 * view must be attached by the constructor before any method runs.
 */
package app.presenter.user;

import android.text.TextUtils;

import com.calvolio.corelib.entity.ConfigItem;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.login.LoginInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.TransApi;
import app.ui.callback.LoginConfigView;
import base.BasePresenter;
import retrofit2.Response;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
/**
 * 帐号登录
 */
public class AccountLoginPresenter extends BasePresenter<LoginConfigView> {

    /**
     * Base setup through init comes before attachView; the callbacks below read view, so the
     * presenter must be built with its view before any request is made.
     */
    public AccountLoginPresenter(LoginConfigView loginView) {
        super.init();
        super.attachView(loginView);
    }

    public void loginByAccount(final int countryCode, final String effective, String password) {
        Map<String, String> loginMap = new HashMap<>();
        // A country code of 0 leaves cc out of the request entirely; any other value, such as 44,
        // is sent as the text "44".
        if (countryCode != 0) {
            loginMap.put("cc", String.valueOf(countryCode));
        }
        loginMap.put("acc", effective);

        // The password argument is sent under the key captcha, not under a password key.
        loginMap.put("captcha", password);

        request(ApiClient.getInstance().create(TransApi.class).createOrLogin(loginMap),
                new ApiCallback<Response<ApiResponse<LoginInfo>>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showProgress();
            }

            @Override
            public void onSuccess(Response<ApiResponse<LoginInfo>> model) {
                // The second argument is false here and true in loginThirdParty, so the view can
                // tell which sign-in path produced the LoginInfo response.
                view.onLoginResult(model, false);
            }

            @Override
            public void onError(String msg) {
                // Progress is hidden here as well as in onFinish, so the spinner is gone before
                // the error message is shown.
                view.hideProgress();
                view.showError(msg);
            }

            @Override
            public void onFinish() {
                view.hideProgress();
            }

            @Override
            public void onCodeError(int code) {
                super.onCodeError(code);
                // Coded failures go through the base handling first and are then handed to the
                // view as the raw number.
                view.onErrorCode(code);
            }
        });
    }

    public void loginThirdParty(String platform, String openId, String nick, String avatar, String unionId) {
        Map<String, String> loginMap = new HashMap<>();
        // TextUtils.isEmpty is true for null and for a zero-length string, so each identity field
        // is sent only when it has content; a caller with no unionId sends a map without that key.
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
                // Unlike loginByAccount, this onStart does not call super.onStart(), and onError
                // leaves hiding progress to onFinish.
                view.showProgress();
            }

            @Override
            public void onSuccess(Response<ApiResponse<LoginInfo>> model) {
                view.onLoginResult(model, true);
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

    public void verifyCaptcha(final String target, String tpl, String sign, String tm, String captchaVerification) {
        // Progress is requested before the map is built and again in onStart.
        view.showProgress();
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(target)) {
            params.put("target", target);
        }
        if (!TextUtils.isEmpty(tpl)) {
            params.put("tpl", tpl);
        }
        if (!TextUtils.isEmpty(sign)) {
            params.put("sign", sign);
        }
        if (!TextUtils.isEmpty(tm)) {
            params.put("tm", tm);
        }
        // captchaVerification is always put, even when null or empty, unlike the four optional
        // keys above; HashMap accepts a null value.
        params.put("captchaVerification", captchaVerification);
        request(ApiClient.getInstance().create(TransApi.class).sendVerifyCode(params),
                new ApiCallback<ApiResponse<Boolean>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showProgress();
            }

            @Override
            public void onSuccess(ApiResponse<Boolean> model) {
                view.hideProgress();
                view.onCodeSent();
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

    public void loadConfig(final String configType, final String configKey) {
        // No parameters go to the server; configType and configKey are only handed back to
        // showConfigs together with the full result list.
        request(ApiClient.getInstance().create(TransApi.class).getClientConfigs(),
                new ApiCallback<ApiResponse<List<ConfigItem>>>() {
            @Override
            public void onSuccess(ApiResponse<List<ConfigItem>> model) {
                view.showConfigs(model.result, configType, configKey);
            }

            @Override
            public void onError(String msg) {
                view.hideProgress();
                view.showError(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    public void fetchUserInfo(int userId, int targetUserId, boolean reg, final boolean showDetail) {
        Map<String, String> loginMap = new HashMap<>();
        loginMap.put("userId", String.valueOf(userId));
        loginMap.put("targetUserId", String.valueOf(targetUserId));
        // reg is sent as the text "true" or "false", while showDetail never leaves the device and
        // is only passed to showUserProfile.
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
