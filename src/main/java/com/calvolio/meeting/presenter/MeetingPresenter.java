/*
 * Sends meeting-related requests to ApiService and routes each outcome to the attached
 * MeetingView. Each public method builds a string-keyed parameter map, gets the service from
 * ManagerFactory and hands the call, with an ApiCallback, to addSubscription. The callbacks
 * forward the response payload, show failure messages as toasts and, in most methods, show or hide
 * the loading indicator. The constructor must run onCreate and attachView before any request,
 * because the callbacks call the inherited view field.
 */
package com.calvolio.meeting.presenter;

import android.text.TextUtils;

import com.calvolio.corelib.api.ApiService;
import base.BasePresenter;
import com.calvolio.corelib.entity.SessionDetail;
import com.calvolio.corelib.entity.share.ShareDetail;
import com.calvolio.corelib.http.ApiCallback;
import com.calvolio.corelib.http.ManagerFactory;
import com.calvolio.corelib.http.RespInfo;
import com.calvolio.meeting.view.MeetingView;

import java.util.HashMap;
import java.util.Map;

/**
 * meeting presenter
 */
public class MeetingPresenter extends BasePresenter<MeetingView> {

    /**
     * Calls onCreate and then attachView, so view is set before any request method's callbacks use
     * it.
     */
    public MeetingPresenter(MeetingView view) {
        onCreate();
        attachView(view);
    }

    /**
     * session detail
     */
    public void meetingDetail(int userId, int sessionId, int targetUserId, String invitationCode) {
        view.showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(userId));
        // The value -1 marks sessionId or targetUserId as absent, and the key is then left out;
        // for example meetingDetail(5, -1, 9, null) sends only userId=5 and targetUserId=9.
        if (sessionId != -1)
            map.put("sessionId", String.valueOf(sessionId));
        if (targetUserId != -1)
            map.put("targetUserId", String.valueOf(targetUserId));
        // The invitation code is sent only when it is non-null and non-empty, since
        // TextUtils.isEmpty is true for both.
        if (!TextUtils.isEmpty(invitationCode))
            map.put("invitationCode", invitationCode);

        addSubscription(ManagerFactory.getFactory().getManager(ApiService.class).meetingDetail(map), new ApiCallback<RespInfo<SessionDetail>>() {
            @Override
            public void onBegin() {
                super.onBegin();
                view.showLoading();
            }

            @Override
            public void onSuccess(RespInfo<SessionDetail> res) {
                // Only the result payload of the response reaches the view, not the RespInfo
                // wrapper.
                view.onSessionDetail(res.result);
            }

            @Override
            public void onFailure(String msg) {
                // The failure message is shown to the user as a toast, unchanged.
                view.showToast(msg);
            }

            @Override
            public void onFinish() {
                // Hides the loading indicator that was shown at the start of meetingDetail and in
                // onBegin.
                view.hideLoading();
            }
        });
    }

    /**
     * 语言切换
     */

    public void languageSwitch(int userId, int sessionId, String languageFrom, String languageTo, int participator) {
        // All five parameters are sent as given, with no -1 or empty check as meetingDetail
        // applies.
        Map<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(userId));
        map.put("sessionId", String.valueOf(sessionId));
        map.put("languageFrom", languageFrom);
        map.put("languageTo", languageTo);
        map.put("participator", String.valueOf(participator));
        addSubscription(ManagerFactory.getFactory().getManager(ApiService.class).languageSwitch(map), new ApiCallback<RespInfo>() {
            @Override
            public void onSuccess(RespInfo res) {
                // On success the view gets only the signal; the response body is not read.
                view.onLanguageSwitch();
            }

            @Override
            public void onFailure(String msg) {
                view.showToast(msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 设置 optStatus
     */
    public void optSet(int userId, int sessionId, int optStatus) {
        // optStatus is sent as its decimal string, so optStatus 1 is sent as "1".
        Map<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(userId));
        map.put("sessionId", String.valueOf(sessionId));
        map.put("optStatus", String.valueOf(optStatus));
        addSubscription(ManagerFactory.getFactory().getManager(ApiService.class).optSet(map), new ApiCallback<RespInfo<Boolean>>() {
            @Override
            public void onBegin() {
                super.onBegin();
            }

            // Success is not passed on to the view; only a failure reaches it, as a toast.
            @Override
            public void onSuccess(RespInfo<Boolean> res) {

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
     * share detail
     */
    public void shareDetail(int userId, int sessionId) {
        // Unlike in meetingDetail, both ids are always sent, so a -1 here would be sent as "-1".
        Map<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(userId));
        map.put("sessionId", String.valueOf(sessionId));

        addSubscription(ManagerFactory.getFactory().getManager(ApiService.class).shareDetail(map), new ApiCallback<RespInfo<ShareDetail>>() {
            @Override
            public void onBegin() {
                super.onBegin();
                view.showLoading();
            }

            @Override
            public void onSuccess(RespInfo<ShareDetail> res) {
                // The view receives the ShareDetail payload taken out of the response wrapper.
                view.onShareDetail(res.result);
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
