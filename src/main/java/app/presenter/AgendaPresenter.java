/*
 * Sends agenda requests for a conference to the server and reports each outcome to an AgendaView.
 * Every public method builds its arguments, gets a TransApi from the ApiClient singleton and hands
 * the call, with an ApiCallback, to addSubscription. The callback forwards error text to showError
 * and on success calls one view method, mostly with the response's result field. createAgenda and
 * updateAgenda build the same form map from a MeetAgendaCreatReq and leave out optional keys whose
 * fields hold sentinel values.
 */
package app.presenter;

import android.text.TextUtils;

import com.calvolio.corelib.entity.agenda.AgendaDetail;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.meet.AgendaPreUrlRsp;
import com.calvolio.corelib.entity.my.MeetAgendaCreatReq;
import com.calvolio.corelib.entity.org.OrgFunctionDetail;
import com.calvolio.meeting.bean.ParticipatorBody;

import app.ui.view.AgendaView;
import api.TransApi;
import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会议议程
 */

public class AgendaPresenter extends BasePresenter<AgendaView> {
    /**
     * Runs init before attachView; all the callbacks below read the attached view.
     */
    public AgendaPresenter(AgendaView view) {
        init();
        attachView(view);
    }

    /**
     * Both ids are sent as strings built by concatenation with an empty string, so a userId of 42
     * becomes "42".
     */
    public void fetchAgendaPreUrl(int userId, int agendaId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", "" + userId);
        params.put("agendaId", "" + agendaId);

        // addSubscription receives the request and its callback together; the callback shows
        // loading in onStart and hides it in onFinish.
        addSubscription(ApiClient.getInstance().create(TransApi.class)
                .preparePublishAgendaStream(params), new ApiCallback<ApiResponse<AgendaPreUrlRsp>>() {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onError(String ex) {
                view.showError(ex);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<AgendaPreUrlRsp> result) {
                // Passes only the payload in result, not the wrapping ApiResponse.
                view.showPreUrl(result.result);

            }
        });
    }

    public void deleteAgenda(int userId, int agendaId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", "" + userId);
        params.put("agendaId", "" + agendaId);

        // Unlike the other calls here, removeConferenceAgenda takes userId and agendaId as direct
        // arguments.
        addSubscription(ApiClient.getInstance().create(TransApi.class)
                .removeConferenceAgenda(userId, agendaId), new ApiCallback<ApiResponse<Boolean>>() {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onError(String ex) {
                view.showError(ex);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<Boolean> result) {
                // The Boolean payload is not read; reaching onSuccess is enough to trigger
                // onAgendaDeleted.
                view.onAgendaDeleted();

            }
        });
    }

