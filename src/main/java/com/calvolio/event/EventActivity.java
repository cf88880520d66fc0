/*
 * Runs one event screen: it shows the event's title and opening window, a chat room shared by the
 * user and a translator, and an RTC call with a running duration timer whose recording is posted
 * back into that chat. initView and initData read the launch extras, and the presenter's answer
 * arrives in onEventDetail, which builds the chat list, joins the chat room and, for a translator
 * launch, joins the channel. A call starts from a grab response, which comes either as an EventBus
 * event (onGrabOrder) or inside an intent (onNewIntent); both lead to joinChannel, and endCall
 * tears the channel down and asks the presenter to stop recording. channelId, orderId,
 * translatorAvatar, inCalling, channelJoined and transJoin are written and read across these
 * paths. joinChannel, endCall and the message handlers use chatAdapter, so onEventDetail must have
 * created it first.
 */
package com.calvolio.event;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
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
import com.calvolio.corelib.entity.common.TLInfo;
import com.calvolio.corelib.entity.event.CallingResult;
import com.calvolio.corelib.entity.event.EventDetail;
import com.calvolio.corelib.entity.event.RecordResult;
import com.calvolio.corelib.entity.eventv2.EventChatInfo;
import com.calvolio.event.dialog.EventLangV2Dialog;
import com.calvolio.rc.cloud.entity.EventMessageEvent;
import com.calvolio.rc.cloud.entity.GrabOrderEvent;
import com.calvolio.rc.cloud.entity.MsgNotifyBean;
import com.calvolio.rc.cloud.messages.WDSPCGResponse;

import io.agora.rtc.RtcChannel;
import io.agora.rtc.models.ChannelMediaOptions;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.blankj.utilcode.util.SizeUtils;
import app.util.DateUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.LogUtils;

import image.ImageLoader2;

import engine.PictureImageEngine;

import app.event.adapter.EventChatAdapter;

import app.anycall.EventChatPresenter;

import contract.EventChatView;

import dialog.ConfirmDialog;

import user.AppEnvironment;

import com.alibaba.android.arouter.launcher.ARouter;

import com.google.gson.Gson;

/**
 * Reachable through ARouter under this path; call handling comes from RtcBaseActivity, and server
 * work goes through EventChatPresenter, which reports back through the EventChatView callbacks
 * below.
 */
@Route(path = "/event/detail")
public class EventActivity extends RtcBaseActivity<EventChatPresenter> implements EventChatView {

    public TextView titleView;
    public TextView orgView;
    public ImageView flagView;
    public RecyclerView chatRecycler;
    public Button anyCallButton;
    public LinearLayout chatLayout;
    public EditText msgEditText;
    public RelativeLayout emptyLayout;
    public RelativeLayout callingLayout;
    public TextView durationView;
    public ImageView muteButton;
    public ImageView videoButton;
    public RelativeLayout containerLayout;
    public FrameLayout videoContainer;
    public ImageView avatarView;
    public ImageView avatarBgView;
    public ImageView transView;
    public ImageView transMuteView;

    /**
     * Read from the "extra_from" extra; when it is 1, onEventDetail swaps the title for the
     * empty-event text and shows the empty layout if the event is unavailable.
     */
    public int fromType;
    /**
     * The signed-in user's id. It is used as the RTC uid, in the chat room tag unless this is a
     * translator launch, and in every presenter request.
     */
    public int userId;
    /**
     * Set only after a successful joinChannel and cleared in endCall when a channel was held. It
     * blocks the any-call button and makes quitEvent end the call instead of finishing.
     */
    public boolean inCalling = false;
    /**
     * Lets only one of onEventDetail and onNewIntent join the channel, whichever first has both a
     * channelId and an event detail.
     */
    public boolean channelJoined = false;
    public int eventId;
    /**
     * True when launched with the "transJoin" extra, and re-read from every new intent. It picks
     * whose id builds the chat tag, skips record requests and stopRecord, and drops incoming
     * record posts.
     */
    public boolean transJoin = false;
    /**
     * Only used to build the chat tag on a translator launch, so both sides land in the same room.
     */
    public int otherUserId;
    public EventDetail eventDetail;
    /**
     * Created lazily by joinChannel and released in endCall or onDestroy; non-null means a channel
     * is currently held.
     */
    public RtcChannel rtcChannel;
    /**
     * Seconds counted by timerRunnable; endCall resets it to 0 so the next call starts from 00:00.
     */
    public long elapsedSeconds = 0L;
    /**
     * Taken from a grab response, then used to join the channel and to bind the remote video.
     */
    public String channelId;
    /**
     * Built in onEventDetail, so sending text or images does nothing before the detail arrives.
     * The same object's portrait is switched between the user's avatar and the translator's before
     * each send.
     */
    public io.rong.imlib.model.UserInfo imUserInfo;
    /**
     * Set by a start result in onRecordResult and passed to stopRecord in endCall.
     */
    public int recordId;
    public EventChatAdapter chatAdapter;
    public com.calvolio.corelib.entity.common.UserInfo userInfo;
    /**
     * Starts true and is recomputed in onEventDetail; it gates the any-call button and chooses
     * that button's background.
     */
    public boolean eventAvailable = true;
    /**
     * Moves RTC callbacks onto the thread that created the activity and drives the timer.
     * onDestroy clears its queue and then sets it to null.
     */
    public Handler uiHandler = new Handler();
    /**
     * The order id from the grab response ("oi"), passed along with the record request.
     */
    public String orderId;
    /**
     * The translator avatar from the grab response ("sua"), shown on recording entries in the
     * chat.
     */
    public String translatorAvatar;

