/*
 * Loads the option lists for an organization form, saves the organization and uploads a chosen
 * cover image, reporting each outcome to an OrgDetailView. The two option loaders and the save
 * show loading in onStart and hide it in onFinish, and their failures become toasts. The cover
 * upload runs outside addSubscription through CommonUtils.uploadFile. On success it hands the
 * uploaded path to showOrgMessage without hiding loading.
 */
package app.presenter;

import android.text.TextUtils;

import api.TransApi;
import app.ui.view.OrgDetailView;
import base.BasePresenter;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.meeting.R;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
import user.AppEnvironment;
import app.util.CommonUtils;
import app.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 编辑组织
 */

public class OrgEditPresenter extends BasePresenter<OrgDetailView> {
    public OrgEditPresenter(OrgDetailView view) {
        initSubscription();
        attachView(view);
    }

    /**
     * Calls getOrgStaffSizeTypes rather than an industry endpoint, and the list is delivered
     * through showOrgDisplays.
     */
    public void loadIndustries() {
        addSubscription(ApiClient.getInstance().createService(TransApi.class).getOrgStaffSizeTypes(), new ApiCallback<ApiResponse<ArrayList<Display>>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onSuccess(ApiResponse<ArrayList<Display>> response) {
                view.showOrgDisplays(response.result);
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
     * Calls getServiceIndustries and delivers the list through showOrgMembers;
     * RecruitFormPresenter.loadCategories uses the same endpoint for its tags.
     */
    public void loadOrgCategories() {
        addSubscription(ApiClient.getInstance().createService(TransApi.class).getServiceIndustries(), new ApiCallback<ApiResponse<ArrayList<Display>>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onSuccess(ApiResponse<ArrayList<Display>> response) {
                view.showOrgMembers(response.result);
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
     * userId comes from the current account in AppEnvironment, not from a parameter. title, cover,
     * staffSizeType and industry are always put, even when null, since HashMap accepts null
     * values. orgId is added only when nonzero, so orgId 0 sends no orgId key while 42 sends
     * orgId=42.
     */
    public void createOrg(int orgId, String orgName, String newIcon, String staffSizeType
            , String industry) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", AppEnvironment.getInstance().getAcctIdString());
        params.put("title", orgName);
        params.put("cover", newIcon);
        params.put("staffSizeType", staffSizeType);
        params.put("industry", industry);
        if (orgId != 0) {
            params.put("orgId", String.valueOf(orgId));
        }
        addSubscription(ApiClient.getInstance().createService(TransApi.class).saveOrg(params), new ApiCallback<ApiResponse<OrgDetail>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onSuccess(ApiResponse<OrgDetail> response) {
                // Loading is hidden before the detail is shown, and onFinish hides it again.
                view.hideLoading();
                view.showOrgDetail(response.result);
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
     * Follows the same steps as the sponsor cover upload. requestType is only passed back to
     * showOrgMessage so the view can route the path. Error code 250 calls onCoverUploadError
     * first.
     */
    public void uploadOrgCover(String icon, int requestType) {
        // The indicator goes up before the file check, so both the missing-file branch and the
        // upload callbacks have something to hide.
        view.showLoading();
        File file = FileUtils.getExistingFile(icon);
        // A null or missing file ends the call here with the generic operate_fail message and no
        // upload.
        if (file == null || !file.exists()) {
            view.hideLoading();
            view.showToast(getView().getContext().getString(R.string.operate_fail));
            return;
        }
        // The remote name is the current time in milliseconds plus "_cover", so a clock reading of
        // 1000 gives "1000_cover".
        CommonUtils.uploadFile(file, System.currentTimeMillis() + "_cover", new CommonUtils.ResultCallback() {
            @Override
            public void onError(int errorCode, String msg) {
                if (errorCode == 250) {
                    view.onCoverUploadError();
                }
                view.hideLoading();
                view.showToast(msg);
            }

            @Override
            public void onSuccess(String qiniuPath) {
                // An empty path counts as failure. On a usable path loading stays up, and the view
                // receives the path together with requestType.
                if (!TextUtils.isEmpty(qiniuPath)) {
                    view.showOrgMessage(qiniuPath, requestType);
                } else {
                    view.hideLoading();
                    view.showToast(getView().getContext().getString(R.string.operate_fail));
                }
            }
        });
    }
}
