/*
 * Handles two order steps for the signed-in user. One confirms the slpu ids chosen for an order's
 * deduction; the other loads the user's own settlement duration report. Both send string maps
 * through TransApi and report to the OrderView, with loading shown from start to finish.
 */
package app.meeting.presenter;

import api.TransApi;

import com.calvolio.corelib.entity.event.DurationReportRsp;

import java.util.HashMap;
import java.util.Map;

import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
import user.AppEnvironment;
import views.OrderView;

public class OrderPresenter extends BasePresenter<OrderView> {
    public OrderPresenter(OrderView view) {
        init();
        attachView(view);
    }

    /**
     * ids is sent untouched as slpuIdsChosen, so its separator and format are whatever the caller
     * built.
     */
    public void chooseSlpu(String orderId, String ids) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", AppEnvironment.getInstance().getUserIdString());
        map.put("orderId", orderId);
        map.put("slpuIdsChosen", ids);
        request(ApiClient.getInstance().getService(TransApi.class).confirmOrderDeduction(map), new ApiCallback<ApiResponse>() {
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
                // The base onErrorCode is not called; the code goes only to the view.
                view.showErrorCode(code);
            }

            @Override
            public void onSuccess(ApiResponse response) {
                // The whole untyped ApiResponse reaches onOrderConfirmed, leaving the view to read
                // its fields.
                view.onOrderConfirmed(response);
            }
        });
    }

    public void loadTargetDuration() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", AppEnvironment.getInstance().getUserIdString());
        // The same signed-in user id fills both userId and targetUserId, so the report is about
        // the current user.
        map.put("targetUserId", AppEnvironment.getInstance().getUserIdString());
        request(ApiClient.getInstance().getService(TransApi.class).prepareOrderSettlement(map), new ApiCallback<ApiResponse<DurationReportRsp>>() {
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
                view.showTargetDuration(response.result);
            }
        });
    }
}
