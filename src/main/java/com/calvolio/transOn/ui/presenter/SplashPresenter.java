/*
 * Loads the system configuration list for the splash screen and passes its result to SplashView on
 * success. No loading view is shown and failures are ignored, so the view hears nothing when the
 * request fails. The constructor creates the base presenter and attaches the view before any
 * request can be made.
 */
package com.calvolio.transOn.ui.presenter;

import com.calvolio.corelib.api.ApiService;
import base.BasePresenter;
import com.calvolio.corelib.entity.ConfigItem;
import com.calvolio.corelib.http.ApiCallback;
import com.calvolio.corelib.http.ManagerFactory;
import com.calvolio.corelib.http.RespInfo;
import com.calvolio.transOn.ui.view.SplashView;

import java.util.List;

public class SplashPresenter extends BasePresenter<SplashView> {

    public SplashPresenter(SplashView view) {
        super.onCreate();
        super.attachView(view);
    }

    public void systemConfigs() {
        super.addSubscription(ManagerFactory.getFactory().getManager(ApiService.class).systemConfigs(), new ApiCallback<RespInfo<List<ConfigItem>>>() {

            @Override
            public void onSuccess(RespInfo<List<ConfigItem>> model) {
                view.onSystemConfig(model.result);
            }

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onFinish() {

            }

        });
    }

}
