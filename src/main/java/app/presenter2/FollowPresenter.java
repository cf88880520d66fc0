/*
 * Sends the current user's follow, remark and profile requests through TransApi and reports each
 * outcome to an attached UserInfoView. Every public method builds a parameter map, then hands the
 * request and an anonymous ApiCallback to addSubscription; the callback drives the view, showing
 * loading in onStart and hiding it in onFinish. The caller's id is read from AppEnvironment on
 * each call rather than kept in a field, so each request carries whichever user is signed in when
 * it is made. The constructor binds the view, and every callback below reads it.
 */
package app.presenter2;

import android.text.TextUtils;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import api.TransApi;
import app.view.UserInfoView;
import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
import user.AppEnvironment;

/**
 * 邀请关注 presenter
 */
public class FollowPresenter extends BasePresenter<UserInfoView> {

    /**
     * init() runs first, then attachView(view); each callback in this class dereferences view, so
     * the view must be bound before any load or follow call.
     */
    public FollowPresenter(UserInfoView view) {
        init();
        attachView(view);
    }

    /**
     * 获取关注备注显示语言选项
     */
    public void loadDisplays(String displays) {
        // The displays string goes to getServiceLanguages unchanged; failures here go to
        // showError, while the follow and remark calls report theirs with a toast.
        addSubscription(ApiClient.getInstance()
                .create(TransApi.class)
                .getServiceLanguages(displays), new ApiCallback<ApiResponse<ArrayList<Display>>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onFailure(String msg) {
                view.showError(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<ArrayList<Display>> response) {
                view.showUserDisplayOptions(response.result);
            }
        });
    }

    /**
     * 关注用户
     */
    public void followUser(String followerId) {
        // String concatenation turns a null followerId into the text "null" rather than leaving
        // the key out.
        Map<String, String> map = new HashMap<>();
        //用户ID
        map.put("userId", AppEnvironment.getInstance().getUserIdString());
        //关注者ID
        map.put("followerId", followerId + "");
        addSubscription(ApiClient.getInstance()
                .create(TransApi.class)
                .applyFriend(map), new ApiCallback<ApiResponse>() {

            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onFailure(String msg) {
                view.showToast(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onError(int code) {
                // The base error handling runs first, then the raw code is handed to the view.
                super.onError(code);
                view.showErrorCode(code);
            }

            @Override
            public void onSuccess(ApiResponse response) {
                // Success only dismisses the dialog; the response body is never read.
                view.hideLoadingDialog();
            }
        });
    }

    /**
     * 修改关注昵称和语言
     */
    public void updateFollowRemark(String followerId, String language, String remark, String mobile, String email) {
        // Only userId and followerId are always sent; each optional field below is added only when
        // non-empty, so passing null or "" leaves that key out of the request.
        Map<String, String> map = new HashMap<>();
        //用户ID
        map.put("userId", AppEnvironment.getInstance().getUserIdString());
        //关注者ID
        map.put("followerId", followerId + "");
        //昵称显示语言
        if (!TextUtils.isEmpty(language)) {
            map.put("language", language + "");
        }
        //备注
        if (!TextUtils.isEmpty(remark)) {
            map.put("remark", remark + "");
        }
        //手机号码
        if (!TextUtils.isEmpty(mobile)) {
            map.put("mobile", mobile + "");
        }
        if (!TextUtils.isEmpty(email)) {
            // The email argument is sent under the "orgTitle" key.
            map.put("orgTitle", email + "");
        }
        addSubscription(ApiClient.getInstance()
                .create(TransApi.class)
                .remarkFriend(map), new ApiCallback<ApiResponse<Boolean>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onFailure(String msg) {
                view.showToast(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onError(int code) {
                super.onError(code);
                view.showErrorCode(code);
            }

            @Override
            public void onSuccess(ApiResponse<Boolean> response) {
                // The Boolean result is not inspected; any successful response triggers
                // onRemarkSaved.
                view.onRemarkSaved();
            }
        });
    }

    /**
     * 获取用户个人简介
     */
    public void loadUserInfo(String userId) {
        // The caller's id goes in userId and the requested profile's id in targetUserId;
        // String.valueOf on a null userId sends the text "null".
        Map<String, String> map = new HashMap<>();
        //用户ID
        map.put("userId", AppEnvironment.getInstance().getUserIdString());
        //目标用户Id
        map.put("targetUserId", String.valueOf(userId));
        addSubscription(ApiClient.getInstance()
                .create(TransApi.class)
                .getUserBrief(map), new ApiCallback<ApiResponse<UserInfo>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onFailure(String msg) {
                view.showError(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<UserInfo> response) {
                view.showUserInfo(response.result);
            }
        });
    }
}
