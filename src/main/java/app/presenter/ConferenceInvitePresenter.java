/*
 * Backs a meeting invite and share screen: it loads an agenda's detail, removes an agenda, fetches
 * a conference link and creates a conference QR code, each through one TransApi request whose
 * callback drives a MeetQrcodeView. Each callback sends error text to showError and hides loading
 * in onFinish. Two methods take a value, flag or trigger, that is not put into the request; the
 * callback captures it and hands it back together with the response.
 */
package app.presenter;

import com.calvolio.corelib.entity.agenda.AgendaDetail;
import com.calvolio.corelib.entity.conference.LinkStringRsp;
import com.calvolio.corelib.entity.meet.MeetQrcodeRsp;

import api.TransApi;
import app.ui.view.MeetQrcodeView;
import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
import user.AppEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * 邀请分享Presenter
 */
public class ConferenceInvitePresenter extends BasePresenter<MeetQrcodeView> {

    public ConferenceInvitePresenter(MeetQrcodeView view) {
        init();
        attachView(view);
    }

    /**
     * 根据id查询会议
     */
    public void fetchAgendaDetail(int userId, int id) {
        addSubscription(ApiClient.getInstance().create(TransApi.class).getConferenceAgendaDetail(userId, id),
                new ApiCallback<ApiResponse<AgendaDetail>>() {
                    @Override
                    public void onError(String msg) {
                        view.showError(msg);
                    }

                    @Override
                    public void onFinish() {
                        view.hideLoading();
                    }

                    @Override
                    public void onSuccess(ApiResponse<AgendaDetail> model) {
                        // The agenda detail is forwarded without a null check to showMeetAgenda.
                        AgendaDetail data = model.result;
                        view.showMeetAgenda(data);
                    }

                    @Override
                    public void onStart() {
                        view.showLoading();
                    }
                });
    }

    /**
     * @param userId   用户id
     * @param agendaId 会议id
     * @param flag     原样回传给界面的标记
     */
    public void toggleConferenceFlag(int userId, final int agendaId, final int flag) {
        // The request is removeConferenceAgenda with only userId and agendaId; flag is not sent,
        // and it is final so the anonymous callback can capture it.
        addSubscription(ApiClient.getInstance().create(TransApi.class).removeConferenceAgenda(userId, agendaId),
                new ApiCallback<ApiResponse<Boolean>>() {
                    @Override
                    public void onError(String msg) {
                        view.showError(msg);
                    }

                    @Override
                    public void onFinish() {
                        view.hideLoading();
                    }

                    @Override
                    public void onSuccess(ApiResponse<Boolean> model) {
                        Boolean data = model.result;
                        // flag returns unchanged next to the server's Boolean, e.g.
                        // toggleConferenceFlag(5, 9, 1) with a true result ends in
                        // showMeetToggle(true, 1).
                        view.showMeetToggle(data, flag);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }
                });
    }

    /**
     * 获取会议链接
     */
    public void loadConferenceLink(int userId) {
        Map<String, String> params = new HashMap<>();
        // The userId key is taken from the signed-in user held by AppEnvironment, not from the
        // argument.
        params.put("userId", AppEnvironment.getInstance().getUserIdString());
        params.put("conferenceId", userId + "");
        addSubscription(ApiClient.getInstance().create(TransApi.class).getCollectionLink(params), new ApiCallback<ApiResponse<LinkStringRsp>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onSuccess(ApiResponse<LinkStringRsp> model) {
                LinkStringRsp rsp = model.result;
                // The whole LinkStringRsp goes to the view without being unpacked or checked for
                // null.
                view.showConferenceLink(rsp);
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
     * 获取会议二维码
     *
     * @param userId       用户id
     * @param conferenceId 会议id
     * @param trigger      触发
     */
    public void loadQrcode(int userId, int conferenceId, final int trigger) {
        // Both ids go into the form as decimal text, e.g. 12 becomes "12"; trigger stays local to
        // the callback.
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId + "");
        params.put("conferenceId", conferenceId + "");
        addSubscription(ApiClient.getInstance().create(TransApi.class).createConferenceQrcode(params),
                new ApiCallback<ApiResponse<MeetQrcodeRsp>>() {
                    @Override
                    public void onError(String msg) {
                        view.showError(msg);
                    }

                    @Override
                    public void onFinish() {
                        view.hideLoading();
                    }

                    @Override
                    public void onSuccess(ApiResponse<MeetQrcodeRsp> model) {
                        MeetQrcodeRsp data = model.result;
                        // trigger is returned unchanged, e.g. loadQrcode(7, 12, 2) ends in
                        // showMeetQrcode(data, 2).
                        view.showMeetQrcode(data, trigger);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }
                });
    }

}
