/*
 * Drives an organisation's customer page through TransApi: paging customers by status, auditing a
 * join request and changing a member's identity. Each call builds a parameter map, subscribes with
 * an ApiCallback and forwards the result to CustomerPageView. The caller's position or status
 * travels with the result, which lets the view find the row or list to update.
 */
package app.presenter;

import api.TransApi;
import app.ui.view.CustomerPageView;
import base.BasePresenter;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.org.CustomerItem;
import com.calvolio.corelib.entity.session.PagesInfo;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;

import java.util.HashMap;
import java.util.Map;

public class CustomerPresenter extends BasePresenter<CustomerPageView> {

    public CustomerPresenter(CustomerPageView view) {
        initModel();
        attachView(view);
    }

    /**
     * Sends the target user's id and the value of passed as "identity" to kickOutOrgMember. On
     * success the view receives the same userInfo object that was passed in, with position,
     * whatever Boolean the server returned.
     */
    public void setMemberIdentity(int userId, int orgId, UserInfo userInfo, int passed, final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("orgId", String.valueOf(orgId));
        params.put("targetUserId", String.valueOf(userInfo.userId));
        params.put("identity", String.valueOf(passed));
        subscribe(ApiClient.getInstance()
                .create(TransApi.class)
                .kickOutOrgMember(params), new ApiCallback<ApiResponse<Boolean>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onError(String message) {
                view.showError(message);
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<Boolean> response) {
                view.showUserInfo(userInfo, position);
            }
        });
    }

    /**
     * Parameters go in an Integer map here, not the String maps used elsewhere. No loading is
     * shown at start, but onComplete still hides it. status is handed back with the page, which
     * tells the view which status list the page belongs to.
     */
    public void loadCustomerPage(int pn, int ps, int userId, final int orgId, final int status) {
        Map<String, Integer> params = new HashMap<>();
        params.put("pn", pn);
        params.put("ps", ps);
        params.put("userId", userId);
        params.put("orgId", orgId);
        params.put("status", status);
        subscribe(ApiClient.getInstance()
                .create(TransApi.class)
                .pageOrgCustomers(params), new ApiCallback<ApiResponse<PagesInfo<CustomerItem>>>() {
            @Override
            public void onError(String message) {
                view.showLoadFailure(message);
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onNetError(int errorCode) {
                // super.onNetError runs first so the base ApiCallback handling still happens
                // before the view is given the code.
                super.onNetError(errorCode);
                view.showNetError(errorCode);
            }

            @Override
            public void onSuccess(ApiResponse<PagesInfo<CustomerItem>> response) {
                view.showCustomerList(response.result, status);
            }
        });
    }

    /**
     * customer audit result
     */
    public void auditCustomer(int userId, int orgId, int applyId, final int passed, final int position) {
        Map<String, Integer> params = new HashMap<>();
        params.put("userId", userId);
        params.put("orgId", orgId);
        // applyId is sent under the key "customer", and passed is sent as given.
        params.put("customer", applyId);
        params.put("passed", passed);
        subscribe(ApiClient.getInstance()
                .create(TransApi.class)
                .auditCustomerJoin(params), new ApiCallback<ApiResponse<CustomerItem>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onError(String message) {
                view.showError(message);
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<CustomerItem> response) {
                // The returned item goes to the view with the caller's passed value and list
                // position.
                view.hideLoading();
                view.showCustomerItem(response.result, passed, position);
            }
        });
    }
}
