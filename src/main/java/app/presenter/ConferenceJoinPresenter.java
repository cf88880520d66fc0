/*
 * Handles joining a conference for an ApplyResultView: it looks up a conference by id or
 * invitation code, accepts an invite and submits a join application. Each is one TransApi request
 * whose callback shows loading on start, hides it in onFinish, forwards the result to a view
 * method and reports errors through showError. joinByCode is a thin wrapper over
 * loadConferenceDetail. Optional fields are added to a form only when they hold a value, so the
 * server gets just the identifiers the caller supplied.
 */
package app.presenter;

import android.text.TextUtils;

import com.calvolio.corelib.entity.conference.CFObserver;
import com.calvolio.corelib.entity.conference.ConferenceDetail;
import com.calvolio.corelib.entity.session.AcceptInfo;
import com.calvolio.corelib.entity.session.ApplyResult;

import api.TransApi;
import app.ui.view.ApplyResultView;
import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请加入会议
 */

public class ConferenceJoinPresenter extends BasePresenter<ApplyResultView> {
    public ConferenceJoinPresenter(ApplyResultView view) {
        init();
        attachView(view);
    }

    /**
     * 根据会议id或邀请码查询会议信息
     *
     * @param userId         用户id
     * @param targetUserId   目标用户id
     * @param conferenceId   会议id
     * @param invitationCode 邀请码
     */
    public void loadConferenceDetail(int userId, int targetUserId, int conferenceId, String invitationCode, final boolean isJoinClick) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("targetUserId", String.valueOf(targetUserId));
        // 0 means no conference id, so the key is left out and the lookup rests on the invitation
        // code; joinByCode passes 0 and a code, giving a form with userId, targetUserId and
        // invitationCode only.
        if (conferenceId != 0) {
            params.put("conferenceId", String.valueOf(conferenceId));
        }
        // TextUtils.isEmpty treats null and "" alike, so either one omits invitationCode; with no
        // id and no code, only the two user ids are sent.
        if (!TextUtils.isEmpty(invitationCode)) {
            params.put("invitationCode", invitationCode);
        }
        addSubscription(ApiClient.getInstance().create(TransApi.class).getConferenceDetail(params),
                new ApiCallback<ApiResponse<ConferenceDetail>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onSuccess(ApiResponse<ConferenceDetail> model) {
                        ConferenceDetail result = model.result;
                        // hideLoading runs here before showConferenceJoin and again in onFinish.
                        view.hideLoading();
                        // isJoinClick is never sent; it is captured by the callback, hence final,
                        // and passed back to the view with the result.
                        view.showConferenceJoin(result, isJoinClick);
                    }

                    @Override
                    public void onError(String msg) {
                        view.showError(msg);
                    }

                    @Override
                    public void onFinish() {
                        view.hideLoading();
                    }
                });
    }

    /**
     * 根据邀请码 获取会议 信息
     *
     * @param inviteCode 邀请码
     */
    public void joinByCode(int userId, String inviteCode) {
        // userId fills both the user and the target, 0 leaves out conferenceId, and false goes
        // through as isJoinClick.
        loadConferenceDetail(userId, userId, 0, inviteCode, false);
    }

    public void acceptApply(int userId, int agendaId) {
        // This form is a Map of Integer values, so the ids go in as numbers, not text; the
        // agendaId argument is sent under applyId.
        Map<String, Integer> params = new HashMap<>();
        params.put("userId", userId);
        params.put("applyId", agendaId);
        addSubscription(ApiClient.getInstance().create(TransApi.class).acceptParticipatorInvite(params),
                new ApiCallback<ApiResponse<AcceptInfo>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onSuccess(ApiResponse<AcceptInfo> model) {
                        AcceptInfo result = model.result;
                        view.showAcceptInfo(result);
                    }

                    @Override
                    public void onError(String msg) {
                        view.showError(msg);
                    }

                    @Override
                    public void onFinish() {
                        view.hideLoading();
                    }
                });
    }

    public void submitJoinApply(int userId, int conferenceId, String inviteCode, String language, String applyReason) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        // invitationCode is put in every time, even when null or empty, and conferenceId + ""
        // turns 0 into "0" rather than leaving the key out, unlike loadConferenceDetail.
        params.put("invitationCode", inviteCode);
        params.put("conferenceId", conferenceId + "");
        // role is fixed at "1" for every application sent from this method.
        params.put("role", "1");
        // language and applyMark are optional and left out when null or empty.
        if (!TextUtils.isEmpty(language)) {
            params.put("language", language);
        }
        if (!TextUtils.isEmpty(applyReason)) {
            params.put("applyMark", applyReason);
        }
        addSubscription(ApiClient.getInstance().create(TransApi.class).requestConferenceParticipatorDirectJoin(params),
                new ApiCallback<ApiResponse<ApplyResult<CFObserver>>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onSuccess(ApiResponse<ApplyResult<CFObserver>> model) {
                        ApplyResult<CFObserver> result = model.result;
                        view.showConferenceApply(result);
                    }

                    @Override
                    public void onError(String msg) {
                        view.showError(msg);
                    }

                    @Override
                    public void onFinish() {
                        view.hideLoading();
                    }
                });

    }
}
