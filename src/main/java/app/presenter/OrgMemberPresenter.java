/*
 * Handles requests to join an organization and loads participant and organization details for a
 * ParticipatorView. Each method builds a string parameter map, issues one TransApi call through
 * ApiClient, and registers it with addSubscription. Every callback here shows loading in onStart,
 * hides it in onFinish and reports errors as a toast. Join requests, whether by organization id or
 * by invitation code, end in onJoinApplied. The identity change ends in onMemberIdentityUpdated.
 * The detail loads pass the response result straight to the view.
 */
package app.presenter;

import android.text.TextUtils;

import com.calvolio.corelib.entity.org.CustomerItem;
import com.calvolio.corelib.entity.org.MemberItem;
import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.corelib.entity.org.ParticipatorDetail;

import java.util.HashMap;
import java.util.Map;

import api.TransApi;
import app.ui.view.ParticipatorView;
import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;

/**
 * OrgMemberPresenter
 */

public class OrgMemberPresenter extends BasePresenter<ParticipatorView> {

    public OrgMemberPresenter(ParticipatorView view) {
        // init runs before attachView, so callbacks find the view attached.
        init();
        attachView(view);
    }

    /**
     * 添加客户
     */
    public void addCustomer(int userId, int orgId, String participator, String applyRemark) {
        Map<String, String> params = new HashMap<>();
        // userId and orgId arrive as ints and are sent as decimal text, so userId 7 becomes "7".
        params.put("userId", String.valueOf(userId));
        params.put("orgId", String.valueOf(orgId));
        // participator is put in the map as given, with no empty check, unlike applyRemark below.
        params.put("participator", participator);
        // applyRemark is optional and is left out when null or empty.
        if (!TextUtils.isEmpty(applyRemark)) {
            params.put("applyRemark", applyRemark);
        }

        // The CustomerItem in the reply is not passed on, and success only signals onJoinApplied.
        addSubscription(ApiClient.getInstance().create(TransApi.class).applyCustomerJoin(params), new ApiCallback<ApiResponse<CustomerItem>>() {
            @Override
            public void onError(String msg) {
                view.showToast(msg);
            }

            @Override
            public void onSuccess(ApiResponse<CustomerItem> listApiResponse) {
                // Loading is hidden before onJoinApplied runs and again in onFinish, so both
                // calls reach the view on success.
                view.hideLoading();
                view.onJoinApplied();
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

    /**
     * Requests to join as a participator by invitation code instead of by organization id. An
     * empty remark is left out of the map, and success reports onJoinApplied just as addCustomer
     * does.
     */
    public void addMember(int userId, String invitationCode, String remark) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("invitationCode", invitationCode);
        if (!TextUtils.isEmpty(remark)) {
            params.put("remark", remark);
        }

        addSubscription(ApiClient.getInstance().create(TransApi.class).applyParticipatorJoin(params), new ApiCallback<ApiResponse<MemberItem>>() {
            @Override
            public void onError(String msg) {
                view.showToast(msg);
            }

            @Override
            public void onSuccess(ApiResponse<MemberItem> listApiResponse) {
                // As in addCustomer, hideLoading runs here and again in onFinish.
                view.hideLoading();
                view.onJoinApplied();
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

    /**
     * Sends the identity change through the leaveOrgMember endpoint with all three values as text.
     */
    public void updateMemberIdentity(int userId, int applyId, int identity) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("orgId", String.valueOf(applyId));
        params.put("identity", String.valueOf(identity));

        addSubscription(ApiClient.getInstance().create(TransApi.class).leaveOrgMember(params), new ApiCallback<ApiResponse<Boolean>>() {
            @Override
            public void onError(String msg) {
                view.showToast(msg);
            }

            @Override
            public void onSuccess(ApiResponse<Boolean> booleanApiResponse) {
                view.hideLoading();
                // The Boolean in the reply is not read, so any success reports
                // onMemberIdentityUpdated.
                view.onMemberIdentityUpdated();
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

    public void loadParticipatorDetail(int userId, String orgId, String participator) {
        // All three keys are always put, so a null orgId or participator is stored in the HashMap
        // as a null value rather than skipped.
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("orgId", orgId);
        params.put("participator", participator);

        addSubscription(ApiClient.getInstance().create(TransApi.class).getParticipatorDetail(params), new ApiCallback<ApiResponse<ParticipatorDetail>>() {
            @Override
            public void onError(String msg) {
                view.showToast(msg);
            }

            @Override
            public void onSuccess(ApiResponse<ParticipatorDetail> customerItemApiResponse) {
                // The ParticipatorDetail result is passed to the view without any check.
                view.showParticipatorDetail(customerItemApiResponse.result);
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

    /**
     * Either orgId or invitationCode can identify the organization. Each is added only when
     * non-empty, so a caller may pass one and leave the other null, and if both are empty only
     * userId is sent.
     */
    public void loadOrgByInvite(int userId, String orgId, String invitationCode) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        if (!TextUtils.isEmpty(orgId)) {
            params.put("orgId", orgId);
        }
        if (!TextUtils.isEmpty(invitationCode)) {
            params.put("invitationCode", invitationCode);
        }

        addSubscription(ApiClient.getInstance().create(TransApi.class).getOrgDetail(params), new ApiCallback<ApiResponse<OrgDetail>>() {
            @Override
            public void onError(String msg) {
                view.showToast(msg);
            }

            @Override
            public void onSuccess(ApiResponse<OrgDetail> orgDetailApiResponse) {
                // Success passes the OrgDetail result to showParticipatorOrg without hiding
                // loading first, and onFinish hides it.
                view.showParticipatorOrg(orgDetailApiResponse.result);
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
