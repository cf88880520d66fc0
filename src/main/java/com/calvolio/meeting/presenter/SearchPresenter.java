/*
 * Runs paged searches and loads filter options for the SearchView. The shorter searchPages
 * overloads pass down to the twelve-argument one, which always sends pn, ps, userId and queryType
 * and adds each optional filter only when it is non-empty. Search results go to onSearchPages and
 * search errors to showError. filterAssemble fetches the filter groups, with the loading indicator
 * shown during the call.
 */
package com.calvolio.meeting.presenter;

import android.text.TextUtils;

import com.calvolio.corelib.api.ApiService;
import base.BasePresenter;
import com.calvolio.corelib.entity.session.FilterAssemble;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.entity.session.SearchItem;
import com.calvolio.corelib.http.ApiCallback;
import com.calvolio.corelib.http.ManagerFactory;
import com.calvolio.corelib.http.RespInfo;
import com.calvolio.meeting.view.SearchView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * search presenter
 */
public class SearchPresenter extends BasePresenter<SearchView> {
    public SearchPresenter(SearchView view) {
        onCreate();
        attachView(view);
    }

    /**
     * This is the shortest form: it sends no query text, so the request carries only paging,
     * userId and the queryType "SearchText".
     */
    public void searchPages(int pn, int ps, String userId) {
        searchPages(pn, ps, userId, null);
    }

    /**
     * 检索会议、用户
     */
    public void searchPages(int pn, int ps, String userId, String q) {
        // Sets queryType to "SearchText" and leaves every filter null; for example searchPages(1,
        // 20, "7", "abc") sends pn=1, ps=20, userId=7, queryType=SearchText and q=abc.
        searchPages(pn, ps, userId, "SearchText", null, null, null, null, null, null, null, q);
    }

    /**
     * 检索会议、用户
     */
    public void searchPages(int pn, int ps, String userId, String queryType, String querySortType, String nativeLanguage, String serviceLanguages,
                            String durationOfTranslator, String industries, String regionCode, String sex, String q) {
        Map<String, String> map = new HashMap<>();
        map.put("pn", String.valueOf(pn));
        map.put("ps", String.valueOf(ps));
        map.put("userId", userId);
        map.put("queryType", queryType);
        // Each optional filter is added only when it is non-null and non-empty, so both null and
        // "" leave its key out.
        if (!TextUtils.isEmpty(querySortType))
            map.put("querySortType", querySortType);
        if (!TextUtils.isEmpty(nativeLanguage))
            map.put("nativeLanguage", nativeLanguage);
        if (!TextUtils.isEmpty(serviceLanguages))
            map.put("serviceLanguages", serviceLanguages);
        if (!TextUtils.isEmpty(durationOfTranslator))
            map.put("durationOfTranslator", durationOfTranslator);
        if (!TextUtils.isEmpty(industries))
            map.put("industries", industries);
        if (!TextUtils.isEmpty(regionCode))
            map.put("regionCode", regionCode);
        if (!TextUtils.isEmpty(sex))
            map.put("sex", sex);
        if (!TextUtils.isEmpty(q))
            map.put("q", q);

        addSubscription(ManagerFactory.getFactory().getManager(ApiService.class).searchPages(map), new ApiCallback<RespInfo<PagesInfo<SearchItem>>>() {
            @Override
            public void onSuccess(RespInfo<PagesInfo<SearchItem>> res) {
                view.onSearchPages(res.result);
            }

            @Override
            public void onFailure(String msg) {
                // Search failures go to showError, while filterAssemble shows a toast instead.
                view.showError(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 筛选
     */
    public void filterAssemble() {
        addSubscription(ManagerFactory.getFactory().getManager(ApiService.class).filterAssemble(), new ApiCallback<RespInfo<List<FilterAssemble>>>() {
            @Override
            public void onBegin() {
                super.onBegin();
                view.showLoading();
            }

            @Override
            public void onSuccess(RespInfo<List<FilterAssemble>> res) {
                // The list of FilterAssemble groups is passed to the view as received.
                view.onFilterAssemble(res.result);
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
