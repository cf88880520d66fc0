/*
 * Accepts a session invitation and searches service providers for an AcceptInfoView. acceptInvite
 * sends the join details, shows the returned accept info and surrounds the request with
 * showLoading and hideLoading. searchServices requests one page of search results, optionally
 * excluding some ids, and reports a failure with showLoadError instead of a toast.
 */
package app.presenter;

import android.text.TextUtils;

import com.calvolio.corelib.entity.session.AcceptInfo;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.entity.session.SearchItem;

import java.util.HashMap;
import java.util.Map;

import api.TransApi;
import app.ui.view.AcceptInfoView;
import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;

/**
 * SessionAcceptPresenter
 */

public class SessionAcceptPresenter extends BasePresenter<AcceptInfoView> {
    public SessionAcceptPresenter(AcceptInfoView view) {
        // init runs before attachView so callbacks see the view.
        init();
        attachView(view);
    }

    public void acceptInvite(String userId, String sessionId, int joinUserId, String language, int partIdentity) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("sessionId", sessionId);
        params.put("joinUserId", String.valueOf(joinUserId));
        // language is always put, even when empty or null, unlike the optional language in the
        // organization presenters.
        params.put("language", language);
        // partIdentity is sent as text under the key role.
        params.put("role", String.valueOf(partIdentity));

        // The string map is passed as a raw Map to this endpoint.
        addSubscription(ApiClient.getInstance().create(TransApi.class).acceptParticipatorInvite((Map) params), new ApiCallback<ApiResponse<AcceptInfo>>() {
            @Override
            public void onError(String msg) {
                view.showToast(msg);
            }

            @Override
            public void onSuccess(ApiResponse<AcceptInfo> acceptInfoApiResponse) {
                // Loading is hidden before showAcceptDetail and again in onFinish.
                view.hideLoading();
                view.showAcceptDetail(acceptInfoApiResponse.result);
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

    public void searchServices(int pageNum, int pageSize, String userId,
                               String serviceLanguages, String serviceOrgIds, String ignoreIds) {
        Map<String, String> params = new HashMap<>();
        params.put("pn", String.valueOf(pageNum));
        params.put("ps", String.valueOf(pageSize));
        params.put("userId", userId);
        // serviceLanguages and serviceOrgIds are always put in the map, even when null, and only
        // ignoreIds is skipped when empty.
        params.put("serviceLanguages", serviceLanguages);
        params.put("serviceOrgIds", serviceOrgIds);
        if (!TextUtils.isEmpty(ignoreIds)) {
            params.put("ignoreIds", ignoreIds);
        }

        addSubscription(ApiClient.getInstance().create(TransApi.class).pageSpSearch(params), new ApiCallback<ApiResponse<PagesInfo<SearchItem>>>() {
            @Override
            public void onError(String msg) {
                view.showLoadError(msg);
            }

            @Override
            public void onSuccess(ApiResponse<PagesInfo<SearchItem>> pagesInfoApiResponse) {
                // The page of SearchItem results goes straight to the view.
                view.showAcceptSearchPage(pagesInfoApiResponse.result);
            }

            @Override
            public void onFinish() {
                // There is no onStart here, so showLoading is left to the caller, and onFinish
                // hides it.
                view.hideLoading();
            }
        });
    }
}
