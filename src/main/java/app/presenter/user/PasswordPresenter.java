/*
 * Submits an account cancellation request, sends a user verification code and loads client config,
 * reporting each result to the attached SwitchView. Each method fills a HashMap and passes a
 * TransApi call to the base presenter's request. An anonymous ApiCallback drives the progress
 * display and forwards the result.
 */
package app.presenter.user;

import android.text.TextUtils;

import com.calvolio.corelib.entity.ConfigItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.TransApi;
import app.ui.callback.SwitchView;
import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
/**
 * PasswordPresenter
 */

public class PasswordPresenter extends BasePresenter<SwitchView> {
    public PasswordPresenter(SwitchView view) {
        super.init();
        super.attachView(view);
    }

    /**
     * setPassword calls applyUserCancellation, not a password endpoint; pwd is optional while
     * channel and captcha are always sent.
     */
    public void setPassword(int userId, String channel, String pwd, String captcha) {
        // Progress is shown before the request and again in onStart.
        view.showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("channel", channel);
        if (!TextUtils.isEmpty(pwd)) {
            params.put("pwd", pwd);
        }
        params.put("captcha", captcha);

        request(ApiClient.getInstance().create(TransApi.class).applyUserCancellation(params),
                new ApiCallback<ApiResponse<Boolean>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showProgress();
            }

            @Override
            public void onSuccess(ApiResponse<Boolean> model) {
                view.hideProgress();
                // The server's Boolean result is passed straight to the view.
                view.onCancellationApplied(model.result);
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

    public void sendCaptcha(int userId, String ft, String tpl, String captchaVerification) {
        // All four values are put unconditionally, so a null ft or tpl is stored as a null map
        // value rather than left out.
        view.showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("ft", ft);
        params.put("tpl", tpl);
        params.put("captchaVerification", captchaVerification);
        // Unlike the sendVerifyCode calls in the login and bind presenters, this request uses
        // sendUserVerifyCode and identifies the user by userId.
        request(ApiClient.getInstance().create(TransApi.class).sendUserVerifyCode(params),
                new ApiCallback<ApiResponse<Boolean>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showProgress();
            }

            @Override
            public void onSuccess(ApiResponse<Boolean> model) {
                // The Boolean result is passed to the view. Progress is cleared only in onFinish.
                view.onCodeSent(model.result);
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

    /**
     * The request sends nothing; configType and configKey only return to showConfigs with the full
     * list.
     */
    public void loadConfig(final String configType, final String configKey) {
        request(ApiClient.getInstance().create(TransApi.class).getClientConfigs(),
                new ApiCallback<ApiResponse<List<ConfigItem>>>() {
            @Override
            public void onSuccess(ApiResponse<List<ConfigItem>> model) {
                view.showConfigs(model.result, configType, configKey);
            }

            @Override
            public void onError(String msg) {
                // Errors hide progress although loadConfig never shows it, and onFinish is empty.
                view.hideProgress();
                view.showError(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
