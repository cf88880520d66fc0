/*
 * Supplies a recruit form with its option lists and submits it, talking to TransApi and reporting
 * to a RegionRecruitView. Five loaders share one shape: onStart shows loading, onSuccess passes
 * the list to a view method, onFailure toasts and onFinish hides loading. Region lists differ on
 * success: they first pass through sortRegions, which tags each region with an uppercase index
 * letter or "#" and orders them with WDPinyinComparatorCountry. Only then does showRegions get
 * them. submitRecruit sends only non-empty fields and renames several form names to the keys the
 * request uses.
 */
package app.presenter;

import android.text.TextUtils;

import api.TransApi;
import app.ui.view.RegionRecruitView;
import base.BasePresenter;
import com.calvolio.corelib.entity.WDPinyinComparatorCountry;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.org.RecruitResult;
import com.calvolio.corelib.entity.session.RegionBean;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
import app.util.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 招募表单请求
 */

public class RecruitFormPresenter extends BasePresenter<RegionRecruitView> {
    /**
     * Sets up subscriptions and attaches the view that all callbacks below use.
     */
    public RecruitFormPresenter(RegionRecruitView view) {
        initSubscription();
        attachView(view);
    }

    /**
     * Static form of sortRegions that only delegates, so both presenter and list must be non-null.
     */
    public static ArrayList<RegionBean> sortRegionList(RecruitFormPresenter presenter, List<RegionBean> list) {
        return presenter.sortRegions(list);
    }

    /**
     * Loads the child options under parentCode from getServiceLanguages and hands them to
     * showRecruitDisplays.
     */
    public void loadChildDisplays(String parentCode) {
        addSubscription(ApiClient.getInstance().createService(TransApi.class).getServiceLanguages(parentCode), new ApiCallback<ApiResponse<ArrayList<Display>>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onSuccess(ApiResponse<ArrayList<Display>> response) {
                view.showRecruitDisplays(response.result);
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
     * Same request as OrgEditPresenter.loadOrgCategories, but the result goes to showRecruitTags.
     */
    public void loadCategories() {
        addSubscription(ApiClient.getInstance().createService(TransApi.class).getServiceIndustries(), new ApiCallback<ApiResponse<ArrayList<Display>>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onSuccess(ApiResponse<ArrayList<Display>> response) {
                view.showRecruitTags(response.result);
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
     * Service duration options are delivered through showRecruitBanners.
     */
    public void loadDurationOptions() {
        addSubscription(ApiClient.getInstance().createService(TransApi.class).getServiceDurations(), new ApiCallback<ApiResponse<ArrayList<Display>>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onSuccess(ApiResponse<ArrayList<Display>> response) {
                view.showRecruitBanners(response.result);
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

    public void loadRegions(String regionCode) {
        addSubscription(ApiClient.getInstance().createService(TransApi.class).getRegions(regionCode), new ApiCallback<ApiResponse<ArrayList<RegionBean>>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onSuccess(ApiResponse<ArrayList<RegionBean>> response) {
                // Regions are sorted and letter-tagged before the view sees them; the view
                // receives a new list holding the same RegionBean objects.
                view.showRegions(sortRegionList(RecruitFormPresenter.this, response.result));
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
     * A recruitId of 0 leaves out recruitId, and each string field that is null or empty is left
     * out rather than sent blank. Some keys differ from the parameter names: operationRegion goes
     * out as regionCode, duration as durationOfTranslator and eduRequirement as remark. For
     * example, recruitId 0, sex "" and duration "3" send userId, orgId and durationOfTranslator=3,
     * plus any other filled fields.
     */
    public void submitRecruit(int recruitId, int userId, int orgId, String nativeLanguage,
                              String serviceLanguages, String industries, String sex,
                              String operationRegion, String duration, String eduRequirement) {
        Map<String, String> params = new HashMap<>();
        if (recruitId != 0) {
            params.put("recruitId", String.valueOf(recruitId));
        }
        params.put("userId", String.valueOf(userId));
        params.put("orgId", String.valueOf(orgId));
        if (!TextUtils.isEmpty(nativeLanguage))
            params.put("nativeLanguage", nativeLanguage);
        if (!TextUtils.isEmpty(serviceLanguages))
            params.put("serviceLanguages", serviceLanguages);
        if (!TextUtils.isEmpty(industries))
            params.put("industries", industries);
        if (!TextUtils.isEmpty(sex))
            params.put("sex", sex);
        if (!TextUtils.isEmpty(operationRegion))
            params.put("regionCode", operationRegion);
        if (!TextUtils.isEmpty(duration))
            params.put("durationOfTranslator", duration);
        if (!TextUtils.isEmpty(eduRequirement))
            params.put("remark", eduRequirement);

        addSubscription(ApiClient.getInstance().createService(TransApi.class).requestSpRecruit(params), new ApiCallback<ApiResponse<RecruitResult>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onSuccess(ApiResponse<RecruitResult> response) {
                // Loading is hidden before the result is shown, and onFinish hides it again.
                view.hideLoading();
                view.showRecruitResult(response.result);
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
     * Language options from getLanguages are delivered through showRecruitFooters.
     */
    public void loadDisplayOptions() {
        addSubscription(ApiClient.getInstance().createService(TransApi.class).getLanguages(), new ApiCallback<ApiResponse<ArrayList<Display>>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onSuccess(ApiResponse<ArrayList<Display>> response) {
                view.showRecruitFooters(response.result);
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
     * Sets each bean's character field in place, so the caller's objects change too, then sorts
     * the copied list. list must be non-null because its size is read first.
     */
    public final ArrayList<RegionBean> sortRegions(List<RegionBean> list) {
        ArrayList<RegionBean> result = new ArrayList<>();
        WDPinyinComparatorCountry pinyinCompare = new WDPinyinComparatorCountry();
        PinyinHelper mPinyinHelper = PinyinHelper.getInstance();
        int len = list.size();
        for (int i = 0; i < len; i++) {
            RegionBean bean = list.get(i);
            // A null or empty display gets "#" without asking PinyinHelper for anything.
            if (!TextUtils.isEmpty(bean.display)) {
                // Only the first character of the pinyin form is kept and uppercased. A pinyin
                // starting with "b" gives "B", while one starting with "3" fails the [A-Z] test
                // below and gives "#".
                String firstUpper = mPinyinHelper.toPinyin(bean.display).substring(0, 1).toUpperCase();
                if (firstUpper.matches("[A-Z]")) {
                    bean.character = firstUpper.toUpperCase();
                } else {
                    bean.character = "#";
                }
            } else {
                bean.character = "#";
            }
            result.add(bean);
        }
        // Sorting runs after the loop, once every bean carries its character value.
        Collections.sort(result, pinyinCompare);
        return result;
    }
}
