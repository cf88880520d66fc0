/*
 * Drives a calling-order screen for a CallingView: loadCallingResult asks TransApi to grab an
 * order for a given user and shows the CallingResult, with a loading indicator around the request.
 * pollOrder queries an order's state for the signed-in user and passes each OrderPollingRsp to
 * showOrderPolling. Polling neither shows a loading indicator nor reports errors; only a
 * successful response reaches the view.
 */
package app.presenter;

import com.calvolio.corelib.entity.event.CallingResult;
import com.calvolio.corelib.entity.event.OrderPollingRsp;

import api.TransApi;
import app.ui.view.CallingView;
import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
import user.AppEnvironment;

import java.util.HashMap;
import java.util.Map;

public class CallingPresenter extends BasePresenter<CallingView> {

    public CallingPresenter(CallingView view) {
        init();
        attachView(view);
    }

    public void loadCallingResult(int targetUserId, String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(targetUserId));
        // orderId is put into the form as given, next to the user id as decimal text.
        params.put("orderId", orderId);
        addSubscription(ApiClient.getInstance().create(TransApi.class).grabSpCallingOrder(params),
                new ApiCallback<ApiResponse<CallingResult>>() {
                    @Override
                    public void onSuccess(ApiResponse<CallingResult> model) {
                        CallingResult result = model.result;
                        view.showCallingResult(result);
                    }

                    @Override
                    public void onError(String msg) {
                        view.showError(msg);
                    }

                    @Override
                    public void onFinish() {
                        view.hideLoading();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }
                });
    }

    public void pollOrder(String orderId) {
        Map<String, String> params = new HashMap<>();
        // The user id comes from the AppEnvironment user info, not from an argument; prefixing
        // with "" turns the int into text, and for orderId it turns null into the text "null".
        params.put("userId", "" + AppEnvironment.getInstance().getUserInfo().userId);
        params.put("orderId", "" + orderId);
        addSubscription(ApiClient.getInstance().create(TransApi.class).pollCallingOrder(params)
                , new ApiCallback<ApiResponse<OrderPollingRsp>>() {

                    @Override
                    public void onSuccess(ApiResponse<OrderPollingRsp> model) {
                        // The polling result is forwarded unchanged; the empty onError and
                        // onFinish leave the view as it was when a poll fails.
                        view.showOrderPolling(model.result);
                    }

                    @Override
                    public void onError(String msg) {
                    }

                    @Override
                    public void onFinish() {
                    }

                    // Overriding onStart only to call super keeps the base behaviour while adding
                    // no loading indicator.
                    @Override
                    public void onStart() {
                        super.onStart();
                    }
                });
    }
}
