/*
 * Drives the organization member screen through an OrgMemberView. Each public method builds a
 * string map of request parameters, calls one TransApi endpoint obtained from ApiClient, and
 * registers the call and its callback with addSubscription. The callbacks pass results to the
 * attached view. The two page loads report failures with showLoadError. The audit and identity
 * calls report failures as a toast and show loading from onStart. Values the screen needs to
 * update a row, such as passed, position, identity and targetUser, are captured as final
 * parameters and handed back unchanged on success.
 */
package app.presenter;

import android.text.TextUtils;

import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.org.ApplyItem;
import com.calvolio.corelib.entity.org.AuditResult;
import com.calvolio.corelib.entity.org.TransMemberItem;
import com.calvolio.corelib.entity.session.PagesInfo;

import java.util.HashMap;
import java.util.Map;

import api.TransApi;
import app.ui.view.OrgMemberView;
import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;

/**
 * OrgApplyPresenter
 */

public class OrgApplyPresenter extends BasePresenter<OrgMemberView> {

    public OrgApplyPresenter(OrgMemberView view) {
        // init runs before attachView, so the view is attached once the constructor returns, and
        // every callback below reads that attached view.
        init();
        attachView(view);
    }

    /**
     * 获取申请列表
     */
    public void loadApplies(int pageNum, int pageSize, String userId, String orgId,
                            String language, int status) {
        Map<String, String> params = new HashMap<>();
        // Page number and size are sent as decimal text under the short keys pn and ps, so page 2
        // with 20 rows sends pn=2 and ps=20.
        params.put("pn", String.valueOf(pageNum));
        params.put("ps", String.valueOf(pageSize));
        params.put("userId", userId);
        params.put("orgId", orgId);
        // The language key is left out of the map when language is null or empty, rather than
        // being sent with an empty value.
        if (!TextUtils.isEmpty(language)) {
            params.put("language", language);
        }
        // status is always sent, converted to text, unlike the optional language.
        params.put("status", String.valueOf(status));

        // The request is handed to addSubscription together with a callback, and results arrive
        // later through the overridden methods rather than as a return value.
        addSubscription(ApiClient.getInstance().create(TransApi.class).pageTranslatorApplies(params), new ApiCallback<ApiResponse<PagesInfo<ApplyItem>>>() {
            @Override
            public void onError(String msg) {
                // A load failure goes to showLoadError rather than a toast, unlike the audit and
                // identity calls below.
                view.showLoadError(msg);
            }

            @Override
            public void onSuccess(ApiResponse<PagesInfo<ApplyItem>> pagesInfoApiResponse) {
                // Only the result payload of the response reaches the view, and the wrapper is
                // dropped.
                view.showMemberApplyPage(pagesInfoApiResponse.result);
            }

            @Override
            public void onFinish() {
                // No onStart override here, so this request does not call showLoading itself, but
                // onFinish still calls hideLoading.
                view.hideLoading();
            }
        });
    }

    /**
     * 申请审核
     */
    public void auditApply(String userId, final int applyId, String auditRemark, final int passed,
                           final int position) {
        // passed is an int sent as text, and an empty auditRemark is omitted. passed and position
        // are final so the callback can return them unchanged to showMemberAudit along with the
        // server result.
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("applyId", String.valueOf(applyId));
        if (!TextUtils.isEmpty(auditRemark)) {
            params.put("auditRemark", auditRemark);
        }
        params.put("passed", String.valueOf(passed));

        // Unlike the page loads, this callback overrides onStart so a loading indicator is shown
        // while the audit request runs.
        addSubscription(ApiClient.getInstance().create(TransApi.class).auditTranslatorJoinApply(params), new ApiCallback<ApiResponse<AuditResult>>() {
            @Override
            public void onError(String msg) {
                // An audit failure is shown as a toast and does not call showMemberAudit, so the
                // row keeps its state.
                view.showToast(msg);
            }

            @Override
            public void onSuccess(ApiResponse<AuditResult> auditApiResponse) {
                view.hideLoading();
                // Loading is hidden before showMemberAudit runs and again in onFinish.
                view.showMemberAudit(auditApiResponse.result, passed, position);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onStart() {
                // The base onStart runs first, and the view then shows loading.
                super.onStart();
                view.showLoading();
            }
        });
    }

    /**
     * 获取成员
     */
    public void loadTransMembers(int pageNum, int pageSize, String userId, String orgId, String language, final int identity) {
        // identity is not sent with the request. It is only handed back with the page to
        // showTransMemberPage.
        Map<String, String> params = new HashMap<>();
        params.put("pn", String.valueOf(pageNum));
        params.put("ps", String.valueOf(pageSize));
        params.put("userId", userId);
        params.put("orgId", orgId);
        if (!TextUtils.isEmpty(language)) {
            params.put("language", language);
        }

        // Follows the same flow as loadApplies but against the organization translator list, and
        // sends no status key.
        addSubscription(ApiClient.getInstance().create(TransApi.class).pageOrgTranslators(params), new ApiCallback<ApiResponse<PagesInfo<TransMemberItem>>>() {
            @Override
            public void onError(String msg) {
                view.showLoadError(msg);
            }

            @Override
            public void onSuccess(ApiResponse<PagesInfo<TransMemberItem>> pagesInfoApiResponse) {
                // The identity captured from the call is passed back next to the page so the view
                // can use it with these rows.
                view.showTransMemberPage(pagesInfoApiResponse.result, identity);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }
        });
    }

    /**
     * 修改成员身份
     */
    public void changeTargetIdentity(String userId, final int orgId, final UserSimpleInfo targetUser,
                                     int identity, final int position) {
        // targetUser must not be null, because its userId is read here. The same object is
        // returned through showMemberUser together with position.
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // orgId is an int here and is converted to text, whereas the load methods take it as a
        // string.
        params.put("orgId", String.valueOf(orgId));
        params.put("targetUserId", String.valueOf(targetUser.userId));
        params.put("identity", String.valueOf(identity));

        // The string map is passed as a raw Map to this endpoint, and the call is registered like
        // the others.
        addSubscription(ApiClient.getInstance().create(TransApi.class).assignParticipatorIdentity((Map) params), new ApiCallback<ApiResponse<Boolean>>() {
            @Override
            public void onError(String msg) {
                view.showToast(msg);
            }

            @Override
            public void onSuccess(ApiResponse<Boolean> listApiResponse) {
                // The Boolean in the reply is not read, so any success leads to showMemberUser
                // with the same targetUser and position.
                view.showMemberUser(targetUser, position);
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
