/*
 * Drives the organization member screens: changing a member's identity, paging members, loading
 * organization details, approving members and customers, reassigning customers and sending a
 * request for a target user. Each method builds a parameter map and creates an ApiCallback that
 * turns start, error, completion and success into OrgMemberView calls. It then registers the
 * TransApi request with addSubscription. The attached view is the only shared state, and caller
 * values such as position and opt are captured by the callbacks and echoed to the view so it can
 * update the matching list entry.
 */
package app.presenter;

import api.TransApi;
import app.ui.view.OrgMemberView;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.org.CustomerItem;
import com.calvolio.corelib.entity.org.MemberItem;
import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.corelib.entity.session.PagesInfo;
import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
import user.AppEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * 机构模块
 */
public class OrgPresenter2 extends BasePresenter<OrgMemberView> {

    /**
     * init runs before attachView; the attached view is the target of every callback below.
     */
    public OrgPresenter2(OrgMemberView view) {
        init();
        attachView(view);
    }

    /**
     * 修改成员身份
     *
     * @param userId
     * @param orgId
     * @param participator
     * @param identity
     */
    public void updateMemberIdentity(int userId, int orgId, int participator, int identity) {
        // This method and several others build Integer-valued maps, while loadOrgDetail,
        // assignCustomers and inviteMember build String maps; keep each map type in step with the
        // TransApi method it is passed to.
        Map<String, Integer> params = new HashMap<>();
        params.put("userId", userId);
        params.put("orgId", orgId);
        params.put("participator", participator);
        params.put("identity", identity);
        ApiCallback<ApiResponse<Boolean>> callback = new ApiCallback<ApiResponse<Boolean>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onError(String msg) {
                view.showErrorMessage(msg);
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<Boolean> resp) {
                // Only the server's result reaches the view; the member and identity that were
                // sent are not passed back.
                view.onSuccess(resp.result);
            }
        };
        addSubscription(ApiClient.getInstance().create(TransApi.class).assignParticipatorIdentity(params), callback);
    }

    /**
     * 成员分页页面
     *
     * @param pn     页号
     * @param ps     每页条数
     * @param userId 节点所属的用户id
     * @param orgId
     */
    public void loadMemberPage(int pn, int ps, int userId, int orgId, final int position) {
        Map<String, Integer> params = new HashMap<>();
        params.put("pn", pn);
        params.put("ps", ps);
        params.put("userId", userId);
        params.put("orgId", orgId);
        // position doubles as the status filter: position 1 sends status 1, and the page comes
        // back to showMemberPage with position 1, so the view can route it to the list for that
        // status.
        params.put("status", position);

        // No onStart override here, so this request does not call showLoading; onErrorCode
        // forwards numeric error codes to the view separately from the onError messages.
        ApiCallback<ApiResponse<PagesInfo<MemberItem>>> callback = new ApiCallback<ApiResponse<PagesInfo<MemberItem>>>() {
            @Override
            public void onError(String msg) {
                view.showErrorMessage(msg);
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onErrorCode(int errorCode) {
                view.showErrorCode(errorCode);
            }

            @Override
            public void onSuccess(ApiResponse<PagesInfo<MemberItem>> model) {
                view.showMemberPage(model.result, position);
            }
        };

        addSubscription(ApiClient.getInstance().create(TransApi.class).pageOrgParticipators(params), callback);
    }

    /**
     * 机构信息
     *
     * @param orgId
     */

    public void loadOrgDetail(String orgId) {
        Map<String, String> params = new HashMap<>();
        // The requesting user comes from the current account in AppEnvironment rather than from a
        // parameter; orgId is sent unchanged.
        params.put("userId", AppEnvironment.getInstance().getAcctIdString());
        params.put("orgId", orgId);
        ApiCallback<ApiResponse<OrgDetail>> callback = new ApiCallback<ApiResponse<OrgDetail>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onError(String msg) {
                view.showError(msg);
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<OrgDetail> resp) {
                // Success hides the loading indicator itself, in addition to the onComplete
                // handler.
                view.hideLoading();
                view.showMemberOrg(resp.result);
            }
        };
        addSubscription(ApiClient.getInstance().create(TransApi.class).getOrgDetail(params), callback);
    }

    /**
     * 审核成员
     *
     * @param userId
     * @param orgId
     * @param participator
     * @param opt
     */
    public void auditMember(int userId, int orgId, int participator, int opt, final int position) {
        Map<String, Integer> params = new HashMap<>();
        params.put("userId", userId);
        params.put("orgId", orgId);
        params.put("participator", participator);
        // opt is sent under the key passed, and the same opt and position go back to
        // showMemberItem with the returned member so the view can apply the decision to that row.
        params.put("passed", opt);
        ApiCallback<ApiResponse<MemberItem>> callback = new ApiCallback<ApiResponse<MemberItem>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onError(String msg) {
                view.showError(msg);
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<MemberItem> resp) {
                view.hideLoading();
                view.showMemberItem(resp.result, opt, position);
            }
        };
        addSubscription(ApiClient.getInstance().create(TransApi.class).auditParticipatorJoin(params), callback);
    }

    /**
     * 成员分配客户
     *
     * @param userId
     * @param orgId
     * @param participatorFrom
     * @param participatorTo
     * @param customerIds
     */
    public void assignCustomers(int userId, int orgId, int participatorFrom, int participatorTo, String customerIds) {
        // customerIds is forwarded as one string, unchanged, with no splitting or checks here;
        // participatorFrom and participatorTo are sent as decimal text.
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("orgId", String.valueOf(orgId));
        params.put("participatorFrom", String.valueOf(participatorFrom));
        params.put("participatorTo", String.valueOf(participatorTo));
        params.put("customerIds", customerIds);

        ApiCallback<ApiResponse<Boolean>> callback = new ApiCallback<ApiResponse<Boolean>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onError(String msg) {
                view.showError(msg);
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<Boolean> resp) {
                view.hideLoading();
                // The Boolean result is unboxed, so a null result throws NullPointerException; the
                // view receives the value through setMemberEnabled.
                view.setMemberEnabled(resp.result.booleanValue());
            }
        };
        addSubscription(ApiClient.getInstance().create(TransApi.class).reassignCustomer(params), callback);
    }

    /**
     * 审核客户
     *
     * @param userId
     * @param orgId
     * @param customer
     * @param opt
     * @param position
     */
    public void auditCustomer(int userId, int orgId, int customer, final int opt, final int position) {
        // Mirrors auditMember for customers: the customer id goes under customer and opt under
        // passed.
        Map<String, Integer> params = new HashMap<>();
        params.put("userId", userId);
        params.put("orgId", orgId);
        params.put("customer", customer);
        params.put("passed", opt);
        ApiCallback<ApiResponse<CustomerItem>> callback = new ApiCallback<ApiResponse<CustomerItem>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onError(String msg) {
                view.showError(msg);
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<CustomerItem> resp) {
                view.hideLoading();
                // opt and position come from the caller, not the response; opt 1 at position 4
                // reaches the view as the returned item with 1 and 4.
                view.showMemberCustomer(resp.result, opt, position);
            }
        };
        addSubscription(ApiClient.getInstance().create(TransApi.class).auditCustomerJoin(params), callback);
    }

    /**
     * 邀请成员
     *
     * @param userId
     * @param orgId
     * @param targetUser
     * @param opt
     */
    public void inviteMember(int userId, int orgId, final UserSimpleInfo targetUser, int opt, final int position) {
        // targetUser must be non-null because its userId is read here; opt is sent as the identity
        // value.
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("orgId", String.valueOf(orgId));
        params.put("targetUserId", String.valueOf(targetUser.userId));
        params.put("identity", String.valueOf(opt));
        ApiCallback<ApiResponse<Boolean>> callback = new ApiCallback<ApiResponse<Boolean>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onError(String msg) {
                view.showError(msg);
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<Boolean> resp) {
                view.hideLoading();
                // The view receives the caller's targetUser and position, not the response; the
                // returned Boolean is never inspected, so any success counts.
                view.showMemberUser(targetUser, position);
            }
        };
        addSubscription(ApiClient.getInstance().create(TransApi.class).kickOutOrgMember(params), callback);
    }

}
