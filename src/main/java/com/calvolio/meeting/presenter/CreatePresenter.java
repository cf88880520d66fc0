/*
 * Supports meeting creation for a CreateView: it loads service languages for the form, uploads a
 * local cover image and submits the create request. postQiNiu reports the cover's remote URL
 * through onQiNiuSuccess. sessionCreate takes a cover string and sends it only when it is
 * non-empty. Each network call shows loading in onBegin, hides it in onFinish and sends failure
 * text to a toast. The constructor attaches the view after onCreate, before any call is made.
 */
package com.calvolio.meeting.presenter;

import android.text.TextUtils;

import com.calvolio.corelib.api.ApiService;
import base.BasePresenter;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.SessionDetail;
import com.calvolio.corelib.http.ApiCallback;
import com.calvolio.corelib.http.ManagerFactory;
import com.calvolio.corelib.http.RespInfo;
import com.calvolio.corelib.utils.CommonUtil;
import com.calvolio.corelib.utils.WDFileUtil;
import com.calvolio.meeting.view.CreateView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CreatePresenter extends BasePresenter<CreateView> {
    public CreatePresenter(CreateView view) {
        onCreate();
        attachView(view);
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
     * 上传七牛获取封面地址
     */
    public void postQiNiu(String coverPath) {
        // A null or missing file ends the call with a toast, and no upload starts. The cover name
        // is the current millisecond time plus "_cover", so two covers started in the same
        // millisecond get the same name.
        File coverFile = WDFileUtil.getFile(coverPath);
        if (coverFile != null && coverFile.exists()) {
            String name = System.currentTimeMillis() + "_cover";
            CommonUtil.putOneFileToQiNiu(coverFile, name, new CommonUtil.IUploadOneFileToQiNiuCallback() {
                @Override
                public void updateQiNiuSuccess(String remoteUrl) {
                    // An empty remote URL counts as a failed upload even though the upload
                    // callback reported success.
                    if (!TextUtils.isEmpty(remoteUrl)) {
                        view.onQiNiuSuccess(remoteUrl);
                    } else {
                        view.hideLoading();
                        view.showToast("封面上传失败！");
                    }
                }

                @Override
                public void updateQiNiuFailure(int statusCode, String errorStr) {
                    // Unlike the multi-file callback, this one receives a status code.
                    // onTokenInvalid is called in addition to, not instead of, hiding loading and
                    // showing the error.
                    if (statusCode == 250) { // token失效
                        view.onTokenInvalid();
                    }
                    view.hideLoading();
                    view.showToast(errorStr);
                }
            });
        } else {
            view.hideLoading();
            view.showToast("创建失败，未找到封面图片！");
        }
    }

    /**
     * 创建会议
     *
     * @param nickName        未使用
     * @param password        会议密码（可不设置）
     * @param language        交流语言
     * @param title           会议标题
     * @param description     会议描述
     * @param entranceType    入会方式
     * @param cover           封面
     * @param openingStart    开始时间
     * @param openingDeadline 结束时间
     */
    public void sessionCreate(String userId, String nickName, String password, String language, String title, String description,
                              String entranceType, String cover, long openingStart, long openingDeadline) {
        // nickName is accepted but never put in the map. userId, language, title and both times
        // are always sent; password, description, entranceType and cover are sent only when
        // non-empty. The times are sent as decimal strings of the longs exactly as given.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        if (!TextUtils.isEmpty(password)) {
            map.put("password", password);
        }
        map.put("language", language);
        map.put("title", title);
        if (!TextUtils.isEmpty(description)) {
            map.put("description", description);
        }
        if (!TextUtils.isEmpty(entranceType)) {
            map.put("entranceType", entranceType);
        }
        if (!TextUtils.isEmpty(cover)) {
            map.put("cover", cover);
        }
        map.put("openingStart", String.valueOf(openingStart));
        map.put("openingDeadline", String.valueOf(openingDeadline));

        addSubscription(ManagerFactory.getFactory().getManager(ApiService.class).sessionCreate(map), new ApiCallback<RespInfo<SessionDetail>>() {
            @Override
            public void onBegin() {
                super.onBegin();
                view.showLoading();
            }

            @Override
            public void onSuccess(RespInfo<SessionDetail> model) {
                // Loading is hidden before the view handles the new session, and onFinish hides it
                // again.
                view.hideLoading();

                view.onMeetingCreate(model.result);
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
