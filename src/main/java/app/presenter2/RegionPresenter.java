/*
 * Loads the child regions of a parent from TransApi and hands them to an attached RegionListView,
 * sorted for an alphabetical index. Each RegionBean gets an index letter in its character field,
 * taken from the first letter of the pinyin of its display name, or "#" when there is none. The
 * list is then sorted with a comparator for states or for cities. regionType picks which sorter
 * runs and which view method receives the result.
 */
package app.presenter2;

import android.text.TextUtils;

import com.calvolio.corelib.entity.WDPinyinComparatorCity;
import com.calvolio.corelib.entity.WDPinyinComparatorState;
import com.calvolio.corelib.entity.session.RegionBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import api.TransApi;
import app.util.PinyinHelper;
import app.view.RegionListView;
import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;

/**
 * 地区列表 presenter
 */

public class RegionPresenter extends BasePresenter<RegionListView> {

    /**
     * Reassigned from PinyinHelper.getInstance() by each sort call rather than in the constructor,
     * so it stays null until the first sort.
     */
    public PinyinHelper pinyin;

    public RegionPresenter(RegionListView view) {
        init();
        attachView(view);
    }

    public void loadRegions(String parent, final int regionType) {
        // onStart shows no loading here, yet onFinish still calls hideLoading, so a loading state
        // the view began itself is cleared when this request ends.
        addSubscription(ApiClient.getInstance()
                .create(TransApi.class)
                .getRegions(parent), new ApiCallback<ApiResponse<List<RegionBean>>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(String msg) {
                view.showError(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<List<RegionBean>> response) {
                // Type 2 sends sorted states to showRegionList and type 3 sends sorted cities to
                // showRegionTree; any other value drops the response without telling the view.
                if (regionType == 2) {
                    view.showRegionList(sortStates(response.result));
                } else if (regionType == 3) {
                    view.showRegionTree(sortCities(response.result));
                }
            }
        });
    }

    public final List<RegionBean> sortStates(List<RegionBean> mSortList) {
        List<RegionBean> sortedList = new ArrayList<>();
        WDPinyinComparatorState pinyinComparator = new WDPinyinComparatorState();
        pinyin = PinyinHelper.getInstance();

        // The beans are updated in place: sortedList is a new list, but its entries are the same
        // objects passed in, so the caller's beans get their character fields set too.
        for (int i = 0, length = mSortList.size(); i < length; i++) {
            RegionBean sortModel = mSortList.get(i);
            if (!TextUtils.isEmpty(sortModel.display)) {
                String pinyinString = pinyin.getPinyin(sortModel.display);
                // Only the first pinyin letter counts: a display whose pinyin starts with "b" gets
                // "B", while one starting with a digit or symbol fails the [A-Z] test and gets
                // "#".
                String sortString = pinyinString.substring(0, 1).toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    sortModel.character = sortString.toUpperCase();
                } else {
                    sortModel.character = "#";
                }
            } else {
                // A null or empty display also falls into the "#" group.
                sortModel.character = "#";
            }
            sortedList.add(sortModel);
        }
        Collections.sort(sortedList, pinyinComparator);
        return sortedList;
    }

    /**
     * Assigns letters exactly as sortStates does; only the comparator differs,
     * WDPinyinComparatorCity instead of WDPinyinComparatorState.
     */
    public final List<RegionBean> sortCities(List<RegionBean> mSortList) {
        List<RegionBean> sortedList = new ArrayList<>();
        WDPinyinComparatorCity pinyinComparator = new WDPinyinComparatorCity();
        pinyin = PinyinHelper.getInstance();

        for (int i = 0, length = mSortList.size(); i < length; i++) {
            RegionBean curSortModel = mSortList.get(i);
            if (!TextUtils.isEmpty(curSortModel.display)) {
                String pinyinString = pinyin.getPinyin(curSortModel.display);
                String sortString = pinyinString.substring(0, 1).toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    curSortModel.character = sortString.toUpperCase();
                } else {
                    curSortModel.character = "#";
                }
            } else {
                curSortModel.character = "#";
            }
            sortedList.add(curSortModel);
        }
        Collections.sort(sortedList, pinyinComparator);
        return sortedList;
    }
}
