/*
 * Loads and saves an org's call settings for an AnyCallSettingView. loadIndustries and loadYears
 * each fetch a list of Display choices and report only their result or an error message.
 * saveCallConfig sends the chosen switches and selections and returns the stored CallConfig. Only
 * the save shows a loading indicator: it opens in onStart and closes in onFinish. The three calls
 * don't depend on each other.
 */
package presenters;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.transCenter.CallConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import api.TransApi;
import base.BasePresenter;
import contract.AnyCallSettingView;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;

/**
 * Call settings of an org (AnyCallSettingActivity): the industry and years-of-service choices and
 * the saved call configuration (org / platform interpreters on or off, years, industries).
 */
public class AnyCallSettingPresenter extends BasePresenter<AnyCallSettingView> {

    public AnyCallSettingPresenter(AnyCallSettingView view) {
        init();
        attachView(view);
    }

    public void loadIndustries() {
        request(ApiClient.getInstance().create(TransApi.class).getServiceIndustries(), new ApiCallback<ApiResponse<ArrayList<Display>>>() {
            @Override
            public void onSuccess(ApiResponse<ArrayList<Display>> model) {
                // The raw Display list is handed over; the view builds its industry choices from
                // it.
                view.onIndustriesLoaded(model.result);
            }

            @Override
            public void onFail(String msg) {
                view.showError(msg);
            }
        });
    }

    public void loadYears() {
        request(ApiClient.getInstance().create(TransApi.class).getServiceDurations(), new ApiCallback<ApiResponse<ArrayList<Display>>>() {
            @Override
            public void onSuccess(ApiResponse<ArrayList<Display>> model) {
                view.onYearsLoaded(model.result);
            }

            @Override
            public void onFail(String msg) {
                view.showError(msg);
            }
        });
    }

    /** i: org interpreters on (1) or off (0); p: platform interpreters; dots: years; idts: industries. */
    public void saveCallConfig(int userId, int orgId, int orgTrans, int platformTrans, String years, String industries) {
        // The two switches are sent as their int values, for example orgTrans 1 becomes "1" under
        // key i; years and industries are passed through as already-joined strings.
        Map<String, String> options = new HashMap<String, String>();
        options.put("userId", String.valueOf(userId));
        options.put("orgId", String.valueOf(orgId));
        options.put("i", String.valueOf(orgTrans));
        options.put("p", String.valueOf(platformTrans));
        options.put("dots", years);
        options.put("idts", industries);
        request(ApiClient.getInstance().create(TransApi.class).setCallConfig(options), new ApiCallback<ApiResponse<CallConfig>>() {
            @Override
            public void onStart() {
                // super.onStart runs first so the base callback's own start handling comes before
                // the loading indicator is shown.
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<CallConfig> model) {
                // The view receives the configuration as the server stored it, which can differ
                // from what was sent.
                view.onCallConfigSaved(model.result);
            }

            @Override
            public void onFail(String msg) {
                view.showError(msg);
            }
        });
    }
}
