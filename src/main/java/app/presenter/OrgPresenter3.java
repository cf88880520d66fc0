/*
 * Loads organization pages, joined organizations, user details and single organization details for
 * an OrgView, and changes the user's identity in an organization. Every method builds a string
 * parameter map, calls a TransApi endpoint through ApiClient, registers the callback with
 * addSubscription and forwards the response result or a captured id to a view method. Only
 * updateIdentity and loadOrgDetail show loading in onStart. loadOrgPage also forwards codes from
 * onCode to handleErrorCode. loadOrgList does nothing in onFinish.
 */
package app.presenter;

import android.text.TextUtils;

import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.org.Org;
import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.corelib.entity.org.OrgListDetail;
import com.calvolio.corelib.entity.session.PagesInfo;

import java.util.HashMap;
import java.util.Map;

import api.TransApi;
import app.ui.view.OrgView;
import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;

/**
 * OrgPresenter3
 */

public class OrgPresenter3 extends BasePresenter<OrgView> {

    public OrgPresenter3(OrgView view) {
        // init runs before attachView so callbacks see the view.
        init();
        attachView(view);
    }

    public void loadOrgPage(int pageNum, int pageSize, String userId) {
        Map<String, String> params = new HashMap<>();
        // pn and ps carry the page number and size as decimal text.
        params.put("pn", String.valueOf(pageNum));
        params.put("ps", String.valueOf(pageSize));
        params.put("userId", userId);
        // mode is the fixed text 2 on every page request, and callers cannot change it.
        params.put("mode", "2");

        addSubscription(ApiClient.getInstance().create(TransApi.class).pageOrgs(params), new ApiCallback<ApiResponse<PagesInfo<Org>>>() {
            @Override
            public void onError(String msg) {
                // A page load failure uses showLoadError rather than a toast.
                view.showLoadError(msg);
            }

            @Override
            public void onSuccess(ApiResponse<PagesInfo<Org>> pagesInfoApiResponse) {
                view.showOrgPage(pagesInfoApiResponse.result);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onCode(int progress) {
                // The base onCode runs first, and the view then receives the same int value
                // through handleErrorCode.
                super.onCode(progress);
                view.handleErrorCode(progress);
            }
        });
    }

    public void loadOrgList(int userId) {
        Map<String, String> params = new HashMap<>();
        // userId + "" gives the same decimal text as String.valueOf. The one id is sent as both
        // userId and targetUserId, so the list requested is the one for that same user.
        params.put("userId", userId + "");
        params.put("targetUserId", userId + "");

        addSubscription(ApiClient.getInstance().create(TransApi.class).getJoinedOrgs(params), new ApiCallback<ApiResponse<OrgListDetail>>() {
            @Override
            public void onError(String msg) {
                view.showToast(msg);
            }

            @Override
            public void onSuccess(ApiResponse<OrgListDetail> orgDetailApiResponse) {
                view.showOrgListDetail(orgDetailApiResponse.result);
            }

            // This callback has no onStart and an empty onFinish, so it neither shows nor hides
            // loading.
            @Override
            public void onFinish() {

            }
        });
    }

    public void loadUserInfo(int userId, int targetUserId, boolean reg) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("targetUserId", String.valueOf(targetUserId));
        // String.valueOf(boolean) sends reg as the text true or false.
        params.put("reg", String.valueOf(reg));

        addSubscription(ApiClient.getInstance().create(TransApi.class).getUserDetail(params), new ApiCallback<ApiResponse<UserInfo>>() {
            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onError(String msg) {
                view.showToast(msg);
            }

            @Override
            public void onSuccess(ApiResponse<UserInfo> userInfoApiResponse) {
                view.showOrgUser(userInfoApiResponse.result);
            }
        });
    }

    /**
     * orgId is final so onSuccess can hand it back through onIdentityUpdated.
     */
    public void updateIdentity(final int userId, final int orgId, int identity) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("orgId", String.valueOf(orgId));
        params.put("identity", String.valueOf(identity));

        addSubscription(ApiClient.getInstance().create(TransApi.class).leaveOrgMember(params), new ApiCallback<ApiResponse<Boolean>>() {
            @Override
            public void onError(String msg) {
                view.showToast(msg);
            }

            @Override
            public void onSuccess(ApiResponse<Boolean> userInfoApiResponse) {
                // hideLoading runs here before onIdentityUpdated and again in onFinish.
                view.hideLoading();
                view.onIdentityUpdated(orgId);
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
     * 通过code或orgId获取机构信息
     */
    public void loadOrgDetail(int userId, String orgId, String invitationCode) {
        // Mirrors loadOrgByInvite in OrgMemberPresenter. orgId and invitationCode are each added
        // only when non-empty, so either can select the organization.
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
                // Loading is hidden before showOrgDetailInfo runs and again in onFinish.
                view.hideLoading();
                view.showOrgDetailInfo(orgDetailApiResponse.result);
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
