/*
 * Pages the sessions of an organization and records an organization's pass decision on a single
 * session, reporting to a SessionListView. The paged request reports errors through showPageError
 * and showErrorCode. The pass decision shows loading in onStart and toasts failures. On success it
 * hands the unchanged session and its list position back to the view.
 */
package app.presenter;

import app.ui.view.SessionListView;
import base.BasePresenter;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.entity.session.SessionDetail;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
import api.TransApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 会话列表
 */

public class SessionListPresenter extends BasePresenter<SessionListView> {
    public SessionListPresenter(SessionListView view) {
        initSubscription();
        attachView(view);
    }

    /**
     * All five values are sent as strings, under pn and ps for paging plus userId, orgId and
     * status.
     */
    public void loadSessionList(final int pageIndex, int pageSize, int userId,
                                final int orgId, final int status) {
        Map<String, String> params = new HashMap<>();
        params.put("pn", String.valueOf(pageIndex));
        params.put("ps", String.valueOf(pageSize));
        params.put("userId", String.valueOf(userId));
        params.put("orgId", String.valueOf(orgId));
        params.put("status", String.valueOf(status));
        addSubscription(ApiClient.getInstance().createService(TransApi.class).pageSessionsOfOrg(params), new ApiCallback<ApiResponse<PagesInfo<SessionDetail>>>() {
            @Override
            public void onSuccess(ApiResponse<PagesInfo<SessionDetail>> response) {
                view.showSessionPage(response.result);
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

    /**
     * The userId key carries targetUserId, and passed carries isAuthorize as decimal text. detail
     * must be non-null since its sessionId is read.
     */
    public void markSessionPassed(int targetUserId, SessionDetail detail, int isAuthorize, int itemPos) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(targetUserId));
        params.put("sessionId", String.valueOf(detail.sessionId));
        params.put("passed", String.valueOf(isAuthorize));
        addSubscription(ApiClient.getInstance().createService(TransApi.class).authorizeSessionByOrg(params), new ApiCallback<ApiResponse<Boolean>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onSuccess(ApiResponse<Boolean> response) {
                // The Boolean in the response is not read: any success returns the same detail
                // object and itemPos the caller passed in.
                view.showSessionDetail(detail, itemPos);
            }

            @Override
            public void onFailure(String msg) {
                view.showToast(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }
        });
    }
}
