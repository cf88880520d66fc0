/*
 * Serves an organisation list screen through an OrgListView: it pages through joined conferences,
 * loads one organisation's detail, and creates or queries an open API key for an organisation. The
 * paging and key requests report failures as page errors: message text goes to showPageError, and
 * codes go to showPageErrorCode after the base onErrorCode runs. The organisation detail uses the
 * general showError. Each request hides loading in onFinish, but only loadOrgDetail and
 * loadOpenApiKey show it on start.
 */
package app.presenter;

import android.text.TextUtils;

import com.calvolio.corelib.entity.conference.ConferenceList;
import com.calvolio.corelib.entity.open.OpenApiKeyResult;
import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.corelib.entity.session.PagesInfo;

import api.TransApi;
import app.ui.view.OrgListView;
import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
import user.AppEnvironment;

import java.util.HashMap;
import java.util.Map;

public class ConferenceListPresenter extends BasePresenter<OrgListView> {

    public ConferenceListPresenter(OrgListView view) {
        init();
        attachView(view);
    }

    public void loadConferenceList(int nextPage, int pageSize, int businessId, int projectId, String qc, String order, int enabled) {
        Map<String, String> params = new HashMap<>();
        // Page number and size go as pn and ps in decimal text with no range check, so a 0 or
        // negative value is sent as given.
        params.put("pn", String.valueOf(nextPage));
        params.put("ps", String.valueOf(pageSize));
        params.put("userId", String.valueOf(businessId));
        params.put("targetUserId", String.valueOf(projectId));
        // q and founder are optional and left out when null or empty, while mode is sent every
        // time, e.g. enabled 1 becomes mode "1".
        if (!TextUtils.isEmpty(qc)) {
            params.put("q", qc);
        }
        if (!TextUtils.isEmpty(order)) {
            params.put("founder", order);
        }
        params.put("mode", String.valueOf(enabled));
        // No onStart override, so the list request shows no loading indicator of its own; onFinish
        // still calls hideLoading.
        addSubscription(ApiClient.getInstance().create(TransApi.class).pageJoinedConferences(params),
                new ApiCallback<ApiResponse<PagesInfo<ConferenceList>>>() {
                    @Override
                    public void onSuccess(ApiResponse<PagesInfo<ConferenceList>> model) {
                        PagesInfo<ConferenceList> result = model.result;
                        view.showOrgListPage(result);
                    }

                    @Override
                    public void onError(String msg) {
                        view.showPageError(msg);
                    }

                    @Override
                    public void onFinish() {
                        view.hideLoading();
                    }

                    @Override
                    public void onErrorCode(int errorCode) {
                        // super.onErrorCode runs first so the base handling still happens before
                        // the view shows the code.
                        super.onErrorCode(errorCode);
                        view.showPageErrorCode(errorCode);
                    }
                });
    }

    public void loadOrgDetail(String orgId) {
        Map<String, String> params = new HashMap<>();
        // The userId key comes from the signed-in user in AppEnvironment, so only the organisation
        // id is passed in.
        params.put("userId", AppEnvironment.getInstance().getUserIdString());
        params.put("orgId", orgId);
        addSubscription(ApiClient.getInstance().create(TransApi.class).getOrgDetail(params),
                new ApiCallback<ApiResponse<OrgDetail>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onSuccess(ApiResponse<OrgDetail> model) {
                        OrgDetail info = model.result;
                        // hideLoading is called before showOrgInfo and again in onFinish.
                        view.hideLoading();
                        view.showOrgInfo(info);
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

    /**
     * The key returned by createOpenApiKey is not used. Success only calls onOpenApiKeyApplied.
     */
    public void loadOpenApiKey(int userId, int orgId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("orgId", String.valueOf(orgId));
        addSubscription(ApiClient.getInstance().create(TransApi.class).createOpenApiKey(params),
                new ApiCallback<ApiResponse<OpenApiKeyResult>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onSuccess(ApiResponse<OpenApiKeyResult> model) {
                        view.onOpenApiKeyApplied();
                    }

                    @Override
                    public void onError(String msg) {
                        view.showPageError(msg);
                    }

                    @Override
                    public void onFinish() {
                        view.hideLoading();
                    }

                    @Override
                    public void onErrorCode(int errorCode) {
                        // The base onErrorCode runs before the page-level code is shown, as in the
                        // list request.
                        super.onErrorCode(errorCode);
                        view.showPageErrorCode(errorCode);
                    }
                });
    }

    public void refreshOpenApiKey(int userId, int orgId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("orgId", String.valueOf(orgId));
        // Builds the same form as loadOpenApiKey and sends it to queryOpenApiKey; here the
        // returned OpenApiKeyResult does go to showOpenApiKey, and no loading indicator is shown
        // first.
        addSubscription(ApiClient.getInstance().create(TransApi.class).queryOpenApiKey(params),
                new ApiCallback<ApiResponse<OpenApiKeyResult>>() {
                    @Override
                    public void onSuccess(ApiResponse<OpenApiKeyResult> model) {
                        OpenApiKeyResult info = model.result;
                        view.showOpenApiKey(info);
                    }

                    @Override
                    public void onError(String msg) {
                        view.showPageError(msg);
                    }

                    @Override
                    public void onFinish() {
                        view.hideLoading();
                    }

                    @Override
                    public void onErrorCode(int errorCode) {
                        super.onErrorCode(errorCode);
                        view.showPageErrorCode(errorCode);
                    }
                });
    }
}
