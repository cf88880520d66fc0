/*
 * Submits an evaluation of an order for the signed-in user and tells the EvaluationView when it
 * succeeds. The star levels are sent as given and the remark only when present, with loading shown
 * while the request runs.
 */
package app.meeting.presenter;

import api.TransApi;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
import user.AppEnvironment;
import views.EvaluationView;

public class EvaluationPresenter extends BasePresenter<EvaluationView> {
    public EvaluationPresenter(EvaluationView view) {
        init();
        attachView(view);
    }

    /**
     * levelC is sent as evalStarsLevel and levelS as evalStarsManner; both are strings passed
     * through unchecked.
     */
    public void submitEvaluation(String orderId, String levelC, String levelS, String remark) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", AppEnvironment.getInstance().getUserIdString());
        map.put("orderId", orderId);
        map.put("evalStarsLevel", levelC);
        map.put("evalStarsManner", levelS);
        // TextUtils.isEmpty treats null and "" alike, so a null or empty remark leaves evalRemark
        // out of the request instead of sending an empty field.
        if (!TextUtils.isEmpty(remark)) {
            map.put("evalRemark", remark);
        }
        request(ApiClient.getInstance().getService(TransApi.class).evaluateOrder(map), new ApiCallback<ApiResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onFail(String msg) {
                view.showErrorMessage(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse response) {
                // The response body is ignored; success only triggers onEvaluated.
                view.onEvaluated();
            }
        });
    }
}
