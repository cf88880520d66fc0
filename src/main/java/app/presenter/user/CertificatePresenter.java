/*
 * Sends a user's certificate name, number and type to the server and reports the outcome to a
 * CertificateView. The constructor attaches the view, and submitCertificate builds a string form,
 * subscribes to the request, and drives the view's loading and result display from the callback.
 */
package app.presenter.user;

import com.calvolio.corelib.entity.common.Certificate;

import java.util.HashMap;
import java.util.Map;

import api.TransApi;
import app.ui.callback.CertificateView;
import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;

public class CertificatePresenter extends BasePresenter<CertificateView> {

    public CertificatePresenter(CertificateView view) {
        super.init();
        super.attachView(view);
    }

    /**
     * Every value is sent as a string, so userId and type pass through String.valueOf. On success
     * the server's Boolean goes to the view together with a new Certificate built from the same
     * name and number.
     */
    public void submitCertificate(int userId, String cardName, String cardNo, int type) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(userId));
        map.put("certificateName", cardName);
        map.put("certificateNo", cardNo);
        map.put("authType", String.valueOf(type));
        subscribe(ApiClient.getInstance().create(TransApi.class).fulfillUserAuth(map), new ApiCallback<ApiResponse<Boolean>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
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
            public void onSuccess(ApiResponse<Boolean> response) {
                view.hideLoading();
                view.showCertificateResult(response.result, new Certificate(cardName, cardNo));
            }
        });
    }

}
