/*
 * Runs recruit searches for a RecruitSearchView. It loads the filter groups the search screen
 * offers, performs a paged search with whichever filters are set, and pages through recruits
 * matched to a user. The filter load shows and hides loading. The two paged requests report
 * results, page errors and error codes, and only loadRecruitItems hides loading when it finishes.
 * Parameters travel as strings, and empty optional values are left out of the map.
 */
package app.presenter;

import android.text.TextUtils;

import api.TransApi;
import app.ui.view.RecruitSearchView;
import base.BasePresenter;
import com.calvolio.corelib.entity.org.RecruitItem;
import com.calvolio.corelib.entity.session.FilterAssemble;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.entity.session.SearchItem;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索招募
 */

public class RecruitSearchPresenter extends BasePresenter<RecruitSearchView> {
    /**
     * Sets up subscriptions and attaches the view used by the callbacks.
     */
    public RecruitSearchPresenter(RecruitSearchView view) {
        initSubscription();
        attachView(view);
    }

    /**
     * Fetches the filter groups from getFilterAssemble and passes them to showFilters.
     */
    public void loadFilterOptions() {
        addSubscription(ApiClient.getInstance().createService(TransApi.class).getFilterAssemble(),
                new ApiCallback<ApiResponse<List<FilterAssemble>>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onSuccess(ApiResponse<List<FilterAssemble>> response) {
                        view.showFilters(response.result);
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

    /**
     * pn, ps, userId and queryType are always sent, the last two even when null; every other
     * filter is sent only when non-empty. Three keys are renamed: region becomes regionCode,
     * gender becomes sex and content becomes q. For example, pn 1, ps 20, queryType "all" and
     * content "abc" with nothing else set yields pn=1, ps=20, userId, queryType=all and q=abc.
     */
    public void searchItems(int pn, int ps, String userId, String queryType, String querySortType, String nativeLanguage,
                            String serviceLanguages, String durationOfTranslator, String industries,
                            String region, String gender, String content) {
        Map<String, String> params = new HashMap<>();
        params.put("pn", String.valueOf(pn));
        params.put("ps", String.valueOf(ps));
        params.put("userId", userId);
        params.put("queryType", queryType);
        if (!TextUtils.isEmpty(querySortType))
            params.put("querySortType", querySortType);
        if (!TextUtils.isEmpty(nativeLanguage))
            params.put("nativeLanguage", nativeLanguage);
        if (!TextUtils.isEmpty(serviceLanguages))
            params.put("serviceLanguages", serviceLanguages);
        if (!TextUtils.isEmpty(durationOfTranslator))
            params.put("durationOfTranslator", durationOfTranslator);
        if (!TextUtils.isEmpty(industries))
            params.put("industries", industries);
        if (!TextUtils.isEmpty(region))
            params.put("regionCode", region);
        if (!TextUtils.isEmpty(gender))
            params.put("sex", gender);
        if (!TextUtils.isEmpty(content))
            params.put("q", content);
        addSubscription(ApiClient.getInstance().createService(TransApi.class).pageSpSearch(params),
                new ApiCallback<ApiResponse<PagesInfo<SearchItem>>>() {
                    @Override
                    public void onSuccess(ApiResponse<PagesInfo<SearchItem>> response) {
                        // The whole page object is passed on, and the view receives it unchanged.
                        view.showSearchPage(response.result);
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showPageError(msg);
                    }

                    @Override
                    public void onErrorCode(int code) {
                        super.onErrorCode(code);
                        view.showErrorCode(code);
                    }

                    // Left empty, so completing a search does not hide the loading indicator,
                    // unlike loadRecruitItems.
                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * Pages recruits from matchSpRecruits. targetUserId and q are dropped when null or empty, so a
     * call with both empty sends only pn, ps and userId.
     */
    public void loadRecruitItems(int pn, int ps, String userId, String targetUserId, String q) {
        Map<String, String> params = new HashMap<>();
        params.put("pn", String.valueOf(pn));
        params.put("ps", String.valueOf(ps));
        params.put("userId", userId);
        if (!TextUtils.isEmpty(targetUserId))
            params.put("targetUserId", targetUserId);
        if (!TextUtils.isEmpty(q))
            params.put("q", q);
        addSubscription(ApiClient.getInstance().createService(TransApi.class).matchSpRecruits(params),
                new ApiCallback<ApiResponse<PagesInfo<RecruitItem>>>() {
                    @Override
                    public void onSuccess(ApiResponse<PagesInfo<RecruitItem>> response) {
                        view.showRecruitPage(response.result);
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
                        // Base handling of the code runs first, then the view receives it.
                        super.onErrorCode(code);
                        view.showErrorCode(code);
                    }
                });
    }
}
