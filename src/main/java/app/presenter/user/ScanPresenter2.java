/*
 * Turns scanned QR text into an action: onScanSuccess hands the text to handleScanResult, which
 * either opens another screen through ARouter or an Activity intent, or calls one of the request
 * methods here, which subscribe to the server and report to a TransView. startScan and
 * requestPermissions gate the scanner behind camera and storage permissions and register this
 * object as the scan callback. The userId field is shared by the routing branches, which reload it
 * from the app environment when it is 0. The activity field supplies strings and the launch
 * context for the meeting screen.
 */
package app.presenter.user;

import com.permissionx.guolindev.callback.RequestCallback;

import com.permissionx.guolindev.callback.ExplainReasonCallback;

import com.permissionx.guolindev.request.ExplainScope;

import com.permissionx.guolindev.PermissionX;

import com.alibaba.android.arouter.launcher.ARouter;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.ui.callback.TransView;
import api.TransApi;
import base.BasePresenter;
import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.QrManager;
import cn.bertsir.zbar.QrConfig;

import com.calvolio.corelib.entity.agenda.VisitantDetail;
import com.calvolio.corelib.entity.businessMeeting.BMObserver;
import com.calvolio.corelib.entity.businessMeeting.MeetingDetail;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.event.EventDetail;
import com.calvolio.corelib.entity.event.PEObserver;
import com.calvolio.corelib.entity.eventv2.EventPowerResult;
import com.calvolio.corelib.entity.my.SpApplyResult;
import com.calvolio.corelib.entity.transCenter.TransLevelRsp;
import com.calvolio.org.ui.BMIntroActivity;
import com.calvolio.rc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;

import dialog.ConfirmDialog;
import user.AppEnvironment;

/**
 * Presenter for the scan screen. Scan results arrive through onScanSuccess, and handleScanResult routes each
 * one to a screen or a server request. It also runs the permission flow that starts the scanner.
 */
public class ScanPresenter2 extends BasePresenter<TransView> implements QrManager.OnScanResultCallback {

    /**
     * Read from the app environment at construction; the scan branches reload it before a request
     * whenever it is still 0, and loadTransLevel uses it as it stands.
     */
    public int userId;
    /**
     * Activity given by the caller; used for dialog and permission strings and as the context for
     * starting the meeting screen.
     */
    public Activity activity;

    public ScanPresenter2(TransView view,Activity a) {
        super.init();
        super.attachView(view);
        userId = AppEnvironment.getInstance().getUserInfo().userId;
        activity = a;
    }

    @Override
    public void onScanSuccess(ScanResult result) {
        // Null results and empty content are dropped with no view call; only non-empty text
        // reaches handleScanResult.
        if (result != null && !TextUtils.isEmpty(result.content)) {
            handleScanResult(result.getContent());
        }
    }

