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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.event.adapter.EventChatAdapter;

import app.anycall.ChatRoomPresenter;

import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.calvolio.agora.openlive.base.RtcBaseActivity;
import com.calvolio.corelib.entity.db.GDOrderMsgInfo;
import com.calvolio.corelib.entity.db.GDOrderMsgInfoSvr;
import com.calvolio.corelib.entity.event.DurationReportRsp;
import com.calvolio.corelib.entity.event.RecordResult;
import com.calvolio.corelib.entity.eventv2.EventChatInfo;
import com.calvolio.corelib.entity.my.OrderExInfo;
import com.calvolio.corelib.utils.imagepager.WDImagePagerActivity;
import com.calvolio.event.dialog.MatchCardPayDialog;
import com.calvolio.event.order.OrderRemarkActivity;
import com.calvolio.rc.cloud.entity.EventMessageEvent;
import com.calvolio.rc.cloud.entity.MsgNotifyBean;
import com.calvolio.rc.cloud.messages.WDSPCGResponse;

import app.util.LogUtils;
import app.util.SpCache;

import contract.ChatView;

import image.ImageLoader2;

import io.agora.rtc.RtcChannel;
import io.agora.rtc.models.ChannelMediaOptions;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import engine.PictureImageEngine;

import com.alibaba.android.arouter.launcher.ARouter;

import app.ui.ServiceEndDialog;

import user.AppEnvironment;

import app.util.DateUtils;
import com.blankj.utilcode.util.SizeUtils;

import dialog.ConfirmDialog;

/**
 * Implements ChatView so ChatRoomPresenter, created in createPresenter with this activity as both
 * context and view, can call back into it. RTC callbacks such as onUserOffline and
 * onRemoteAudioMuted are reposted through uiHandler before they touch any view.
 */
@Route(path = "/event/anycallser")
public class AnyCallServiceActivity extends RtcBaseActivity<ChatRoomPresenter> implements ChatView {
    public static final String TAG = "AnyCallServiceActivity";

    /**
     * Read from the "transJoin" intent extra in initView. When true, the call overlay is shown at
     * once, the welcome chat item, recording and progress saving are skipped, incoming record
     * messages are dropped, and endCall closes the screen instead of collapsing the overlay.
     */
    public boolean transJoin = false;
    /**
     * Current user taken from AppEnvironment in initView; supplies the id, name and avatar for
     * outgoing messages and for items sent from this side. It is nulled in onDestroy.
     */
    public com.calvolio.corelib.entity.common.UserInfo selfInfo;

    public ImageView menuImage;
    public TextView titleText;
    public RecyclerView chatList;
    public LinearLayout chatLayout;
    public EditText msgInput;
    public RelativeLayout containerLayout;
    /**
     * orderId and channelId are filled from the notification in onNewIntent; orderId keys the
     * cached progress, the duration report, the remark screen and the locally saved chat.
     */
    public String orderId;
    public String channelId;
    /**
     * Own user id, used as the RTC uid and as the user and recorder ids passed to start and stop
     * recording.
     */
    public int userId;
    /**
     * Set from onRecordResult when a recording starts and passed back to stopRecord in endCall.
     */
    public int recordId;
    /**
     * Only compared in onDurationReported, where the value "-1" suppresses the service end dialog.
     */
    public String recordIdStr;
    /**
     * Set when the conversation changes in onNewIntent; start of the range sent by reportDuration
     * and stored in the cached progress.
     */
    public long serviceStartTime;
    /**
     * True after joinChannel succeeds and false once endCall tears the channel down; decides
     * whether a confirmed quit ends the call or just closes the screen, and gates progress saving.
     */
    public boolean joined = false;

    public boolean channelJoinedOnce = false;

    /**
     * Seconds shown in durationText, incremented by durationTicker and reset to 0 when endCall
     * collapses the overlay.
     */
    public long durationSeconds = 0L;
    /**
     * Only cleared by cancelDurationTimer; the on-screen counter is driven by durationTicker on
     * uiHandler.
     */
    public CountDownTimer durationTimer;
    public TextView durationText;
    public RelativeLayout callingLayout;
    /**
     * Built in setupChat; holds every chat item, and setInCalling follows joined.
     */
    public EventChatAdapter chatAdapter;

