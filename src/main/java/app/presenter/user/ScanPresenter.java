/*
 * Turns scanned QR text into app actions and handles the camera and media permissions the scanner
 * needs. onScanClick leads either to requestPermissionAndScan or straight to the scanner, which
 * reports back through onScanSuccess. handleScanContent then reads a three-letter bizType and the
 * text after "bizPayload=", and either opens a page through ARouter or starts one of the server
 * requests here. Each request is registered with addSubscription and reports to the attached
 * OrgDetailView, mostly showing loading at start and hiding it on finish. The userId field is
 * shared by the scan branches and is read again from AppEnvironment whenever it is still 0.
 */
package app.presenter.user;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.QrManager;
import cn.bertsir.zbar.QrConfig;

import com.blankj.utilcode.util.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.calvolio.corelib.entity.RecentMeetingList;
import com.calvolio.corelib.entity.agenda.VisitantDetail;
import com.calvolio.corelib.entity.businessMeeting.BMObserver;
import com.calvolio.corelib.entity.businessMeeting.MeetingDetail;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.event.EventDetail;
import com.calvolio.corelib.entity.event.PEObserver;
import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.org.ui.BMIntroActivity;
import com.calvolio.rc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.callback.ExplainReasonCallback;
import app.ui.callback.OrgDetailView;
import api.TransApi;
import base.BasePresenter;
import dialog.ConfirmDialog;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
import com.permissionx.guolindev.PermissionX;
import com.alibaba.android.arouter.launcher.ARouter;
import com.permissionx.guolindev.request.ExplainScope;
import user.AppEnvironment;

/*
 * 功能 扫一扫
 */
public class ScanPresenter extends BasePresenter<OrgDetailView> implements QrManager.OnScanResultCallback{
    /**
     * Current user id, read once at construction; handleScanContent reads it again when it is 0,
     * before any request that needs it.
     */
    public int userId;
    /**
     * Host activity, used for dialog and permission texts and for starting the meeting intro
     * screen; joinMeetingByCode skips that start when it is null or finishing.
     */
    public Activity activity;

    /**
     * The view is attached before userId is read, and the activity is kept for later string
     * lookups and navigation.
     */
    public ScanPresenter(OrgDetailView mView, Activity activity) {
        init();
        attachView(mView);
        userId = AppEnvironment.getInstance().getUserInfo().userId;
        this.activity = activity;
    }

    /**
     * Receives the single combined result of the RxPermissions request used below API 33; a denial
     * only shows a toast asking the user to enable the camera in system settings.
     */
    private void onPermissionResult(final Fragment fragment, Boolean granted) throws Exception {
        if (!granted) {
            ToastUtils.showShort("请前往系统设置，并手动开启相机权限!");
        } else {
            // A fresh default QrConfig is built for each scan, and this presenter is passed as the
            // callback, so the result comes back through onScanSuccess.
            QrManager.getInstance().init(new QrConfig.Builder().create()).startScan(fragment.getActivity(), this);
        }
    }

    /**
     * 扫描结果回调
     *
     * @param paramScanResult {@link ScanResult}
     */
    @Override
    public void onScanSuccess(ScanResult paramScanResult) {
        // A null result or empty content counts as a failed scan and shows the generic
        // operation-failed message instead of being parsed.
        if (paramScanResult!=null && !TextUtils.isEmpty(paramScanResult.content)){
            handleScanContent(paramScanResult.getContent());
        }else{
            mView.showToast(mView.getContext().getString(R.string.operate_fail));
        }
    }

