/*
 * Sends settings changes for a FlagView: a session request whose result is not passed on, partial
 * privacy flag updates, and the app language. The privacy and language methods call the same user
 * configuration request with different fields, and report back through setFlags or setFlag
 * respectively.
 */
package app.presenter.user;

import java.util.HashMap;
import java.util.Map;

import api.TransApi;
import app.ui.callback.FlagView;
import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;

public class SettingsPresenter extends BasePresenter<FlagView> {

    public SettingsPresenter(FlagView view) {
        super.init();
        super.attachView(view);
    }

    /**
     * Subscribes to the destroy-sessions request with only the user id. Every callback is empty,
     * so the view hears nothing about start, failure or success.
     */
    public void refreshStatus(int userId) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(userId));
        subscribe(ApiClient.getInstance().create(TransApi.class).destroySessions(map), new ApiCallback<ApiResponse<Boolean>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(ApiResponse<Boolean> response) {

            }
        });
    }

    /**
     * A value of -1 or below leaves that field out of the request, so one flag can change at a
     * time; for example, (5, 1, -1, -1) sends only userId=5 and enableAnyCall=1. The same
     * arguments, including any skipped -1 values, reach setFlags along with the server's result.
     */
    public void updatePrivacySettings(int userId, int enableAnyCall, int enableService, int friendAudit) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(userId));
        if (enableAnyCall > -1) {
            map.put("enableAnyCall", String.valueOf(enableAnyCall));
        }
        if (enableService > -1) {
            map.put("enableService", String.valueOf(enableService));
        }
        if (friendAudit > -1) {
            map.put("friendAudit", String.valueOf(friendAudit));
        }
        subscribe(ApiClient.getInstance().create(TransApi.class).updateUserConfiguration(map), new ApiCallback<ApiResponse<Boolean>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onError(String msg) {
                view.showError(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<Boolean> response) {
                view.setFlags(response.result, enableAnyCall, enableService, friendAudit);
            }
        });
    }

    /**
     * Sends only the user id and language fields. On success, loading is hidden before setFlag
     * receives the server's Boolean, besides the hide in onFinish.
     */
    public void updateAppLanguage(int userId, String languageContent) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(userId));
        map.put("appLanguage", languageContent);
        subscribe(ApiClient.getInstance().create(TransApi.class).updateUserConfiguration(map), new ApiCallback<ApiResponse<Boolean>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onError(String msg) {
                view.showError(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<Boolean> response) {
                view.hideLoading();
                view.setFlag(response.result);
            }
        });
    }

}
