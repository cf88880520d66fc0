/*
 * Loads recruit pages and role groups for a RoleGroupView through TransApi. loadRecruits sends an
 * Integer parameter map and forwards codes from onCode to handleErrorCode. loadRoleGroups passes
 * its two ids directly to the endpoint and shows loading while the request runs. Both methods send
 * errors to a toast and pass the response result to the view.
 */
package app.presenter;

import com.calvolio.corelib.entity.org.RecruitItem;
import com.calvolio.corelib.entity.org.RoleGroup;
import com.calvolio.corelib.entity.session.PagesInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.TransApi;
import app.ui.view.RoleGroupView;
import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;

/**
 * RecruitPresenter
 */

public class RecruitPresenter extends BasePresenter<RoleGroupView> {

    public RecruitPresenter(RoleGroupView view) {
        // init runs before attachView so callbacks see the view.
        init();
        attachView(view);
    }

    public void loadRecruits(int pageNum, int pageSize, int userId, int orgId) {
        // Unlike the other presenters, this map holds Integer values, so the numbers are passed
        // without converting them to text first.
        Map<String, Integer> params = new HashMap<>();
        params.put("userId", userId);
        params.put("targetUserId", orgId);
        params.put("pn", pageNum);
        params.put("ps", pageSize);

        addSubscription(ApiClient.getInstance().create(TransApi.class).searchSpRecruits(params), new ApiCallback<ApiResponse<PagesInfo<RecruitItem>>>() {
            @Override
            public void onError(String msg) {
                view.showToast(msg);
            }

            @Override
            public void onSuccess(ApiResponse<PagesInfo<RecruitItem>> pagesInfoApiResponse) {
                // The whole page object goes to the view, and paging is left to the view.
                view.showRoleRecruitPage(pagesInfoApiResponse.result);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onCode(int progress) {
                // The base onCode runs first, then the view gets the same value through
                // handleErrorCode.
                super.onCode(progress);
                view.handleErrorCode(progress);
            }
        });
    }

    public void loadRoleGroups(int userId, int orgId) {
        // No parameter map here: userId and orgId are passed as separate arguments of the endpoint
        // method.
        addSubscription(ApiClient.getInstance().create(TransApi.class).getRoleGrouping(userId, orgId), new ApiCallback<ApiResponse<List<RoleGroup>>>() {
            @Override
            public void onError(String msg) {
                view.showToast(msg);
            }

            @Override
            public void onSuccess(ApiResponse<List<RoleGroup>> listApiResponse) {
                // The list of role groups is passed on as returned, with no empty check.
                view.showRoleGroups(listApiResponse.result);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }
        });
    }
}
