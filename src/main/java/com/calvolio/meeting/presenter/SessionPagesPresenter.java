/*
 * Fetches session pages and supported languages, and sends invite and accept requests, for the
 * SessionPagesView. Each method builds a parameter map, logs with XLog.e, and hands the ApiService
 * call with an ApiCallback to addSubscription. Results go to the view and failures to a toast.
 * getSupportLang and sendInviteRequest strip a leading "T" from the target id before sending it,
 * so ids with and without that prefix are sent in the same form.
 */
package com.calvolio.meeting.presenter;

import com.calvolio.corelib.api.ApiService;
import base.BasePresenter;
import com.calvolio.corelib.entity.session.AcceptInfo;
import com.calvolio.corelib.entity.session.InviteInfo;
import com.calvolio.corelib.entity.session.SessionItems;
import com.calvolio.corelib.entity.session.SessionPages;
import com.calvolio.corelib.entity.session.SupportLang;
import com.calvolio.corelib.http.ApiCallback;
import com.calvolio.corelib.http.ManagerFactory;
import com.calvolio.corelib.http.RespInfo;
import com.calvolio.corelib.utils.XLog;
import com.calvolio.meeting.view.SessionPagesView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * session pages presenter
 */
public class SessionPagesPresenter extends BasePresenter<SessionPagesView> {

    /**
     * Binds the view first, because every callback below calls it.
     */
    public SessionPagesPresenter(SessionPagesView view) {
        onCreate();
        attachView(view);
    }

    /**
     * get SessionPages List
     */
    public void getSessionPages(String userId, String targetUserId) {
        // Only userId is sent; targetUserId is not put in the map.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        XLog.e("RongIM", "【onSuccess】userId:" + userId + "targetUserId:");
        addSubscription(ManagerFactory.getFactory().getManager(ApiService.class).getSessionPages(map), new ApiCallback<RespInfo<SessionPages<SessionItems>>>() {

            @Override
            public void onSuccess(RespInfo<SessionPages<SessionItems>> res) {
                // The session page payload is passed to the view unwrapped from RespInfo.
                view.onSessionPagesResult(res.result);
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
     * get supported languages
     */
    public void getSupportLang(String userId, String targetUserId, String langFrom, boolean islangDestination) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        // A target id that starts with "T" is sent without that first character, so "T42" becomes
        // "42" and "42" is sent as is; a null targetUserId throws a NullPointerException here.
        if (targetUserId.startsWith("T")) {
            map.put("targetUserId", targetUserId.substring(1, targetUserId.length()));
        } else {
            map.put("targetUserId", targetUserId);
        }
        // langFrom is sent as given, and islangDestination is not added to the request.
        map.put("langFrom", langFrom);

        XLog.e("RongIM", "【getSupportLang】userId:" + userId + "targetUserId:" + targetUserId + "map:" + map.toString());
        addSubscription(ManagerFactory.getFactory().getManager(ApiService.class).getSupportLang(map), new ApiCallback<RespInfo<List<SupportLang>>>() {

            @Override
            public void onBegin() {
                super.onBegin();
                view.showLoading();
            }

            @Override
            public void onSuccess(RespInfo<List<SupportLang>> res) {
                // The language list is given to the view first and logged afterwards.
                view.onGetSupportLang(res.result);
                XLog.e("RongIM", "【getSupportLang】userId:" + "map:" + res.result.toString());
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
     * send invite request
     */
    public void sendInviteRequest(String userId, String sessionId, String joinType, String targetUserIds, String channel, String role, String language) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        // targetUserId stays empty unless the prefix is stripped, so the log below shows a
        // stripped id only in the "T" case.
        String targetUserId = "";
        // Applies the same "T" rule as getSupportLang: "T42" is sent as "42".
        if (targetUserIds.startsWith("T")) {
            targetUserId = targetUserIds.substring(1, targetUserIds.length());
            map.put("targetUserIds", targetUserId);
        } else {
            map.put("targetUserIds", targetUserIds);
        }
        // The remaining values are put in as given, with no empty check.
        map.put("sessionId", sessionId);
        map.put("joinType", joinType);
        map.put("channel", channel);
        map.put("role", role);
        map.put("language", language);
        XLog.e("RongIM", "【sendInviteRequest】userId:" + userId + "targetUserId:" + targetUserId + "targetUserId:" + targetUserId + "sessionId:" + sessionId + "language:" + language + "map:" + map.toString());
        addSubscription(ManagerFactory.getFactory().getManager(ApiService.class).inviteRequest(map), new ApiCallback<RespInfo<InviteInfo>>() {

            @Override
            public void onBegin() {
                super.onBegin();
                view.showLoading();
            }

            @Override
            public void onSuccess(RespInfo<InviteInfo> res) {
                // The whole RespInfo, not just its result, goes to onInviteResult, so the view has
                // the wrapper as well.
                view.onInviteResult(res);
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
     * Accepts an application; the applyid argument is sent under the key "applyId".
     */
    public void sendInviteAccept(String userId, String applyid) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("applyId", applyid);
        XLog.e("RongIM", "sendInviteAccept--map==" + map.toString());
        addSubscription(ManagerFactory.getFactory().getManager(ApiService.class).inviteAccept(map), new ApiCallback<RespInfo<AcceptInfo>>() {

            @Override
            public void onBegin() {
                super.onBegin();
                view.showLoading();
            }

            @Override
            public void onSuccess(RespInfo<AcceptInfo> res) {
                XLog.e("Accept", "onSuccess==" + res.toString());
                // As with invites, the full RespInfo wrapper is passed to the view.
                view.onAcceptResult(res);
            }

            @Override
            public void onFailure(String msg) {
                // A failure is logged under the "Accept" tag before the toast is shown.
                XLog.e("Accept", "onFailure==" + msg);
                view.showToast(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }
        });
    }

}
