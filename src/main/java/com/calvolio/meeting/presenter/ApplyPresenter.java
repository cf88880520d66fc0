/*
 * Loads the option lists an application form needs (native languages, service languages,
 * industries, regions and service durations) for an ApplyView. It also uploads certificate images
 * and submits a service application. Every list loader follows one pattern: show loading in
 * onBegin, pass model.result to a view callback, toast the failure message, and hide loading in
 * onFinish. Region lists are first tagged with an initial letter and sorted by
 * sortAndParseCountry. Image upload in postQiNiu reports through the CommonUtil upload callback
 * rather than an ApiCallback, so it hides loading itself on every failure path.
 */
package com.calvolio.meeting.presenter;

import android.text.TextUtils;

import com.calvolio.corelib.api.ApiService;
import base.BasePresenter;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.session.RegionBean;
import com.calvolio.corelib.entity.WDPinyinComparatorCountry;
import com.calvolio.corelib.http.ApiCallback;
import com.calvolio.corelib.http.ManagerFactory;
import com.calvolio.corelib.http.RespInfo;
import com.calvolio.corelib.utils.CommonUtil;
import app.util.PinyinHelper;
import com.calvolio.corelib.utils.WDFileUtil;
import com.calvolio.meeting.view.ApplyView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplyPresenter extends BasePresenter<ApplyView> {

    public ApplyPresenter(ApplyView view) {
        onCreate();
        attachView(view);
    }

    /**
     * 获取母语列表
     */
    public void nativeLanguages() {
        addSubscription(ManagerFactory.getFactory().getManager(ApiService.class).nativeLanguages(), new ApiCallback<RespInfo<ArrayList<Display>>>() {
            @Override
            public void onBegin() {
                super.onBegin();
                view.showLoading();
            }

            @Override
            public void onSuccess(RespInfo<ArrayList<Display>> model) {
                view.onNativeLanguage(model.result);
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
     * 获取服务语言列表
     */
    public void serviceLanguages(String language) {
        addSubscription(ManagerFactory.getFactory().getManager(ApiService.class).serviceLanguages(language), new ApiCallback<RespInfo<ArrayList<Display>>>() {
            @Override
            public void onBegin() {
                super.onBegin();
                view.showLoading();
            }

            @Override
            public void onSuccess(RespInfo<ArrayList<Display>> model) {
                view.onServiceLanguage(model.result);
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
     * 获取行业类别
     */
    public void serviceIndustry() {
        addSubscription(ManagerFactory.getFactory().getManager(ApiService.class).serviceIndustry(), new ApiCallback<RespInfo<ArrayList<Display>>>() {
            @Override
            public void onBegin() {
                super.onBegin();
                view.showLoading();
            }

            @Override
            public void onSuccess(RespInfo<ArrayList<Display>> model) {
                view.onServiceIndustry(model.result);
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
     * 获取region列表
     */
    public void regions(String parentCode) {
        addSubscription(ManagerFactory.getFactory().getManager(ApiService.class).regions(parentCode), new ApiCallback<RespInfo<ArrayList<RegionBean>>>() {
            @Override
            public void onBegin() {
                super.onBegin();
                view.showLoading();
            }

            @Override
            public void onSuccess(RespInfo<ArrayList<RegionBean>> model) {
                // sortAndParseCountry sets each RegionBean's character field in place and returns
                // a new sorted list. The view therefore receives letter-tagged, pinyin-sorted
                // regions instead of the server's order.
                view.onRegions(sortAndParseCountry(model.result));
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
     * 服务时长
     */
    public void serviceDuration() {
        addSubscription(ManagerFactory.getFactory().getManager(ApiService.class).serviceDuration(), new ApiCallback<RespInfo<ArrayList<Display>>>() {
            @Override
            public void onBegin() {
                super.onBegin();
                view.showLoading();
            }

            @Override
            public void onSuccess(RespInfo<ArrayList<Display>> model) {
                view.onServiceDuration(model.result);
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
     * Every local path is checked before anything is uploaded: one missing file aborts the whole
     * batch with a toast, and no upload starts. Files and names are kept in two parallel lists
     * whose indexes match.
     */
    public void postQiNiu(final List<String> images) {
        List<File> qiniuFiles = new ArrayList<>();
        List<String> qiniuNames = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            File file = WDFileUtil.getFile(images.get(i));
            if (file != null && file.exists()) {
                // Each name joins the current millisecond time, the device id and the image index,
                // so the third image becomes <millis>_<deviceId>_image_2. Images in one batch
                // differ by their index.
                String name = System.currentTimeMillis() + "_" + CommonUtil.getPhoneDeviceId() + "_image_" + i;
                qiniuFiles.add(file);
                qiniuNames.add(name);
            } else {
                view.showToast("图片上传失败");
                view.hideLoading();
                return;
            }
        }
        CommonUtil.putMoreFileToQiniu(qiniuFiles, qiniuNames, new CommonUtil.IUploadMoreFileToQiNiuCallback() {
            @Override
            public void updateQiNiuSuccess(List<String> remoteUrls) {
                // Success is accepted only if one URL came back for each input path. A null or
                // shorter list counts as a failed upload: for example, three images but two URLs
                // shows the failure toast.
                if (remoteUrls != null && remoteUrls.size() == images.size()) {
                    view.onQiNiuSuccess(remoteUrls);
                } else {
                    view.showToast("图片上传失败");
                    view.hideLoading();
                }
            }

            @Override
            public void updateQiNiuFailure(String errorStr) {
                // Loading is hidden here by hand because no ApiCallback onFinish runs for this
                // upload.
                view.showToast(errorStr);
                view.hideLoading();
            }
        });
    }

    /**
     * 服务申请
     *
     * @param serviceType          类型
     * @param nativeLanguage       母语
     * @param serviceLanguages     服务语言
     * @param durationOfTranslator 作为译员时长
     * @param industries           行业类别
     * @param applyRemark          备注
     * @param certificateType      证书类别
     * @param certificateUrls      证书地址
     * @param sex                  性别
     * @param regionCode           所在国家
     */
    public void spApply(String userId, int serviceType, String nativeLanguage, String serviceLanguages, int durationOfTranslator, String industries,
                        String applyRemark, String certificateType, String certificateUrls, String sex, String regionCode) {
        // Required fields are always put, including sex even when it is null. remark, the
        // certificate fields and regionCode are left out when null or empty. The two int fields
        // are sent as decimal strings, so a durationOfTranslator of 3 becomes "3".
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("serviceType", String.valueOf(serviceType));
        map.put("nativeLanguage", nativeLanguage);
        map.put("serviceLanguages", serviceLanguages);
        map.put("durationOfTranslator", String.valueOf(durationOfTranslator));
        map.put("industries", industries);
        if (!TextUtils.isEmpty(applyRemark)) {
            map.put("applyRemark", applyRemark);
        }

        if (!TextUtils.isEmpty(certificateType)) {
            // Certificate data uses indexed form keys for a single entry at index 0, so each call
            // submits at most one certificate type and one urls value. type and urls are checked
            // separately, so either can be sent without the other.
            map.put("certificates[0].type", certificateType);
        }
        if (!TextUtils.isEmpty(certificateUrls)) {
            map.put("certificates[0].urls", certificateUrls);
        }
        map.put("sex", sex);
        if (!TextUtils.isEmpty(regionCode)) {
            map.put("regionCode", regionCode);
        }

        // This callback has no onBegin override and does not call showLoading itself; onFinish
        // still hides loading.
        addSubscription(ManagerFactory.getFactory().getManager(ApiService.class).spApply(map), new ApiCallback<RespInfo>() {
            @Override
            public void onSuccess(RespInfo model) {
                view.onSpApply();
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
     * Tags each region with an index letter and returns the regions in a new list sorted by
     * WDPinyinComparatorCountry. The RegionBean objects from the input are changed in place, not
     * copied. An empty input gives an empty list.
     */
    private ArrayList<RegionBean> sortAndParseCountry(List<RegionBean> mSortListData) {
        ArrayList<RegionBean> arrayList = new ArrayList<>();
        WDPinyinComparatorCountry mPinyinComparatorCountry = new WDPinyinComparatorCountry();
        PinyinHelper characterParser = PinyinHelper.getInstance();

        int size = mSortListData.size();
        for (int i = 0; i < size; i++) {
            RegionBean sortModel = mSortListData.get(i);
            if (!TextUtils.isEmpty(sortModel.display)) {
                // Takes the first character of the pinyin of display and uppercases it. A letter
                // from A to Z becomes the index letter, and anything else, such as a digit,
                // becomes "#". Regions whose display is null or empty also get "#".
                String sortString = characterParser.toPinyin(sortModel.display).substring(0, 1).toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    sortModel.character = sortString.toUpperCase();
                } else {
                    sortModel.character = "#";
                }
            } else {
                sortModel.character = "#";
            }
            arrayList.add(sortModel);
        }
        Collections.sort(arrayList, mPinyinComparatorCountry);
        return arrayList;
    }
}
