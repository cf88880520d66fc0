/*
 * Lists, saves and removes sponsors of an organization and uploads a sponsor cover image,
 * reporting to a SponsorDetailView. Paged listing and removal report failures through
 * showPageError and showErrorCode, while saving toasts them. The cover upload sits outside
 * addSubscription and calls CommonUtils.uploadFile. A successful upload only passes the uploaded
 * path to showSponsorMessage, leaving loading visible. Debug lines tagged "hdl" trace the upload
 * and its early exits.
 */
package app.presenter;

import android.text.TextUtils;

import api.TransApi;
import app.ui.view.SponsorDetailView;
import base.BasePresenter;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.entity.sponsor.SponsorDetailRsp;
import com.calvolio.meeting.R;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
import app.util.CommonUtils;
import app.util.FileUtils;
import app.util.LogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 编辑主办方
 */

public class SponsorEditPresenter extends BasePresenter<SponsorDetailView> {
    /**
     * Sets up subscriptions and attaches the view used by all callbacks.
     */
    public SponsorEditPresenter(SponsorDetailView view) {
        initSubscription();
        attachView(view);
    }

    /**
     * Pages the sponsors of one organization; q is sent only when non-empty, so a blank search
     * sends no q key.
     */
    public void loadSponsors(final int pageIndex, int pageSize, int userId, int orgId, String q) {
        Map<String, String> params = new HashMap<>();
        params.put("pn", String.valueOf(pageIndex));
        params.put("ps", String.valueOf(pageSize));
        params.put("userId", String.valueOf(userId));
        params.put("orgId", String.valueOf(orgId));
        if (!TextUtils.isEmpty(q))
            params.put("q", q);
        addSubscription(ApiClient.getInstance().createService(TransApi.class).pageSponsors(params), new ApiCallback<ApiResponse<PagesInfo<SponsorDetailRsp>>>() {
            @Override
            public void onSuccess(ApiResponse<PagesInfo<SponsorDetailRsp>> response) {
                view.showSponsorPage(response.result);
            }

            @Override
            public void onFailure(String msg) {
                view.showPageError(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onErrorCode(int code) {
                super.onErrorCode(code);
                view.showErrorCode(code);
            }
        });
    }

    /**
     * The userId key carries targetUserId, and title is always sent even when null. Optional
     * fields are dropped when null or empty and renamed: newIcon to avatar, phones to mobileNo,
     * emails to email and sponsorAbstract to introduction. A sponsorId of -1 omits sponsorId, so
     * -1 and 15 differ only in whether sponsorId=15 is added. OrgEditPresenter.createOrg uses 0 as
     * its omit value for orgId instead.
     */
    public void saveSponsor(int targetUserId, int orgId, String sponsorName, String newIcon,
                            String phones, String emails, String website, String sponsorAbstract,
                            String remark, int sponsorId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(targetUserId));
        params.put("orgId", String.valueOf(orgId));
        params.put("title", sponsorName);
        if (!TextUtils.isEmpty(newIcon)) {
            params.put("avatar", newIcon);
        }
        if (!TextUtils.isEmpty(phones)) {
            params.put("mobileNo", phones);
        }
        if (!TextUtils.isEmpty(emails)) {
            params.put("email", emails);
        }
        if (!TextUtils.isEmpty(website)) {
            params.put("website", website);
        }
        if (!TextUtils.isEmpty(sponsorAbstract)) {
            params.put("introduction", sponsorAbstract);
        }
        if (!TextUtils.isEmpty(remark)) {
            params.put("remark", remark);
        }
        if (sponsorId != -1) {
            params.put("sponsorId", String.valueOf(sponsorId));
        }
        addSubscription(ApiClient.getInstance().createService(TransApi.class).saveSponsor(params), new ApiCallback<ApiResponse<SponsorDetailRsp>>() {
            @Override
            public void onStart() {
                // super.onStart is not called here, unlike the onStart overrides in the other
                // presenters.
                view.showLoading();
            }

            @Override
            public void onSuccess(ApiResponse<SponsorDetailRsp> response) {
                view.hideLoading();
                view.showSponsorDetail(response.result);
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
     * status is not sent. On success it is echoed back with sponsorId to showSponsorStatus, and
     * the response body is not read.
     */
    public void deleteSponsor(int userId, int sponsorId, final int status) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("sponsorId", String.valueOf(sponsorId));
        addSubscription(ApiClient.getInstance().createService(TransApi.class).removeSponsor(params), new ApiCallback<ApiResponse>() {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onSuccess(ApiResponse response) {
                view.showSponsorStatus(sponsorId, status);
            }

            @Override
            public void onFailure(String msg) {
                view.showPageError(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onErrorCode(int code) {
                super.onErrorCode(code);
                view.showErrorCode(code);
            }
        });
    }

    /**
     * Same steps as uploadOrgCover, but success goes to showSponsorMessage without any request
     * type.
     */
    public void uploadCover(String icon) {
        view.showLoading();
        LogUtils.logDebugWithTag("hdl", "postQiNiu path=" + icon);
        // A null or missing file is logged, reported with operate_fail and ends the call before
        // any upload.
        File file = FileUtils.getExistingFile(icon);
        if (file == null || !file.exists()) {
            LogUtils.logDebugWithTag("hdl", "postQiNiu file == null || !file.exists()");
            view.hideLoading();
            view.showToast(getView().getContext().getString(R.string.operate_fail));
            return;
        }
        // The remote name is the upload time in milliseconds followed by "_cover".
        CommonUtils.uploadFile(file, System.currentTimeMillis() + "_cover", new CommonUtils.ResultCallback() {
            @Override
            public void onError(int errorCode, String msg) {
                // Error code 250 triggers onCoverUploadError before loading is hidden and the
                // message shown.
                if (errorCode == 250) {
                    view.onCoverUploadError();
                }
                view.hideLoading();
                view.showToast(msg);
            }

            @Override
            public void onSuccess(String qiniuPath) {
                // A non-empty path goes to the view with loading still showing. An empty one is
                // treated as a failed upload and logged.
                if (!TextUtils.isEmpty(qiniuPath)) {
                    view.showSponsorMessage(qiniuPath);
                } else {
                    view.hideLoading();
                    view.showToast(getView().getContext().getString(R.string.operate_fail));
                    LogUtils.logDebugWithTag("hdl", "postQiNiu updateQiNiuSuccess qiniuPath==null");
                }
            }
        });

    }
}
