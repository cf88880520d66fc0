/*
 * Fetches organization customer data from TransApi and passes each result to a CustomerListView.
 * It loads a paged customer list filtered by status and participator, the participating staff with
 * their customer counts, and the customers already reassigned. Every method builds a parameter map
 * and hands the service call and an ApiCallback to addSubscription. Success goes to a view method,
 * failure text to showPageError, error codes to showErrorCode and completion to hideLoading.
 * Nothing here calls showLoading, so these callbacks only ever hide the indicator.
 */
package app.presenter;

import android.text.TextUtils;

import api.TransApi;
import app.ui.view.CustomerListView;
import base.BasePresenter;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.org.AssignedItem;
import com.calvolio.corelib.entity.org.CustomerItem;
import com.calvolio.corelib.entity.session.PagesInfo;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户列表
 */

public class CustomerListPresenter extends BasePresenter<CustomerListView> {

    /**
     * Sets up subscription tracking before attaching the view; the callbacks below reach the view
     * through the view field inherited from BasePresenter.
     */
    public CustomerListPresenter(CustomerListView view) {
        initSubscription();
        attachView(view);
    }

    /**
     * All six values go out as Integer map values, as in loadStaffList, whereas loadAssignedItems
     * sends strings. status is captured so the page is handed back together with the status it was
     * requested for.
     */
    public void loadCustomers(final int pn, int ps, int userId, final int orgId, final int status, int participator) {
        Map<String, Integer> params = new HashMap<>();
        params.put("pn", pn);
        params.put("ps", ps);
        params.put("participator", participator);
        params.put("userId", userId);
        params.put("orgId", orgId);
        params.put("status", status);
        addSubscription(ApiClient.getInstance().createService(TransApi.class).pageOrgCustomers(params),
                new ApiCallback<ApiResponse<PagesInfo<CustomerItem>>>() {
                    @Override
                    public void onSuccess(ApiResponse<PagesInfo<CustomerItem>> response) {
                        view.showCustomerPage(response.result, status);
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showPageError(msg);
                    }

                    @Override
                    public void onFinish() {
                        view.hideLoading();
                    }

                    @Override
                    public void onErrorCode(int code) {
                        // Base handling of the code runs before the view is told, the same order
                        // used in loadAssignedItems.
                        super.onErrorCode(code);
                        view.showErrorCode(code);
                    }
                });
    }

    /**
     * Requests the staff list for one organization and status; the three identifiers are sent as
     * Integer values.
     */
    public void loadStaffList(int userId, int orgId, int status) {
        Map<String, Integer> params = new HashMap<>();
        params.put("userId", userId);
        params.put("orgId", orgId);
        params.put("status", status);
        addSubscription(ApiClient.getInstance().createService(TransApi.class).getParticipatorsWithCustomerCount(params),
                new ApiCallback<ApiResponse<List<UserSimpleInfo>>>() {
                    @Override
                    public void onSuccess(ApiResponse<List<UserSimpleInfo>> response) {
                        view.showUserList(response.result);
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showPageError(msg);
                    }

                    @Override
                    public void onFinish() {
                        view.hideLoading();
                    }

                    @Override
                    public void onErrorCode(int errcode) {
                        // Unlike the other two requests, super.onErrorCode is not called here, so
                        // only the view receives the code.
                        view.showErrorCode(errcode);
                    }
                });
    }

    /**
     * Both filters are optional. A targetUserId of -1 leaves out participatorFrom, and a null or
     * empty customerId leaves out logId. For example, targetUserId -1 with customerId "" sends
     * only userId and orgId, while targetUserId 7 with customerId "c1" adds participatorFrom=7 and
     * logId=c1.
     */
    public void loadAssignedItems(int userId, int orgId, int targetUserId, String customerId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("orgId", String.valueOf(orgId));
        if (targetUserId != -1)
            params.put("participatorFrom", String.valueOf(targetUserId));
        if (!TextUtils.isEmpty(customerId))
            params.put("logId", String.valueOf(customerId));
        addSubscription(ApiClient.getInstance().createService(TransApi.class).getAlreadyReassignedCustomers(params),
                new ApiCallback<ApiResponse<List<AssignedItem>>>() {
                    @Override
                    public void onSuccess(ApiResponse<List<AssignedItem>> response) {
                        view.showAssignedList(response.result);
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showPageError(msg);
                    }

                    @Override
                    public void onFinish() {
                        view.hideLoading();
                    }

                    @Override
                    public void onErrorCode(int code) {
                        super.onErrorCode(code);
                        view.showErrorCode(code);
                    }
                });
    }
}