    /**
     * Sends the raw scanned code to the authorisation endpoint. On success the view gets the
     * server's response code together with the code; when the request fails it gets -1, so both
     * outcomes reach the view through showErrorCode.
     */
    public final void verifyQrCode(int userId,final String qrCode){
        Map<String, String> fields = new HashMap<>();
        fields.put("userId", String.valueOf(userId));
        fields.put("qrCode", qrCode);

        addSubscription(ApiClient.getInstance().create(TransApi.class).scanQrCodeAuthorize(fields),
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoading();
                    }

                    @Override
                    public void onSuccess(ApiResponse model) {
                        mView.showErrorCode(model.code, qrCode);
                    }

                    @Override
                    public void onFinish() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(String msg) {
                        mView.showErrorCode(-1, qrCode);
                    }
                });
    }

    /**
     * Claims a visitor invitation with the code from a TOV scan; success only shows the "agreed"
     * text, and the returned VisitantDetail is not passed to the view.
     */
    public void agreeVisitantInvite(int userId,String invitationCode){

        addSubscription(ApiClient.getInstance().create(TransApi.class).claimVisitant(userId, invitationCode),
                new ApiCallback<ApiResponse<VisitantDetail>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoading();
                    }

                    @Override
                    public void onSuccess(ApiResponse<VisitantDetail> model) {
                        mView.showToast(getView().getContext().getString(R.string.agreed));
                    }

                    @Override
                    public void onFinish() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(String msg) {
                        mView.showToast(msg);
                    }
                });
    }

    /**
     * Looks up an event by invitation code for TPS and TPE scans and opens the event intro page
     * with the eventId the server returns.
     */
    public void joinEventByCode(int userId,String invitationCode,boolean isParticipant) {
        Map<String, String> fields = new HashMap<>();
        fields.put("userId", String.valueOf(userId));
        fields.put("invitationCode", invitationCode);

        addSubscription(ApiClient.getInstance().create(TransApi.class).getEventDetail(fields),
                new ApiCallback<ApiResponse<EventDetail>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoading();
                    }

                    @Override
                    public void onSuccess(ApiResponse<EventDetail> model) {
                        EventDetail info = model.result;
                        PEObserver peObserver = info.observer;

                        // Navigation runs from onSuccess, so the event page opens only after the
                        // server resolves the code to an event; on error the message goes to
                        // showMessage instead of a toast.
                        ARouter.getInstance().build("/event/intro")
                                .withInt("eventId", info.eventId)
                                .navigation();

                    }

                    @Override
                    public void onFinish() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(String msg) {
                        mView.showMessage(msg);
                    }
                });
    }

    /**
     * Same lookup and navigation as joinEventByCode, but by event id and with the user id string
     * from AppEnvironment instead of the userId field.
     */
    public void openEventIntro(String eventId) {
        Map<String, String> fields = new HashMap<>();
        fields.put("userId", AppEnvironment.getInstance().getUserIdString());
        fields.put("eventId", eventId);

        addSubscription(ApiClient.getInstance().create(TransApi.class).getEventDetail(fields),
                new ApiCallback<ApiResponse<EventDetail>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoading();
                    }

                    @Override
                    public void onSuccess(ApiResponse<EventDetail> model) {
                        EventDetail info = model.result;

                        ARouter.getInstance().build("/event/intro")
                                .withInt("eventId", info.eventId)
                                .navigation();

                    }

                    @Override
                    public void onFinish() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(String msg) {
                        mView.showMessage(msg);
                    }
                });
    }

    /**
     * Requests the current account's simple profile; the "userId" key carries the account id
     * string from AppEnvironment, not the userId field.
     */
    public void loadCurrentUser(){
        Map<String, String> filed = new HashMap<>();
        filed.put("userId", AppEnvironment.getInstance().getAcctIdString());
        addSubscription(ApiClient.getInstance().create(TransApi.class).getUserCustomer(filed),
                new ApiCallback<ApiResponse<UserSimpleInfo>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoading();
                    }

                    @Override
                    public void onSuccess(ApiResponse<UserSimpleInfo> model) {
                        // The profile goes to showUserSimple; errors show as a toast.
                        mView.showUserSimple(model.result);
                    }

                    @Override
                    public void onFinish() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(String msg) {
                        mView.showToast(msg);
                    }
                });
    }

    public final void handleScanContent(String content){
        // Content without both "gopopon" and "bizType" is not treated as a business link. Of such
        // text, only text starting with "AT." goes on to verifyQrCode, anything else gets the
        // scan-a-correct-code toast, and every such case returns before the bizType parsing below.
        if(TextUtils.isEmpty(content) || !content.contains("gopopon") || !content.contains("bizType")){
            if (content.startsWith("AT.")) {
                // userId may still be 0 if user info was missing at construction, so it is read
                // again just before the request.
                if(userId==0){
                    userId = AppEnvironment.getInstance().getUserInfo().userId;
                }
                // For example, a scan of "AT.x" skips the bizType parsing and goes straight to the
                // authorisation request, with the whole text as the code.
                verifyQrCode(userId, content);
            } else {
                mView.showToast(mView.getContext().getString(R.string.pls_scan_correct_qr_code));
            }
            return;
        }
        //分9种情况
        // bizType 为 "bizType=" 之后的三个字母，内容跟在 "bizPayload=" 之后
        int typeIndex = content.indexOf("bizType");
        // Example: for "...bizType=TOM&bizPayload=X1", typeIndex + 8 skips the 8 characters of
        // "bizType=", and the next three characters give "TOM". At least three characters must
        // follow "bizType=", or the code is rejected as incorrect.
        if (typeIndex + 11 > content.length()) {
            mView.showToast(mView.getContext().getString(R.string.pls_scan_correct_qr_code));
            return;
        }
        String scanBizType = content.substring(typeIndex + 8, typeIndex + 11);

        // "bizPayload=" is 11 characters, so payloadIndex + 11 is where the code starts. The code
        // runs to the end of the string, so the payload must come last. Without "bizPayload=" a
        // link other than SRS is refused as incorrect.
        int payloadIndex = content.indexOf("bizPayload=");
        // SRS is the only type allowed without a payload, because its branch shows the whole
        // content and never uses payloadIndex. For the others a missing key gives payloadIndex -1,
        // so payloadIndex + 11 would be 10 and cut a wrong piece of text; they are stopped here
        // instead.
        if (payloadIndex < 0 && !"SRS".equals(scanBizType)) {
            mView.showToast(mView.getContext().getString(R.string.pls_scan_correct_qr_code));
            return;
        }
        String innerCode = "";
        // A bizType not listed below falls through without any action or message.
        switch (scanBizType){
            // TPS and TPE both resolve an event invitation through joinEventByCode; they differ
            // only in the isParticipant flag passed on.
            case "TPS":
                innerCode = content.substring(payloadIndex + 11);
                if(userId==0){
                    userId = AppEnvironment.getInstance().getUserInfo().userId;
                }
                joinEventByCode(userId,innerCode,false);
                break;
            case "TPE":
                innerCode = content.substring(payloadIndex + 11);
                if(userId==0){
                    userId = AppEnvironment.getInstance().getUserInfo().userId;
                }
                joinEventByCode(userId,innerCode,true);
                break;
            // TOM resolves a business meeting through joinMeetingByCode, which needs the activity
            // field to open the intro screen.
            case "TOM":
                innerCode = content.substring(payloadIndex + 11);
                if(userId==0){
                    userId = AppEnvironment.getInstance().getUserInfo().userId;
                }
                joinMeetingByCode(userId,innerCode);
                break;
            case "TOV": //访客确认
                innerCode = content.substring(payloadIndex + 11);
                if(userId==0){
                    userId = AppEnvironment.getInstance().getUserInfo().userId;
                }
                agreeVisitantInvite(userId,innerCode);
                break;
            // TOS and TOP both open the join-organisation page with the code and hasJump set to
            // false; TOP also passes an "apply" title.
            case "TOS": //跳机构
                innerCode = content.substring(payloadIndex + 11);
                ARouter.getInstance().build("/agency/applyJoin")
                        .withBoolean("hasJump", false)
                        .withString("code", innerCode)
                        .navigation();
                break;
            case "TAF": //跳个人信息
                // TAF passes the payload as the target user id of the user intro page.
                innerCode = content.substring(payloadIndex + 11);
                ARouter.getInstance().build("/user/intro")
                        .withString("extra_target_id", innerCode)
                        .navigation();
                break;
            case "TSC": //扫描入会
                // TSC hands the invitation code straight to the meeting intro route, with no
                // server lookup here, unlike TOM.
                innerCode = content.substring(payloadIndex + 11);
                ARouter.getInstance().build("/meeting/intro")
                        .withString("invitationCode", innerCode)
                        .navigation();
                break;
            case "TOP": //跳加入机构
                innerCode = content.substring(payloadIndex + 11);
                ARouter.getInstance().build("/agency/applyJoin")
                        .withBoolean("hasJump", false)
                        .withString("code", innerCode)
                        .withString("title", mView.getContext().getString(R.string.apply))
                        .navigation();
                break;
            case "SRS":
                // SRS shows the whole scanned text as an error message, without reading any
                // payload.
                mView.showErrorMessage(content);
                break;
        }
    }

    /**
     * Resolves a meeting invitation code for the current user, sending the same id as both userId
     * and targetUserId, and opens BMIntroActivity with the returned detail.
     */
    public void joinMeetingByCode(int userId,String invitationCode) {
        Map<String, String> fields = new HashMap<>();
        fields.put("userId", String.valueOf(userId));
        fields.put("targetUserId", String.valueOf(userId));
        fields.put("invitationCode", invitationCode);

        addSubscription(ApiClient.getInstance().create(TransApi.class).queryMeetingDetail(fields),
                new ApiCallback<ApiResponse<MeetingDetail>>() {
                    @Override
                    public void onStart() {
                        mView.showLoading();
                    }

                    @Override
                    public void onFinish() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(String msg) {
                        mView.hideLoading();
                        mView.showToast(msg);
                    }

                    @Override
                    public void onSuccess(ApiResponse<MeetingDetail> model) {
                        MeetingDetail meetingDetail = model.result;
                        BMObserver observer = meetingDetail.observer;

                        // The request is asynchronous, so the activity may be gone or finishing by
                        // the time the result arrives; in that case the intro screen is not
                        // started.
                        if (activity != null && !activity.isFinishing()) {
                            activity.startActivity(BMIntroActivity.getStartIntent(activity, meetingDetail));
                        }

                    }
                });
    }

    /**
     * The passed code is sent as is under the "orgId" key; the result goes to showOrg and errors
     * go to a toast.
     */
    public void loadOrgDetail(String companyinvitationCode){

        Map<String, String> filed = new HashMap<>();
        filed.put("userId", AppEnvironment.getInstance().getUserIdString());
        filed.put("orgId", companyinvitationCode);
        addSubscription(ApiClient.getInstance().create(TransApi.class).getOrgDetail(filed),
                new ApiCallback<ApiResponse<OrgDetail>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoading();
                    }

                    @Override
                    public void onSuccess(ApiResponse<OrgDetail> model) {
                        mView.hideLoading();
                        mView.showOrg(model.result);
                    }

                    @Override
                    public void onFinish() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(String msg) {
                        mView.showToast(msg);
                    }
                });
    }

    /**
     * 加载最近参加的会议
     * @param userId
     * @param q
     * @param updateMain 标志
     */
    public void searchRecentMeetings(int userId,String q, final boolean updateMain) {

        // userId is sent as both the user and the target.
        Map<String, String> fields = new HashMap<>();
        fields.put("userId", String.valueOf(userId));
        fields.put("targetUserId", String.valueOf(userId));
        // The query is added only when it is non-empty, so an empty or null q fetches the list
        // without a filter.
        if(!TextUtils.isEmpty(q)){
            fields.put("q", q);
        }

        addSubscription(ApiClient.getInstance().create(TransApi.class).getRecentJoinedSessions(fields),
                new ApiCallback<ApiResponse<RecentMeetingList>>() {
                    // No loading indicator is shown at start here, though onFinish still calls
                    // hideLoading.
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(ApiResponse<RecentMeetingList> model) {
                        mView.showRecentMeetings(model.result);
                    }

                    @Override
                    public void onFinish() {
                        mView.hideLoading();
                    }

                    // Failures are not reported to the user.
                    @Override
                    public void onError(String msg) {
                    }
                });
    }

    // 扫码权限
    public final void requestPermissionAndScan(final Fragment fragment) {
        List<String> permissions = new ArrayList<>();
        // From API 33 the storage permissions give way to READ_MEDIA_IMAGES, so this branch asks
        // for media images and the camera through PermissionX.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            permissions.add(Manifest.permission.CAMERA);
            PermissionX.init(fragment)
                    .permissions(permissions)
                    .onExplainRequestReason(new ExplainReasonCallback() {
                        @Override
                        public void onExplainReason(ExplainScope permission, List<String> items) {
                            // The reason dialog's text and button labels are looked up on the
                            // activity field, so it must be set when the request runs.
                            permission.showRequestReasonDialog(items, activity.getString(R.string.need_permission_to_use), activity.getString(R.string.allow), activity.getString(R.string.deny));
                        }
                    })
                    .request(new RequestCallback() {
                        @Override
                        public void onResult(boolean result, List<String> permissions, List<String> denyPermissions) {
                            // Scanning starts only when every requested permission is granted; a
                            // denial shows no message here, unlike the older branch.
                            if (result) {
                                QrManager.getInstance().init(new QrConfig.Builder().create()).startScan(fragment.getActivity(), ScanPresenter.this);
                            }
                        }
                    });
        } else {
            // Below API 33, RxPermissions asks for the camera and both storage permissions and
            // emits one combined boolean, which onPermissionResult handles.
            new RxPermissions(fragment)
                    .request(Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(hasPermission -> onPermissionResult(fragment, hasPermission));
        }
    }

    @SuppressLint("CheckResult")
    public void onScanClick(final Fragment fragment) {

        // Even when the camera check passes, M and later still go through the request flow, which
        // also covers the media or storage permissions; older versions open the scanner directly.
        if (AppEnvironment.getInstance().checkPermission(Manifest.permission.CAMERA)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissionAndScan(fragment);
            } else {
                QrManager.getInstance().init(new QrConfig.Builder().create()).startScan(fragment.getActivity(), ScanPresenter.this);
            }

        } else {
            // Without camera permission, a confirm dialog first explains the need, and only
            // confirming it leads to the same request or scan path as above.
            final ConfirmDialog confirmDialog = ConfirmDialog.newInstance(activity.getString(R.string.scan_need_camera));
            confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissionAndScan(fragment);
                    } else {
                        QrManager.getInstance().init(new QrConfig.Builder().create()).startScan(fragment.getActivity(), ScanPresenter.this);
                    }
                }
            });

            // The dialog is shown through the fragment's activity, so the fragment must be
            // attached when this runs.
            confirmDialog.show(fragment.getActivity().getSupportFragmentManager(), "LogoutDialog");
        }
    }

}
