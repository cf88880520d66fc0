/*
 * Sends the agenda language-channel and join-conference requests and reports their progress and
 * results to an AgendaConferenceView. Each method builds a string parameter map, wraps the view
 * updates in an ApiCallback and registers the TransApi request with addSubscription. Caller values
 * such as agenda, position, group and isSuper are captured by the callbacks and returned to the
 * view unchanged.
 */
package app.presenter;

import android.text.TextUtils;

import api.TransApi;
import app.ui.view.AgendaConferenceView;
import com.calvolio.corelib.entity.agenda.AgendaDetail;
import com.calvolio.corelib.entity.conference.ConferenceDetail;
import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 议程确认模块
 */
public class AgendaConferencePresenter extends BasePresenter<AgendaConferenceView> {

    /**
     * Runs init before attachView; every callback in this class reports to the inherited view.
     */
    public AgendaConferencePresenter(AgendaConferenceView view) {
        init();
        attachView(view);
    }

    /**
     * 设置议程语言频道选项
     *
     * @param userId
     * @param agenda
     * @param position
     */
    public void selectAgendaOption(int userId, final AgendaDetail agenda, final String langSwap, final int opt, final int position, final int group) {
        // agendaId is read from agenda, so agenda must be non-null; opt is sent as its decimal
        // text and langSwap as given, under the key language.
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("agendaId", String.valueOf(agenda.agendaId));
        params.put("language", langSwap);
        params.put("opt", String.valueOf(opt));

        ApiCallback<ApiResponse<Boolean>> callback = new ApiCallback<ApiResponse<Boolean>>() {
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
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<Boolean> model) {
                // result is unboxed, so a null result throws NullPointerException here; agenda,
                // position and group are echoed back so the view can update the matching row.
                view.showAgendaUpdate(model.result.booleanValue(), agenda, position, group);
            }
        };
        addSubscription(ApiClient.getInstance().create(TransApi.class).setAgendaServLangChannelOpt(params), callback);
    }


    /**
     * 加入会议
     *
     * @param userId
     * @param conferenceId
     * @param shareCode
     */
    public void joinConference(int userId, int conferenceId, String shareCode, final boolean isSuper) {
        // The joining user is sent both as userId and as targetUserId.
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("targetUserId", String.valueOf(userId));
        // A conferenceId of 0 is left out, as is a null or empty shareCode; conferenceId 0 with
        // shareCode "abc" sends only userId, targetUserId and invitationCode.
        if (conferenceId != 0) {
            params.put("conferenceId", String.valueOf(conferenceId));
        }
        if (!TextUtils.isEmpty(shareCode)) {
            params.put("invitationCode", shareCode);
        }

        ApiCallback<ApiResponse<ConferenceDetail>> callback = new ApiCallback<ApiResponse<ConferenceDetail>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onError(String msg) {
                // This error path hides the loading indicator itself before showing the message.
                view.hideLoading();
                view.showError(msg);
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<ConferenceDetail> model) {
                // isSuper is never sent to the server, only passed through to the view.
                view.showConferenceUpdate(model.result, isSuper);
            }
        };
        addSubscription(ApiClient.getInstance().create(TransApi.class).getConferenceDetail(params), callback);
    }
}
