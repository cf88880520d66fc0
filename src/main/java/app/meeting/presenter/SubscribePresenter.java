/*
 * Supports a meeting subscription form. It loads the service industry list, loads the slpu service
 * levels allowed for a chosen language and set of ids, and pre-checks an appointment order. The
 * pre-check sends the same fields as placing the order and receives a DurationReportRsp. That
 * result goes back to the SubscribeView together with the original request. Each request shows
 * loading on start and hides it on finish.
 */
package app.meeting.presenter;

import api.TransApi;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.event.DurationReportRsp;
import com.calvolio.corelib.entity.my.BMSubReq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
import user.AppEnvironment;
import views.SubscribeView;

public class SubscribePresenter extends BasePresenter<SubscribeView> {
    public SubscribePresenter(SubscribeView view) {
        init();
        attachView(view);
    }

    public void loadServiceDisplays() {
        // getServiceIndustries takes no parameters; the ArrayList<Display> result goes to
        // showServiceDisplays.
        request(ApiClient.getInstance().getService(TransApi.class).getServiceIndustries(), new ApiCallback<ApiResponse<ArrayList<Display>>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onFail(String msg) {
                view.showError(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<ArrayList<Display>> response) {
                view.showServiceDisplays(response.result);
            }
        });
    }

    public void submitMeetingSubscribe(BMSubReq bmSubReq) {
        // Same fields as BusinessOrderPresenter.submitSubscribe: userId and meetingId are
        // concatenated into strings and the other bmSubReq fields are stored as they are.
        Map map = new HashMap<>();
        map.put("userId", "" + AppEnvironment.getInstance().getUserInfo().userId);
        map.put("meetingId", "" + bmSubReq.meetingId);
        map.put("originalLanguage", bmSubReq.originalLanguage);
        map.put("spLanguage", bmSubReq.spLanguage);
        map.put("spLevels", bmSubReq.spLevels);
        map.put("spIndustries", bmSubReq.spIndustries);
        map.put("spInner", bmSubReq.spInner);
        map.put("groupId", bmSubReq.groupId);
        map.put("slpuIdsChosen", bmSubReq.slpuIdsChosen);
        map.put("timeZone", bmSubReq.timeZone);
        map.put("openingStart", bmSubReq.openingStart);
        map.put("openingDeadline", bmSubReq.openingDeadline);
        // The endpoint is checkMeetingAppointmentOrderBefore, whose result type is
        // DurationReportRsp, not the CallingResult returned when the order is placed.
        request(ApiClient.getInstance().getService(TransApi.class).checkMeetingAppointmentOrderBefore(map), new ApiCallback<ApiResponse<DurationReportRsp>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onFail(String msg) {
                view.showError(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onErrorCode(int code) {
                // The base onErrorCode is skipped; only the view gets the code.
                view.showErrorCode(code);
            }

            @Override
            public void onSuccess(ApiResponse<DurationReportRsp> response) {
                // The original request bmSubReq is handed back unchanged with the result.
                view.showSubscribeResult(response.result, bmSubReq);
            }
        });
    }

    /**
     * userId is concatenated into a string; language goes as serviceTransLanguage and ids as
     * slpuIdsChosen, both unchecked and possibly null.
     */
    public void loadServiceSlpus(String language, String ids) {
        Map map = new HashMap<>();
        map.put("userId", "" + AppEnvironment.getInstance().getUserInfo().userId);
        map.put("serviceTransLanguage", language);
        map.put("slpuIdsChosen", ids);
        request(ApiClient.getInstance().getService(TransApi.class).getSlpServiceLevelsForSpConstraint(map), new ApiCallback<ApiResponse<ArrayList<Display>>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onFail(String msg) {
                view.showError(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<ArrayList<Display>> response) {
                view.showServiceSlpus(response.result);
            }
        });
    }
}
