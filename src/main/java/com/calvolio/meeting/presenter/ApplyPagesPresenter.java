/*
 * Sends two requests about a session's join applications and passes each reply to the attached
 * ApplyPagesView. Each method builds a string map of form fields and leaves out optional ones that
 * are null or empty. It then gives the API observable and an ApiCallback to addSubscription.
 * Success goes to a view callback, failure text goes to a toast, and onFinish hides the loading
 * indicator. The constructor runs onCreate before attachView, so the view is attached before
 * either request method can be called.
 */
package com.calvolio.meeting.presenter;

import android.text.TextUtils;

import com.calvolio.corelib.api.ApiService;
import base.BasePresenter;
import com.calvolio.corelib.entity.session.ApplyPages;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.http.ApiCallback;
import com.calvolio.corelib.http.ManagerFactory;
import com.calvolio.corelib.http.RespInfo;
import com.calvolio.meeting.view.ApplyPagesView;

import java.util.HashMap;
import java.util.Map;

public class ApplyPagesPresenter extends BasePresenter<ApplyPagesView> {
    public ApplyPagesPresenter(ApplyPagesView view) {
        onCreate();
        attachView(view);
    }

    /**
     * 申请列表
     *
     * @param status 状态，为空时不传
     */
    public void applyPages(String userId, String sessionId, String status) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("sessionId", sessionId);
        // When status is null or empty it is left out entirely, so the request carries only userId
        // and sessionId.
        if (!TextUtils.isEmpty(status)) {
            map.put("status", status);
        }
        addSubscription(ManagerFactory.getFactory().getManager(ApiService.class).applyPages(map), new ApiCallback<RespInfo<PagesInfo<ApplyPages>>>() {
            @Override
            public void onSuccess(RespInfo<PagesInfo<ApplyPages>> model) {
                // Only model.result, the page object, reaches the view; the RespInfo wrapper is
                // not passed on.
                view.onApplyPagesResult(model.result);
            }

            @Override
            public void onFailure(String msg) {
                view.showToast(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }
        });
    }

    /**
     * 处理申请结果
     *
     * @param passed      是否通过
     * @param auditorMark 为空时不传
     */
    public void applyAudit(String userId, String applyId, String passed, String auditorMark) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("applyId", applyId);
        // passed is always put as given, even when null; only auditorMark is optional.
        map.put("passed", passed);
        if (!TextUtils.isEmpty(auditorMark)) {
            map.put("auditorMark", auditorMark);
        }
        addSubscription(ManagerFactory.getFactory().getManager(ApiService.class).applyAudit(map), new ApiCallback<RespInfo>() {
            @Override
            public void onBegin() {
                super.onBegin();
                view.showLoading();
            }

            @Override
            public void onSuccess(RespInfo model) {
                view.hideLoading();
                view.onAuditResult(model);
            }

            @Override
            public void onFailure(String msg) {
                view.showToast(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }
        });
    }
}