    /**
     * Every value is sent as a string. An emceeUserId of 0, an empty sourceLive, and -1 in
     * subtion, discuss or playback each leave their key out of the map; the other keys are always
     * put.
     */
    public void createAgenda(MeetAgendaCreatReq meetAgendaCreatReq,
            List<ParticipatorBody> participators) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(meetAgendaCreatReq.userId));
        params.put("conferenceId", String.valueOf(meetAgendaCreatReq.conferenceId));
        if (meetAgendaCreatReq.emceeUserId != 0) {
            params.put("emceeUserId", String.valueOf(meetAgendaCreatReq.emceeUserId));
        }
        // Language, title and participatorBody are put unchanged, while the rest pass through
        // String.valueOf, so a mode of 2 is sent as "2".
        params.put("language", meetAgendaCreatReq.language);
        params.put("title", meetAgendaCreatReq.title);
        params.put("openingStart", String.valueOf(meetAgendaCreatReq.openingStart));
        params.put("openingDeadline", String.valueOf(meetAgendaCreatReq.openingDeadline));
        params.put("participatorBody", meetAgendaCreatReq.participatorBody);
        params.put("mode", String.valueOf(meetAgendaCreatReq.mode));
        if (!TextUtils.isEmpty(meetAgendaCreatReq.sourceLive)) {
            params.put("sourceLive", meetAgendaCreatReq.sourceLive);
        }
        // The agent mobile key depends only on broadcastScene being 1 and is put even when the
        // field is empty; updateAgenda also requires it to be non-empty.
        if (meetAgendaCreatReq.broadcastScene == 1) {
            params.put("broadcastSceneAgentMobile", meetAgendaCreatReq.broadcastSceneAgentMobile);
        }
        params.put("broadcastScene", String.valueOf(meetAgendaCreatReq.broadcastScene));
        params.put("broadcastLive", String.valueOf(meetAgendaCreatReq.broadcastLive));
        // There are three cases: -1 sends no subtion keys, 1 sends subtion plus subtionScreen and
        // subtionLive, and any other value, such as 0, sends subtion alone.
        if (meetAgendaCreatReq.subtion != -1) {
            params.put("subtion", String.valueOf(meetAgendaCreatReq.subtion));
            if (meetAgendaCreatReq.subtion == 1) {
                params.put("subtionScreen", String.valueOf(meetAgendaCreatReq.subtionScreen));
                params.put("subtionLive", String.valueOf(meetAgendaCreatReq.subtionLive));
            }
        }
        if (meetAgendaCreatReq.discuss != -1) {
            params.put("discuss", String.valueOf(meetAgendaCreatReq.discuss));
        }
        // Follows the same three-way rule as subtion: a playback of 1 also adds intervalStart and
        // intervalDeadline.
        if (meetAgendaCreatReq.playback != -1) {
            params.put("playback", String.valueOf(meetAgendaCreatReq.playback));
            if (meetAgendaCreatReq.playback == 1) {
                params.put("intervalStart", String.valueOf(meetAgendaCreatReq.intervalStart));
                params.put("intervalDeadline", String.valueOf(meetAgendaCreatReq.intervalDeadline));
            }
        }

        addSubscription(ApiClient.getInstance().create(TransApi.class)
                .createConferenceAgenda(params), new ApiCallback<ApiResponse<AgendaDetail>>() {
            @Override
            public void onStart() {
                // Lets ApiCallback run its own start handling before the view shows loading.
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onError(String ex) {
                view.showError(ex);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }


            @Override
            public void onSuccess(ApiResponse<AgendaDetail> result) {
                // The participators list shown with the result is the one passed into createAgenda
                // and held by the callback, not data from the response.
                view.hideLoading();
                view.showAgendaParticipators(result.result, participators);

            }
        });

    }

    /**
     * Shows no loading of its own and leaves onFinish empty, so the only view calls are showError,
     * or hideLoading followed by showOrgFunction with result.result.
     */
    public void loadOrgFunction(int userId, int orgId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("orgId", String.valueOf(orgId));

        addSubscription(ApiClient.getInstance().create(TransApi.class)
                        .getOrgFunctionSwitchDetail(params),
                new ApiCallback<ApiResponse<OrgFunctionDetail>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onError(String ex) {
                        view.showError(ex);
                    }

                    @Override
                    public void onSuccess(ApiResponse<OrgFunctionDetail> result) {
                        view.hideLoading();
                        view.showOrgFunction(result.result);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * Builds the same map as createAgenda with agendaId added and posts it to saveConferenceAgenda
     * rather than createConferenceAgenda; on success the view gets the same
     * showAgendaParticipators call.
     */
    public void updateAgenda(MeetAgendaCreatReq meetAgendaCreatReq, int agendaId,
            List<ParticipatorBody> participators) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(meetAgendaCreatReq.userId));
        params.put("agendaId", String.valueOf(agendaId));
        params.put("conferenceId", String.valueOf(meetAgendaCreatReq.conferenceId));
        // Follows the same sentinel rule as createAgenda: an emceeUserId of 0 omits the key.
        if (meetAgendaCreatReq.emceeUserId != 0) {
            params.put("emceeUserId", String.valueOf(meetAgendaCreatReq.emceeUserId));
        }
        params.put("language", meetAgendaCreatReq.language);
        params.put("title", meetAgendaCreatReq.title);
        params.put("openingStart", String.valueOf(meetAgendaCreatReq.openingStart));
        params.put("openingDeadline", String.valueOf(meetAgendaCreatReq.openingDeadline));
        params.put("participatorBody", meetAgendaCreatReq.participatorBody);
        params.put("mode", String.valueOf(meetAgendaCreatReq.mode));
        if (!TextUtils.isEmpty(meetAgendaCreatReq.sourceLive)) {
            params.put("sourceLive", meetAgendaCreatReq.sourceLive);
        }
        // Both conditions are needed here: broadcastScene must be 1 and the agent mobile must be
        // non-empty.
        if (meetAgendaCreatReq.broadcastScene == 1) {
            if (!TextUtils.isEmpty(meetAgendaCreatReq.broadcastSceneAgentMobile)) {
                params.put("broadcastSceneAgentMobile",
                        meetAgendaCreatReq.broadcastSceneAgentMobile);
            }
        }

        // BroadcastScene and broadcastLive are always sent, whatever the scene branch above did.
        params.put("broadcastScene", String.valueOf(meetAgendaCreatReq.broadcastScene));
        params.put("broadcastLive", String.valueOf(meetAgendaCreatReq.broadcastLive));
        if (meetAgendaCreatReq.subtion != -1) {
            params.put("subtion", String.valueOf(meetAgendaCreatReq.subtion));
            if (meetAgendaCreatReq.subtion == 1) {
                params.put("subtionScreen", String.valueOf(meetAgendaCreatReq.subtionScreen));
                params.put("subtionLive", String.valueOf(meetAgendaCreatReq.subtionLive));
            }
        }

        if (meetAgendaCreatReq.discuss != -1) {
            params.put("discuss", String.valueOf(meetAgendaCreatReq.discuss));
        }
        // A playback of -1 omits all three playback keys here as well.
        if (meetAgendaCreatReq.playback != -1) {
            params.put("playback", String.valueOf(meetAgendaCreatReq.playback));
            if (meetAgendaCreatReq.playback == 1) {
                params.put("intervalStart", String.valueOf(meetAgendaCreatReq.intervalStart));
                params.put("intervalDeadline", String.valueOf(meetAgendaCreatReq.intervalDeadline));
            }
        }

        addSubscription(ApiClient.getInstance().create(TransApi.class)
                        .saveConferenceAgenda(params),
                new ApiCallback<ApiResponse<AgendaDetail>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onError(String ex) {
                        view.showError(ex);
                    }

                    @Override
                    public void onFinish() {
                        view.hideLoading();
                    }


                    @Override
                    public void onSuccess(ApiResponse<AgendaDetail> result) {
                        view.hideLoading();
                        // As in createAgenda, the caller's participators list travels with the
                        // returned AgendaDetail.
                        view.showAgendaParticipators(result.result, participators);
                    }
                });
    }

    /**
     * Only the token reaches the server, as given; isScreen is captured by the callback and handed
     * back to showDisplays with the list.
     */
    public void loadDisplays(String token, boolean isScreen) {

        addSubscription(ApiClient.getInstance().create(TransApi.class)
                        .getServiceLanguages(token),
                new ApiCallback<ApiResponse<ArrayList<Display>>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onError(String ex) {
                        view.showError(ex);
                    }

                    @Override
                    public void onFinish() {
                        view.hideLoading();
                    }


                    @Override
                    public void onSuccess(ApiResponse<ArrayList<Display>> result) {
                        view.showDisplays(result.result, isScreen);
                    }
                });
    }
}
