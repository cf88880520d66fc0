/*
 * Confirms which Slpu ids to deduct for an order and loads a duration report, reporting both to
 * MatchCardView. Both requests take the account id from AppEnvironment, show loading in onStart
 * and hide it in onFinish.
 */
package app.anycall;

import contract.MatchCardView;

import base.BasePresenter;

import com.calvolio.corelib.entity.event.DurationReportRsp;

import java.util.HashMap;
import java.util.Map;

import api.TransApi;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
import user.AppEnvironment;

public class OrderSlpuPresenter extends BasePresenter<MatchCardView> {


    public OrderSlpuPresenter(MatchCardView view) {
        init();
        attachView(view);
    }

    /**
     * slpuIdsChosen is one caller-formatted string sent to confirmOrderDeduction. On success the
     * whole ApiResponse, not its result field, goes to onSlpusChosen.
     */
    public void chooseOrderSlpus(String orderId, String slpuIdsChosen) {
        Map<String, String> options = new HashMap<String, String>();
        options.put("userId",  AppEnvironment.getInstance().getAcctIdString());
        options.put("orderId", orderId);
        options.put("slpuIdsChosen", slpuIdsChosen);
        request(ApiClient.getInstance().create(TransApi.class).confirmOrderDeduction(options), new ApiCallback<ApiResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse model) {
                view.onSlpusChosen(model);
            }

            @Override
            public void onFail(String msg) {
                view.showError(msg);
            }

            // Numeric error codes are forwarded to onDialogResult. The onNetError override below
            // does not call super, so only the view handles that error.
            @Override
            public void onErrorCode(int code) {
                view.onDialogResult(code);
            }

            @Override
            public void onNetError(int errId) {
                view.onNetError(errId);
            }

        });
    }

    public void loadDurationReport() {
        Map<String, String> options = new HashMap<String, String>();
        options.put("userId",  AppEnvironment.getInstance().getAcctIdString());
        // userId and targetUserId are set to the same account id, so the report always concerns
        // the current AppEnvironment account.
        options.put("targetUserId", AppEnvironment.getInstance().getAcctIdString());
        request(ApiClient.getInstance().create(TransApi.class).prepareOrderSettlementForUser(options), new ApiCallback<ApiResponse<DurationReportRsp>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<DurationReportRsp> model) {
                view.onDurationReportLoaded(model.result);
            }

            @Override
            public void onFail(String msg) {
                view.showError(msg);
            }
        });
    }

}
