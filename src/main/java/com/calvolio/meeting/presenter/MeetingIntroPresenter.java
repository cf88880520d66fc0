/*
 * Fetches a meeting's details and submits a join application for a MeetingIntroView. All three
 * meetingDetail overloads end in the five-argument one. That method treats -1 and empty strings as
 * "not given" when it builds the request map. The jump flag is never sent; it only passes through
 * to onSessionDetail.
 */
package com.calvolio.meeting.presenter;

import android.text.TextUtils;

import com.calvolio.corelib.api.ApiService;
import base.BasePresenter;
import com.calvolio.corelib.entity.SessionDetail;
import com.calvolio.corelib.entity.session.ApplyResult;
import com.calvolio.corelib.http.ApiCallback;
import com.calvolio.corelib.http.ManagerFactory;
import com.calvolio.corelib.http.RespInfo;
import com.calvolio.meeting.view.MeetingIntroView;

import java.util.HashMap;
import java.util.Map;

public class MeetingIntroPresenter extends BasePresenter<MeetingIntroView> {

    public MeetingIntroPresenter(MeetingIntroView view) {
        onCreate();
        attachView(view);
    }

    /**
     * 获取会议信息
     */
    public void meetingDetail(int userId, int sessionId, int targetUserId) {
        meetingDetail(userId, sessionId, targetUserId, null, true);
    }

    /**
     * 获取会议信息（不传sessionId）
     *
     * @param roomId 作为invitationCode传递
     */
    public void meetingDetail(int userId, int targetUserId, String roomId) {
        // Passing -1 as sessionId makes the full overload leave it out, so the meeting is
        // identified by roomId, sent as invitationCode.
        meetingDetail(userId, -1, targetUserId, roomId, true);
    }

    /**
     * 获取会议信息
     *
     * @param sessionId      为-1时不传
     * @param targetUserId   为-1时不传
     * @param invitationCode 为空时不传
     */
    public void meetingDetail(int userId, int sessionId, int targetUserId, String invitationCode, boolean jump) {
        // Loading is shown directly, before the request is built, rather than in onBegin, which
        // only calls the parent. For example, meetingDetail(5, 12, -1, null, true) sends userId
        // "5" and sessionId "12" only.
        view.showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(userId));
        if (sessionId != -1) {
            map.put("sessionId", String.valueOf(sessionId));
        }
        if (targetUserId != -1) {
            map.put("targetUserId", String.valueOf(targetUserId));
        }
        if (!TextUtils.isEmpty(invitationCode)) {
            map.put("invitationCode", invitationCode);
        }
        addSubscription(ManagerFactory.getFactory().getManager(ApiService.class).meetingDetail(map), new ApiCallback<RespInfo<SessionDetail>>() {
            @Override
            public void onBegin() {
                super.onBegin();
            }

            @Override
            public void onSuccess(RespInfo<SessionDetail> model) {
                view.hideLoading();
                // jump is taken from the method argument and handed back unchanged along with the
                // result.
                view.onSessionDetail(model.result, jump);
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
     * 申请入会
     *
     * @param language 服务语言
     */
    public void applyJoin(int userId, int sessionId, String password, String language, String applyMark) {
        // userId, sessionId and language are always put, language even when null or empty.
        // password and applyMark are put only when non-empty.
        Map<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(userId));
        map.put("sessionId", String.valueOf(sessionId));
        if (!TextUtils.isEmpty(password)) {
            map.put("password", password);
        }
        map.put("language", language);
        if (!TextUtils.isEmpty(applyMark)) {
            map.put("applyMark", applyMark);
        }
        addSubscription(ManagerFactory.getFactory().getManager(ApiService.class).applyJoin(map), new ApiCallback<RespInfo<ApplyResult>>() {
            @Override
            public void onBegin() {
                super.onBegin();
                view.showLoading();
            }

            @Override
            public void onSuccess(RespInfo<ApplyResult> model) {
                // Loading is hidden before onApplyResult runs, and again in onFinish.
                view.hideLoading();
                view.onApplyResult(model.result);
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
