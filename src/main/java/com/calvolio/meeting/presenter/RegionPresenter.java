/*
 * Loads a region list from ApiService and turns it into an alphabetically indexed list for the
 * RegionView. The regions method picks the state or the city path by fragmentIndex. Each
 * sortAndParse method gives every RegionBean a one-letter index in its character field, taken from
 * the pinyin of its display name, or "#" otherwise, and then sorts a new list with the comparator
 * for that level. The sort methods share the mCharacterParser field, and they change the beans
 * they are given.
 */
package com.calvolio.meeting.presenter;

import android.text.TextUtils;

import com.calvolio.corelib.api.ApiService;
import base.BasePresenter;
import com.calvolio.corelib.entity.session.RegionBean;
import com.calvolio.corelib.entity.WDPinyinComparatorCity;
import com.calvolio.corelib.entity.WDPinyinComparatorCountry;
import com.calvolio.corelib.entity.WDPinyinComparatorState;
import com.calvolio.corelib.http.ApiCallback;
import com.calvolio.corelib.http.ManagerFactory;
import com.calvolio.corelib.http.RespInfo;
import app.util.PinyinHelper;
import com.calvolio.meeting.view.RegionView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * region presenter
 */
public class RegionPresenter extends BasePresenter<RegionView> {

    /**
     * This field is set from PinyinHelper.getInstance() at the start of each sort method
     * before it is read.
     */
    private PinyinHelper mCharacterParser;

    /**
     * Binds the view before any call to regions, since its callback calls view.
     */
    public RegionPresenter(RegionView view) {
        onCreate();
        attachView(view);
    }

    /**
     * 国家地区列表
     */
    public void regions(String regionCode, final int fragmentIndex) {
        // A fragmentIndex of 2 sends the sorted list to onStateList and 3 sends it to onCityList;
        // other values send no list to the view.
        addSubscription(ManagerFactory.getFactory().getManager(ApiService.class).regions(regionCode), new ApiCallback<RespInfo<ArrayList<RegionBean>>>() {

            @Override
            public void onBegin() {
                super.onBegin();
            }

            @Override
            public void onSuccess(RespInfo<ArrayList<RegionBean>> res) {
                if (fragmentIndex == 2) {
                    view.onStateList(sortAndParseState(res.result));
                }else if (fragmentIndex == 3) {
                    view.onCityList(sortAndParseCity(res.result));
                }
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
     * Returns a new list holding the same RegionBean objects, each tagged and sorted with
     * WDPinyinComparatorCountry; the order of the input list stays as it was, but its beans are
     * changed.
     */
    private List<RegionBean> sortAndParseCountry(List<RegionBean> regionList) {
        List<RegionBean> dateList = new ArrayList<>();
        WDPinyinComparatorCountry comparator = new WDPinyinComparatorCountry();
        mCharacterParser = PinyinHelper.getInstance();
        for (int i = 0, len = regionList.size(); i < len; i++) {
            RegionBean regionBean = regionList.get(i);
            // A null or empty display gets "#" straight away, so toPinyin is only called on a
            // non-empty name.
            if (!TextUtils.isEmpty(regionBean.display)) {
                String pinyin = mCharacterParser.toPinyin(regionBean.display);
                // Keeps the upper-cased first character of the pinyin. If toPinyin returns
                // "beijing", the index is "B"; a pinyin starting with "1" fails the [A-Z] test and
                // becomes "#".
                String sortString = pinyin.substring(0, 1).toUpperCase();

                if (sortString.matches("[A-Z]")) {

                    regionBean.character = sortString.toUpperCase();
                } else {
                    regionBean.character = "#";
                }
            } else {
                regionBean.character = "#";
            }
            dateList.add(regionBean);
        }
        // Sorting runs only after every bean has been tagged, so the comparator sees a character
        // on each one.
        Collections.sort(dateList, comparator);
        return dateList;
    }

    /**
     * Uses the same tagging as sortAndParseCountry but sorts with WDPinyinComparatorCity; regions
     * sends its result to onCityList.
     */
    private List<RegionBean> sortAndParseCity(List<RegionBean> regionList) {
        List<RegionBean> dateList = new ArrayList<>();
        WDPinyinComparatorCity comparator = new WDPinyinComparatorCity();
        // The shared helper field is assigned before the loop, so it is set no matter which sort
        // method runs first.
        mCharacterParser = PinyinHelper.getInstance();

        for (int i = 0, len = regionList.size(); i < len; i++) {
            RegionBean regionBean = regionList.get(i);
            if (!TextUtils.isEmpty(regionBean.display)) {
                String pinyin = mCharacterParser.toPinyin(regionBean.display);
                String sortString = pinyin.substring(0, 1).toUpperCase();

                if (sortString.matches("[A-Z]")) {

                    regionBean.character = sortString.toUpperCase();
                } else {
                    regionBean.character = "#";
                }
            } else {
                regionBean.character = "#";
            }
            dateList.add(regionBean);
        }
        Collections.sort(dateList, comparator);
        return dateList;
    }

    /**
     * Uses the same tagging again and sorts with WDPinyinComparatorState; regions sends its result
     * to onStateList.
     */
    private List<RegionBean> sortAndParseState(List<RegionBean> regionList) {
        List<RegionBean> dateList = new ArrayList<>();
        WDPinyinComparatorState comparator = new WDPinyinComparatorState();
        mCharacterParser = PinyinHelper.getInstance();
        for (int i = 0, len = regionList.size(); i < len; i++) {
            RegionBean regionBean = regionList.get(i);
            if (!TextUtils.isEmpty(regionBean.display)) {
                String pinyin = mCharacterParser.toPinyin(regionBean.display);
                String sortString = pinyin.substring(0, 1).toUpperCase();

                if (sortString.matches("[A-Z]")) {

                    regionBean.character = sortString.toUpperCase();
                } else {
                    regionBean.character = "#";
                }
            } else {
                regionBean.character = "#";
            }
            dateList.add(regionBean);
        }
        Collections.sort(dateList, comparator);
        return dateList;
    }
}
