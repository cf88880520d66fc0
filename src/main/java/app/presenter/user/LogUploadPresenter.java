/*
 * Sends a diagnostic report built from device and app details to the server, and uploads a list of
 * local images, reporting both outcomes to the attached TagListView. The report goes through the
 * base presenter's request with a TransApi call. The image upload does not use request; it goes
 * through CommonUtils.uploadFiles with a CommonUtils.ListCallback.
 */
package app.presenter.user;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.TransApi;
import app.ui.callback.TagListView;
import app.util.CommonUtils;
import app.util.FileUtils;
import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
/**
 * LogUploadPresenter
 */

public class LogUploadPresenter extends BasePresenter<TagListView> {

    public LogUploadPresenter(TagListView view) {
        super.init();
        super.attachView(view);
    }

    public void reportLogs(int userId, String logs, String os, String appver, String mobileBrand, int buildVer,
            String network, String targetId) {
        Map<String, String> loginMap = new HashMap<>();
        loginMap.put("userId", String.valueOf(userId));
        loginMap.put("logs", logs);
        loginMap.put("os", os);
        loginMap.put("appver", appver);
        loginMap.put("mobileBrand", mobileBrand);
        loginMap.put("network", network);
        loginMap.put("buildVer", String.valueOf(buildVer));
        // targetId is the only optional key; the other fields are always put, even when null.
        if (!TextUtils.isEmpty(targetId)) {
            loginMap.put("targetId", targetId);
        }
        request(ApiClient.getInstance().create(TransApi.class).submitFeedbackReport(loginMap),
                new ApiCallback<ApiResponse<Boolean>>() {
            @Override
            public void onSuccess(ApiResponse<Boolean> model) {
                view.hideProgress();
                // On success the view gets hideProgress followed by showLoading; onFinish then
                // hides progress again.
                view.showLoading();
            }

            @Override
            public void onError(String msg) {
                view.showError(msg);
            }

            @Override
            public void onFinish() {
                view.hideProgress();
            }
        });
    }

    public void uploadImages(final List<String> images) {
        List<File> files = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // Each path must resolve to an existing file; the first one that does not makes the method
        // return with nothing uploaded and no call to the view.
        for (int i = 0; i < images.size(); i++) {
            File file = FileUtils.getExistingFile(images.get(i));
            if (file != null && file.exists()) {
                String userId = CommonUtils.getDeviceId();
                // Names combine the current time, the device id and the index, for example
                // 1700000000000_abc_image_2 for the third image; the index keeps names distinct
                // when two files share a millisecond.
                String fileName = System.currentTimeMillis() + "_" + userId + "_image_" + i;
                files.add(file);
                names.add(fileName);
            } else {
                return;
            }
        }
        CommonUtils.ListCallback listCallback = new CommonUtils.ListCallback() {

            @Override
            public void onSuccess(List<String> result) {
                // Success needs one result per input image, and a full list goes to showTags
                // without a hideProgress call. An empty input list succeeds only if the result
                // list is also empty. A short or null list shows a fixed error message.
                if (result != null && result.size() == images.size()) {
                    view.showTags(result);
                } else {
                    view.showError("\u56fe\u7247\u4e0a\u4f20\u5931\u8d25");
                    view.hideProgress();
                }
            }

            @Override
            public void onError(String msg) {
                view.showError(msg);
                view.hideProgress();
            }
        };

        CommonUtils.uploadFiles(files, names, listCallback);
    }
}
