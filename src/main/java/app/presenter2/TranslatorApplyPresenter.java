/*
 * Supports the translator application form: it loads the option lists (levels, regions, languages,
 * tags, categories), uploads certificate images and submits the application. Each loader calls one
 * TransApi endpoint through ApiClient and addSubscription, shows loading on start and hides it on
 * finish, and hands the result to a matching RegionDisplayView method. Regions are first grouped
 * by an initial letter and sorted by sortRegions. Images are uploaded through CommonUtils, and the
 * URLs it returns are passed to the view, from which the certificate URL string for
 * applyAsTranslator can be built.
 */
package app.presenter2;

import android.text.TextUtils;

import com.calvolio.corelib.entity.WDPinyinComparatorCountry;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.session.RegionBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.TransApi;
import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
import app.util.CommonUtils;
import app.util.FileUtils;
import app.util.PinyinHelper;
import app.view.RegionDisplayView;

public class TranslatorApplyPresenter extends BasePresenter<RegionDisplayView> {

    /**
     * Unlike the friend and organization presenters, no user id is stored; applyAsTranslator takes
     * it as an argument.
     */
    public TranslatorApplyPresenter(RegionDisplayView view) {
        init();
        attachView(view);
    }

    /**
     * Fetches getLanguages and shows the list through showLevels.
     */
    public void loadLevels() {
        addSubscription(ApiClient.getInstance().create(TransApi.class).getLanguages(),
                new ApiCallback<ApiResponse<ArrayList<Display>>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoading();
                    }

                    @Override
                    public void onFinish() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onFailure(String msg) {
                        mView.showMessage(msg);
                    }

                    @Override
                    public void onSuccess(ApiResponse<ArrayList<Display>> response) {
                        mView.showLevels(response.result);
                    }
                });
    }

    /**
     * code picks which regions the server returns; the list is re-sorted locally before display.
     */
    public void loadRegions(String code) {
        addSubscription(ApiClient.getInstance().create(TransApi.class).getRegions(code),
                new ApiCallback<ApiResponse<List<RegionBean>>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoading();
                    }

                    @Override
                    public void onFinish() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onFailure(String msg) {
                        mView.showMessage(msg);
                    }

                    @Override
                    public void onSuccess(ApiResponse<List<RegionBean>> response) {
                        // Sorting runs on the callback thread before the view is called, so the
                        // view only ever gets the letter-grouped order.
                        ArrayList<RegionBean> filterDateList = sortRegions(response.result);
                        mView.showRegions(filterDateList);
                    }
                });
    }

    /**
     * 对操作城市数据集合进行排序
     *
     * @param list 操作城市数据集合
     */
    public final ArrayList<RegionBean> sortRegions(List<RegionBean> list) {
        // Fills in each bean's character field with its index letter, then returns a new sorted
        // list that holds the same bean objects; the input list keeps its order, but its beans are
        // changed.
        ArrayList<RegionBean> mDatas = new ArrayList<>();
        WDPinyinComparatorCountry pinyinComparator = new WDPinyinComparatorCountry();
        PinyinHelper pinyinHelper = PinyinHelper.getInstance();
        for (int i = 0, length = list.size(); i < length; i++) {
            RegionBean countryBean = list.get(i);
            String display = countryBean.display;
            if (!TextUtils.isEmpty(display)) {
                String pinyin = pinyinHelper.getPinyin(display);
                // Only the first letter of the pinyin is used; if getPinyin returns "beijing",
                // sortString is "B".
                String sortString = pinyin.substring(0, 1).toUpperCase();
                // Anything outside A–Z, such as a digit or a letter that is not Latin, goes into
                // the "#" bucket, as do entries with an empty display.
                if (sortString.matches("[A-Z]")) {
                    countryBean.character = sortString.toUpperCase();
                } else {
                    countryBean.character = "#";
                }
            } else {
                countryBean.character = "#";
            }
            mDatas.add(countryBean);
        }
        //根据拼音进行排序
        Collections.sort(mDatas, pinyinComparator);
        return mDatas;
    }

    /**
     * Fetches getServiceDurations and shows the list through showLanguages.
     */
    public void loadLanguages() {
        addSubscription(ApiClient.getInstance().create(TransApi.class).getServiceDurations(),
                new ApiCallback<ApiResponse<ArrayList<Display>>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoading();
                    }

                    @Override
                    public void onFinish() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onFailure(String msg) {
                        mView.showMessage(msg);
                    }

                    @Override
                    public void onSuccess(ApiResponse<ArrayList<Display>> response) {
                        mView.showLanguages(response.result);
                    }
                });
    }

    /**
     * Fetches getServiceIndustries and shows the list through showTags.
     */
    public void loadTags() {
        addSubscription(ApiClient.getInstance().create(TransApi.class).getServiceIndustries(),
                new ApiCallback<ApiResponse<ArrayList<Display>>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoading();
                    }

                    @Override
                    public void onFinish() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onFailure(String msg) {
                        mView.showMessage(msg);
                    }

                    @Override
                    public void onSuccess(ApiResponse<ArrayList<Display>> response) {
                        mView.showTags(response.result);
                    }
                });
    }

    /**
     * Uses the getServiceLanguages endpoint with id and shows the result through showCategories.
     */
    public void loadCategories(String id) {
        addSubscription(ApiClient.getInstance().create(TransApi.class).getServiceLanguages(id),
                new ApiCallback<ApiResponse<ArrayList<Display>>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoading();
                    }

                    @Override
                    public void onFinish() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onFailure(String msg) {
                        mView.showMessage(msg);
                    }

                    @Override
                    public void onSuccess(ApiResponse<ArrayList<Display>> response) {
                        mView.showCategories(response.result);
                    }
                });
    }

    /**
     * Resolves every path to an existing file first; if any one fails, the method returns without
     * uploading and without calling the view, so a partial batch is never sent.
     */
    public void uploadImages(List<String> imgPaths) {
        List<File> files = new ArrayList<>();
        List<String> names = new ArrayList<>();

        for (int i = 0; i < imgPaths.size(); i++) {
            String imgPath = imgPaths.get(i);
            File existingFile = FileUtils.getExistingFile(imgPath);
            if (existingFile != null && existingFile.exists()) {
                // Each upload name is unique per image: the current millisecond time, the device
                // id and the image's index, for example "1700000000000_<deviceId>_image_2" for the
                // third image.
                String imgName = System.currentTimeMillis() + "_" + CommonUtils.getDeviceId() + "_image_" + i;
                files.add(existingFile);
                names.add(imgName);
            } else {
                return;
            }
        }

        // The view is expected to have shown loading already; both failure paths hide it here, and
        // the success path leaves hiding to the view.
        CommonUtils.uploadFiles(files, names, new CommonUtils.ListCallback() {
            @Override
            public void onError(String msg) {
                mView.showMessage(msg);
                mView.hideLoading();
            }

            @Override
            public void onSuccess(List<String> urls) {
                // The upload counts as successful only when there is one URL per input path; a
                // shorter or null list is reported as a failure.
                if (urls != null && urls.size() == imgPaths.size()) {
                    mView.showNames(urls);
                } else {
                    mView.showMessage("图片上传失败");
                    mView.hideLoading();
                }
            }
        });
    }

    /**
     * translatorSeconds is sent as a string under "durationOfTranslator"; optional fields are
     * added only when non-empty, and sex is always sent, even when null.
     */
    public void applyAsTranslator(String user, int type, String nativeLang, String serviceLang, int translatorSeconds,
                                  String industryIds, String applyRemark, String certType, String certUrls, String sex, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", user);
        params.put("serviceType", String.valueOf(type));
        params.put("nativeLanguage", nativeLang);
        params.put("serviceLanguages", serviceLang);
        params.put("durationOfTranslator", String.valueOf(translatorSeconds));
        params.put("industries", industryIds);
        if (!TextUtils.isEmpty(applyRemark)) {
            params.put("applyRemark", applyRemark);
        }
        if (!TextUtils.isEmpty(certType)) {
            // Only one certificate is sent, using indexed form keys at position 0; certUrls is
            // passed as a single string.
            params.put("certificates[0].type", certType);
        }
        if (!TextUtils.isEmpty(certUrls)) {
            params.put("certificates[0].urls", certUrls);
        }
        params.put("sex", sex);
        if (!TextUtils.isEmpty(code)) {
            params.put("regionCode", code);
        }
        // No onStart is overridden here, so loading is not shown by this call, but it is hidden on
        // finish.
        addSubscription(ApiClient.getInstance().create(TransApi.class).applySp(params),
                new ApiCallback<ApiResponse>() {

                    @Override
                    public void onFinish() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onFailure(String msg) {
                        mView.showMessage(msg);
                    }

                    @Override
                    public void onSuccess(ApiResponse response) {
                        // The response body is ignored; reaching onSuccess alone tells the view
                        // the application was accepted.
                        mView.onSpApplied();
                    }
                });
    }
}
