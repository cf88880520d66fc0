/*
 * Loads region lists from the server and prepares them for index-style display. Each region gets a
 * one-letter character from the pinyin of its display name, or "#", and the list is sorted with a
 * state or city comparator. The type argument of loadRegions picks which sort and which view
 * method are used.
 */
package app.presenter;

import android.text.TextUtils;

import com.calvolio.corelib.entity.WDPinyinComparatorCity;
import com.calvolio.corelib.entity.WDPinyinComparatorState;
import com.calvolio.corelib.entity.session.RegionBean;

import app.ui.view.RegionListView;
import api.TransApi;
import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
import app.util.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 地区
 */

public class RegionPresenter extends BasePresenter<RegionListView> {
    /**
     * Set from PinyinHelper.getInstance() each time a sort runs; it stays null until then.
     */
    public PinyinHelper pinyinHelper;

    public RegionPresenter(RegionListView view) {
        init();
        attachView(view);
    }

    /**
     * Only type 2 and type 3 lead to a view call on success; for any other value the list is
     * dropped, and onFinish still hides loading.
     */
    public void loadRegions(String id, int type) {
        addSubscription(ApiClient.getInstance().create(TransApi.class)
                        .getRegions(id),
                new ApiCallback<ApiResponse<ArrayList<RegionBean>>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onError(String ex) {
                        view.showError(ex);
                    }

                    @Override
                    public void onFinish() {
                        view.hideLoading();

                    }

                    @Override
                    public void onSuccess(ApiResponse<ArrayList<RegionBean>> result) {
                        // 2: states, 3: cities
                        if (type == 2) {
                            view.showRegionList(sortStates(result.result));
                        } else if (type == 3) {
                            view.showRegionPage(sortCities(result.result));
                        }
                    }
                });
    }


    /**
     * Writes character on each bean in the given list, copies the beans into a new list and sorts
     * that list with WDPinyinComparatorCity. The input list keeps its order, but its beans are
     * changed.
     */
    public final List<RegionBean> sortCities(List<RegionBean> cities) {
        List<RegionBean> cityTmp = new ArrayList<>();
        Comparator comparator = new WDPinyinComparatorCity();
        pinyinHelper = PinyinHelper.getInstance();
        int size = cities.size();
        for (int i = 0; i < size; i++) {
            RegionBean cityBean = cities.get(i);
            String firstWord = "";
            if (!TextUtils.isEmpty(cityBean.display)) {
                firstWord = pinyinHelper.toPinyin(cityBean.display);
                // Keeps the first pinyin letter, upper-cased. If toPinyin returned "beijing", the
                // character is "B", while a first character such as "1" fails [A-Z] and gives "#".
                // An empty or null display also gives "#".
                firstWord = firstWord.substring(0, 1).toUpperCase();
                if (firstWord.matches("[A-Z]")) {
                    cityBean.character = firstWord.toUpperCase();
                } else {
                    cityBean.character = "#";
                }
            } else {
                cityBean.character = "#";
            }
            cityTmp.add(cityBean);
        }
        Collections.sort(cityTmp, comparator);
        return cityTmp;
    }

    /**
     * Does the same tagging and copying as sortCities but sorts with WDPinyinComparatorState
     * instead.
     */
    public final List<RegionBean> sortStates(List<RegionBean> stateList) {
        List<RegionBean> stateTmp = new ArrayList<>();
        Comparator comparator = new WDPinyinComparatorState();
        pinyinHelper = PinyinHelper.getInstance();
        int size = stateList.size();
        for (int i = 0; i < size; i++) {
            RegionBean regionBean = stateList.get(i);
            String firstWord = "";
            if (!TextUtils.isEmpty(regionBean.display)) {
                firstWord = pinyinHelper.toPinyin(regionBean.display);
                firstWord = firstWord.substring(0, 1).toUpperCase();
                if (firstWord.matches("[A-Z]")) {
                    regionBean.character = firstWord.toUpperCase();
                } else {
                    regionBean.character = "#";
                }
            } else {
                regionBean.character = "#";
            }
            stateTmp.add(regionBean);
        }

        Collections.sort(stateTmp, comparator);
        return stateTmp;
    }
}
