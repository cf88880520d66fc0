/*
 * Changes a meeting's settings and lists its participants for a ManageView. Both requests are
 * built as string maps and passed with an ApiCallback to addSubscription. The modify call shows
 * loading while it runs; the participant listing does not. The short sessionModify overload calls
 * the full one with empty values, so that only password and entranceType change.
 */
package com.calvolio.meeting.presenter;

import android.text.TextUtils;

import com.calvolio.corelib.api.ApiService;
import base.BasePresenter;
import com.calvolio.corelib.entity.SessionDetail;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.entity.session.SessionParticipator;
import com.calvolio.corelib.http.ApiCallback;
import com.calvolio.corelib.http.ManagerFactory;
import com.calvolio.corelib.http.RespInfo;
import com.calvolio.meeting.view.ManageView;

import java.util.HashMap;
import java.util.Map;

public class ManagePresenter extends BasePresenter<ManageView> {

    public ManagePresenter(ManageView view) {
        onCreate();
        attachView(view);
    }

    /**
     * Passes null for language, title, description and cover, and 0 for both times; the full
     * overload drops all of these. The request therefore carries userId, sessionId, password if it
     * is non-null, and entranceType if it is non-empty.
     */
    public void sessionModify(String userId, String sessionId, String password, String entranceType) {
        sessionModify(userId, sessionId, password, null, null, null, null, 0, 0, entranceType);
    }

    /**
     * 修改设置
     *
     * @param password        会议密码
     * @param language        交流语言
     * @param title           会议标题
     * @param description     会议描述
     * @param cover           封面
     * @param openingStart    开始时间，为0时不传
     * @param openingDeadline 结束时间，为0时不传
     * @param entranceType    入会方式
     */
    public void sessionModify(String userId, String sessionId, String password, String language, String title, String description,
                              String cover, long openingStart, long openingDeadline, String entranceType) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("sessionId", sessionId);
        // password is checked only for null, so an empty string is still sent. Every other
        // optional field here is dropped when empty.
        if (password != null) {
            map.put("password", password);
        }
        if (!TextUtils.isEmpty(language)) {
            map.put("language", language);
        }
        if (!TextUtils.isEmpty(title)) {
            map.put("title", title);
        }
        if (!TextUtils.isEmpty(description)) {
            map.put("description", description);
        }
        if (!TextUtils.isEmpty(cover)) {
            map.put("cover", cover);
        }
        // 0 means "not set" for both times. For example, openingStart 0 with openingDeadline 1500
        // sends only openingDeadline as "1500".
        if (openingStart != 0) {
            map.put("openingStart", String.valueOf(openingStart));
        }
        if (openingDeadline != 0) {
            map.put("openingDeadline", String.valueOf(openingDeadline));
        }
        if (!TextUtils.isEmpty(entranceType)) {
            map.put("entranceType", entranceType);
        }
        addSubscription(ManagerFactory.getFactory().getManager(ApiService.class).sessionModify(map), new ApiCallback<RespInfo<SessionDetail>>() {
            @Override
            public void onBegin() {
                super.onBegin();
                view.showLoading();
            }

            @Override
            public void onSuccess(RespInfo<SessionDetail> model) {
                view.onSessionModify(model.result);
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
     * 参与者列表
     *
     * @param role 角色
     */
    public void participatorPages(String userId, String sessionId, int role) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("sessionId", sessionId);
        // role is always sent as a decimal string, and no page or size keys are added to the map.
        map.put("role", String.valueOf(role));
        addSubscription(ManagerFactory.getFactory().getManager(ApiService.class).participatorPages(map), new ApiCallback<RespInfo<PagesInfo<SessionParticipator>>>() {
            @Override
            public void onSuccess(RespInfo<PagesInfo<SessionParticipator>> model) {
                // Only the items field of the returned page is passed to the view.
                view.onParticipatorPages(model.result.items);
            }

            @Override
            public void onFailure(String msg) {
                view.showToast(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            // 不调用父类实现，不显示加载
            @Override
            public void onBegin() {}
        });
    }
}
