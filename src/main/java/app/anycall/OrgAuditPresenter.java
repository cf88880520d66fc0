/*
 * Lists an event's organizations filtered by status for audit, and sends an audit decision for one
 * of them, reporting both to OrgAuditView. The list call never shows loading and uses the
 * net-error paths; the audit call shows and hides loading and uses showError.
 */
package app.anycall;

import contract.OrgAuditView;

import com.calvolio.corelib.entity.event.OrgAuditItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.TransApi;
import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;

public class OrgAuditPresenter extends BasePresenter<OrgAuditView> {

    public OrgAuditPresenter(OrgAuditView view) {
        init();
        attachView(view);
    }

    /**
     * Builds an Integer map with status always present. super.onNetError runs before the view is
     * told, and other failures go to showNetError.
     */
    public void loadOrgAuditItems(int userId, int eventId, int status) {
        Map<String, Integer> options = new HashMap<String, Integer>();
        options.put("userId", userId);
        options.put("eventId", eventId);
        options.put("status", status);
        request(ApiClient.getInstance().create(TransApi.class).listEventOrgsForAudit(options), new ApiCallback<ApiResponse<List<OrgAuditItem>>>() {
            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<List<OrgAuditItem>> model) {
                view.onOrgAuditItemsLoaded(model.result);
            }

            @Override
            public void onNetError(int errId) {
                super.onNetError(errId);
                view.onNetError(errId);
            }

            @Override
            public void onFail(String msg) {
                view.showNetError(msg);
            }
        });
    }

    /**
     * passed is sent as an Integer and is also captured with position. Both return to onOrgAudited
     * beside the Boolean result, so the view receives the decision made and the row it applies to.
     */
    public void auditOrg(int userId, int eventId, int orgId, final int passed, final int position) {
        Map<String, Integer> options = new HashMap<String, Integer>();
        options.put("userId", userId);
        options.put("eventId", eventId);
        options.put("orgId", orgId);
        options.put("passed", passed);
        request(ApiClient.getInstance().create(TransApi.class).auditEventOrgJoin(options), new ApiCallback<ApiResponse<Boolean>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<Boolean> model) {
                view.onOrgAudited(model.result, passed, position);
            }

            @Override
            public void onFail(String msg) {
                view.showError(msg);
            }
        });
    }
}
