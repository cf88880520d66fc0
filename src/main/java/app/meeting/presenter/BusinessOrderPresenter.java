/*
 * Drives a business-meeting order screen. Each public method builds a form map from the signed-in
 * user, taken from AppEnvironment, and its own arguments. It sends the map through the TransApi
 * service obtained from ApiClient and routes the callback results to the attached
 * BusinessOrderView. One call places an appointment order, one sends an order number to the
 * cancel-appointment endpoint, and one fetches the settlement duration report prepared for
 * cancelling. Nothing is kept between calls except the view attached by the constructor.
 */
package app.meeting.presenter;

import api.TransApi;

import com.calvolio.corelib.entity.event.CallingResult;
import com.calvolio.corelib.entity.event.DurationReportRsp;
import com.calvolio.corelib.entity.my.BMSubReq;

import java.util.HashMap;
import java.util.Map;

import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
import user.AppEnvironment;
import views.BusinessOrderView;

public class BusinessOrderPresenter extends BasePresenter<BusinessOrderView> {

    /**
     * init() runs before attachView, and every callback below reads the view field that attachView
     * sets, so the presenter must have its view before any request is made.
     */
    public BusinessOrderPresenter(BusinessOrderView view) {
        init();
        attachView(view);
    }

    public void submitSubscribe(BMSubReq bmSubReq) {
        // The raw Map holds mixed values. The two ids are turned into strings by concatenating
        // with an empty string, while the other bmSubReq fields are stored as they are, so a null
        // field goes into the map as null.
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
        request(ApiClient.getInstance().getService(TransApi.class).placeMeetingAppointmentOrder(map), new ApiCallback<ApiResponse<CallingResult>>() {
            @Override
            public void onStart() {
                // The base onStart runs first, then the loading indicator is shown; onFinish hides
                // it again.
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
                // Error codes go to the base handler first and then to the view as a plain number.
                super.onErrorCode(code);
                view.showErrorCode(code);
            }

            @Override
            public void onSuccess(ApiResponse<CallingResult> response) {
                view.showCallingResult(response.result);
            }
        });
    }

    /**
     * Sends userId and orderNo to the cancelMeetingAppointmentOrder endpoint. The whole untyped
     * ApiResponse, not just its result, is passed to showCancelResult.
     */
    public void confirmOrder(String orderNo) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", AppEnvironment.getInstance().getUserIdString());
        map.put("orderNo", orderNo);
        request(ApiClient.getInstance().getService(TransApi.class).cancelMeetingAppointmentOrder(map), new ApiCallback<ApiResponse>() {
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
            public void onSuccess(ApiResponse response) {
                view.showCancelResult(response);
            }
        });
    }

    /**
     * Asks prepareSettlementForCancelOrder for the DurationReportRsp of one order and hands only
     * response.result to the view; error codes get no view-specific handling here.
     */
    public void loadDurationReport(String orderNo) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", AppEnvironment.getInstance().getUserIdString());
        map.put("orderNo", orderNo);
        request(ApiClient.getInstance().getService(TransApi.class).prepareSettlementForCancelOrder(map), new ApiCallback<ApiResponse<DurationReportRsp>>() {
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
            public void onSuccess(ApiResponse<DurationReportRsp> response) {
                view.showDurationReport(response.result);
            }
        });
    }
}
