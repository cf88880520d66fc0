/*
 * Builds a service search request from paging, user and optional filter values, sends it through
 * TransApi.pageSpSearch, and reports each outcome to the attached EventTransManageView. The
 * constructor runs init() and then attachView(view), and searchServices uses the view field from
 * BasePresenter. The request and a callback go to addSubscription, and the callback routes errors,
 * error codes, completion and the paged SearchItem result back to the view.
 */
package app.anycall;

import android.text.TextUtils;

import api.TransApi;
import base.BasePresenter;

import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.entity.session.SearchItem;

import contract.EventTransManageView;

import java.util.HashMap;
import java.util.Map;

import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;

public class SearchServicePresenter extends BasePresenter<EventTransManageView> {

    public SearchServicePresenter(EventTransManageView view) {
        init();
        attachView(view);
    }

    public void searchServices(final int pn, final int ps, final int userId, final String serviceEventIds,
                               final String serviceEventIdsFilter) {
        final Map<String, String> params = new HashMap<>();
        params.put("pn", String.valueOf(pn));
        params.put("ps", String.valueOf(ps));
        params.put("userId", String.valueOf(userId));
        params.put("queryType", "SearchText");
        // Filters are added only when non-empty, so null and empty strings both leave the key out;
        // pn=1, ps=20, userId=7 with no filters sends exactly four entries.
        if (!TextUtils.isEmpty(serviceEventIds)) {
            params.put("serviceEventIds", serviceEventIds);
        }
        if (!TextUtils.isEmpty(serviceEventIdsFilter)) {
            params.put("serviceEventIdsFilter", serviceEventIdsFilter);
        }
        addSubscription(ApiClient.getInstance().create(TransApi.class).pageSpSearch(params), new ApiCallback<ApiResponse<PagesInfo<SearchItem>>>() {
            @Override
            public void onError(String error) {
                view.showErrorMessage(error);
            }

            @Override
            public void onFinish() {
                view.dismissLoading();
            }

            @Override
            public void onCodeError(int code) {
                // The base class handles the code before the view is told about it.
                super.onCodeError(code);
                view.onErrorCode(code);
            }

            @Override
            public void onSuccess(ApiResponse<PagesInfo<SearchItem>> response) {
                view.showSearchResult(response.result);
            }
        });
    }

}
