/*
 * Fetches what the main screen needs from ApiService: a user's brief profile, an RC token, version
 * info and the system configuration list. Each public method builds a string map of parameters and
 * subscribes the call through addSubscription. It then routes the callback to MainView: loading is
 * shown in onBegin, the result payload is passed on success, the message is toasted on failure and
 * loading is hidden in onFinish. systemConfigs departs from this, showing no loading view and
 * reporting nothing on failure.
 */
package com.calvolio.transOn.ui.presenter;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.calvolio.corelib.api.ApiService;
import base.BasePresenter;
import com.calvolio.corelib.entity.ConfigItem;
import com.calvolio.corelib.entity.RcTokenRes;
import com.calvolio.corelib.entity.UserInfo;
import com.calvolio.corelib.entity.VersionInfo;
import com.calvolio.corelib.http.ApiCallback;
import com.calvolio.corelib.http.ManagerFactory;
import com.calvolio.corelib.http.RespInfo;
import com.calvolio.transOn.ui.view.MainView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainPresenter extends BasePresenter<MainView> {

    public MainPresenter(MainView view) {
        super.onCreate();
        super.attachView(view);
    }

    /**
     * Ints and booleans are sent as their String.valueOf text. For example, userId 7, targetUserId
     * 9 and reg true give "7", "9" and "true".
     */
    public void userBrief(int userId, int targetUserId, boolean reg) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("targetUserId", String.valueOf(targetUserId));
        params.put("reg", String.valueOf(reg));
        super.addSubscription(ManagerFactory.getFactory().getManager(ApiService.class).userBrief(params), new ApiCallback<RespInfo<UserInfo>>() {
            @Override
            public void onBegin() {
                view.showLoadingView();
            }

            @Override
            public void onSuccess(RespInfo<UserInfo> model) {
                // Loading is also hidden in onFinish, so hideLoadingView is called from both
                // places.
                view.hideLoadingView();
                view.onUserBrief(model.result);
            }

            @Override
            public void onFailure(String msg) {
                view.hideLoadingView();
                view.showToast(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoadingView();
            }
        });
    }

    /**
     * Public entry point that asks for a token with an empty avatar and refresh false. The request
     * therefore carries userId, refresh=false and channelPrefix=T.
     */
    public void getRCToken(int userId, String nickName) {
        getRCToken(userId, nickName, "", false);
    }

    private void getRCToken(int userId, String nickName, String avatarUrl, boolean refresh) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(avatarUrl)) {

        }
        if (!TextUtils.isEmpty(nickName)) {

        }
        params.put("userId", String.valueOf(userId));
        params.put("refresh", String.valueOf(refresh));
        params.put("channelPrefix", "T");
        super.addSubscription(ManagerFactory.getFactory().getManager(ApiService.class).getRCToken(params), new ApiCallback<RespInfo<RcTokenRes>>() {
            @Override
            public void onBegin() {
                view.showLoadingView();
            }

            @Override
            public void onSuccess(RespInfo<RcTokenRes> data) {
                view.hideLoadingView();
                // Only the result payload goes to the view, while the whole response wrapper is
                // logged under the presenter's tag.
                view.onGetRcToken(data.result);
                Logger.d("--MainPresenter--", data);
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
     * A null or empty channel is left out of the map rather than sent empty. force is not sent to
     * the server; it is carried through to onVersionInfo together with the result.
     */
    public void versionInfo(String channel, boolean force) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(channel)) {
            params.put("channel", channel);
        }
        super.addSubscription(ManagerFactory.getFactory().getManager(ApiService.class).versionInfo(params), new ApiCallback<RespInfo<VersionInfo>>() {
            @Override
            public void onBegin() {
                // The base class's onBegin runs before the loading view is shown.
                super.onBegin();
                view.showLoadingView();
            }

            @Override
            public void onSuccess(RespInfo<VersionInfo> model) {
                view.onVersionInfo(model.result, force);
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
     * No loading view is shown and failures produce no message, so the view only hears of a
     * successful response.
     */
    public void systemConfigs() {
        super.addSubscription(ManagerFactory.getFactory().getManager(ApiService.class).systemConfigs(), new ApiCallback<RespInfo<List<ConfigItem>>>() {

            @Override
            public void onSuccess(RespInfo<List<ConfigItem>> model) {
                view.onSystemConfig(model.result);
            }

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onFinish() {

            }

        });
    }

}