    /**
     * Created lazily in joinChannel and destroyed in endCall or onDestroy; non-null means a
     * channel exists that still has to be left.
     */
    public RtcChannel mRtcChannel;
    public FrameLayout videoContainer;
    public ImageView avatarImage;
    public ImageView avatarBgImage;
    public ImageView muteImage;
    public ImageView videoImage;
    public ImageView transMuteImage;
    /**
     * Peer avatar from the notification; used for the record item and as the sender portrait of
     * the record message.
     */
    public String peerAvatar;
    /**
     * Chat room id of the form "TransOn_<ui>_<orderId>"; filters incoming messages and is the
     * target of every send.
     */
    public String conversationId;
    /**
     * Sender identity attached to outgoing messages. Its portrait is reset to the own avatar
     * before each text or image send because onRecordResult switches it to peerAvatar.
     */
    public UserInfo rongUserInfo;


    /**
     * Renders the remote uid into videoContainer; the false flag marks it remote, while
     * joinChannel passes true for the local view.
     */
    private void addVideoView(int uid) {
        setupVideo(uid, channelId, videoContainer, false);
    }

    /**
     * Inverted on purpose: muted remote audio disables the icon, so muted=true gives
     * setEnabled(false).
     */
    private void setTransMuteEnabled(boolean mutedState) {
        transMuteImage.setEnabled(!mutedState);
    }

    /**
     * Same path as the hang-up button: endCall(false) tears down the channel and stops the
     * recording with onlyEnd false.
     */
    private void endCallFromRemote() {
        endCall(false);
    }

    /**
     * State 1 shows the avatar and its background over the video; any other value hides both.
     */
    private void toggleAvatarView(int state) {
        avatarImage.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        avatarBgImage.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state) {
        uiHandler.post(() -> toggleAvatarView(state));
    }

