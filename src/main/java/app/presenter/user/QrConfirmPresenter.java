/*
 * Answers a scanned QR authorization request with accept or reject on behalf of the current user,
 * and tells an ActionView when the action is done. The single request method sends the answer and
 * lets the confirm flag decide which view calls happen.
 */
package app.presenter.user;

import java.util.HashMap;
import java.util.Map;

import api.TransApi;
import app.ui.callback.ActionView;
import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
import user.AppEnvironment;

public class QrConfirmPresenter extends BasePresenter<ActionView> {

    public QrConfirmPresenter(ActionView view) {
        super.init();
        super.attachView(view);
    }

    /**
     * The user id comes from the app environment, not from the caller, and confirm is sent as the
     * text "true" or "false". qrCodeStatus is sent unchanged under the qrCode key.
     */
    public void confirmQrCode(String qrCodeStatus, final boolean confirm) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", AppEnvironment.getInstance().getUserIdString());
        map.put("qrCode", qrCodeStatus);
        map.put("confirm", confirm + "");
        subscribe(ApiClient.getInstance().create(TransApi.class).confirmQrCodeAuthorizeRequest(map),
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // A reject runs silently: loading, errors and success reach the view
                        // only when confirm is true; a reject's end, answered or not, closes it.
                        if (confirm) view.showLoading();
                    }

                    @Override
                    public void onError(String msg) {
                        if (confirm) view.showError(msg);
                    }

                    @Override
                    public void onFinish() {
                        if (confirm) view.hideLoading();
                        else view.onActionDone();
                    }

                    @Override
                    public void onSuccess(ApiResponse response) {
                        if (confirm) view.onActionDone();
                    }
                });
    }
}
