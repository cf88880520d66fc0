/*
 * Runs three independent server tasks for a FeedbackView: uploading picked images, sending a
 * feedback report with device details, and loading the list of report types. uploadImages goes
 * through CommonUtils.uploadFiles with its own callback, while the other two subscribe to request
 * calls and pass their results to the view. hideLoading is called from onSuccess or onError as
 * well as from onFinish in several callbacks, so the view should tolerate repeated hides.
 */
package app.presenter.user;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.rc.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.TransApi;
import app.ui.callback.FeedbackView;
import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
import app.util.CommonUtils;
import app.util.FileUtils;

public class FeedbackPresenter extends BasePresenter<FeedbackView> {

    public FeedbackPresenter(FeedbackView view) {
        super.init();
        super.attachView(view);
    }

    /**
     * Builds two parallel lists, the files and a name for each, before any upload starts. If any
     * path does not resolve to an existing file, the method returns at once and uploads nothing,
     * without calling the view.
     */
    public void uploadImages(final List<String> resultImages) {
        List<File> files = new ArrayList<>();
        List<String> fileList = new ArrayList<>();
        for (int i = 0; i < resultImages.size(); i++) {
            File image = FileUtils.getExistingFile(resultImages.get(i));
            if (image != null && image.exists()) {
                // Names join the current time in milliseconds, the device id and the list
                // position, so images in one batch differ by index even when the time is equal;
                // the third image, for example, ends in "_image_2".
                String fileName = System.currentTimeMillis() + "_" + CommonUtils.getDeviceId() + "_image_" + i;
                files.add(image);
                fileList.add(fileName);
            } else {
                return;
            }
        }
        CommonUtils.uploadFiles(files, fileList, new CommonUtils.ListCallback() {
            @Override
            public void onSuccess(List<String> images) {
                // The result is accepted only when one entry came back per requested image; with
                // three images sent and two returned, the view gets the upload-failed message and
                // loading is hidden.
                if (images != null && images.size() == resultImages.size()) {
                    view.showUploadedImages(images);
                } else {
                    view.showError(getView().getContext().getString(R.string.image_upload_failed));
                    view.hideLoading();
                }
            }

            @Override
            public void onError(String msg) {
                view.showError(msg);
                view.hideLoading();
            }
        });
    }

    /**
     * Each argument becomes a string field; deviceVersion is sent under the app version key and
     * target under targetId. There is no onStart override here, so this method never shows loading
     * itself.
     */
    public void sendLogs(int userId, String content, String osVersion, String deviceVersion, String deviceBand,
                         int buildVersion, String network, int target) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(userId));
        map.put("logs", content);
        map.put("os", osVersion);
        map.put("appver", deviceVersion);
        map.put("mobileBrand", deviceBand);
        map.put("buildVer", String.valueOf(buildVersion));
        map.put("network", network);
        map.put("targetId", String.valueOf(target));
        subscribe(ApiClient.getInstance().create(TransApi.class).submitFeedbackReport(map), new ApiCallback<ApiResponse<Boolean>>() {
            @Override
            public void onError(String msg) {
                view.showError(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<Boolean> response) {
                view.hideLoading();
                view.showSendLogsResult(response.result);
            }
        });
    }

    public void loadDisplays() {
        // Errors go to a toast rather than showError, and loading is hidden on error as well as in
        // onFinish.
        subscribe(ApiClient.getInstance().create(TransApi.class).getFeedbackReportTypes(), new ApiCallback<ApiResponse<List<Display>>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onError(String msg) {
                view.hideLoading();
                view.showToast(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<List<Display>> response) {
                view.showDisplays(response.result);
            }
        });
    }

}
