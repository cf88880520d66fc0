/*
 * Accepts, rejects and lists recruitment invitations for the current user through TransApi,
 * reporting results to an attached RecruitView. Accept and reject read the user id from
 * AppEnvironment at call time, while the list uses the userId field fixed in the constructor. Each
 * request shows loading in onStart and hides it in onFinish. Only the list overrides onError, to
 * pass error codes on to the view.
 */
package app.presenter2;

import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.entity.transCenter.RecruitListRsp;

import java.util.HashMap;
import java.util.Map;

import api.TransApi;
import app.view.RecruitView;
import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
import user.AppEnvironment;

/**
 * 录取 presenter
 */

public class RecruitPresenter extends BasePresenter<RecruitView> {

    /**
     * Set once in the constructor from the signed-in user and read only by loadRecruitList.
     */
    public int userId;

    public RecruitPresenter(RecruitView view) {
        init();
        attachView(view);
        // getUserInfo() is dereferenced directly, so user info must exist before this presenter is
        // built.
        userId = AppEnvironment.getInstance().getUserInfo().userId;
    }

    /**
     * 同意邀约
     */
    public void acceptApplication(int applicationId) {
        Map<String, String> map = new HashMap<>();
        //用户ID
        map.put("userId", AppEnvironment.getInstance().getUserIdString());
        //申请ID
        map.put("applyId", applicationId + "");
        // applicationId is sent under the "applyId" key; the response body is ignored, and success
        // only calls onApplicationAccepted.
        addSubscription(ApiClient.getInstance()
                .create(TransApi.class)
                .acceptSpInviteRecruit(map), new ApiCallback<ApiResponse>() {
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
            public void onSuccess(ApiResponse response) {
                view.onApplicationAccepted();
            }
        });
    }

    /**
     * 拒绝邀约
     */
    public void rejectApplication(int applicationId) {
        Map<String, String> map = new HashMap<>();
        //用户ID
        map.put("userId", AppEnvironment.getInstance().getUserIdString());
        //申请ID
        map.put("applyId", applicationId + "");
        // Mirrors acceptApplication but calls the deny endpoint; failures in both are toasted
        // rather than sent through showError.
        addSubscription(ApiClient.getInstance()
                .create(TransApi.class)
                .denySpInviteRecruit(map), new ApiCallback<ApiResponse>() {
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
            public void onSuccess(ApiResponse response) {
                view.onApplicationRejected();
            }
        });
    }

    /**
     * 邀约列表
     */
    public void loadRecruitList(int pn) {
        // Page size is fixed at 20; the same userId goes in both userId and targetUserId, so the
        // list is always for the user who built the presenter.
        Map<String, String> map = new HashMap<>();
        //页码
        map.put("pn", String.valueOf(pn));
        //每页条数
        map.put("ps", String.valueOf(20));
        map.put("userId", userId + "");
        map.put("targetUserId", userId + "");
        addSubscription(ApiClient.getInstance()
                .create(TransApi.class)
                .pageRecruitApplyForUser(map), new ApiCallback<ApiResponse<PagesInfo<RecruitListRsp>>>() {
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
                // The base error handling runs first, then the code is shown; the accept and
                // reject calls leave onError entirely to the base class.
                super.onError(code);
                view.showErrorCode(code);
            }

            @Override
            public void onSuccess(ApiResponse<PagesInfo<RecruitListRsp>> response) {
                view.showRecruitList(response.result);
            }
        });
    }
}