    @Override
    public int getLayoutId() {
        return R.layout.event_activity_event;
    }

    @Override
    public EventChatPresenter createPresenter() {
        return new EventChatPresenter(this, this, this, null);
    }

    @Override
    public void initView() {
        // Keeps the display on for the whole session, so a call is not cut off by the screen
        // timeout.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ARouter.getInstance().inject(this);
        // Registration is needed for onGrabOrder and onReceiveChatRoomMsg to be called; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        fromType = getIntent().getIntExtra("extra_from", 0);
        bindViews();
        userInfo = AppEnvironment.getInstance().getUserInfo();
        userId = userInfo.userId;
        transJoin = getIntent().getBooleanExtra("transJoin", false);
        otherUserId = getIntent().getIntExtra("other_user_id", 0);
        // A translator launch shows the dark calling layer at once, before any channel is joined.
        if (transJoin) {
            setStatusBarColor(R.color.c_181920);
            callingLayout.setVisibility(View.VISIBLE);
            containerLayout.setVisibility(View.VISIBLE);
            // The grab response that opened the screen travels in the launch intent too.
            onNewIntent(getIntent());
        } else {
            setStatusBarDarkFont(true);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The detail may come serialized under its class's simple name, so the header can be drawn
        // before the network answer; otherwise only the "eventId" extra is used, and it defaults
        // to 0.
        eventDetail = (EventDetail) getIntent().getSerializableExtra(EventDetail.class.getSimpleName());
        if (eventDetail != null) {
            eventId = eventDetail.eventId;
            bindEventDetail(eventDetail);
        } else {
            eventId = getIntent().getIntExtra("eventId", 0);
        }
        // The fetch happens on both paths, and its result always goes through onEventDetail, or
        // through onEventDetailError, which closes the screen.
        presenter.fetchEventDetail(userId, eventId, null);
    }

    /**
     * Fills the header with the title and the opening window, formatted as two "yyyy/MM/dd HH:mm"
     * stamps joined by " - ".
     */
    public final void bindEventDetail(final EventDetail eventDetail) {
        titleView.setText(eventDetail.title);
        String start = DateUtils.format("yyyy/MM/dd HH:mm", eventDetail.openingStartStampAt);
        String end = DateUtils.format("yyyy/MM/dd HH:mm", eventDetail.openingDeadlineStampAt);
        orgView.setText(start + " - " + end);
    }

    public final void bindViews() {
        titleView = findViewById(R.id.tv_title);
        orgView = findViewById(R.id.tv_org);
        flagView = findViewById(R.id.iv_flag);
        chatRecycler = findViewById(R.id.rv_chat);
        anyCallButton = findViewById(R.id.btn_any_call);
        chatLayout = findViewById(R.id.ll_chat);
        msgEditText = findViewById(R.id.et_msg);
        emptyLayout = findViewById(R.id.rela_event_empty);
        callingLayout = findViewById(R.id.rl_calling);
        durationView = findViewById(R.id.tv_duration);
        muteButton = findViewById(R.id.ic_mute);
        videoButton = findViewById(R.id.iv_video);
        containerLayout = findViewById(R.id.rl_container);
        videoContainer = findViewById(R.id.container);
        avatarView = findViewById(R.id.iv_avatar);
        avatarBgView = findViewById(R.id.iv_avatar_bg);
        transView = findViewById(R.id.iv_trans);
        transMuteView = findViewById(R.id.iv_trans_mute);
        // The flag is clickable from the start so the translation center can be opened.
        flagView.setClickable(true);
        // Swallow clicks so they do not reach the views below the calling layer
        callingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Handles every click by comparing the view id; ids with no branch, such as the title row, do
     * nothing.
     */
    @OnClick
    public void onClick(final View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            // Leaving needs confirmation, and a running call is ended on the way out.
            confirmQuit();
        } else if (id == R.id.iv_flag) {
            // Request code 198; if the translation center returns an updated detail,
            // onActivityResult stores it.
            startActivityForResult(EventTransCenterActivity.createIntent(this, eventDetail), 198);
        } else if (id == R.id.ll_title) {
        } else if (id == R.id.btn_any_call) {
            // A new call cannot start during a call. There must be a detail whose observer is
            // present and not a stranger, and the event must be available. Chat audio is then
            // stopped and team labels are fetched; onTLInfoList opens the language dialog with
            // them.
            if (inCalling) {
                showToast(getString(R.string.in_calling));
            } else {
                if (eventDetail == null || eventDetail.observer == null || eventDetail.observer.stranger) {
                    return;
                }
                if (eventAvailable) {
                    if (chatAdapter != null) {
                        chatAdapter.stopPlayback();
                    }
                    presenter.fetchTeamLabels(userId, eventId);
                }
            }
        } else if (id == R.id.iv_pack_up) {
            // Shrinks the video to a 90x140 dp tile at the top end, with a 64 dp top margin and a
            // 20 dp right margin, and hides the calling layer. Making the container clickable lets
            // a tap on the tile run the branch below, which restores full screen.
            setStatusBarDarkFont(true);
            setStatusBarColor(R.color.white);
            callingLayout.setVisibility(View.GONE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) containerLayout.getLayoutParams();
            layoutParams.width = SizeUtils.dp2px(90.0F);
            layoutParams.height = SizeUtils.dp2px(140.0F);
            layoutParams.topMargin = SizeUtils.dp2px(64.0F);
            layoutParams.rightMargin = SizeUtils.dp2px(20.0F);
            layoutParams.gravity = Gravity.END;
            containerLayout.setLayoutParams(layoutParams);
            videoContainer.setClickable(true);
            flagView.setClickable(true);
        } else if (id == R.id.container) {
            // The reverse of the pack-up branch: the video fills the screen again and stops taking
            // clicks, so taps fall through to the call controls.
            KeyboardUtils.hideSoftInput(this);
            setStatusBarDarkFont(false);
            setStatusBarColor(R.color.c_181920);
            callingLayout.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) containerLayout.getLayoutParams();
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.topMargin = 0;
            layoutParams.rightMargin = 0;
            layoutParams.gravity = Gravity.CENTER;
            containerLayout.setLayoutParams(layoutParams);
            videoContainer.setClickable(false);
        } else if (id == R.id.iv_hang_up) {
            // Hang-up passes notice=false to stopRecord, unlike quitting through the confirm
            // dialog.
            endCall(false);
        } else if (id == R.id.ic_mute) {
            // The selected state means the microphone is muted, and it changes only when the
            // engine returns 0, so the icon never drifts from the engine. For example, unselected
            // leads to muteLocalAudioStream(true), and a 0 result selects the icon.
            boolean mute = muteButton.isSelected();
            if (getRtcEngine().muteLocalAudioStream(!mute) == 0) {
                muteButton.setSelected(!mute);
            }
        } else if (id == R.id.iv_video) {
            // Camera and microphone toggle together, and the mute icon follows the microphone
            // result. Muting from an unselected button (mute=false) shows the avatar and its
            // background; unmuting (mute=true) hides both.
            boolean mute = videoButton.isSelected();
            if (getRtcEngine().muteLocalVideoStream(!mute) == 0) {
                if (getRtcEngine().muteLocalAudioStream(!mute) == 0) {
                    muteButton.setSelected(!mute);
                }
                videoButton.setSelected(!mute);
                avatarView.setVisibility(mute ? View.GONE : View.VISIBLE);
                avatarBgView.setVisibility(!mute ? View.VISIBLE : View.GONE);
            }
        } else if (id == R.id.iv_send) {
            // Whitespace-only input is dropped. The portrait is reset to the user's own avatar
            // because onRecordResult leaves the translator's avatar on the same object.
            String msg = msgEditText.getText().toString().trim();

            if (!TextUtils.isEmpty(msg) && imUserInfo != null) {
                imUserInfo.setPortraitUri(TextUtils.isEmpty(userInfo.avatar) ? null : Uri.parse(userInfo.avatar));
                presenter.sendTextMessage(msg, imUserInfo, transOnTag, null, false);
                msgEditText.setText("");
            }
        } else if (id == R.id.iv_photo) {
            openImagePicker();
        }
    }