    /**
     * Created on the thread that builds the activity; runs durationTicker and every reposted RTC
     * callback. onDestroy removes all its callbacks and nulls it.
     */
    public Handler uiHandler = new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.event_activity_any_call_service;
    }

    /**
     * Order matters: initViews must bind the fields before the transJoin branch shows them,
     * selfInfo must exist before rongUserInfo is built, and setupChat must run after transJoin is
     * known because it decides whether the welcome item is added.
     */
    @Override
    public void initView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setStatusBarDarkFont(true);
        // Paired with the unregister in onDestroy; without it onReceiveChatRoomMsg never receives
        // chat room messages.
        EventBus.getDefault().register(this);
        ARouter.getInstance().inject(this);
        LogUtils.logDebugWithTag("hdl", "AnyCallServiceActivity");

        initViews();
        transJoin = getIntent().getBooleanExtra("transJoin", false);
        if (transJoin) {
            setStatusBarColor(R.color.c_181920);
            callingLayout.setVisibility(View.VISIBLE);
            containerLayout.setVisibility(View.VISIBLE);
        }
        selfInfo = AppEnvironment.getInstance().getUserInfo();
        userId = selfInfo.userId;

        // An empty avatar gives a null portrait Uri instead of a Uri parsed from an empty string.
        rongUserInfo = new UserInfo(String.valueOf(userId),
                selfInfo.nickName,
                TextUtils.isEmpty(selfInfo.avatar) ? null : Uri.parse(selfInfo.avatar));
        rongUserInfo.setName(selfInfo.nickName);
        rongUserInfo.setUserId("" + selfInfo.userId);

        setupChat();

    }

    @Override
    public void initListeners(Bundle savedInstanceState) {
        menuImage.setOnClickListener(v -> {
        });
    }


    /**
     * Binds every view field used elsewhere, so it has to run before any other method touches
     * them; initView calls it first.
     */
    public final void initViews() {
        TextView orgNameText = findViewById(R.id.tv_org_name);
        menuImage = findViewById(R.id.img_menu);
        titleText = findViewById(R.id.tv_title);
        ImageView closeImage = findViewById(R.id.iv_close);
        chatList = findViewById(R.id.rv_chat);
        chatLayout = findViewById(R.id.ll_chat);
        msgInput = findViewById(R.id.et_msg);
        callingLayout = findViewById(R.id.rl_calling);
        durationText = findViewById(R.id.tv_duration);
        containerLayout = findViewById(R.id.rl_container);
        videoContainer = findViewById(R.id.container);
        avatarImage = findViewById(R.id.iv_avatar);
        avatarBgImage = findViewById(R.id.iv_avatar_bg);
        muteImage = findViewById(R.id.ic_mute);
        videoImage = findViewById(R.id.iv_video);
        ImageView transImage = findViewById(R.id.iv_trans);
        transMuteImage = findViewById(R.id.iv_trans_mute);
    }

    /**
     * Runs the teardown even when no channel exists: the channel block only applies when
     * mRtcChannel is non-null. With transJoin set and a channel present, the method finishes the
     * screen and returns before stopRecord, reportDuration and the cache reset. Otherwise the
     * recording is stopped (skipped for transJoin), the duration from serviceStartTime to now is
     * reported, and the cached progress is replaced.
     */
    public final void endCall(boolean onlyEnd) {
        titleText.setText(getString(R.string.any_call));
        cancelDurationTimer();
        KeyboardUtils.hideSoftInput(this);
        presenter.flushReportData();
        videoContainer.removeAllViews();

        if (mRtcChannel != null) {
            // Clearing the event handler first keeps events from the departing channel from
            // reaching the presenter while it is left and destroyed.
            mRtcChannel.setRtcChannelEventHandler(null);
            mRtcChannel.unpublish();
            mRtcChannel.leaveChannel();
            mRtcChannel.destroy();
            mRtcChannel = null;
            joined = false;
            chatAdapter.setInCalling(false);
            showToast(getString(R.string.calling_end));

            if (transJoin) {
                finish();
                ActivityUtils.finishActivity(WDImagePagerActivity.class);
                return;
            }

            // Stops the self-reposting ticker; without this it would keep incrementing after the
            // call ended.
            uiHandler.removeCallbacks(durationTicker);
            durationSeconds = 0;

            setStatusBarDarkFont(true);
            setStatusBarColor(R.color.white);
            callingLayout.setVisibility(View.GONE);
            containerLayout.setVisibility(View.GONE);
            chatLayout.setVisibility(View.GONE);
        }

        if (!transJoin) {
            presenter.stopRecord(userId, recordId, onlyEnd);
        }

        presenter.reportDuration(orderId+"", serviceStartTime, System.currentTimeMillis());

        // Overwrites the OrderExInfo that durationTicker caches with one whose orderId is null, so
        // no progress for this order stays cached.
        OrderExInfo orderExInfo = new OrderExInfo();
        orderExInfo.orderId = null;
        SpCache.putObject(orderExInfo);
    }

    // Ticks the call duration every second and saves the service progress every 10 seconds.
    public final Runnable durationTicker = new Runnable() {
        @Override
        public void run() {
            // Reposts itself every 1000 ms until removed. formatTime gets milliseconds: 75 seconds
            // becomes 75000 ms and shows as "01:15". The first tick, 1 s after joinChannel, shows
            // "00:01".
            durationSeconds++;
            durationText.setText(DateUtils.formatTime(durationSeconds * 1000, "mm:ss"));
            // The repost happens before the save, so a failing save can never stop the counter.
            uiHandler.postDelayed(this, 1000);

            // Every tenth tick (10, 20, 30 …) and only while joined on the non-transJoin side, the
            // order id and the range from serviceStartTime to now are cached on a worker thread;
            // exceptions there are swallowed.
            if (durationSeconds % 10 == 0) {
                if (joined && !transJoin) {
                    AppEnvironment.postToWorker(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                OrderExInfo orderExInfo = new OrderExInfo();
                                orderExInfo.orderId = orderId;
                                orderExInfo.serviceCreate = serviceStartTime;
                                orderExInfo.serviceDestroy = System.currentTimeMillis();
                                SpCache.putObject(orderExInfo);
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            }
        }
    };

    /**
     * Creates the adapter with two callbacks: a remote image click opens the pager with that
     * single url at index 0 (an empty url is ignored), and a remark click opens the remark screen
     * for orderId.
     */
    public final void setupChat() {
        chatList.setLayoutManager(new LinearLayoutManager(this));

        chatAdapter = new EventChatAdapter(AppEnvironment.getInstance().getUserInfo(), new EventChatAdapter.ChatCallback() {
            @Override
            public void onRemoteImageClick(final String url) {
                if (TextUtils.isEmpty(url)) return;
                String[] urlArray = {url};
                Intent intent = new Intent(AnyCallServiceActivity.this, WDImagePagerActivity.class);
                intent.putExtra("image_urls", urlArray);
                intent.putExtra("image_index", 0);
                startActivity(intent);
            }

            @Override
            public void onRemarkClick() {
                startActivity(OrderRemarkActivity.createIntent(AnyCallServiceActivity.this, orderId, "", "0", -1));
            }
        });

        // The welcome item of type 1 is added before the adapter is attached, and only on the
        // non-transJoin side.
        if (!transJoin) {
            EventChatInfo chatInfo = new EventChatInfo();
            chatInfo.type = 1;
            chatInfo.content = getString(R.string.call_success) + "\n" + getString(R.string.call_success_desc);
            chatAdapter.addData(chatInfo);
        }
        chatList.setAdapter(chatAdapter);

        chatAdapter.addChildClickViewIds(R.id.tv_modify_config);
    }

    /**
     * Safe to call repeatedly: the timer is nulled after cancelling, and a null timer is skipped.
     */
    public final void cancelDurationTimer() {
        if (durationTimer != null) {
            durationTimer.cancel();
            durationTimer = null;
        }
    }

    /**
     * While joined, the call is ended through endCall; otherwise the screen and any open image
     * pager are closed directly.
     */
    private void onQuitConfirmed() {
        if (joined) {
            endCall(transJoin);
        } else {
            finish();
            ActivityUtils.finishActivity(WDImagePagerActivity.class);
        }
    }

    /**
     * Dispatches every click by view id. Pack-up shrinks the video to a 90×140 dp window at the
     * top end with 64 dp and 20 dp margins and makes videoContainer clickable; tapping the
     * container restores full screen and makes it unclickable again.
     */
    @OnClick
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            confirmQuit();
        } else if (view.getId() == R.id.iv_pack_up) {
            setStatusBarDarkFont(true);
            setStatusBarColor(R.color.white);
            callingLayout.setVisibility(View.GONE);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) containerLayout.getLayoutParams();
            params.width = SizeUtils.dp2px(90.0F);
            params.height = SizeUtils.dp2px(140.0F);
            params.topMargin = SizeUtils.dp2px(64.0F);
            params.rightMargin = SizeUtils.dp2px(20.0F);
            params.gravity = Gravity.END;
            containerLayout.setLayoutParams(params);

            videoContainer.setClickable(true);
        } else if (view.getId() == R.id.container) {
            KeyboardUtils.hideSoftInput(this);
            setStatusBarDarkFont(false);
            setStatusBarColor(R.color.c_181920);
            callingLayout.setVisibility(View.VISIBLE);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) containerLayout.getLayoutParams();
            // MATCH_PARENT returns the video to full screen.
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
            params.topMargin = 0;
            params.rightMargin = 0;
            params.gravity = Gravity.CENTER;
            containerLayout.setLayoutParams(params);

            videoContainer.setClickable(false);
        } else if (view.getId() == R.id.iv_hang_up) {
            endCall(false);
        } else if (view.getId() == R.id.ic_mute) {
            // The selected state flips only when the engine returns 0, so the icon keeps matching
            // the real stream state if muting fails.
            boolean selected = muteImage.isSelected();
            int ret = rtcEngine().muteLocalAudioStream(!selected);
            if (ret == 0) {
                muteImage.setSelected(!selected);
            }
        } else if (view.getId() == R.id.iv_video) {
            // Selected means local video is muted. From unselected, muteLocalVideoStream(true)
            // succeeds, the icon becomes selected and the avatar is shown; the next tap reverses
            // both.
            boolean selected = videoImage.isSelected();
            int ret = rtcEngine().muteLocalVideoStream(!selected);
            if (ret == 0) {
                videoImage.setSelected(!selected);
                avatarImage.setVisibility(selected ? View.GONE : View.VISIBLE);
                avatarBgImage.setVisibility(selected ? View.GONE : View.VISIBLE);
            }
        } else if (view.getId() == R.id.iv_send) {
            // Whitespace-only input is ignored after trimming. The field is cleared as soon as the
            // text is handed to the presenter, and the chat item itself is added in onMessageSent.
            String msg = msgInput.getText().toString().trim();
            if (!TextUtils.isEmpty(msg)) {
                rongUserInfo.setPortraitUri(TextUtils.isEmpty(selfInfo.avatar) ? null : Uri.parse(selfInfo.avatar));
                presenter.sendTextMessage(msg, rongUserInfo, conversationId, null, false);
                msgInput.setText("");
            }
        } else if (view.getId() == R.id.iv_photo) {
            openPicker();
        }
    }

    /**
     * Opens the image gallery with up to 9 selections in 4 columns; the result comes back in
     * onActivityResult under request code 188.
     */
    public final void openPicker() {
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(PictureImageEngine.create())
                .setRecyclerAnimationMode(2)
                .setMaxSelectNum(9)
                .setImageSpanCount(4)
                .isEmptyResultReturn(false)
                .isOriginalControl(true)
                .setSelectionMode(2)
                .isPreviewImage(true)
                .isDisplayCamera(true)
                .isSelectZoomAnim(true)
                .forResult(188);
    }

    /**
     * Shared by the close button and the back key, so neither leaves the screen without
     * confirmation; onQuitConfirmed does the actual work.
     */
    public final void confirmQuit() {
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getString(R.string.confirm_quit) + "\uff1f");
        confirmDialog.setConfirmText(getString(R.string.quit));
        confirmDialog.setOnConfirmListener(() -> {
            onQuitConfirmed();
        });
        confirmDialog.show(getSupportFragmentManager(), "CommonDialog");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 188 is handled; a null selection list sends
        // nothing.
        if (resultCode == RESULT_OK && requestCode == 188) {
            ArrayList<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
            if (selectList != null) {
                rongUserInfo.setPortraitUri(TextUtils.isEmpty(selfInfo.avatar) ? null : Uri.parse(selfInfo.avatar));
                presenter.sendImages(selectList, rongUserInfo, null, conversationId);
            }
        }
    }

    @Override
    public void onBackPressed() {
        confirmQuit();
    }

    @Override
    public void onDestroy() {
        // Leaves the chat room before super.onDestroy, and only if a conversation id was set in
        // onNewIntent.
        if (presenter!=null && !TextUtils.isEmpty(conversationId)){
            presenter.quitChatRoom5(conversationId);
        }
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }

        // Covers leaving without endCall, such as destruction by the system; after endCall
        // mRtcChannel is already null and this is skipped.
        if (mRtcChannel != null) {
            mRtcChannel.leaveChannel();
            mRtcChannel.destroy();
            mRtcChannel = null;
        }
        rongUserInfo = null;
        selfInfo = null;
        if (chatAdapter != null) {
            chatAdapter.releaseMediaPlayer();
        }
        cancelDurationTimer();
    }

    @Override
    public void onOrderEnded(DurationReportRsp durationReportRsp) {
        showCardPayDialog(durationReportRsp);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.logDebugWithTag(TAG, "onNewIntent");
        try {
            Message msg = intent.getParcelableExtra("Message");
            if (msg != null) {
                WDSPCGResponse customMessage = (WDSPCGResponse) msg.getContent();
                MsgNotifyBean notifyBean = new Gson().fromJson(customMessage.getContent(), MsgNotifyBean.class);
                channelId = notifyBean.channelId;
                orderId = notifyBean.oi;
                peerAvatar = notifyBean.sua;

                if (!TextUtils.isEmpty(channelId)) {
                    // The avatar comes from the ua field, with the default avatar as placeholder
                    // and error image.
                    ImageLoader2.get().loadImage(this, avatarImage, notifyBean.ua,
                            R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
                    // Guards against joining twice when onNewIntent is delivered again. The chat
                    // room join and the serviceStartTime reset below run only when the
                    // conversation changes.
                    if (!channelJoinedOnce) {
                        channelJoinedOnce = true;
                        joinChannel(channelId,false);
                    }
                }
                // For example, ui 42 and order "A1" give "TransOn_42_A1". The chat room is joined
                // even when channelId is empty.
                String newConversationId = "TransOn_" + notifyBean.ui + "_" + orderId;
                if (!TextUtils.equals(newConversationId, conversationId)) {
                    conversationId = newConversationId;
                    presenter.joinChatRoom5(conversationId, -1,false);
                    serviceStartTime = System.currentTimeMillis();
                }
            }
        } catch (Exception e) {
            LogUtils.logDebugWithTag(AnyCallServiceActivity.class.getSimpleName(), e.toString());
        }

        // Null checks allow onNewIntent to run before the views are bound.
        if (videoImage != null) {
            videoImage.setVisibility(View.GONE);
        }
        if (chatLayout != null) {
            chatLayout.setVisibility(View.VISIBLE);
        }
        if (menuImage != null) {
            menuImage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDurationReported(DurationReportRsp durationReportRsp) {
        if (!TextUtils.equals(recordIdStr, "-1")) {
            ServiceEndDialog serviceEndDialog = ServiceEndDialog.newInstance(orderId, recordIdStr, durationReportRsp, new ServiceEndDialog.ServiceEndListener() {
                @Override
                public void onResult(int result, String rspContent) {
                    // Only result 10991 is handled: it opens a confirm dialog whose confirm action
                    // reports the order end through the presenter. Cancel and every other result
                    // do nothing here.
                    if (result == 10991) {
                        ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.prompt), getString(R.string.pay_fail_insufficient_funds_go_card_pay));
                        dialog.setConfirmText(getString(R.string.select_card_new));
                        dialog.setCancelText(getString(R.string.pay_later));
                        dialog.setOnConfirmListener(() -> {
                            finishOrder();
                        });
                        dialog.show(getSupportFragmentManager(), "CommonDialog");
                    }
                }

                private void finishOrder() {
                    presenter.reportOrderEnd(orderId);
                }
            });

            getSupportFragmentManager().beginTransaction().add(serviceEndDialog, "ServiceEndDialog").commitAllowingStateLoss();
        }
    }

    @Override
    public void onSendImageFailed() {
        uiHandler.post(() -> showSendFail());
    }

    private void showSendFail() {
        showToast(getString(R.string.send_fail));
    }

    @Override
    public void onMessageSent(Message msg, EventChatInfo info, boolean isFinal) {
        if (isFinal) {
            finish();
            ActivityUtils.finishActivity(WDImagePagerActivity.class);
            return;
        }

        // A supplied item with an empty uId is filled in from selfInfo and the message content; a
        // supplied item that already has a uId is appended unchanged. With no item, a new self
        // item of type 3 is built. Text gets msgType 1; images get msgType 3 with the local
        // thumbnail as url and the remote uri as urlRemote.
        if (info != null) {
            if (TextUtils.isEmpty(info.uId)) {
                info.uId = ""+selfInfo.userId;
                info.name = selfInfo.nickName;
                MessageContent messageContent = msg.getContent();
                if (messageContent instanceof TextMessage) {
                    info.content = ((TextMessage) messageContent).getContent();
                    info.msgType = 1;
                } else if (messageContent instanceof ImageMessage) {
                    ImageMessage imageMessage = (ImageMessage) messageContent;
                    String localPath = imageMessage.getThumUri().toString();
                    info.url = localPath;
                    info.urlRemote = imageMessage.getRemoteUri().toString();
                    info.msgType = 3;
                }
            }
        } else {
            MessageContent messageContent = msg.getContent();
            info = new EventChatInfo(3);
            info.avatar = selfInfo.avatar;
            info.uId = ""+selfInfo.userId;
            info.name = selfInfo.nickName;
            if (messageContent instanceof TextMessage) {
                info.content = ((TextMessage) messageContent).getContent();
                info.msgType = 1;
            } else if (messageContent instanceof ImageMessage) {
                ImageMessage imageMessage = (ImageMessage) messageContent;
                String localPath = imageMessage.getThumUri().toString();
                info.url = localPath;
                info.urlRemote = imageMessage.getRemoteUri().toString();
                info.msgType = 3;
            }
        }

        // Every item is stamped with the local time, appended and scrolled into view.
        info.receiveTime = System.currentTimeMillis();
        chatAdapter.addData(info);
        int pos = chatAdapter.getData().size() - 1;
        chatList.scrollToPosition(pos);

        // A record message ends the session: store the text and image messages of this order locally.
        if (info.getItemType() == 4) {
            // The snapshot is copied on this thread so the worker loops over a fixed list while
            // the adapter keeps changing; orderId, however, is read when the worker runs.
            final List<EventChatInfo> chatSnapshot = new ArrayList<>(chatAdapter.getData());
            AppEnvironment.postToWorker(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<EventChatInfo> listdata = chatSnapshot;
                        if (listdata.size()>0){
                            String myImUid = AppEnvironment.getInstance().getAcctIdString();
                            List<GDOrderMsgInfo> tmpdata = new ArrayList<>();
                            for (EventChatInfo chatInfo : listdata) {
                                // Only text (msgType 1) and image (msgType 3) items are stored;
                                // items with any other msgType are skipped.
                                if (chatInfo.msgType == 1 || chatInfo.msgType == 3) {
                                    GDOrderMsgInfo gdOrderMsgInfo = new GDOrderMsgInfo();
                                    gdOrderMsgInfo.setLoginid(myImUid);
                                    gdOrderMsgInfo.setOrderid(orderId);

                                    gdOrderMsgInfo.setTargetid(chatInfo.uId);
                                    gdOrderMsgInfo.setSendname(chatInfo.name);
                                    gdOrderMsgInfo.setSendavatar(chatInfo.avatar);

                                    gdOrderMsgInfo.setCreatetime(chatInfo.receiveTime);

                                    gdOrderMsgInfo.setMsgtype(chatInfo.msgType);
                                    // Images keep the local path as the message and the remote uri
                                    // as extra.
                                    if(chatInfo.msgType == 3){
                                        gdOrderMsgInfo.setMessage(chatInfo.url);
                                        gdOrderMsgInfo.setExtra(chatInfo.urlRemote);
                                    }else{
                                        // Text carrying the record marker also stores
                                        // "duration;createdAt;updatedAt" as extra; a duration of
                                        // 65 with times 1000 and 2000 gives "65;1000;2000".
                                        if(chatInfo.content.contains("TO_PA_Trans_Record_*****")){
                                            StringBuffer extraVolume = new StringBuffer();
                                            extraVolume.append(chatInfo.duration).append(";");
                                            extraVolume.append(chatInfo.createdAt).append(";");
                                            extraVolume.append(chatInfo.updatedAt);
                                            gdOrderMsgInfo.setExtra(extraVolume.toString());
                                        }
                                        gdOrderMsgInfo.setMessage(chatInfo.content);
                                    }
                                    tmpdata.add(gdOrderMsgInfo);
                                }
                            }
                            // Nothing is written when none of the items qualify. Any exception,
                            // including a failed save, is only logged.
                            if (tmpdata.size() > 0) {
                                GDOrderMsgInfoSvr.getInstance(AnyCallServiceActivity.this).saveGDOrderMsgInfoList(tmpdata);
                                LogUtils.logWithTag(AnyCallServiceActivity.class.getSimpleName(), "saveGDOrderMsgInfoList");
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.logDebugWithTag(AnyCallServiceActivity.class.getSimpleName(), "GDOrderMsgInfoSvr save=" + e.toString());
                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveChatRoomMsg(EventMessageEvent event) {
        Message msg = event.message;
        // Only chat room messages (conversation type 4) of the current conversation are shown.
        if (4 != msg.getConversationType().getValue()) {
            return;
        }
        // Messages for any other chat room id are ignored.
        if (!TextUtils.equals(msg.getTargetId(), conversationId)) {
            return;
        }

        EventChatInfo info = null;
        MessageContent messageContent = msg.getContent();
        if (messageContent instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) messageContent;
            String text = textMessage.getContent();
            // A record message is ignored on the translator side. Otherwise the prefix is stripped
            // and the remainder is parsed as RecordResult JSON.
            if (text.startsWith("TO_PA_Trans_Record_*****")){
                if(transJoin){
                    return;
                }

                text = text.replace("TO_PA_Trans_Record_*****", "");
                Gson jsonParser = new Gson();
                RecordResult recordResult;
                try {
                    recordResult = jsonParser.fromJson(text, RecordResult.class);
                } catch (Exception e) {
                    recordResult = null;
                }
                // A record message that does not parse is not shown.
                if (recordResult == null) {
                    return;
                }

                // The record item takes its sender from the message's user info, not from
                // selfInfo. Unlike onMessageSent, receiving it here saves nothing locally.
                info = new EventChatInfo(4);
                info.createdAt = recordResult.createdAt;
                info.updatedAt = recordResult.updatedAt;
                info.url = recordResult.mediaUrl;
                info.duration = recordResult.duration;
                info.avatar = textMessage.getUserInfo().getPortraitUri() == null ? null : textMessage.getUserInfo().getPortraitUri().toString();
                info.name = textMessage.getUserInfo().getName();
                info.uId = textMessage.getUserInfo().getUserId();
            } else {
                info = new EventChatInfo(text);
                // Rong direction 1 (sent) becomes a right-side self item of type 3 and direction 2
                // (received) becomes type 2 with the sender taken from the message.
                if (msg.getMessageDirection().getValue() == 1) {
                    info.type = 3;
                    info.avatar = selfInfo.avatar;
                    info.name = selfInfo.nickName;
                    info.uId = ""+selfInfo.userId;
                } else if (msg.getMessageDirection().getValue() == 2) {
                    info.type = 2;
                    info.avatar = textMessage.getUserInfo().getPortraitUri() == null ? null : textMessage.getUserInfo().getPortraitUri().toString();
                    info.name = textMessage.getUserInfo().getName();
                    info.uId = textMessage.getUserInfo().getUserId();
                }
                info.msgType = 1;
            }
        } else if (messageContent instanceof ImageMessage) {
            // Images use the same direction rules as text, with the thumbnail as url and the
            // remote uri as urlRemote.
            info = new EventChatInfo();
            ImageMessage imageMessage = (ImageMessage) messageContent;
            if (msg.getMessageDirection().getValue() == 1) {
                info.type = 3;
                info.avatar = selfInfo.avatar;
                info.name = selfInfo.nickName;
                info.uId = ""+selfInfo.userId;
            } else if (msg.getMessageDirection().getValue() == 2) {
                info.type = 2;
                info.avatar = imageMessage.getUserInfo().getPortraitUri() == null ? null : imageMessage.getUserInfo().getPortraitUri().toString();
                info.name = imageMessage.getUserInfo().getName();
                info.uId = imageMessage.getUserInfo().getUserId();
            }
            info.msgType = 3;
            info.url = imageMessage.getThumUri().toString();
            info.urlRemote = imageMessage.getRemoteUri().toString();
        }

        // Content types other than text and image leave info null and are dropped.
        if (info != null){
            info.receiveTime = System.currentTimeMillis();
            chatAdapter.addData(info);
            int pos = chatAdapter.getData().size() - 1;
            chatList.scrollToPosition(pos);
        }
    }

    @Override
    public ChatRoomPresenter createPresenter() {
        return new ChatRoomPresenter(this, this);
    }

    @Override
    public void onUserOffline(int uid) {
        // A remote user leaving the channel ends the call here as well.
        uiHandler.post(() -> endCallFromRemote());
    }

    @Override
    public void onRemoteVideoFirstFrame(int uid) {
        // The remote view is set up only once its first frame arrives, not when the user joins.
        uiHandler.post(() -> addVideoView(uid));
    }

    @Override
    public void onRemoteAudioMuted(int uid, boolean muted) {
        // Reposted through uiHandler because setTransMuteEnabled changes a view.
        uiHandler.post(() -> setTransMuteEnabled(muted));
    }

    /**
     * Called from onNewIntent with isMaster false. The channel is created only once, with channel
     * profile 0. Attaching the event handler before joining lets the presenter receive events
     * caused by the join itself. isMaster true enables local video and sets up the local view;
     * false disables local video.
     */
    public final void joinChannel(String channelMasterId, boolean isMaster) {
        if (mRtcChannel == null) {
            rtcEngine().setChannelProfile(0);
            mRtcChannel = rtcEngine().createRtcChannel(channelMasterId);
        }
        if (mRtcChannel != null) {
            mRtcChannel.setRtcChannelEventHandler(presenter.channelEventHandler);

            if (isMaster) {
                rtcEngine().enableLocalVideo(true);
                setupVideo(userId, channelMasterId, videoContainer, true);
            } else {
                rtcEngine().enableLocalVideo(false);
            }

            int ret = mRtcChannel.joinChannel("", "1", userId, new ChannelMediaOptions());

            // A return of 0 marks the call joined, publishes the local streams, starts the
            // recording on the non-transJoin side and schedules the first tick 1 s later; any
            // other value shows the entry failure toast.
            if (ret == 0) {
                joined = true;
                chatAdapter.setInCalling(true);
                mRtcChannel.publish();
                LogUtils.logDebugWithTag(TAG, "\u3010joinChannel\u3011channelMasterId:" + channelMasterId);

                if (!transJoin) {
                    presenter.startRecord(userId, channelMasterId, userId, orderId);
                }
                uiHandler.postDelayed(durationTicker, 1000);
            } else {
                hideLoading();
                showToast(getString(R.string.enter_fail));
            }

            // Runs whether or not the join succeeded: local video is muted and the video button is
            // marked selected, so the screen starts in the state the iv_video toggle treats as
            // video off.
            rtcEngine().muteLocalVideoStream(true);
            videoImage.setSelected(true);
            avatarImage.setVisibility(View.VISIBLE);
            avatarBgImage.setVisibility(View.VISIBLE);
        } else {
            // Reached only when createRtcChannel returned null.
            hideLoading();
            showToast(getString(R.string.enter_fail));
        }
    }

    @Override
    public void onRecordResult(RecordResult recordResult, boolean started, boolean isFinal) {
        // On a start only recordId is stored. Otherwise the record is posted to the chat room as a
        // marked text message.
        if (started) {
            recordId = recordResult.recordId;
        } else {
            hideLoading();

            // The record item of type 4 carries the recording's duration, times and media url with
            // the peer avatar and is passed to sendTextMessage together with the message; item
            // type 4 is what makes onMessageSent store the order's chat.
            EventChatInfo info = new EventChatInfo(4, null);
            info.duration = recordResult.duration;
            info.createdAt = recordResult.createdAt;
            info.updatedAt = recordResult.updatedAt;
            info.avatar = peerAvatar;
            info.url = recordResult.mediaUrl;
            // Switches the sender portrait to the peer avatar for this message; text and image
            // sends set it back to the own avatar.
            rongUserInfo.setPortraitUri(TextUtils.isEmpty(peerAvatar) ? null : Uri.parse(peerAvatar));
            // isFinal is passed through, and a final send makes onMessageSent close the screen.
            presenter.sendTextMessage("TO_PA_Trans_Record_*****" + new Gson().toJson(recordResult), rongUserInfo, conversationId, info, isFinal);
        }
    }

    public final void showCardPayDialog(DurationReportRsp durationReportRsp) {
        // A null response, null slpSources or an empty list all show the empty-card toast instead
        // of the dialog.
        if (durationReportRsp != null && durationReportRsp.slpSources != null && durationReportRsp.slpSources.size() != 0) {
            MatchCardPayDialog matchCardPayDialog = MatchCardPayDialog.newInstance(durationReportRsp.slpSources, orderId,
                    durationReportRsp.chargeableExpenditure,
                    (message, code) -> {
                    });
            matchCardPayDialog.show(getSupportFragmentManager(), "CardPayListDialog");
        } else {
            showToast(getString(R.string.empty_lng_card_0));
        }
    }
}
