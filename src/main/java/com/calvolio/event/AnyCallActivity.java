/*
 * Runs an on-demand interpreting call screen that combines an RTC voice and video channel with a
 * chat room. A requester picks languages and waits for a grab response, which arrives either
 * through onGrabOrder on the EventBus or through onGrabOrderSuccess. A second participant arrives
 * through a launch intent with the transJoin flag, which onNewIntent parses. Both paths store
 * orderId and channelId, call joinRtcChannel and build a "TransOn_<id>_<orderId>" sessionId that
 * onReceiveChatRoomMsg uses to filter chat-room traffic. Presenter and RTC callbacks are posted
 * through handler before they touch views. endCall tears the channel down, stops the timers and
 * reports the duration measured from startTime.
 */
package com.calvolio.event;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.calvolio.agora.openlive.base.RtcBaseActivity;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.TLInfo;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.db.GDOrderMsgInfo;
import com.calvolio.corelib.entity.db.GDOrderMsgInfoSvr;
import com.calvolio.corelib.entity.event.DurationReportRsp;
import com.calvolio.corelib.entity.event.RecordResult;
import com.calvolio.corelib.entity.eventv2.EventChatInfo;
import com.calvolio.corelib.entity.my.OrderExInfo;
import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.corelib.entity.transCenter.CallConfig;
import com.calvolio.corelib.utils.imagepager.WDImagePagerActivity;
import com.calvolio.event.dialog.EventLangDialog;
import com.calvolio.event.dialog.MatchCardPayDialog;
import com.calvolio.event.dialog.NativeLanguageDialog;
import com.calvolio.event.order.AnyCallOrderListActivity;
import com.calvolio.event.order.OrderRemarkActivity;
import com.calvolio.rc.cloud.entity.EventMessageEvent;
import com.calvolio.rc.cloud.entity.GrabOrderEvent;
import com.calvolio.rc.cloud.entity.MsgNotifyBean;
import com.calvolio.rc.cloud.messages.WDSPCGResponse;

import io.agora.rtc.RtcChannel;
import io.agora.rtc.models.ChannelMediaOptions;
import io.agora.rtc.video.CameraCapturerConfiguration;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import app.event.adapter.EventChatAdapter;
import app.util.LogUtils;
import app.util.SpCache;
import contract.AnyCallView;
import dialog.ConfirmDialog;
import engine.PictureImageEngine;
import image.ImageLoader2;
import com.google.gson.Gson;
import app.anycall.AnyCallPresenter;
import com.alibaba.android.arouter.launcher.ARouter;
import app.ui.CallTypePopup;
import app.ui.ServiceEndDialog;
import user.AppEnvironment;
import app.util.DateUtils;
import com.blankj.utilcode.util.SizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/event/anycall")
public class AnyCallActivity extends RtcBaseActivity<AnyCallPresenter> implements AnyCallView {
    public static final String logTag = "AnyCallActivity";

    /**
     * These view fields are bound only by findViewById in initViews, which initData runs before
     * anything else reads them.
     */
    TextView orgNameView;
    ImageView menuView;
    TextView titleView;
    ImageView closeView;
    LinearLayout firstTipView;
    RecyclerView chatListView;
    Button anyCallButton;
    LinearLayout chatLayout;
    EditText messageInput;
    RelativeLayout callingView;
    TextView durationView;
    RelativeLayout containerLayout;
    FrameLayout videoContainer;
    ImageView avatarView;
    ImageView avatarBgView;
    ImageView muteView;
    ImageView videoView;
    ImageView transAvatarView;
    ImageView transMuteView;
    ImageView cameraView;

    /**
     * Wall-clock millis at which the current chat session started. It is reset whenever a new
     * sessionId is formed, and reportDuration and the periodic OrderExInfo save both read it.
     */
    private long startTime;
    /**
     * The seconds shown in durationView. timerTask increments it, and only endCall's requester
     * branch resets it to 0.
     */
    private long elapsedSeconds = 0;
    /**
     * Set to true only after a successful joinChannel and back to false in endCall's teardown. It
     * blocks a second any-call, routes the quit dialog to endCall, and gates the periodic progress
     * save.
     */
    private boolean inCalling = false;
    /**
     * Set once, just before onNewIntent's first channel join, and never reset for this activity
     * instance.
     */
    private boolean hasJoined = false;
    /**
     * Read from the "transJoin" launch extra in initData. When it is true, the activity skips the
     * welcome item, record creation and update, record display and progress saving, and it
     * finishes as soon as endCall tears the channel down.
     */
    public boolean isTransJoin = false;
    private UserInfo userInfo;
    private List<TLInfo> tlInfos;
    /**
     * Comes from onRecordUploaded when started is true, and endCall later passes it to
     * updateRecord.
     */
    private int recordId;
    private EventChatAdapter chatAdapter;
    private io.rong.imlib.model.UserInfo rongUserInfo;
    private String orderId;
    private String channelId;
    /**
     * Has the form "TransOn_<requesterId>_<orderId>". Once it is non-empty, onGrabOrder ignores
     * further grab responses and onDestroy quits this room.
     */
    private String sessionId;
    public int selfUserId;
    /**
     * Filled when onDisplayListLoaded is called with isNative false, and cleared when the native
     * language changes. It is handed to EventLangDialog as-is, even when empty.
     */
    private List<Display> languageList = new ArrayList<>();
    private ArrayList<Display> nativeLanguageList = new ArrayList<>();
    /**
     * Created during construction on the main thread. It runs timerTask and marshals presenter and
     * RTC callbacks onto the UI thread, and onDestroy nulls it.
     */
    private Handler handler = new Handler();
    private RtcChannel rtcChannel;
    private CountDownTimer countDownTimer;
    /**
     * Copied from the visible EventLangDialog when a grab succeeds. A transLimit of "-1" disables
     * both the countdown and the service-end dialog.
     */
    private double transMinutes;
    private String transLimit;
    /**
     * The counterpart's avatar (sua from the grab message). It becomes the avatar of record items
     * and the portrait sent with record messages.
     */
    private String avatarUrl;

    @Override
    public AnyCallPresenter createPresenter() {
        return new AnyCallPresenter(this, this);
    }

