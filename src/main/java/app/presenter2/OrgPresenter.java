/*
 * Requests organization data for the OrgView: one organization's detail, the organizations a user
 * has joined, and a password check for a protected organization. Each method fills a string
 * parameter map, calls a TransApi endpoint through ApiClient and registers it with
 * addSubscription. The ApiCallback shows loading on start and hides it on finish, reports failures
 * as text, and sends the parsed result to the view. The constructor attaches the view and records
 * the current user id, which verifyOrgPassword reuses.
 */
package app.presenter2;

import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.corelib.entity.org.OrgListDetail;

import java.util.HashMap;
import java.util.Map;

import api.TransApi;
import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
import user.AppEnvironment;
import app.view.OrgView;

/**
 * 机构，有密码机构验证密码
 */
public class OrgPresenter extends BasePresenter<OrgView> {

    /**
     * Captured at construction; only verifyOrgPassword reads it, while the other methods take the
     * user id from AppEnvironment or from the caller.
     */
    public int currentUserId;

    public OrgPresenter(OrgView view) {
        init();
        attachView(view);
        currentUserId = AppEnvironment.getInstance().getUserInfo().userId;
    }

    /**
     * checkTeam is not sent to the server; it is kept in the callback and returned with the
     * detail, so the view can choose how to react to this particular load.
     */
    public void loadOrgDetail(String orgId, boolean checkTeam) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", AppEnvironment.getInstance().getUserIdString());
        params.put("orgId", orgId);
        addSubscription(ApiClient.getInstance().create(TransApi.class).getOrgDetail(params),
                new ApiCallback<ApiResponse<OrgDetail>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoading();
                    }

                    @Override
                    public void onFinish() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onFailure(String msg) {
                        mView.showMessage(msg);
                    }

                    @Override
                    public void onSuccess(ApiResponse<OrgDetail> response) {
                        // Hides loading here as well as in onFinish, so the indicator is gone
                        // before showOrgDetail runs, whatever the callback order.
                        mView.hideLoading();
                        mView.showOrgDetail(response.result, checkTeam);
                    }
                });
    }

    /**
     * The same id is sent as both "userId" and "targetUserId", so the list is that user's joined
     * organizations as seen by that same user.
     */
    public void loadOrgList(int userId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId + "");
        params.put("targetUserId", userId + "");
        addSubscription(ApiClient.getInstance().create(TransApi.class).getJoinedOrgs(params),
                new ApiCallback<ApiResponse<OrgListDetail>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoading();
                    }

                    @Override
                    public void onFinish() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onFailure(String msg) {
                        mView.showMessage(msg);
                    }

                    @Override
                    public void onSuccess(ApiResponse<OrgListDetail> response) {
                        mView.showOrgList(response.result);
                    }
                });
    }

    /**
     * Sends the entered password as "slpuPwd" with the organization and the current user; the
     * server's Boolean verdict goes to onCardBound.
     */
    public void verifyOrgPassword(String pwd, int orgId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", currentUserId + "");
        // Appending "" turns a null pwd into the text "null" rather than leaving the key out.
        params.put("slpuPwd", pwd + "");
        params.put("orgId", orgId + "");
        addSubscription(ApiClient.getInstance().create(TransApi.class).exchangeUserSlp(params),
                new ApiCallback<ApiResponse<Boolean>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoading();
                    }

                    @Override
                    public void onFinish() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onFailure(String msg) {
                        mView.showError(msg);
                    }

                    @Override
                    public void onSuccess(ApiResponse<Boolean> response) {
                        // booleanValue() unboxes the result, so the callback expects the response
                        // to carry a non-null Boolean.
                        mView.onCardBound(response.result.booleanValue());
                    }
                });
    }
}
