/*
 * Handles the review of a join application for a UserAuditView: auditApply sends a decision with
 * an optional remark through auditTranslatorJoinApply, and loadUserInfo fetches the applicant's
 * brief profile. Both requests show loading on start, hide it in onFinish and send error text to
 * showError.
 */
package app.presenter;

import android.text.TextUtils;

import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.org.AuditResult;

import api.TransApi;
import app.ui.view.UserAuditView;
import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;

import java.util.HashMap;
import java.util.Map;

public class OrgAuditPresenter extends BasePresenter<UserAuditView> {

    public OrgAuditPresenter(UserAuditView view) {
        init();
        attachView(view);
    }

    public void auditApply(int businessId, int projectId, String qc, final int enabled) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(businessId));
        params.put("applyId", String.valueOf(projectId));
        // auditRemark is left out when qc is null or empty, while passed is sent every time, e.g.
        // enabled 0 becomes "0".
        if (!TextUtils.isEmpty(qc)) {
            params.put("auditRemark", qc);
        }
        params.put("passed", String.valueOf(enabled));
        addSubscription(ApiClient.getInstance().create(TransApi.class).auditTranslatorJoinApply(params),
                new ApiCallback<ApiResponse<AuditResult>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onSuccess(ApiResponse<AuditResult> model) {
                        AuditResult result = model.result;
                        // hideLoading runs here and again in onFinish.
                        view.hideLoading();
                        // enabled is sent to the server and also captured, hence final, so
                        // showAuditStatus receives the same decision value together with the
                        // result.
                        view.showAuditStatus(result, enabled);
                    }

                    @Override
                    public void onError(String msg) {
                        view.showError(msg);
                    }

                    @Override
                    public void onFinish() {
                        view.hideLoading();
                    }
                });
    }

    public void loadUserInfo(int businessId, int projectId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(businessId));
        // Only the two ids are sent; the profile that comes back goes straight to showUserAudit.
        params.put("targetUserId", String.valueOf(projectId));

        addSubscription(ApiClient.getInstance().create(TransApi.class).getUserBrief(params),
                new ApiCallback<ApiResponse<UserInfo>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onSuccess(ApiResponse<UserInfo> model) {
                        UserInfo userInfo = model.result;
                        view.showUserAudit(userInfo);
                    }

                    @Override
                    public void onError(String msg) {
                        view.showError(msg);
                    }

                    @Override
                    public void onFinish() {
                        view.hideLoading();
                    }
                });
    }

}
