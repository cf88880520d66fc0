/*
 * Saves a user's nickname and avatar to the server and reports the response to the edit view.
 * updateUser delegates to updateUserInfo with an empty token and locale 0. updateUserInfo fills in
 * defaults, builds the parameters and subscribes the request. Loading is shown in onBegin and
 * hidden both after a success and in onFinish.
 */
package com.calvolio.transOn.ui.presenter;

import android.text.TextUtils;

import com.calvolio.corelib.api.ApiService;
import base.BasePresenter;
import com.calvolio.corelib.http.ApiCallback;
import com.calvolio.corelib.http.ManagerFactory;
import com.calvolio.corelib.http.RespInfo;
import com.calvolio.transOn.ui.view.UserInfoEditView;

import java.util.HashMap;
import java.util.Map;

public class UserEditPresenter extends BasePresenter<UserInfoEditView> {

    public UserEditPresenter(UserInfoEditView view) {
        super.onCreate();
        super.attachView(view);
    }

    public void updateUser(int userID, String nickname, String avatarKey) {
        updateUserInfo(userID, nickname, avatarKey, "", 0);
    }

    private void updateUserInfo(int userID, String nickname, String avatar, String rongcloudToken, int locale) {
        Map<String, String> params = new HashMap<>();
        // Null or empty values are replaced before sending, so neither field goes out blank: an
        // empty avatar becomes "1.jpg" and an empty nickname becomes "no name".
        if (TextUtils.isEmpty(avatar)) {
            avatar = "1.jpg";
        }
        if (TextUtils.isEmpty(nickname)) {
            nickname = "no name";
        }
        if (!TextUtils.isEmpty(rongcloudToken)) {

        }
        params.put("userId", String.valueOf(userID));
        params.put("nick", nickname);
        params.put("avatar", avatar);
        super.addSubscription(ManagerFactory.getFactory().getManager(ApiService.class).updateUserInfo(params), new ApiCallback<RespInfo>() {
            @Override
            public void onBegin() {
                view.showLoadingView();
            }

            @Override
            public void onSuccess(RespInfo data) {
                // The view gets the whole RespInfo rather than only its result, and loading is
                // hidden after the view has updated.
                view.updateUserInfo(data);
                view.hideLoadingView();
            }

            @Override
            public void onFailure(String msg) {
                // Loading is not hidden here on failure; that is left to onFinish.
                view.showToast(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoadingView();
            }

        });
    }


}