    /**
     * Called for text that starts with "AT.". Both outcomes go to showErrorCode with the scanned
     * code: the server's response code on success, or -1 when the request fails, so the view tells
     * them apart by the number.
     */
    public void submitQrCode(int userId, String code) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(userId));
        map.put("qrCode", code);
        subscribe(ApiClient.getInstance().create(TransApi.class).scanQrCodeAuthorize(map), new ApiCallback<ApiResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onError(String msg) {
                // -1 marks a failed request, as distinct from any code the server returned.
                view.showErrorCode(-1, code);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse response) {
                view.showErrorCode(response.code, code);
            }
        });
    }

    /**
     * Claims a visitant code for the user; on success the localized "agreed" text is passed to the
     * view through showError.
     */
    public void acceptVisitant(int userId, String visitantCode) {
        subscribe(ApiClient.getInstance().create(TransApi.class).claimVisitant(userId, visitantCode), new ApiCallback<ApiResponse<VisitantDetail>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onError(String msg) {
                view.showError(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<VisitantDetail> response) {
                view.showError(getView().getContext().getString(R.string.agreed));
            }
        });
    }

    /**
     * Looks up an event by invitation code and user id, and on success opens the event intro route
     * with only the event id.
     */
    public void showEventIntro(int userId, String code, boolean isOrg) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(userId));
        map.put("invitationCode", code);
        subscribe(ApiClient.getInstance().create(TransApi.class).getEventDetail(map), new ApiCallback<ApiResponse<EventDetail>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onError(String msg) {
                view.showToast(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<EventDetail> response) {
                EventDetail eventDetail = response.result;
                PEObserver observer = eventDetail.observer;

                ARouter.getInstance()
                        .build("/event/intro")
                        .withInt("eventId",eventDetail.eventId)
                        .navigation();


            }
        });
    }

    /**
     * There are three outcomes. Text containing both the fixed marker tested below and "bizType"
     * is parsed and sent on by its three-letter type. Text starting with "AT." goes to
     * submitQrCode. Anything else, including null or empty text, shows the scan-correct-code
     * error.
     */
    public final void handleScanResult(String scanResult) {
        // indexOf finds the first "bizType", so if the text contains it twice the earlier
        // occurrence decides the type.
        if (!TextUtils.isEmpty(scanResult) && scanResult.contains("gopopon") && scanResult.contains("bizType")) {
            int bizTypeIndex = scanResult.indexOf("bizType");
            // Skips the 7 letters of "bizType" plus one separator, then takes the next three
            // characters. For example, "...bizType=TOM&bizPayload=42" gives "TOM". At least three
            // characters must follow the separator, or the code is rejected as incorrect.
            if (bizTypeIndex + 11 > scanResult.length()) {
                view.showError(view.getContext().getString(R.string.pls_scan_correct_qr_code));
                return;
            }
            String bizType = scanResult.substring(bizTypeIndex + 8, bizTypeIndex + 11);
            // Each payload branch adds 11, the length of "bizPayload=". The payload is then
            // everything after it, "42" in the example above. Without "bizPayload=" a link other
            // than SRS is refused as incorrect.
            int bizPayloadIndex = scanResult.indexOf("bizPayload=");
            // SRS alone may lack a payload, because its branch shows the whole scanned text and
            // never uses the index. For any other type a missing payload would leave the index at
            // -1, and adding 11 would start the substring at position 10 of the text.
            if (bizPayloadIndex < 0 && !"SRS".equals(bizType)) {
                view.showError(view.getContext().getString(R.string.pls_scan_correct_qr_code));
                return;
            }
            // Only the listed codes act. An unknown type such as "XYZ" with a payload present
            // falls to default and leaves the screen with no message.
            switch (bizType) {
                // TOP and TOS both open the apply-join route with the payload as code; only TOP
                // also passes a localized title.
                case "TOP":
                    bizPayloadIndex += 11;
                    String code = scanResult.substring(bizPayloadIndex);
                    ARouter.getInstance()
                            .build("/agency/applyJoin")
                            .withBoolean("hasJump", false)
                            .withString("code", code)
                            .withString("title", view.getContext().getString(R.string.apply))
                            .navigation();
                    break;
                case "TOM":
                    bizPayloadIndex += 11;
                    String meetingCode = scanResult.substring(bizPayloadIndex);
                    // The field may still be 0, so it is read again just before the request; the
                    // TPS, TPE and TOV branches and the "AT." branch do the same.
                    if (userId == 0) {
                        userId = AppEnvironment.getInstance().getUserInfo().userId;
                    }
                    showMeetingIntro(userId, meetingCode);
                    break;
                // TSC opens the meeting intro route directly with the code, while TOM first
                // fetches meeting details through showMeetingIntro.
                case "TSC":
                    bizPayloadIndex += 11;
                    String qrCode = scanResult.substring(bizPayloadIndex);
                    ARouter.getInstance()
                            .build("/meeting/intro")
                            .withString("invitationCode", qrCode)
                            .navigation();
                    break;
                case "SRS":
                    // The full scanned text, not a payload, is passed to showErrorMessage.
                    view.showErrorMessage(scanResult);
                    break;
                case "TPS":
                    bizPayloadIndex += 11;
                    String eventCode = scanResult.substring(bizPayloadIndex);
                    if (userId == 0) {
                        userId = AppEnvironment.getInstance().getUserInfo().userId;
                    }
                    showEventIntro(userId, eventCode, false);
                    break;
                // TPS and TPE differ only in the boolean passed to showEventIntro.
                case "TPE":
                    bizPayloadIndex += 11;
                    String eventOrgCode = scanResult.substring(bizPayloadIndex);
                    if (userId == 0) {
                        userId = AppEnvironment.getInstance().getUserInfo().userId;
                    }
                    showEventIntro(userId, eventOrgCode, true);
                    break;
                case "TOV":
                    bizPayloadIndex += 11;
                    String visitantCode = scanResult.substring(bizPayloadIndex);
                    if (userId == 0) {
                        userId = AppEnvironment.getInstance().getUserInfo().userId;
                    }
                    acceptVisitant(userId, visitantCode);
                    break;
                case "TOS":
                    bizPayloadIndex += 11;
                    String speakerCode = scanResult.substring(bizPayloadIndex);
                    ARouter.getInstance()
                            .build("/agency/applyJoin")
                            .withBoolean("hasJump", false)
                            .withString("code", speakerCode)
                            .navigation();
                    break;
                // The payload goes to the user intro route as a string under the target id key.
                case "TAF":
                    bizPayloadIndex += 11;
                    String userIdQrCode = scanResult.substring(bizPayloadIndex);
                    ARouter.getInstance()
                            .build("/user/intro")
                            .withString("extra_target_id", userIdQrCode)
                            .navigation();
                    break;
                default:
                    break;
            }
        } else if (!TextUtils.isEmpty(scanResult) && scanResult.startsWith("AT.")) {
            if (userId == 0) {
                userId = AppEnvironment.getInstance().getUserInfo().userId;
            }
            submitQrCode(userId, scanResult);
        } else {
            view.showError(view.getContext().getString(R.string.pls_scan_correct_qr_code));
        }
    }

    //查询会议邀请码对应的会议详情
    public void showMeetingIntro(int userId, String invitationCode) {
        // The same id is sent as both userId and targetUserId. onStart shows loading without
        // calling super.onStart, and loading is hidden on error as well as in onFinish.
        Map<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(userId));
        map.put("targetUserId", String.valueOf(userId));
        map.put("invitationCode", invitationCode);
        subscribe(ApiClient.getInstance().create(TransApi.class).queryMeetingDetail(map), new ApiCallback<ApiResponse<MeetingDetail>>() {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onError(String msg) {
                view.hideLoading();
                view.showError(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<MeetingDetail> response) {
                MeetingDetail meetingInfo = response.result;
                BMObserver observer = meetingInfo.observer;
                // The screen is started from the stored activity, not from the view, and nothing
                // opens when that activity is null or already finishing.
                if (activity != null && !activity.isFinishing()) {
                    activity.startActivity(BMIntroActivity.getStartIntent(activity, meetingInfo));
                }
            }
        });
    }

    public void loadEventPower() {
        Map<String, String> map = new HashMap<>();
        // Sends the account id string from the environment, not the userId field. Errors are
        // ignored, and onFinish reports the end of the call through onRequestFinished.
        map.put("userId", AppEnvironment.getInstance().getAcctIdString());
        subscribe(ApiClient.getInstance().create(TransApi.class).getEventFunctional(map), new ApiCallback<ApiResponse<EventPowerResult>>() {
            @Override
            public void onError(String msg) {
            }

            @Override
            public void onFinish() {
                view.onRequestFinished();
            }

            @Override
            public void onSuccess(ApiResponse<EventPowerResult> response) {
                view.showEventPower(response.result);
            }
        });
    }

    public void loadTransLevel() {
        Map<String, String> map = new HashMap<>();
        // Uses the userId field for both ids. Failures show nothing, and loading is hidden in
        // onFinish even though this method never shows it.
        map.put("userId", "" + userId);
        map.put("targetUserId", "" + userId);
        subscribe(ApiClient.getInstance().create(TransApi.class).getSpLevelInfo(map), new ApiCallback<ApiResponse<TransLevelRsp>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<TransLevelRsp> response) {
                view.showTransLevel(response.result);
            }
        });
    }

    /**
     * 申请存储和相机权限，全部授权后开始扫描
     */
    public final void requestPermissions(Fragment context) {
        // The storage permission depends on the platform level: API 33 (TIRAMISU) and above asks
        // for READ_MEDIA_IMAGES, lower levels ask for read and write external storage. CAMERA is
        // added in every case, so an API 30 device is asked for three permissions.
        List<String> permissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
        } else {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        permissions.add(Manifest.permission.CAMERA);
        if (!permissions.isEmpty()) {
            PermissionX.init(context)
                    .permissions(permissions)
                    .onExplainRequestReason(new ExplainReasonCallback() {
                        @Override
                        public void onExplainReason(ExplainScope manager, List<String> deniedList) {
                            // When the library asks for a reason, the denied permissions are
                            // listed in a dialog whose text and button labels all come from the
                            // stored activity.
                            String permDes = activity.getString(R.string.need_permission_to_use);
                            manager.showRequestReasonDialog(deniedList, permDes,
                                    activity.getString(R.string.allow),
                                    activity.getString(R.string.deny));
                        }
                    })
                    .request(new RequestCallback() {
                        @Override
                        public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                            // The scanner starts only when every requested permission was granted,
                            // and a partial grant ends with no message. A fresh QrConfig is built
                            // each time, and this presenter is registered as the result callback.
                            if (allGranted)
                                QrManager.getInstance().init(new QrConfig.Builder().create()).startScan(context.getActivity(), ScanPresenter2.this);
                        }
                    });
        }
    }

    //开始扫描
    @SuppressLint("CheckResult")
    public void startScan(Fragment fragment) {
        // The branch depends on whether the app environment reports the camera permission as held.
        // If it does, API 23 (M) and above still go through requestPermissions, which also covers
        // storage, and lower levels start scanning at once.
        if (AppEnvironment.getInstance().checkPermission(Manifest.permission.CAMERA)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(fragment);
            } else {
                QrManager.getInstance().init(new QrConfig.Builder().create()).startScan(fragment.getActivity(), ScanPresenter2.this);
            }
        } else {
            // Without the camera permission, a confirm dialog first explains why the camera is
            // needed. Only confirming is handled, and it follows the same API-level split as
            // above.
            ConfirmDialog cameraConfirmDialog = ConfirmDialog.newInstance(activity.getString(R.string.scan_need_camera));
            cameraConfirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(fragment);
                    } else {
                        QrManager.getInstance().init(new QrConfig.Builder().create()).startScan(fragment.getActivity(), ScanPresenter2.this);
                    }
                }
            });
            // The dialog is shown through the fragment's activity's fragment manager under the tag
            // given here.
            cameraConfirmDialog.show(fragment.getActivity().getSupportFragmentManager(), "LogoutDialog");
        }
    }

    public void loadSpApply(int userId) {
        // Takes the user id as a parameter and sends it for both arguments. Errors reach
        // showError, while onFinish does no view work, so no loading state is touched.
        subscribe(ApiClient.getInstance().create(TransApi.class).getSpRecentNotifyApplies(userId, userId),
                new ApiCallback<ApiResponse<SpApplyResult>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onError(String msg) {
                        view.showError(msg);
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(ApiResponse<SpApplyResult> response) {
                        view.showSpApply(response.result);
                    }
                });
    }

    public void fetchUserInfo(int userId, int targetUserId, boolean reg) {
        // reg is sent as the text "true" or "false". Errors are ignored, and onRequestFinished is
        // called from onFinish.
        Map<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(userId));
        map.put("targetUserId", String.valueOf(targetUserId));
        map.put("reg", String.valueOf(reg));
        subscribe(ApiClient.getInstance().create(TransApi.class).getUserBrief(map), new ApiCallback<ApiResponse<UserInfo>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onFinish() {
                view.onRequestFinished();
            }

            @Override
            public void onSuccess(ApiResponse<UserInfo> response) {
                view.showUserInfo(response.result);
            }
        });
    }
}
