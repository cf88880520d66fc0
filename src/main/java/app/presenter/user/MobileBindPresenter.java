/*
 * Binds a mobile number to a user, sends verification codes and loads client config for a
 * ConfigListView. Each method builds a HashMap of form values and sends it through the base
 * presenter's request with a TransApi call. An anonymous ApiCallback then reports the outcome to
 * the view.
 */
package app.presenter.user;

import android.text.TextUtils;

import com.calvolio.corelib.entity.ConfigItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.TransApi;
import app.ui.callback.ConfigListView;
import base.BasePresenter;
import retrofit2.Response;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
/**
 * MobileBindPresenter
 */

public class MobileBindPresenter extends BasePresenter<ConfigListView> {

    public MobileBindPresenter(ConfigListView view) {
        super.init();
        super.attachView(view);
    }

    /**
     * countryCode must be empty or a plain number such as "44". It is sent as is when present, and
     * onSuccess later parses it with Integer.parseInt, which throws on text like "+44".
     */
    public void bindMobile(int userId, String countryCode, final String mobile, String captcha) {
        Map<String, String> loginMap = new HashMap<>();
        loginMap.put("userId", String.valueOf(userId));
        if (!TextUtils.isEmpty(countryCode)) {
            loginMap.put("cc", countryCode);
        }
        // mobile and captcha are always put, even when empty.
        loginMap.put("mobile", mobile);
        loginMap.put("captcha", captcha);
        request(ApiClient.getInstance().create(TransApi.class).bindAccount(loginMap),
                new ApiCallback<Response<ApiResponse>>() {
            @Override
            public void onStart() {
                view.showProgress();
            }

            @Override
            public void onSuccess(Response<ApiResponse> model) {
                view.hideProgress();
                // The view gets the country code and the bound number. An empty country code is
                // passed as 0.
                view.onMobileBound(TextUtils.isEmpty(countryCode) ? 0 : Integer.parseInt(countryCode), mobile);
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
        // Progress is shown before the call; there is no onStart override, and onFinish clears it.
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
        // captchaVerification is put unconditionally, unlike the four optional keys checked with
        // TextUtils.isEmpty.
        params.put("captchaVerification", captchaVerification);
        request(ApiClient.getInstance().create(TransApi.class).sendVerifyCode(params),
                new ApiCallback<ApiResponse<Boolean>>() {
            @Override
            public void onSuccess(ApiResponse<Boolean> model) {
                // On success the view receives the target that was passed in, not anything from
                // the response body.
                view.showMessage(target);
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
        // The config request takes no parameters; configType and configKey are only passed back to
        // showConfigs together with the full list.
        request(ApiClient.getInstance().create(TransApi.class).getClientConfigs(),
                new ApiCallback<ApiResponse<List<ConfigItem>>>() {
            @Override
            public void onSuccess(ApiResponse<List<ConfigItem>> model) {
                view.showConfigs(model.result, configType, configKey);
            }

            @Override
            public void onError(String msg) {
                // onError hides progress although this method never shows it, and onFinish does
                // nothing.
                view.hideProgress();
                view.showError(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
