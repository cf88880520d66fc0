/*
 * Sends a one-key login token to the server and reports the outcome to LoginView. The constructor
 * runs the base presenter's create step before attaching the view, so callbacks have a view to
 * reach. The request is registered through addSubscription. Success hands the whole retrofit
 * Response, status and headers included, to the view rather than only the body.
 */
package com.calvolio.transOn.ui.presenter;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.calvolio.corelib.api.ApiService;
import base.BasePresenter;
import com.calvolio.corelib.entity.LoginInfo;
import com.calvolio.corelib.http.ApiCallback;
import com.calvolio.corelib.http.ManagerFactory;
import com.calvolio.corelib.http.RespInfo;
import com.calvolio.transOn.ui.view.LoginView;

import retrofit2.Response;

public class LoginPresenter extends BasePresenter<LoginView> {

    public LoginPresenter(LoginView view) {
        super.onCreate();
        super.attachView(view);
    }

    public void flashLogin(String token) {
        super.addSubscription(ManagerFactory.getFactory().getManager(ApiService.class).flashCreate(token), new ApiCallback<Response<RespInfo<LoginInfo>>>() {
            @Override
            public void onBegin() {
                super.onBegin();
            }

            @Override
            public void onSuccess(Response<RespInfo<LoginInfo>> model) {
                view.onFlashLogin(model);
            }

            @Override
            public void onFailure(String msg) {
                // On failure only the app's own loading view is hidden and the message shown. The
                // one-key login SDK's indicator is hidden in onFinish.
                view.hideLoadingView();
                view.showToast(msg);
            }

            @Override
            public void onFinish() {
                // Hides the one-key login SDK's loading indicator once the request finishes.
                OneKeyLoginManager.getInstance().setLoadingVisibility(false);
            }
        });
    }

}