    /**
     * A status of 1 shows the avatar and its background over the video area. Any other value hides
     * both.
     */
    private void setAvatarVisibility(int status) {
        avatarView.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        avatarBgView.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Reached when the remote side requests a hang-up. It ends the call with isJumpChat false.
     */
    private void onHangUp() {
        endCall(false);
    }

    private void setTransMuteEnabled(boolean muted) {
        transMuteView.setEnabled(!muted);//true可用。false 不可用
    }

    /**
     * Renders the given uid in videoContainer through the base class's addLocalSurfaceView,
     * passing false as the last flag where joinRtcChannel's self view passes true.
     */
    private void onJoinTransCall(int uid) {
        addLocalSurfaceView(uid, channelId, videoContainer, false);
    }

    private void showSendFail() {
        showToast(getString(R.string.send_fail));
    }

    /**
     * Joins or reuses the RTC channel and, when isAddBigContent is true, enables local video and
     * adds the self view. On success it marks the call active, publishes, asks for a call record
     * (requester only) and starts the per-second timer.
     */
    private void joinRtcChannel(String channelId, boolean isAddBigContent) {
        // The channel object is created once and reused by later joins until endCall or onDestroy
        // destroys it and sets it to null.
        if (rtcChannel == null) {
            getRtcEngine().setChannelProfile(0);
            rtcChannel = getRtcEngine().createRtcChannel(channelId);
        }
        if (rtcChannel != null) {
            rtcChannel.setRtcChannelEventHandler(presenter.channelEventHandler);
            if (isAddBigContent) {
                getRtcEngine().enableLocalVideo(true);
                addLocalSurfaceView(selfUserId, channelId, videoContainer, true);
            } else {
                getRtcEngine().enableLocalVideo(false);
            }
            ChannelMediaOptions option = new ChannelMediaOptions();
            int resultCode = rtcChannel.joinChannel("", "1", selfUserId, option);
            // Only a return code of 0 counts as joined. Any other code hides the loading state and
            // shows enter_fail, leaving inCalling false and the timer unstarted.
            if (resultCode == 0) {
                inCalling = true;
                chatAdapter.setInCalling(inCalling);
                rtcChannel.publish();
                LogUtils.logDebugWithTag(logTag, "【joinChannel】channelMasterId:" + channelId);

                if (!isTransJoin) {
                    // The record id comes back later through onRecordUploaded with started set to
                    // true, and endCall needs it for updateRecord.
                    presenter.createRecord(selfUserId, channelId, selfUserId, orderId);
                }

                // timerTask reschedules itself every second until endCall removes it or onDestroy
                // clears the handler.
                handler.postDelayed(timerTask, 1000);
            } else {
                hideLoading();
                showToast(getString(R.string.enter_fail));
            }
            // This runs after both success and failure. The local video stream starts muted, so
            // the video and camera toggles are marked selected and the avatar covers the video
            // area until the user turns video on.
            getRtcEngine().muteLocalVideoStream(true);
            videoView.setSelected(true);
            cameraView.setSelected(true);
            avatarView.setVisibility(View.VISIBLE);
            avatarBgView.setVisibility(View.VISIBLE);
        } else {
            hideLoading();
            showToast(getString(R.string.enter_fail));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.event_activity_any_call;
    }

    private void initViews() {
        orgNameView = findViewById(R.id.tv_org_name);
        menuView = findViewById(R.id.img_menu);
        titleView = findViewById(R.id.tv_title);
        closeView = findViewById(R.id.iv_close);
        firstTipView = findViewById(R.id.ll_first_tip);
        chatListView = findViewById(R.id.rv_chat);
        anyCallButton = findViewById(R.id.btn_any_call);
        chatLayout = findViewById(R.id.ll_chat);
        messageInput = findViewById(R.id.et_msg);
        callingView = findViewById(R.id.rl_calling);
        durationView = findViewById(R.id.tv_duration);
        containerLayout = findViewById(R.id.rl_container);
        videoContainer = findViewById(R.id.container);
        avatarView = findViewById(R.id.iv_avatar);
        avatarBgView = findViewById(R.id.iv_avatar_bg);
        muteView = findViewById(R.id.ic_mute);
        videoView = findViewById(R.id.iv_video);
        transAvatarView = findViewById(R.id.iv_trans);
        transMuteView = findViewById(R.id.iv_trans_mute);
        cameraView = findViewById(R.id.iv_camera);
        // Consume clicks so they don't reach the views below the tip
        firstTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void initData() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setStatusBarLightMode(true);
        EventBus.getDefault().register(this);
        ARouter.getInstance().inject(this);
        initViews();

        isTransJoin = getIntent().getBooleanExtra("transJoin", false);
        if (isTransJoin) {
            setStatusBarColor(R.color.c_181920);
            callingView.setVisibility(View.VISIBLE);
            containerLayout.setVisibility(View.VISIBLE);
        } else {
            setStatusBarLightMode(true);
        }
        userInfo = AppEnvironment.getInstance().getUserInfo();
        selfUserId = userInfo.userId;
        // This is the sender identity attached to outgoing messages. Its portrait is reset to the
        // user's own avatar before each text or image send because onRecordUploaded temporarily
        // swaps it to the counterpart's.
        rongUserInfo = new io.rong.imlib.model.UserInfo(String.valueOf(selfUserId), userInfo.nickName, TextUtils.isEmpty(userInfo.avatar) ? null : Uri.parse(userInfo.avatar));
        orgNameView.setText(userInfo.orgTitle);
        initChatList();
    }

    /**
     * Sets up the chat list. Tapping a remote image opens the pager on that single URL, and the
     * remark link opens OrderRemarkActivity for the current orderId.
     */
    private void initChatList() {
        chatListView.setLayoutManager(new LinearLayoutManager(this));
        chatAdapter = new EventChatAdapter(AppEnvironment.getInstance().getUserInfo(), new EventChatAdapter.ChatCallback() {
            @Override
            public void onRemoteImageClick(String url) {
                // An empty URL is ignored, so the pager is never opened with a blank image.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                String[] imgUrls = new String[]{url};
                Intent intent = new Intent(AnyCallActivity.this, WDImagePagerActivity.class);
                intent.putExtra("image_urls", imgUrls);
                intent.putExtra("image_index", 0);
                startActivity(intent);
            }

            @Override
            public void onRemarkClick() {
                startActivity(OrderRemarkActivity.createIntent(AnyCallActivity.this, orderId, "", "0", -1));
            }
        });
        // Only the requester sees the type 1 welcome item. Being first, it sits at position 0, the
        // item onActivityResult refreshes for request code 100.
        if (!isTransJoin) {
            EventChatInfo eventChatInfo = new EventChatInfo();
            eventChatInfo.type = 1;
            eventChatInfo.content = getString(R.string.call_success) + "\n" + getString(R.string.call_success_desc);
            chatAdapter.addData(eventChatInfo);
        }
        chatListView.setAdapter(chatAdapter);
        chatAdapter.addChildClickViewIds(R.id.tv_modify_config);
        // The "modify config" item opens the call settings; request code 177 takes back their "call_config".
        chatAdapter.setOnItemChildClickListener((adapter, view, position) ->
                startActivityForResult(new Intent(AnyCallActivity.this, AnyCallSettingActivity.class), 177));
    }

    @Override
    public void onViewReady(Bundle savedInstanceState) {
        if (isTransJoin) {
            menuView.setVisibility(View.INVISIBLE);
            anyCallButton.setVisibility(View.GONE);
            // The grab response that opened the screen travels in the launch intent too.
            onNewIntent(getIntent());
        } else {
            presenter.fetchOrgDetail(selfUserId, "" + userInfo.orgId, true);
            menuView.setVisibility(View.VISIBLE);
        }
        // Both paths attach the menu listener, even though the menu is only visible on the
        // requester path.
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenuPopup();
            }
        });
    }

    /**
     * Runs the same requester setup as onGrabOrder's success branch, but the channel, avatar and
     * order come from the caller instead of a parsed grab message, and no sessionId or inCalling
     * guard is applied first.
     */
    public void onGrabOrderSuccess(String channelId, String receiverAvatar, String orderId) {
        EventLangDialog dialog = (EventLangDialog) getSupportFragmentManager().findFragmentByTag("showTransLangDialog");
        // The minutes and limit are taken only while the language dialog is visible. Otherwise
        // transMinutes and transLimit keep their earlier values.
        if (dialog != null && dialog.isVisible()) {
            transMinutes = dialog.getDistance();
            transLimit = dialog.getSlpuIdsChosen();
            dialog.dismissAllowingStateLoss();
        }
        this.orderId = orderId;
        this.avatarUrl = receiverAvatar;
        this.channelId = channelId;
        LogUtils.logDebugWithTag(logTag, "【onGrabOrder】发起者准备加入频道");
        setStatusBarLightMode(false);
        setStatusBarColor(R.color.c_181920);

        // Expands the video container to full screen and makes it unclickable; the pack-up button
        // undoes both.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) containerLayout.getLayoutParams();
        lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        lp.topMargin = 0;
        lp.rightMargin = 0;
        lp.gravity = Gravity.CENTER;
        containerLayout.setLayoutParams(lp);
        videoContainer.setClickable(false);

        callingView.setVisibility(View.VISIBLE);
        containerLayout.setVisibility(View.VISIBLE);
        transAvatarView.setVisibility(View.VISIBLE);
        transMuteView.setVisibility(View.VISIBLE);
        ImageLoader2.get().load(this, transAvatarView, receiverAvatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
        ImageLoader2.get().load(this, avatarView, AppEnvironment.getInstance().getUserInfo().avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
        // Joins with the large local video view, then marks the call UI active by hiding the call
        // button, tip and menu and showing the chat input.
        joinRtcChannel(this.channelId, true);

        anyCallButton.setVisibility(View.GONE);
        chatLayout.setVisibility(View.VISIBLE);
        firstTipView.setVisibility(View.GONE);
        menuView.setVisibility(View.INVISIBLE);

        // Built from the user's own id, the same form onNewIntent builds from the grab message's
        // ui field, so both sides share one chat room.
        sessionId = "TransOn_" + selfUserId + "_" + orderId;
        presenter.joinChatRoom4(sessionId, -1, false);
        startTime = System.currentTimeMillis();
        closeView.setImageResource(R.drawable.wd_navbar_close_black);

        LogUtils.logDebugWithTag("hdl", "mXMin=" + transMinutes);
        // A limit of "-1" means no countdown. Otherwise a non-positive minute count falls back to
        // 30, and a value such as 12.5 becomes 12.5 × 60 × 1000 = 750000 ms.
        if (!TextUtils.equals(transLimit, "-1")) {
            if (transMinutes <= 0) {
                transMinutes = 30;
            }
            long millisInFuture = (long) (transMinutes * 60 * 1000);
            startCountDown(millisInFuture);
        }
    }

    @Override
    public void onDisplayListLoaded(ArrayList<Display> list, boolean isNative) {
        if (isNative) {
            nativeLanguageList.clear();
            nativeLanguageList.addAll(list);
            showNativeLanguageDialog();
        } else {
            languageList.clear();
            languageList.addAll(list);
            showTransLangDialog();
        }
    }

    @Override
    public void onCardPayList(DurationReportRsp rsp) {
        showCardPayList(rsp);
    }

    @Override
    public void onSendMessage(Message message, EventChatInfo eventChatInfo, boolean isHangup) {
        // With the hang-up flag set, a successful send closes this screen and adds nothing to the
        // list.
        if (isHangup) {
            finish();
            com.blankj.utilcode.util.ActivityUtils.finishActivity(WDImagePagerActivity.class);
            return;
        }
        // A null item means a plain send from the input box or the picker, so a type 3 (own) item
        // is built from the content: text as msgType 1, or an image as msgType 3 with its
        // thumbnail and remote URIs.
        if (eventChatInfo == null) {
            MessageContent messageContent = message.getContent();
            eventChatInfo = new EventChatInfo(3);
            eventChatInfo.avatar = userInfo.avatar;
            eventChatInfo.uId = "" + userInfo.userId;
            eventChatInfo.name = userInfo.nickName;
            if (messageContent instanceof TextMessage) {
                eventChatInfo.content = ((TextMessage) messageContent).getContent();
                eventChatInfo.msgType = 1;
            } else if (messageContent instanceof ImageMessage) {
                ImageMessage imageMessage = (ImageMessage) messageContent;
                eventChatInfo.url = imageMessage.getThumUri().toString();
                eventChatInfo.urlRemote = imageMessage.getRemoteUri().toString();
                eventChatInfo.msgType = 3;
            }
        } else {
            // A prebuilt item without a sender id is filled the same way from the sent content.
            // One that already has a uId keeps its fields, and only receiveTime is stamped below.
            if (TextUtils.isEmpty(eventChatInfo.uId)) {
                eventChatInfo.uId = "" + userInfo.userId;
                eventChatInfo.name = userInfo.nickName;

                MessageContent messageContent = message.getContent();
                if (messageContent instanceof TextMessage) {
                    eventChatInfo.content = ((TextMessage) messageContent).getContent();
                    eventChatInfo.msgType = 1;
                } else if (messageContent instanceof ImageMessage) {
                    ImageMessage imageMessage = (ImageMessage) messageContent;
                    eventChatInfo.url = imageMessage.getThumUri().toString();
                    eventChatInfo.urlRemote = imageMessage.getRemoteUri().toString();
                    eventChatInfo.msgType = 3;
                }
            }
        }

        eventChatInfo.receiveTime = System.currentTimeMillis();
        chatAdapter.addData(eventChatInfo);
        int posIndex = chatAdapter.getData().size() - 1;
        chatListView.scrollToPosition(posIndex);
        // Only a type 4 (record) item triggers persistence. The whole list is copied on the main
        // thread, so the worker never reads the live adapter data.
        if (eventChatInfo.getItemType() == 4) {
            // Persist the text and image messages of this order
            final List<EventChatInfo> dataSnapshot = new ArrayList<EventChatInfo>(chatAdapter.getData());
            AppEnvironment.postToWorker(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<EventChatInfo> dataList = dataSnapshot;
                        if (dataList.size() > 0) {
                            String acctId = AppEnvironment.getInstance().getAcctIdString();
                            List<GDOrderMsgInfo> orderMsgList = new ArrayList<GDOrderMsgInfo>();
                            for (EventChatInfo eventChatInfo : dataList) {
                                // Only msgType 1 (text) and 3 (image) rows are stored, so items
                                // without those types, such as the welcome item, are skipped.
                                if (eventChatInfo.msgType != 1 && eventChatInfo.msgType != 3) {
                                    continue;
                                }
                                GDOrderMsgInfo orderMsgInfo = new GDOrderMsgInfo();
                                orderMsgInfo.setLoginid(acctId);
                                orderMsgInfo.setOrderid(orderId);
                                orderMsgInfo.setTargetid(eventChatInfo.uId);
                                orderMsgInfo.setSendname(eventChatInfo.name);
                                orderMsgInfo.setSendavatar(eventChatInfo.avatar);
                                orderMsgInfo.setCreatetime(eventChatInfo.receiveTime);
                                orderMsgInfo.setMsgtype(eventChatInfo.msgType);
                                // An image stores its thumbnail as the message and its remote URL
                                // as the extra.
                                if (eventChatInfo.msgType == 3) {
                                    orderMsgInfo.setMessage(eventChatInfo.url);
                                    orderMsgInfo.setExtra(eventChatInfo.urlRemote);
                                } else {
                                    // A text row carrying the record marker also stores duration,
                                    // createdAt and updatedAt joined by semicolons in its extra.
                                    // Other text rows store only the content.
                                    if (eventChatInfo.content.contains("TO_PA_Trans_Record_*****")) {
                                        StringBuffer sb = new StringBuffer();
                                        sb.append(eventChatInfo.duration).append(";").append(eventChatInfo.createdAt).append(";").append(eventChatInfo.updatedAt);
                                        orderMsgInfo.setExtra(sb.toString());
                                    }
                                    orderMsgInfo.setMessage(eventChatInfo.content);
                                }
                                orderMsgList.add(orderMsgInfo);
                            }

                            if (orderMsgList.size() > 0) {
                                GDOrderMsgInfoSvr.getInstance(AnyCallActivity.this).saveGDOrderMsgInfoList(orderMsgList);
                                LogUtils.logWithTag(AnyCallActivity.class.getSimpleName(), "saveGDOrderMsgInfoList");
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.logDebugWithTag(AnyCallActivity.class.getSimpleName(), "GDOrderMsgInfoSvr save=" + e.toString());
                    }
                }
            });
        }
    }

    @Override
    public void onDurationReported(DurationReportRsp rsp) {
        // With no limit ("-1") nothing is shown. Otherwise ServiceEndDialog presents the duration
        // report, and an action of 10991 opens a confirm dialog whose confirm button asks the
        // presenter to fetch the duration again for this order.
        if (!TextUtils.equals(transLimit, "-1")) {
            ServiceEndDialog serviceEndDialog = ServiceEndDialog.newInstance(orderId, transLimit, rsp, new ServiceEndDialog.ServiceEndListener() {
                @Override
                public void onResult(int action, String orderId) {
                    if (action == 10991) {
                        ConfirmDialog mExitDialog = ConfirmDialog.newInstance(AnyCallActivity.this.getString(R.string.prompt), AnyCallActivity.this.getString(R.string.pay_fail_insufficient_funds_go_card_pay));
                        mExitDialog.setConfirmText(AnyCallActivity.this.getString(R.string.select_card_new));
                        mExitDialog.setCancelText(AnyCallActivity.this.getString(R.string.pay_later));
                        mExitDialog.setOnConfirmListener(new ConfirmDialog.OnDialogActionListener() {
                            @Override
                            public void onDialogAction() {
                                refetchDuration();
                            }
                        });
                        mExitDialog.show(AnyCallActivity.this.getSupportFragmentManager(), "CommonDialog");
                    }
                }

                private void refetchDuration() {
                    presenter.fetchDuration(AnyCallActivity.this.orderId);
                }
            });
            // commitAllowingStateLoss lets the dialog be added even if the report arrives after
            // the activity's state has been saved.
            getSupportFragmentManager().beginTransaction().add(serviceEndDialog, "ServiceEndDialog").commitAllowingStateLoss();
        }
    }

    @Override
    public void onSendFailed() {
        // Posted so that the toast runs on the main thread, whichever thread reports the failure.
        handler.post(new Runnable() {
            @Override
            public void run() {
                showSendFail();
            }
        });
    }

    @Override
    public void onOrgDetail(OrgDetail orgDetail, boolean fromInit) {

    }

    @Override
    public void onHangUpRequested(int uid) {
        // The uid is ignored; any hang-up request ends the call on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                onHangUp();
            }
        });

    }

    @Override
    public void onJoinTransRequested(int uid) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onJoinTransCall(uid);
            }
        });
    }

    @Override
    public void onTransMuteChanged(int uid, boolean muted) {
        // A muted remote side disables transMuteView, and unmuting enables it again.
        handler.post(new Runnable() {
            @Override
            public void run() {
                setTransMuteEnabled(muted);
            }
        });
    }

    @Override
    public void updateAvatarState(int uid, int state) {
        // Only the state value decides the avatar's visibility.
        handler.post(new Runnable() {
            @Override
            public void run() {
                setAvatarVisibility(state);
            }
        });
    }

    @Override
    public void onRecordUploaded(RecordResult result, boolean started, boolean isHangup) {
        // On a start only the record id is kept, for the later updateRecord call. Otherwise the
        // result is sent into the chat room as the marker prefix followed by its JSON, shown
        // locally as a type 4 item with the counterpart's avatar.
        if (started) {
            recordId = result.recordId;
        } else {
            hideLoading();
            EventChatInfo eventChatInfo = new EventChatInfo(4, null);
            eventChatInfo.duration = result.duration;
            eventChatInfo.createdAt = result.createdAt;
            eventChatInfo.updatedAt = result.updatedAt;
            eventChatInfo.avatar = avatarUrl;
            eventChatInfo.url = result.mediaUrl;
            // The portrait is switched to the counterpart's avatar for this one message. Text and
            // image sends set it back to the user's own avatar before sending.
            rongUserInfo.setPortraitUri(!TextUtils.isEmpty(avatarUrl) ? Uri.parse(avatarUrl) : null);
            // The marker prefix lets onReceiveChatRoomMsg recognise and parse the record on the
            // receiving side. isHangup is passed along so that onSendMessage can close the screen
            // after the send.
            presenter.sendTextMessage("TO_PA_Trans_Record_*****" + new Gson().toJson(result), rongUserInfo, sessionId, eventChatInfo, isHangup);
        }
    }

    private void onMenuAction(int index) {
        // Index 0 opens the native-language dialog, loading the list first if none is cached, in
        // which case onDisplayListLoaded shows it. Index 1 opens the order list, and any other
        // index does nothing.
        if (index == 0) {
            if (nativeLanguageList != null && nativeLanguageList.size() > 0) {
                showNativeLanguageDialog();
            } else {
                presenter.loadDisplayList("", true);
            }
        } else if (index == 1) {
            startActivity(AnyCallOrderListActivity.newIntent(this));
        }
    }

    private void showNativeLanguageDialog() {
        NativeLanguageDialog dialog = NativeLanguageDialog.newInstance(nativeLanguageList, new NativeLanguageDialog.LanguageSelectListener() {
            @Override
            public void onLanguageSelected(Display display) {
                // The choice is sent to the presenter and also written into the shared user info
                // at once. The cached translation language list is then cleared.
                presenter.updateOriginalLanguage(userInfo.userId, display.id, display);
                AppEnvironment.getInstance().getUserInfo().originalLanguage = display;
                userInfo = AppEnvironment.getInstance().getUserInfo();
                languageList.clear();
            }
        });
        dialog.show(getSupportFragmentManager(), "NativeLanguageDialog");
    }

    private void openImagePicker() {
        // Up to 9 images can be picked, with a camera entry and the original-size option. The
        // result comes back as request code 188, and onActivityResult sends the images with
        // sendImagesAsync.
        PictureSelector.create(this).openGallery(SelectMimeType.ofImage()) // 图片
                .setImageEngine(PictureImageEngine.create())
                .setRecyclerAnimationMode(2)
                .setMaxSelectNum(9)     // 最大图片选择数量
                .setImageSpanCount(4)   // 每行显示个数
                .isEmptyResultReturn(false) // 是否在选中为空时直接按返回键结束activity
                .isOriginalControl(true)    // 是否开启原图功能
                .setSelectionMode(2)//单选or多选
                .isPreviewImage(true)     // 是否可预览图片
                .isDisplayCamera(true)   // 是否显示拍照按钮
                .isSelectZoomAnim(true)   // 图片列表点击 缩放效果
                .forResult(188);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.logDebugWithTag(logTag, "onNewIntent");
        try {
            Message message = intent.getParcelableExtra("Message");
            if (message != null) {
                MessageContent messageContent = message.getContent();
                // This cast throws if the content is not a WDSPCGResponse, which skips the rest of
                // the block and goes to the catch.
                WDSPCGResponse wdspcgrspMsg = (WDSPCGResponse) messageContent;
                Gson jsonParser = new Gson();
                MsgNotifyBean msgNotifyBean = jsonParser.fromJson(wdspcgrspMsg.getContent(), MsgNotifyBean.class);
                this.channelId = msgNotifyBean.channelId;
                this.orderId = msgNotifyBean.oi;
                this.avatarUrl = msgNotifyBean.sua;

                if (!TextUtils.isEmpty(this.channelId)) {
                    if (anyCallButton != null) {
                        anyCallButton.setVisibility(View.GONE);
                    }
                    ImageLoader2.get().load(this, avatarView, msgNotifyBean.ua, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
                    // A channel is joined at most once per activity instance, even if several
                    // notifications arrive, and always without the large local video view. The
                    // chat room join and the startTime reset below run only when the session
                    // changes.
                    if (!hasJoined) {
                        hasJoined = true;
                        joinRtcChannel(channelId, false);
                    }
                }

                // Built from the message's ui, which onGrabOrder requires to equal the requester's
                // own id. Both participants therefore end up in the same "TransOn_<ui>_<orderId>"
                // room, and an identical id does not rejoin.
                String newSessionId = "TransOn_" + msgNotifyBean.ui + "_" + orderId;
                if (!TextUtils.equals(newSessionId, sessionId)) {
                    sessionId = newSessionId;
                    presenter.joinChatRoom4(sessionId, -1, false);
                    startTime = System.currentTimeMillis();
                }
            }
        } catch (Exception ex) {
            LogUtils.logDebugWithTag(AnyCallActivity.class.getSimpleName(), ex.toString());
        }

        // These view changes run even when the intent has no message or parsing failed. The null
        // checks cover views that have not been bound yet.
        if (videoView != null) {
            videoView.setVisibility(View.GONE);
        }
        if (cameraView != null) {
            cameraView.setVisibility(View.GONE);
        }
        if (chatLayout != null) {
            chatLayout.setVisibility(View.VISIBLE);
        }
        if (firstTipView != null) {
            firstTipView.setVisibility(View.GONE);
        }
        if (menuView != null) {
            menuView.setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGrabOrder(GrabOrderEvent event) {
        LogUtils.logDebugWithTag(logTag, "【onGrabOrder】");
        Message message = event.message;
        MessageContent messageContent = message.getContent();
        if (message.getObjectName().equals("WD:SPCGrabResponse")) {// 抢单回调
            if (messageContent instanceof WDSPCGResponse) {
                // Once a session id exists or a call is running, later grab responses are dropped,
                // so only the first accepted grab opens a call.
                if (!TextUtils.isEmpty(sessionId) || inCalling) {
                    return;
                }
                EventLangDialog dialog = (EventLangDialog) getSupportFragmentManager().findFragmentByTag("showTransLangDialog");
                if (dialog != null && dialog.isVisible()) {
                    transMinutes = dialog.getDistance();
                    transLimit = dialog.getSlpuIdsChosen();
                    dialog.dismissAllowingStateLoss();
                }
                WDSPCGResponse wdspcgrspMsg = (WDSPCGResponse) messageContent;
                Gson jsonParser = new Gson();
                MsgNotifyBean msgNotifyBean = jsonParser.fromJson(wdspcgrspMsg.getContent(), MsgNotifyBean.class);
                // Responses addressed to another requester are ignored.
                if (msgNotifyBean.ui != userInfo.userId) {
                    return;
                }
                // These are stored before the sui check, so the early return below still leaves
                // orderId, avatarUrl and channelId set.
                this.orderId = msgNotifyBean.oi;
                this.avatarUrl = msgNotifyBean.sua;
                this.channelId = msgNotifyBean.channelId;
                if (msgNotifyBean.sui.equals(String.valueOf(selfUserId))) {//如果抢单返回消息中SubAccountId为自己,则进入会话,否则匹配成功,准备加入频道
                    LogUtils.logDebugWithTag(logTag, "【onGrabOrder】翻译者进入会话");
                    return;
                }
                LogUtils.logDebugWithTag(logTag, "【onGrabOrder】发起者准备加入频道");
                setStatusBarLightMode(false);
                setStatusBarColor(R.color.c_181920);

                // From here the steps match onGrabOrderSuccess: a full-screen video container,
                // both avatars loaded, a join with the local view, the chat room joined and,
                // unless the limit is "-1", the countdown started.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) containerLayout.getLayoutParams();
                lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                lp.topMargin = 0;
                lp.rightMargin = 0;
                lp.gravity = Gravity.CENTER;
                containerLayout.setLayoutParams(lp);
                videoContainer.setClickable(false);

                callingView.setVisibility(View.VISIBLE);
                containerLayout.setVisibility(View.VISIBLE);
                transAvatarView.setVisibility(View.VISIBLE);
                transMuteView.setVisibility(View.VISIBLE);
                ImageLoader2.get().load(this, transAvatarView, msgNotifyBean.sua, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
                ImageLoader2.get().load(this, avatarView, msgNotifyBean.ua, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
                joinRtcChannel(msgNotifyBean.channelId, true);

                anyCallButton.setVisibility(View.GONE);
                chatLayout.setVisibility(View.VISIBLE);
                firstTipView.setVisibility(View.GONE);
                menuView.setVisibility(View.INVISIBLE);

                sessionId = "TransOn_" + selfUserId + "_" + orderId;
                presenter.joinChatRoom4(sessionId, -1, false);
                startTime = System.currentTimeMillis();
                closeView.setImageResource(R.drawable.wd_navbar_close_black);

                LogUtils.logDebugWithTag("hdl", "mXMin=" + transMinutes);
                if (!TextUtils.equals(transLimit, "-1")) {
                    if (transMinutes <= 0) {
                        transMinutes = 30;
                    }
                    long millisInFuture = (long) (transMinutes * 60 * 1000);
                    startCountDown(millisInFuture);
                }
            } else {
                // A grab message with the right object name but another content type counts as a
                // failed call, and the language dialog is closed.
                showToast(getString(R.string.call_fail));
                EventLangDialog dialog = (EventLangDialog) getSupportFragmentManager().findFragmentByTag("showTransLangDialog");
                if (dialog != null && dialog.isVisible()) {
                    dialog.dismissAllowingStateLoss();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveChatRoomMsg(EventMessageEvent event) {
        Message message = event.message;
        Conversation.ConversationType conversationType = message.getConversationType();
        if (Conversation.ConversationType.CHATROOM.getValue() != conversationType.getValue()) {
            return;
        }
        String targetId = message.getTargetId();
        if (!TextUtils.equals(targetId, sessionId)) {
            return;
        }

        EventChatInfo eventChatInfo = null;
        MessageContent messageContent = message.getContent();
        if (messageContent instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) messageContent;
            String content = textMessage.getContent();
            if (content.startsWith("TO_PA_Trans_Record_*****")) {
                // The second participant never shows record items.
                if (isTransJoin) return;
                // replace removes every occurrence of the marker, which leaves the JSON that
                // onRecordUploaded serialised.
                String recordStr = content.replace("TO_PA_Trans_Record_*****", "");
                Gson jsonParser = new Gson();
                RecordResult recordResult;
                try {
                    recordResult = jsonParser.fromJson(recordStr, RecordResult.class);
                } catch (Exception e) {
                    recordResult = null;
                }
                // A record message that does not parse is not shown.
                if (recordResult == null) return;
                eventChatInfo = new EventChatInfo(4);
                eventChatInfo.createdAt = recordResult.createdAt;
                eventChatInfo.updatedAt = recordResult.updatedAt;
                eventChatInfo.url = recordResult.mediaUrl;
                eventChatInfo.duration = recordResult.duration;
                Uri uri = textMessage.getUserInfo().getPortraitUri();
                eventChatInfo.avatar = (uri != null) ? uri.toString() : null;
                eventChatInfo.name = textMessage.getUserInfo().getName();
                eventChatInfo.uId = textMessage.getUserInfo().getUserId();
            } else {
                eventChatInfo = new EventChatInfo(textMessage.getContent());
                // Own messages echoed by the room take the local profile, while incoming ones read
                // the name, id and portrait that were attached to the message.
                int msgDirection = message.getMessageDirection().getValue();
                if (msgDirection == Message.MessageDirection.SEND.getValue()) {
                    eventChatInfo.type = 3;
                    eventChatInfo.avatar = userInfo.avatar;
                    eventChatInfo.name = userInfo.nickName;
                    eventChatInfo.uId = ("" + userInfo.userId);
                } else if (msgDirection == Message.MessageDirection.RECEIVE.getValue()) {
                    eventChatInfo.type = 2;
                    io.rong.imlib.model.UserInfo userInfo = textMessage.getUserInfo();
                    Uri uri = userInfo.getPortraitUri();
                    eventChatInfo.avatar = (uri != null) ? uri.toString() : null;
                    eventChatInfo.name = userInfo.getName();
                    eventChatInfo.uId = userInfo.getUserId();
                }
                eventChatInfo.msgType = 1;
            }
        } else if (messageContent instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) messageContent;

            eventChatInfo = new EventChatInfo();
            int msgDirection = message.getMessageDirection().getValue();
            if (msgDirection == Message.MessageDirection.SEND.getValue()) {
                eventChatInfo.type = 3;
                eventChatInfo.avatar = userInfo.avatar;
                eventChatInfo.name = userInfo.nickName;
                eventChatInfo.uId = ("" + userInfo.userId);
            } else if (msgDirection == Message.MessageDirection.RECEIVE.getValue()) {
                eventChatInfo.type = 2;
                io.rong.imlib.model.UserInfo userInfo = imageMessage.getUserInfo();
                Uri uri = userInfo.getPortraitUri();
                eventChatInfo.avatar = (uri != null) ? uri.toString() : null;
                eventChatInfo.name = userInfo.getName();
                eventChatInfo.uId = userInfo.getUserId();
            }
            eventChatInfo.msgType = 3;
            eventChatInfo.url = imageMessage.getThumUri().toString();
            eventChatInfo.urlRemote = imageMessage.getRemoteUri().toString();
        }

        // The item stays null for content that is neither text nor image, and such messages are
        // not shown.
        if (eventChatInfo != null) {
            eventChatInfo.receiveTime = System.currentTimeMillis();
            chatAdapter.addData(eventChatInfo);
            chatListView.scrollToPosition(chatAdapter.getData().size() - 1);
        }
    }

    private void showCardPayList(DurationReportRsp durationReportRsp) {
        // A null report or an empty slpSources list only shows a toast. Otherwise the card-pay
        // dialog lists the sources together with the chargeable amount for this order.
        if (durationReportRsp == null || durationReportRsp.slpSources == null || durationReportRsp.slpSources.size() == 0) {
            showToast(getString(R.string.empty_lng_card_0));
        } else {
            MatchCardPayDialog.newInstance(durationReportRsp.slpSources, orderId, durationReportRsp.chargeableExpenditure, new MatchCardPayDialog.PayResultCallback() {
                @Override
                public void onResult(String orderId, int code) {
                }
            }).show(getSupportFragmentManager(), "CardPayListDialog");
        }
    }

    @Override
    public void onBackPressed() {
        showQuitConfirm();
    }

    private void showQuitConfirm() {
        ConfirmDialog dialog = ConfirmDialog.newMessageInstance(getString(R.string.confirm_quit) + "？");
        dialog.setConfirmText(getString(R.string.quit));
        dialog.setOnConfirmListener(new ConfirmDialog.OnDialogActionListener() {
            @Override
            public void onDialogAction() {
                // During a call, confirming ends the call with isJumpChat equal to isTransJoin.
                // Outside a call it closes this screen and any open image pager.
                if (inCalling) {
                    endCall(isTransJoin);
                } else {
                    finish();
                    com.blankj.utilcode.util.ActivityUtils.finishActivity(WDImagePagerActivity.class);
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "CommonDialog");
    }

    @OnClick({R.id.iv_close, R.id.btn_any_call, R.id.iv_pack_up, R.id.container, R.id.iv_hang_up, R.id.ic_mute, R.id.iv_camera,
            R.id.iv_video, R.id.iv_send, R.id.iv_photo})
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_close) {
            showQuitConfirm();
        } else if (i == R.id.btn_any_call) {
            // A new call is offered only outside a call. Chat audio playback is stopped before the
            // language dialog opens, and a missing user or adapter closes the screen.
            if (!inCalling) {
                if (userInfo != null && chatAdapter != null) {
                    chatAdapter.stopPlayback();
                    showTransLangDialog();
                } else {
                    showToast(getString(R.string.pls_open_permission_on_system_setting));
                    finish();
                }
            } else {
                showToast(getString(R.string.in_calling));
            }
        } else if (i == R.id.iv_pack_up) {
            // Pack-up shrinks the video into a 90 × 140 dp window at the top end, with 64 dp top
            // and 20 dp right margins, and makes it clickable so that tapping it restores full
            // screen.
            setStatusBarLightMode(true);
            setStatusBarColor(R.color.white);
            callingView.setVisibility(View.GONE);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) containerLayout.getLayoutParams();
            lp.width = SizeUtils.dp2px(90.0F);
            lp.height = SizeUtils.dp2px(140.0F);
            lp.topMargin = SizeUtils.dp2px(64.0F);
            lp.rightMargin = SizeUtils.dp2px(20.0F);
            lp.gravity = Gravity.END;
            containerLayout.setLayoutParams(lp);
            videoContainer.setClickable(true);
        } else if (i == R.id.container) {
            KeyboardUtils.hideSoftInput(this);
            setStatusBarLightMode(false);
            setStatusBarColor(R.color.c_181920);

            callingView.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) containerLayout.getLayoutParams();
            lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            lp.topMargin = 0;
            lp.rightMargin = 0;
            lp.gravity = Gravity.CENTER;
            containerLayout.setLayoutParams(lp);
            videoContainer.setClickable(false);
        } else if (i == R.id.iv_hang_up) {
            endCall(false);
        } else if (i == R.id.ic_mute) {
            // Selected means muted. The icon flips only when the engine returns 0, so a failed
            // call leaves the UI matching the real state.
            boolean isMuted = muteView.isSelected();
            int ret = getRtcEngine().muteLocalAudioStream(!isMuted);
            if (ret == 0) {
                muteView.setSelected(!isMuted);
            }
        } else if (i == R.id.iv_video) {
            // Selected means the local video stream is muted. Turning video on, from a selected
            // state, hides the avatar, and turning it off shows the avatar again.
            boolean isDisable = videoView.isSelected();
            int ret = getRtcEngine().muteLocalVideoStream(!isDisable);
            if (ret == 0) {
                videoView.setSelected(!isDisable);
                avatarView.setVisibility(isDisable ? View.GONE : View.VISIBLE);
                avatarBgView.setVisibility(isDisable ? View.GONE : View.VISIBLE);
            }
        } else if (i == R.id.iv_camera) {
            // Switching cameras is ignored while video is off. When the icon is selected the front
            // camera is chosen, otherwise the rear one, and the icon flips only when the engine
            // returns 0.
            boolean isVideoDisable = videoView.isSelected();
            if (isVideoDisable) {
                return;
            }
            boolean isBackward = cameraView.isSelected();
            CameraCapturerConfiguration c = isBackward ? new CameraCapturerConfiguration(CameraCapturerConfiguration.CAPTURER_OUTPUT_PREFERENCE.CAPTURER_OUTPUT_PREFERENCE_MANUAL, CameraCapturerConfiguration.CAMERA_DIRECTION.CAMERA_FRONT) :
                    new CameraCapturerConfiguration(CameraCapturerConfiguration.CAPTURER_OUTPUT_PREFERENCE.CAPTURER_OUTPUT_PREFERENCE_MANUAL, CameraCapturerConfiguration.CAMERA_DIRECTION.CAMERA_REAR);

            int ret = getRtcEngine().setCameraCapturerConfiguration(c);
            if (ret == 0) {
                cameraView.setSelected(!isBackward);
            }
        } else if (i == R.id.iv_send) {
            // Input is trimmed and whitespace-only text is not sent. The input is cleared without
            // waiting for the send result.
            String msg = messageInput.getText().toString().trim();
            if (!TextUtils.isEmpty(msg)) {
                rongUserInfo.setPortraitUri(TextUtils.isEmpty(userInfo.avatar) ? null : Uri.parse(userInfo.avatar));
                presenter.sendTextMessage(msg, rongUserInfo, sessionId, null, false);
                messageInput.setText("");
            }
        } else if (i == R.id.iv_photo) {
            openImagePicker();
        }
    }

    /**
     * Resets the title and close icon, cancels the countdown, flushes reports and removes the
     * video views. The channel itself is torn down only if it exists. Then the requester updates
     * the call record, the duration from startTime to now is reported, and the saved progress is
     * cleared.
     */
    private void endCall(boolean isJumpChat) {
        closeView.setImageResource(R.drawable.ic_back);
        titleView.setText(getString(R.string.any_call));
        cancelCountDown();
        KeyboardUtils.hideSoftInput(AnyCallActivity.this);
        presenter.flushReports();
        videoContainer.removeAllViews();

        if (rtcChannel != null) {
            // The event handler is detached before leaving, so the presenter stops getting channel
            // events during leave and destroy.
            rtcChannel.setRtcChannelEventHandler(null);
            rtcChannel.unpublish();
            rtcChannel.leaveChannel();
            rtcChannel.destroy();
            rtcChannel = null;
            inCalling = false;
            chatAdapter.setInCalling(inCalling);
            showToast(getString(R.string.calling_end));
            // The second participant's screen closes here, and the return skips updateRecord,
            // reportDuration and the OrderExInfo reset below.
            if (isTransJoin) {
                finish();
                com.blankj.utilcode.util.ActivityUtils.finishActivity(WDImagePagerActivity.class);
                return;
            }
            // Stops the duration timer and returns the screen to its idle layout with the call
            // button visible again.
            handler.removeCallbacks(timerTask);
            elapsedSeconds = 0;

            setStatusBarLightMode(true);
            setStatusBarColor(R.color.white);
            callingView.setVisibility(View.GONE);
            containerLayout.setVisibility(View.GONE);
            anyCallButton.setVisibility(View.VISIBLE);
            chatLayout.setVisibility(View.GONE);
        }
        if (!isTransJoin) {
            presenter.updateRecord(selfUserId, recordId, isJumpChat);
        }
        presenter.reportDuration("" + orderId, startTime, System.currentTimeMillis());
        // Replaces the progress that timerTask saved every 10 seconds with an entry whose orderId
        // is null.
        OrderExInfo sp = new OrderExInfo();
        sp.orderId = null;
        SpCache.putObject(sp);
    }

    private void showMenuPopup() {
        // If a native language is set, the popup shows its extra text; the chosen index goes to
        // onMenuAction.
        CallTypePopup callPopup = new CallTypePopup(this, (index) -> {
            onMenuAction(index);
        });
        Display nativeDisplay = userInfo.originalLanguage;
        if (nativeDisplay != null) {
            callPopup.updateLanguage(nativeDisplay.extra, "");
        }
        callPopup.toggle(menuView);
    }

    private void showTransLangDialog() {
        // The "showTransLangDialog" tag is how onGrabOrder and onGrabOrderSuccess find this dialog
        // again to read its minutes and limit.
        EventLangDialog.newInstance(languageList, 0, userInfo.orgId).show(getSupportFragmentManager(), "showTransLangDialog");
    }

    private void startCountDown(long millisInFuture) {
        // Any earlier countdown is cancelled first, so at most one timer runs. Finishing ends the
        // call with isJumpChat false.
        cancelCountDown();
        // 创建倒计时器，每秒执行一次
        countDownTimer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds come from integer division. For example, 300400 ms gives 300,
                // which shows the five-minute notice, and a tick at 240 s closes it if it is still
                // visible.
                long secondsUntilFinished = millisUntilFinished / 1000;
                if (secondsUntilFinished == 5 * 60) {
                    showFiveMinEndDialog();
                } else if (secondsUntilFinished == 4 * 60) {
                    ConfirmDialog fiveMinDialog = (ConfirmDialog) getSupportFragmentManager().findFragmentByTag("5minEndDialog");
                    if (fiveMinDialog != null && fiveMinDialog.isVisible()) {
                        fiveMinDialog.dismissAllowingStateLoss();
                    }
                }
            }

            @Override
            public void onFinish() {
                endCall(false);
            }
        };
        countDownTimer.start();
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void showFiveMinEndDialog() {
        // Shown under the "5minEndDialog" tag, which onTick uses to find and dismiss it.
        ConfirmDialog dialog = ConfirmDialog.newNoticeInstance(getString(R.string.prompt), getString(R.string.dur_hasno_x_min_tips), true);
        dialog.setConfirmText(getString(R.string.confirm));
        dialog.show(getSupportFragmentManager(), "5minEndDialog");
    }

    @Override
    public void onDestroy() {
        // The chat room is left before the base class is destroyed, and only if a session was ever
        // formed.
        if (presenter != null && !TextUtils.isEmpty(sessionId)) {
            presenter.quitChatRoom4(sessionId);
        }

        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            // Removing every callback stops timerTask and any presenter callbacks still pending.
            // The handler is then nulled.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (tlInfos != null) {
            tlInfos.clear();
            tlInfos = null;
        }

        if (languageList != null) {
            languageList.clear();
            languageList = null;
        }

        // This covers a channel that endCall never tore down, for example when the screen is
        // closed by the system during a call.
        if (rtcChannel != null) {
            rtcChannel.leaveChannel();
            rtcChannel.destroy();
            rtcChannel = null;
        }

        rongUserInfo = null;
        userInfo = null;
        if (chatAdapter != null) {
            // Releases the adapter's playback player; the countdown is cancelled last so that it
            // cannot end a call after teardown.
            chatAdapter.releaseMediaPlayer();
        }

        cancelCountDown();
    }

    // Updates the call duration every second and saves the order progress every 10 seconds
    private final Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            elapsedSeconds++;
            // The total is turned into millis for formatting, so 75 seconds shows as "01:15".
            durationView.setText(DateUtils.format(elapsedSeconds * 1000L, "mm:ss"));
            handler.postDelayed(this, 1000);

            // Every 10th tick (10, 20, 30 s…) during a requester's call, the order id, startTime
            // and the current time are saved on a worker thread, and any failure is swallowed.
            if (elapsedSeconds % 10 == 0 && inCalling && !isTransJoin) {
                AppEnvironment.postToWorker(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            OrderExInfo sp = new OrderExInfo();
                            sp.orderId = orderId;
                            sp.serviceCreate = startTime;
                            sp.serviceDestroy = System.currentTimeMillis();
                            SpCache.putObject(sp);
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Code 100 refreshes the user info and the welcome
        // item at position 0, 188 sends the picked images, and 177 reloads the organisation
        // details with fromInit set to false.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                userInfo = AppEnvironment.getInstance().getUserInfo();
                chatAdapter.setUserInfo(userInfo);
                chatAdapter.notifyItemChanged(0, "modify_config");
            } else if (requestCode == 188) {
                ArrayList<LocalMedia> mSelected = PictureSelector.obtainSelectorList(data);
                // Images are sent only when the selector returns a list, and the user's own avatar
                // is restored on the sender identity first.
                if (mSelected != null) {
                    rongUserInfo.setPortraitUri(TextUtils.isEmpty(userInfo.avatar) ? null : Uri.parse(userInfo.avatar));
                    presenter.sendImagesAsync(mSelected, rongUserInfo, null, sessionId);
                }
            } else if (requestCode == 177) {
                CallConfig callConfig = (CallConfig) data.getSerializableExtra("call_config");
                presenter.fetchOrgDetail(selfUserId, "" + userInfo.orgId, false);
            }
        }
    }
}
