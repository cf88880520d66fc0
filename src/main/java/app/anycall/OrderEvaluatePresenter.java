/*
 * Submits a star rating and optional remark for an order as the account held by AppEnvironment,
 * and notifies OrderEvaluateView on success.
 */
package app.anycall;

import android.text.TextUtils;

import contract.OrderEvaluateView;

import base.BasePresenter;

import java.util.HashMap;
import java.util.Map;

import api.TransApi;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
import user.AppEnvironment;

public class OrderEvaluatePresenter extends BasePresenter<OrderEvaluateView> {

    public OrderEvaluatePresenter(OrderEvaluateView view) {
        init();
        attachView(view);
    }

    public void evaluateOrder(String orderId, String starslevel, String starsmanner, String remark) {
        Map<String, String> options = new HashMap<String, String>();
        // The account id comes from AppEnvironment rather than from a parameter, so a caller
        // cannot rate on behalf of another id.
        options.put("userId",  AppEnvironment.getInstance().getAcctIdString());
        options.put("orderId", orderId);
        // Both star values pass through as strings with no range check. Only the remark is
        // optional, and it is dropped when empty.
        options.put("evalStarsLevel", starslevel);
        options.put("evalStarsManner", starsmanner);
        if (!TextUtils.isEmpty(remark))
            options.put("evalRemark", remark);
        request(ApiClient.getInstance().create(TransApi.class).evaluateOrder(options), new ApiCallback<ApiResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            // The response body is not read; success only calls onEvaluateSuccess, and failures go
            // to showNetError.
            @Override
            public void onSuccess(ApiResponse model) {
                view.onEvaluateSuccess();
            }

            @Override
            public void onFail(String msg) {
                view.showNetError(msg);
            }
        });
    }
}
