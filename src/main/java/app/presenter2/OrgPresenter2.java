/*
 * Fetches one organization's details for the current user through TransApi and hands them to an
 * attached OrgDetailView. The request is wrapped in a loading state, and failures are reported
 * through showError.
 */
package app.presenter2;

import com.calvolio.corelib.entity.org.OrgDetail;

import java.util.HashMap;
import java.util.Map;

import api.TransApi;
import app.view.OrgDetailView;
import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
import user.AppEnvironment;

/**
 * 机构详情 presenter
 */

public class OrgPresenter2 extends BasePresenter<OrgDetailView> {

    public OrgPresenter2(OrgDetailView view) {
        init();
        attachView(view);
    }

    /**
     * 获取机构详情
     */
    public void loadOrgDetail(String orgId) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", AppEnvironment.getInstance().getUserIdString());
        // orgId is passed through unchanged, so a null id goes into the map as a null value.
        map.put("orgId", orgId);
        addSubscription(ApiClient.getInstance()
                .create(TransApi.class)
                .getOrgDetail(map), new ApiCallback<ApiResponse<OrgDetail>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onFailure(String msg) {
                view.showError(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<OrgDetail> response) {
                // Loading is hidden here, before showOrgDetail runs, in addition to the onFinish
                // call, so the details are not drawn under the indicator.
                view.hideLoading();
                view.showOrgDetail(response.result);
            }
        });
    }
}
