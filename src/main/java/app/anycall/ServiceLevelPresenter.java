/*
 * Loads service-level availability for a language and the list of service industries, passing each
 * list to ServiceLevelView. Both calls show loading in onStart and hide it in onFinish.
 */
package app.anycall;

import contract.ServiceLevelView;

import base.BasePresenter;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.lngapge.LngSerLvRsp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import api.TransApi;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
import user.AppEnvironment;

public class ServiceLevelPresenter extends BasePresenter<ServiceLevelView> {


    public ServiceLevelPresenter(ServiceLevelView view) {
        init();
        attachView(view);
    }

    public void loadServiceLevels(String serviceTransLanguage, String slpuIdsChosen) {
        Map<String, String> options = new HashMap<String, String>();
        // The user id is read from AppEnvironment's user info and turned into text by string
        // concatenation; a null getUserInfo() makes this line throw.
        options.put("userId", "" + AppEnvironment.getInstance().getUserInfo().userId);
        options.put("serviceTransLanguage", serviceTransLanguage);
        // serviceTransLanguage and slpuIdsChosen are always put, even when null or empty.
        options.put("slpuIdsChosen", slpuIdsChosen);
        request(ApiClient.getInstance().create(TransApi.class).getSlpAvailabilityTimes(options), new ApiCallback<ApiResponse<ArrayList<LngSerLvRsp>>>() {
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
            public void onSuccess(ApiResponse<ArrayList<LngSerLvRsp>> model) {
                view.onServiceLevelsLoaded(model.result);
            }

            @Override
            public void onFail(String msg) {
                view.showError(msg);
            }
        });
    }

    public void loadDisplays() {
        // getServiceIndustries takes no arguments, and the resulting Display list goes to
        // onDisplaysLoaded.
        request(ApiClient.getInstance().create(TransApi.class).getServiceIndustries(), new ApiCallback<ApiResponse<ArrayList<Display>>>() {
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
            public void onSuccess(ApiResponse<ArrayList<Display>> model) {
                view.onDisplaysLoaded(model.result);
            }

            @Override
            public void onFail(String msg) {
                view.showError(msg);
            }
        });
    }

}