    /**
     * Opens the image gallery with a camera tile, preview, four columns and up to nine picks; an
     * empty selection is not returned. The result comes back under request code 188.
     */
    public void openImagePicker() {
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == 188) {
                ArrayList<LocalMedia> result = PictureSelector.obtainSelectorList(data);
                // All picked images go to the presenter in one call, once the chat room is known.
                if (result != null && imUserInfo != null) {
                    imUserInfo.setPortraitUri(TextUtils.isEmpty(userInfo.avatar) ? null : Uri.parse(userInfo.avatar));
                    presenter.sendImages(result, imUserInfo, null, transOnTag);
                }
            } else if (requestCode == 100) {
                userInfo = AppEnvironment.getInstance().getUserInfo();
                if (chatAdapter != null) {
                    chatAdapter.setUserInfo(userInfo);
                    chatAdapter.notifyItemChanged(0, "modify_config");
                }
            } else if (requestCode == 198) {
                if (data != null && data.getSerializableExtra(EventDetail.class.getSimpleName()) != null) {
                    eventDetail = (EventDetail) data.getSerializableExtra(EventDetail.class.getSimpleName());
                }
            }
        }
    }

    /**
     * Chat room id of the form "TransOn_PA_<id>_<eventId>". It is null until onEventDetail runs,
     * and onDestroy passes it to quitChatRoom6.
     */
    public String transOnTag;

    @Override
    public void onEventDetail(EventDetail eventDetail) {
        // Every detail result builds a new adapter with a type-7 welcome entry, so a repeated
        // result replaces the chat list.
        eventAvailable = true;
        this.eventDetail = eventDetail;
        bindEventDetail(eventDetail);
        setupChatList();
        chatAdapter.addData(new EventChatInfo(7, getString(R.string.welcome_to_join_event_v2, eventDetail.title, AppEnvironment.getInstance().getUserInfo().nickName)));

        // Covers a grab response that arrived in onNewIntent before the detail existed and so
        // could not join then.
        if (transJoin && !channelJoined && !TextUtils.isEmpty(channelId)) {
            channelJoined = true;
            LogUtils.logDebugWithTag("onEventDetail", "【createAndJoinChannel】");
            joinChannel(channelId, false);
        }
        imUserInfo = new io.rong.imlib.model.UserInfo(String.valueOf(userId), userInfo.nickName, TextUtils.isEmpty(userInfo.avatar) ? null : Uri.parse(userInfo.avatar));
        // Both sides build the same tag. A translator launched with otherUserId 42 for event 7
        // uses "TransOn_PA_42_7", the same value the user with id 42 builds from their own id.
        if (transJoin) {
            transOnTag = "TransOn_PA_" + otherUserId + "_" + eventId;
        } else {
            transOnTag = "TransOn_PA_" + userId + "_" + eventId;
        }
        // The second and third arguments differ between a translator launch and a user launch.
        presenter.joinChatRoom6(transOnTag, transJoin ? -1 : 20, !transJoin);
        // The event is available only when an observer is present, is not a stranger, and the
        // current hint id is 1 or 2.
        if (eventDetail.observer != null && !eventDetail.observer.stranger) {
            if (1 == eventDetail.getCurEventHintId() || 2 == eventDetail.getCurEventHintId()) {
                eventAvailable = true;
            } else {
                eventAvailable = false;
            }
        } else {
            eventAvailable = false;
        }
        if (fromType == 1) {
            if (eventAvailable) {
                titleView.setText(this.eventDetail.title);
                emptyLayout.setVisibility(View.GONE);
            } else {
                titleView.setText(getString(R.string.event_empty));
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
        // The button stays clickable either way; its background only shows whether onClick will
        // act.
        if (eventAvailable) {
            anyCallButton.setBackgroundResource(R.drawable.shape_main_30r);
        } else {
            anyCallButton.setBackgroundResource(R.drawable.shape_main_un_30r);
        }
    }

    @Override
    public void onCallingResult(CallingResult callingResult) {

    }

    @Override
    public void onRecordResult(final RecordResult recordResult, boolean started, boolean sendStop) {
        // A start result only stores recordId, which endCall later passes to stopRecord. Otherwise
        // the recording is posted to the chat room as a type-4 entry, and sendStop is forwarded as
        // the hangUp flag seen in onMessageSent.
        if (started) {
            recordId = recordResult.recordId;
        } else {
            hideLoading();
            EventChatInfo info = new EventChatInfo(4, null);
            info.duration = recordResult.duration;
            info.createdAt = recordResult.createdAt;
            info.updatedAt = recordResult.updatedAt;
            info.avatar = translatorAvatar;
            info.url = recordResult.mediaUrl;
            // Sets the translator's portrait so receivers, who read the avatar from the message's
            // user info, show the translator on the recording.
            imUserInfo.setPortraitUri(TextUtils.isEmpty(translatorAvatar) ? null : Uri.parse(translatorAvatar));
            // The record JSON follows a fixed prefix; onLatestMessages and onReceiveChatRoomMsg
            // strip that prefix and parse the rest.
            presenter.sendTextMessage("TO_PA_Trans_Record_*****" + new Gson().toJson(recordResult), imUserInfo, transOnTag, info, sendStop);
        }
    }

    /**
     * Without a detail the screen cannot work, so it shows the message and closes.
     */
    @Override
    public void onEventDetailError(String msg) {
        hideLoading();
        showToast(msg);
        finish();
    }

    @Override
    public void onTLInfoList(List<TLInfo> tlInfos) {
        if (tlInfos != null && tlInfos.size() > 0) {
            // The dialog tag "EventLangDialog" is what onGrabOrder looks up to dismiss it.
            EventLangV2Dialog.newInstance(tlInfos, 1, eventId).show(getSupportFragmentManager(), "EventLangDialog");
        } else {
            showToast(getString(R.string.event_trans_empty));
        }
    }

    /**
     * RTC callbacks are posted to uiHandler before touching views; a remote user leaving ends the
     * call with notice=false.
     */
    @Override
    public void onUserOffline(int uid) {
        uiHandler.post(() -> {
            hangUp();
        });
    }

    private void hangUp() {
        endCall(false);
    }

    @Override
    public void onSendImageFailed() {
        uiHandler.post(() -> {
            showSendFailed();
        });
    }

    private void showSendFailed() {
        showToast(getString(R.string.send_fail));
    }

    /**
     * hangUp=true closes the screen instead of adding a chat entry. With no prepared entry, one is
     * built from the sent content as an own-side entry (type 3): text gets msgType 1, and an image
     * gets msgType 3 with its thumbnail and remote URIs.
     */
    @Override
    public void onMessageSent(Message message, EventChatInfo chatInfo, boolean hangUp) {
        if (hangUp) {
            finish();
            return;
        }
        if (chatInfo == null) {
            MessageContent content = message.getContent();
            chatInfo = new EventChatInfo(3);
            chatInfo.avatar = userInfo.avatar;
            chatInfo.name = userInfo.nickName;
            if (content instanceof TextMessage) {
                chatInfo.content = ((TextMessage) content).getContent();
                chatInfo.msgType = 1;
            } else if (content instanceof ImageMessage) {
                ImageMessage imageMessage = (ImageMessage) content;
                chatInfo.url = imageMessage.getThumUri().toString();
                chatInfo.urlRemote = imageMessage.getRemoteUri().toString();
                chatInfo.msgType = 3;
            }
        }
        chatInfo.receiveTime = System.currentTimeMillis();
        chatAdapter.addData(chatInfo);
        // Scrolls to the newly appended item; for example, with five items it scrolls to position
        // 4.
        int lastIndex = chatAdapter.getData().size() - 1;
        chatRecycler.scrollToPosition(lastIndex);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.logDebugWithTag("EventActivity", "onNewIntent");
        // Clears the base activity's static incoming-call flag before the grab response is
        // handled.
        RtcBaseActivity.incomingCall = false;
        Message message = intent.getParcelableExtra("Message");
        if (message != null) {
            // The "Message" extra is expected to hold grab-response content whose JSON maps onto
            // MsgNotifyBean.
            WDSPCGResponse msg = (WDSPCGResponse) message.getContent();
            MsgNotifyBean msgNotifyBean = new Gson().fromJson(msg.getContent(), MsgNotifyBean.class);
            channelId = msgNotifyBean.channelId;
            orderId = msgNotifyBean.oi;
            translatorAvatar = msgNotifyBean.sua;
            if (!TextUtils.isEmpty(channelId)) {
                // Looks the views up again when null so this method also works before bindViews
                // has run.
                if (anyCallButton == null) {
                    anyCallButton = findViewById(R.id.btn_any_call);
                }
                anyCallButton.setVisibility(View.GONE);
                try {
                    ImageLoader2.get().loadImage(this, avatarView, msgNotifyBean.ua, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Joins here only when the detail is already loaded; otherwise onEventDetail joins
                // once it has both the detail and channelId.
                if (!channelJoined && eventDetail != null) {
                    channelJoined = true;
                    LogUtils.logDebugWithTag("onEventDetail", "【onNewIntent】");
                    joinChannel(channelId, false);
                }
            }
        }
        if (videoButton == null) {
            videoButton = findViewById(R.id.iv_video);
        }
        if (chatLayout == null) {
            chatLayout = findViewById(R.id.ll_chat);
        }
        videoButton.setVisibility(View.GONE);
        chatLayout.setVisibility(View.VISIBLE);
        // Read again from this intent, so an intent without the extra switches back to the user
        // side.
        transJoin = intent.getBooleanExtra("transJoin", false);
        if (transJoin) {
            setStatusBarColor(R.color.c_181920);
            callingLayout.setVisibility(View.VISIBLE);
            containerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Delivered on the main thread, so views are changed directly here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGrabOrder(GrabOrderEvent grabOrderEvent) {
        LogUtils.logDebugWithTag("EventActivity", "【onGrabOrder】");
        Message message = grabOrderEvent.message;
        MessageContent messageContent = message.getContent();
        if (message.getObjectName().equals("WD:SPCGrabResponse")) {
            if (messageContent instanceof WDSPCGResponse) {
                // Any response with this object name closes the language dialog, whatever its
                // content type.
                EventLangV2Dialog dialog = (EventLangV2Dialog) getSupportFragmentManager().findFragmentByTag("EventLangDialog");
                if (dialog != null && dialog.isVisible()) {
                    dialog.dismiss();
                }
                WDSPCGResponse msg = (WDSPCGResponse) messageContent;
                MsgNotifyBean msgNotifyBean = new Gson().fromJson(msg.getContent(), MsgNotifyBean.class);
                // Handles only responses addressed to this user (ui); the stored ids and avatar
                // come from that response.
                if (msgNotifyBean.ui == userInfo.userId) {
                    orderId = msgNotifyBean.oi;
                    translatorAvatar = msgNotifyBean.sua;
                    channelId = msgNotifyBean.channelId;
                    if (msgNotifyBean.sui.equals(String.valueOf(userId))) {
                        LogUtils.logDebugWithTag("EventActivity", "【onGrabOrder】翻译者进入会话");
                    } else {
                        // On the user side the call opens full screen with the translator's avatar
                        // and mute indicator. It joins with video on, and the any-call button
                        // gives way to the chat bar.
                        setStatusBarDarkFont(false);
                        setStatusBarColor(R.color.c_181920);
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) containerLayout.getLayoutParams();
                        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                        layoutParams.topMargin = 0;
                        layoutParams.rightMargin = 0;
                        layoutParams.gravity = Gravity.CENTER;
                        containerLayout.setLayoutParams(layoutParams);
                        videoContainer.setClickable(false);

                        callingLayout.setVisibility(View.VISIBLE);
                        containerLayout.setVisibility(View.VISIBLE);
                        transView.setVisibility(View.VISIBLE);
                        transMuteView.setVisibility(View.VISIBLE);
                        ImageLoader2.get().loadImage(this, transView, msgNotifyBean.sua, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
                        ImageLoader2.get().loadImage(this, avatarView, msgNotifyBean.ua, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);

                        joinChannel(msgNotifyBean.channelId, true);
                        anyCallButton.setVisibility(View.GONE);
                        chatLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Content of another type with this object name counts as a failed call.
                showToast(getString(R.string.call_fail));
                EventLangV2Dialog dialog = (EventLangV2Dialog) getSupportFragmentManager().findFragmentByTag("EventLangDialog");
                if (dialog != null && dialog.isVisible()) {
                    dialog.dismiss();
                }
            }
        }
    }

    /**
     * Runs on uiHandler; only state 1 shows the avatar and its background, and any other state
     * hides both.
     */
    @Override
    public void updateRemoteVideoState(int uid, final int state) {
        uiHandler.post(() -> {
            setAvatarVisibility(state);
        });
    }

    private void setAvatarVisibility(final int state) {
        avatarView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        avatarBgView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Turns stored chat-room messages into chat entries and appends them all in one addData, then
     * scrolls to the end.
     */
    @Override
    public void onLatestMessages(List<Message> messageList) {
        if (messageList != null && !messageList.isEmpty()) {
            // Reverses the list in place before conversion, so entries are appended in the
            // opposite order to the one received.
            Collections.reverse(messageList);
            List<EventChatInfo> chatInfoList = new ArrayList<>();
            for (Message message : messageList) {
                EventChatInfo chatInfo = null;

                MessageContent content = message.getContent();
                if (content instanceof TextMessage) {
                    TextMessage textMessage = (TextMessage) content;
                    final String msg = textMessage.getContent();
                    // Recording posts become type-4 entries carrying the sender's portrait; a post
                    // whose JSON does not parse is skipped.
                    if (msg.startsWith("TO_PA_Trans_Record_*****")) {
                        String real = msg.replace("TO_PA_Trans_Record_*****", "");
                        RecordResult recordResult = parseRecordResult(real);
                        if (recordResult == null) {
                            continue;
                        }
                        chatInfo = new EventChatInfo(4);
                        chatInfo.createdAt = recordResult.createdAt;
                        chatInfo.updatedAt = recordResult.updatedAt;
                        chatInfo.url = recordResult.mediaUrl;
                        chatInfo.duration = recordResult.duration;
                        Uri uri = textMessage.getUserInfo().getPortraitUri();
                        chatInfo.avatar = uri == null ? null : uri.toString();
                    } else {
                        chatInfo = new EventChatInfo(msg);
                        // Sent messages become type 3 with the user's own avatar, and received
                        // ones become type 2 with the sender's portrait. Unlike the live handler,
                        // no sender name is set here.
                        int direction = message.getMessageDirection().getValue();
                        if (direction == Message.MessageDirection.SEND.getValue()) {
                            chatInfo.type = 3;
                            chatInfo.avatar = userInfo.avatar;
                        } else if (direction == Message.MessageDirection.RECEIVE.getValue()) {
                            chatInfo.type = 2;
                            Uri uri = textMessage.getUserInfo().getPortraitUri();
                            chatInfo.avatar = uri == null ? null : uri.toString();
                        }
                        chatInfo.msgType = 1;
                    }
                } else if (content instanceof ImageMessage) {
                    ImageMessage imageMessage = (ImageMessage) content;

                    chatInfo = new EventChatInfo();
                    int direction = message.getMessageDirection().getValue();
                    if (direction == Message.MessageDirection.SEND.getValue()) {
                        chatInfo.type = 3;
                        chatInfo.avatar = userInfo.avatar;
                    } else if (direction == Message.MessageDirection.RECEIVE.getValue()) {
                        chatInfo.type = 2;
                        Uri uri = imageMessage.getUserInfo().getPortraitUri();
                        chatInfo.avatar = uri == null ? null : uri.toString();
                    }
                    chatInfo.msgType = 3;
                    chatInfo.url = imageMessage.getThumUri().toString();
                    chatInfo.urlRemote = imageMessage.getRemoteUri().toString();

                }
                if (chatInfo != null) {
                    // The time stamp is the moment of loading, not when the message was sent.
                    chatInfo.receiveTime = System.currentTimeMillis();
                    chatInfoList.add(chatInfo);
                }
            }
            chatAdapter.addData(chatInfoList);
            int lastIndex = chatAdapter.getData().size() - 1;
            chatRecycler.scrollToPosition(lastIndex);
        }
    }

    @Override
    public void onRemoteAudioMuted(int uid, final boolean audioMuted) {
        uiHandler.post(() -> {
            setTransMuteEnabled(audioMuted);
        });
    }

    /**
     * The translator's mute indicator is disabled while their remote audio is muted.
     */
    private void setTransMuteEnabled(final boolean muted) {
        transMuteView.setEnabled(!muted);
    }

    /**
     * Returns null on malformed JSON so both callers can skip the entry.
     */
    private RecordResult parseRecordResult(String json) {
        try {
            return new Gson().fromJson(json, RecordResult.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Handles live messages for every conversation but keeps only chat-room ones; entries are
     * built as in onLatestMessages, except that received entries also carry the sender's name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveChatRoomMsg(EventMessageEvent event) {
        Message message = event.message;
        int chatType = message.getConversationType().getValue();
        if (Conversation.ConversationType.CHATROOM.getValue() != chatType) {
            return;
        }
        EventChatInfo chatInfo = null;
        MessageContent content = message.getContent();

        if (content instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) content;
            String msg = textMessage.getContent();
            if (msg.startsWith("TO_PA_Trans_Record_*****")) {
                // The translator side ignores recording posts.
                if (transJoin) {
                    return;
                }
                String real = msg.replace("TO_PA_Trans_Record_*****", "");
                RecordResult recordResult = parseRecordResult(real);
                if (recordResult == null) {
                    return;
                }
                chatInfo = new EventChatInfo(4);
                chatInfo.createdAt = recordResult.createdAt;
                chatInfo.updatedAt = recordResult.updatedAt;
                chatInfo.url = recordResult.mediaUrl;
                chatInfo.duration = recordResult.duration;
                Uri uri = textMessage.getUserInfo().getPortraitUri();
                chatInfo.avatar = uri == null ? null : uri.toString();
            } else {
                chatInfo = new EventChatInfo(textMessage.getContent());
                int direction = message.getMessageDirection().getValue();
                if (direction == Message.MessageDirection.SEND.getValue()) {
                    chatInfo.type = 3;
                    chatInfo.avatar = userInfo.avatar;
                } else if (direction == Message.MessageDirection.RECEIVE.getValue()) {
                    chatInfo.type = 2;
                    Uri uri = textMessage.getUserInfo().getPortraitUri();
                    chatInfo.avatar = uri == null ? null : uri.toString();
                    chatInfo.name = textMessage.getUserInfo().getName();
                }
                chatInfo.msgType = 1;
            }
        } else if (content instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) content;

            chatInfo = new EventChatInfo();
            int direction = message.getMessageDirection().getValue();
            if (direction == Message.MessageDirection.SEND.getValue()) {
                chatInfo.type = 3;
                chatInfo.avatar = userInfo.avatar;
            } else if (direction == Message.MessageDirection.RECEIVE.getValue()) {
                chatInfo.type = 2;
                Uri uri = imageMessage.getUserInfo().getPortraitUri();
                chatInfo.avatar = uri == null ? null : uri.toString();
                chatInfo.name = imageMessage.getUserInfo().getName();
            }
            chatInfo.msgType = 3;
            chatInfo.url = imageMessage.getThumUri().toString();
            chatInfo.urlRemote = imageMessage.getRemoteUri().toString();
        }
        if (chatInfo != null) {
            chatInfo.receiveTime = System.currentTimeMillis();
            chatAdapter.addData(chatInfo);
            int lastIndex = chatAdapter.getData().size() - 1;
            chatRecycler.scrollToPosition(lastIndex);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops chat audio whenever the screen leaves view.
        if (chatAdapter != null) {
            chatAdapter.stopPlayback();
        }
    }

    @Override
    public void onDestroy() {
        // Quits the chat room before the superclass teardown, using the same tag that was joined.
        presenter.quitChatRoom6(transOnTag);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (uiHandler != null) {
            // Drops the timer and any posted RTC callbacks before the handler reference is
            // cleared.
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        // Releases a channel that is still held when the screen closes during a call.
        if (rtcChannel != null) {
            rtcChannel.leaveChannel();
            rtcChannel.destroy();
            rtcChannel = null;
        }
        eventDetail = null;
        imUserInfo = null;
        userInfo = null;
        if (chatAdapter != null) {
            chatAdapter.releaseMediaPlayer();
        }
    }

    /**
     * Posted to the UI thread, where the remote user's video is bound into videoContainer.
     */
    @Override
    public void onFirstRemoteVideoFrame(int uid) {
        uiHandler.post(() -> {
            showRemoteVideo(uid);
        });
    }

    private void showRemoteVideo(int uid) {
        setupVideo(uid, channelId, videoContainer, false);
    }

    public final void confirmQuit() {
        ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.confirm_quit) + "？");
        dialog.setConfirmText(getString(R.string.quit));
        // Confirming runs quitEvent, which ends the call with notice=true or simply finishes.
        dialog.setOnConfirmListener(this::quitEvent);
        dialog.show(getSupportFragmentManager(), "CommonDialog");
    }

    private void quitEvent() {
        if (inCalling) {
            // notice=true goes to stopRecord instead of finishing here.
            endCall(true);
        } else {
            finish();
        }
    }

    /**
     * The channel is created once and reused. transOn enables local video and binds this user's
     * preview into videoContainer; otherwise local video is turned off. The presenter's event
     * handler receives the channel callbacks.
     */
    public final void joinChannel(final String channelId, boolean transOn) {
        if (rtcChannel == null) {
            getRtcEngine().setChannelProfile(0);
            rtcChannel = getRtcEngine().createRtcChannel(channelId);
        }
        if (rtcChannel != null) {

            rtcChannel.setRtcChannelEventHandler(presenter.channelEventHandler);
            if (transOn) {
                getRtcEngine().enableLocalVideo(true);
                setupVideo(userId, channelId, videoContainer, true);
            } else {
                getRtcEngine().enableLocalVideo(false);
            }
            ChannelMediaOptions channelMediaOptions = new ChannelMediaOptions();
            int ret = rtcChannel.joinChannel("", "1", userId, channelMediaOptions);
            // A 0 result marks the call as live, publishes local streams and starts the one-second
            // timer. Only the user side asks for a recording, which onRecordResult later reports.
            if (ret == 0) {
                inCalling = true;
                chatAdapter.setInCalling(true);
                rtcChannel.publish();
                LogUtils.logDebugWithTag("RtcChannel", "【joinChannel】channelMasterId:" + channelId);
                if (!transJoin) {
                    presenter.requestRecord(userId, channelId, userId, orderId);
                }
                uiHandler.postDelayed(timerRunnable, 1000L);
            } else {
                // Any join failure shows a toast and closes the screen.
                hideLoading();
                showToast(getString(R.string.enter_fail));
                finish();
            }
        } else {
            hideLoading();
            showToast(getString(R.string.enter_fail));
            finish();
        }
    }

    /**
     * Adds one second per run and shows it as mm:ss; after 75 runs the view reads "01:15". It
     * reposts itself until endCall or onDestroy removes it.
     */
    public final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            elapsedSeconds++;
            durationView.setText(DateUtils.formatMillis(elapsedSeconds * 1000L, "mm:ss"));
            uiHandler.postDelayed(this, 1000L);
        }
    };

    /**
     * Clears the handler, unpublishes and destroys the channel, stops the timer and restores the
     * pre-call UI, but only when a channel is held. On the user side stopRecord is requested even
     * when no channel was held, passing the last recordId and notice.
     */
    public final void endCall(boolean notice) {
        KeyboardUtils.hideSoftInput(this);
        presenter.flushReportData();
        videoContainer.removeAllViews();
        if (rtcChannel != null) {
            rtcChannel.setRtcChannelEventHandler(null);
            rtcChannel.unpublish();
            rtcChannel.leaveChannel();
            rtcChannel.destroy();
            rtcChannel = null;
            inCalling = false;
            chatAdapter.setInCalling(false);
            showToast(getString(R.string.calling_end));
            uiHandler.removeCallbacks(timerRunnable);
            elapsedSeconds = 0L;
            setStatusBarDarkFont(true);
            setStatusBarColor(R.color.white);
            callingLayout.setVisibility(View.GONE);
            containerLayout.setVisibility(View.GONE);
            anyCallButton.setVisibility(View.VISIBLE);
            chatLayout.setVisibility(View.GONE);
        }
        if (!transJoin) {
            presenter.stopRecord(userId, recordId, notice);
        }
    }

    /**
     * Each call creates a new adapter, replacing any chat entries shown so far.
     */
    public final void setupChatList() {
        chatRecycler.setLayoutManager(new LinearLayoutManager(this));
        chatAdapter = new EventChatAdapter(userInfo);
        chatRecycler.setAdapter(chatAdapter);
        chatAdapter.setUserInfo(AppEnvironment.getInstance().getUserInfo());
    }
}
