/*
 * Drives sign-up and login by verification code: loading system config, requesting a code, then
 * creating or logging in the account with it. Each call builds string parameters, registers the
 * ApiService request through addSubscription and reports back to RegisterView. In sendVerifyCode
 * and createOrLogin, loading is shown at the start and hidden in onFinish. systemConfigs shows no
 * loading view and hides it only on failure.
 */
package com.calvolio.transOn.ui.presenter;

import android.text.TextUtils;

import com.calvolio.corelib.api.ApiService;
import base.BasePresenter;
import com.calvolio.corelib.entity.ConfigItem;
import com.calvolio.corelib.entity.LoginInfo;
import com.calvolio.corelib.entity.VCode;
import com.calvolio.corelib.http.ApiCallback;
import com.calvolio.corelib.http.ManagerFactory;
import com.calvolio.corelib.http.RespInfo;
import com.calvolio.transOn.ui.view.RegisterView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class RegisterPresenter extends BasePresenter<RegisterView> {

    public RegisterPresenter(RegisterView view) {
        super.onCreate();
        super.attachView(view);
    }

    /**
     * target is not sent to the server. The callback captures it and hands it back with the config
     * list.
     */
    public void systemConfigs(final String target) {
        super.addSubscription(ManagerFactory.getFactory().getManager(ApiService.class).systemConfigs(), new ApiCallback<RespInfo<List<ConfigItem>>>() {

            @Override
            public void onSuccess(RespInfo<List<ConfigItem>> model) {
                view.onSystemConfig(model.result, target);
            }

            @Override
            public void onFailure(String msg) {
                view.hideLoadingView();
                view.showToast(msg);
            }

            @Override
            public void onFinish() {

            }

        });
    }

    /**
     * Loading is shown immediately here and again in onBegin. Each argument is sent only when
     * non-empty, under its own key: acc as target, captchaVerifyParam as tpl, token as sign and
     * sig as tm. For example, acc "555" with the rest empty gives {target=555}.
     */
    public void sendVerifyCode(String acc, String captchaVerifyParam, String token, String sig) {
        view.showLoadingView();
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(acc)) {
            params.put("target", acc);
        }
        if (!TextUtils.isEmpty(captchaVerifyParam)) {
            params.put("tpl", captchaVerifyParam);
        }
        if (!TextUtils.isEmpty(token)) {
            params.put("sign", token);
        }
        if (!TextUtils.isEmpty(sig)) {
            params.put("tm", sig);
        }

        super.addSubscription(ManagerFactory.getFactory().getManager(ApiService.class).sendVerifyCode(params), new ApiCallback<RespInfo<VCode>>() {
            @Override
            public void onBegin() {
                super.onBegin();
                view.showLoadingView();
            }

            @Override
            public void onSuccess(RespInfo<VCode> model) {
                view.onVCode(model.result);
            }

            @Override
            public void onFailure(String msg) {
                view.showToast(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoadingView();
            }

        });
    }

    /**
     * Phone login without a country code: cc 0 leaves the cc key out of the request.
     */
    public void createOrLogin(String phone, String code) {
        createOrLogin(0, phone, code);
    }

    /**
     * acc and captcha are always put, even when null or empty. cc is added only when nonzero, so
     * cc 86 adds cc="86".
     */
    public void createOrLogin(int cc, String acc, String captcha) {
        Map<String, String> params = new HashMap<>();
        if (0 != cc) {
            params.put("cc", String.valueOf(cc));
        }
        params.put("acc", acc);
        params.put("captcha", captcha);

        super.addSubscription(ManagerFactory.getFactory().getManager(ApiService.class).createOrLogin(params), new ApiCallback<Response<RespInfo<LoginInfo>>>() {

            @Override
            public void onBegin() {
                super.onBegin();
                view.showLoadingView();
            }

            @Override
            public void onSuccess(Response<RespInfo<LoginInfo>> model) {
                // The full retrofit Response is passed, giving the view the HTTP status and
                // headers as well as the body.
                view.onLogin(model);
            }

            @Override
            public void onFailure(String msg) {
                view.showToast(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoadingView();
            }
        });
    }

}
