/*
 * Turns the fragment's payment actions into server requests and routes the replies back to
 * PaymentView. Each method builds a string map holding the current userId, subscribes through
 * addSubscription, and uses the same callback shape: showLoading at start, hideLoading on
 * completion, showError or handleErrorCode on failure, and a view method with the result on
 * success.
 */
package app.payment;

import base.BasePresenter;

import api.TransApi;

import user.AppEnvironment;

import com.calvolio.corelib.entity.lngapge.LngPageDetailsRsp;
import com.calvolio.corelib.entity.wechat.WePayRsp;

import java.util.HashMap;
import java.util.Map;

import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;

/**
 * 支付逻辑处理
 */
public class PaymentPresenter extends BasePresenter<PaymentView> {
    /**
     * Read once in the constructor and sent as a decimal string in every request map.
     */
    public int userId;

    public PaymentPresenter(PaymentView view) {
        // init and attachView run before any request so view is set when callbacks fire; if
        // getUserInfo() returns null, reading userId throws NullPointerException.
        init();
        attachView(view);
        userId = AppEnvironment.getInstance().getUserInfo().userId;
    }

    /**
     * 购买微课
     */
    public void purchaseSlp(String slpId, String attachOrgId) {
        // Requests a new WeChat APP-mode payment in CNY with slpId as the target; a successful
        // reply goes to showWechatPay.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId + "");
        map.put("actType", "PurchaseSlp");
        map.put("currency", "CNY");
        map.put("channel", "wechat");
        map.put("mode", "APP");
        map.put("target", slpId);
        addSubscription(ApiClient.getInstance().create(TransApi.class).transferPayment(map), new ApiCallback<ApiResponse<WePayRsp>>() {
            @Override
            public void onStart() {
                super.onStart();
                // The base onStart runs before the loading indicator is shown.
                view.showLoading();
            }

            @Override
            public void onError(String error) {
                view.showError(error);
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onErrorCode(int code) {
                // Base handling of the code runs before the view receives it.
                super.onErrorCode(code);
                view.handleErrorCode(code);
            }

            @Override
            public void onSuccess(ApiResponse<WePayRsp> apiResponse) {
                view.showWechatPay(apiResponse.result);
            }
        });
    }

    /**
     * 支付账单
     */
    public void payBill(String billNo) {
        // Only userId and billNo are sent, to resume payment of an existing bill; replies are
        // handled as in purchaseSlp.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId + "");
        map.put("billNo", billNo);
        addSubscription(ApiClient.getInstance().create(TransApi.class).continuePaymentTransfer(map), new ApiCallback<ApiResponse<WePayRsp>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onError(String error) {
                view.showError(error);
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onErrorCode(int code) {
                super.onErrorCode(code);
                view.handleErrorCode(code);
            }

            @Override
            public void onSuccess(ApiResponse<WePayRsp> apiResponse) {
                view.showWechatPay(apiResponse.result);
            }
        });
    }


    /**
     * 加载微课详情
     */
    public void loadSlpDetails(String slpId) {
        // Fetches details for slpId; a successful result is passed to showSlpDetails.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId + "");
        map.put("slpId", slpId);
        addSubscription(ApiClient.getInstance().create(TransApi.class).getSlpDetail(map), new ApiCallback<ApiResponse<LngPageDetailsRsp>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onError(String error) {
                view.showError(error);
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onErrorCode(int code) {
                super.onErrorCode(code);
                view.handleErrorCode(code);
            }

            @Override
            public void onSuccess(ApiResponse<LngPageDetailsRsp> apiResponse) {
                view.showSlpDetails(apiResponse.result);
            }
        });
    }

}
