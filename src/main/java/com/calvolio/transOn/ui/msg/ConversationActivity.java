/*
 * Shows a private chat with one target whose id, name and avatar come from the launching intent,
 * and sends text, voice and image messages to it. initView reads the extras and sets up the list,
 * keyboard listener and recorder; initData then builds the sender's UserInfo and a JSON extra
 * attached to every outgoing message, and starts a history load. Each load fetches up to 100
 * messages through RongIM, converts them in processMessages, and hands the list to a
 * ConversationAdapter. EventBus events for received and sent messages trigger the same reload. A
 * translator-invite panel collects a session through TitleDialog and a language through
 * SuportLangDialog, both filled from SessionPagesPresenter results, then sends an invite request
 * through the presenter.
 */
package com.calvolio.transOn.ui.msg;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.calvolio.corelib.app.WDApplication;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.cloud.messages.ReceMessageEvent;
import com.calvolio.corelib.cloud.messages.SendMessageEvent;
import com.calvolio.corelib.cloud.messages.WDSessionTransAcceptResponse;
import com.calvolio.corelib.cloud.messages.WDSessionTransInviteRequest;
import com.calvolio.corelib.engine.GlideEngine;
import com.calvolio.corelib.entity.SessionDetail;
import com.calvolio.corelib.entity.msg.TargetInfo;
import com.calvolio.corelib.entity.session.AcceptInfo;
import com.calvolio.corelib.entity.session.InviteInfo;
import com.calvolio.corelib.entity.session.SessionItems;
import com.calvolio.corelib.entity.session.SessionPages;
import com.calvolio.corelib.entity.session.SupportLang;
import com.calvolio.corelib.http.RespInfo;
import com.calvolio.corelib.utils.PreferencesHelper;
import com.calvolio.corelib.utils.WDCommonUtil;
import com.calvolio.corelib.utils.WDDateFormatUtils;
import com.calvolio.corelib.utils.WDFileContants;
import com.calvolio.corelib.utils.WDFileUtil;
import com.calvolio.corelib.utils.WDSoftKeyBoardManager;
import com.calvolio.corelib.utils.XLog;
import com.calvolio.meeting.presenter.SessionPagesPresenter;
import com.calvolio.meeting.view.SessionPagesView;
import com.calvolio.transOn.R;
import com.calvolio.transOn.adapter.ConversationAdapter;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements SessionPagesView for presenter results, the keyboard listener to keep the list
 * scrolled and the recorder hidden, the two dialog listeners to collect the chosen session and
 * language, and IRecordResult to receive recorded audio files.
 */
public class ConversationActivity extends BaseActivity<SessionPagesPresenter> implements SessionPagesView,
        WDSoftKeyBoardManager.SoftKeyboardStateListener, TitleDialog.OnSetListener, SuportLangDialog.OnSuportLangListener,
        WDRecordSendFragment.IRecordResult {

    @BindView(R.id.iv_msg_photo)
    ImageView ivPhoto;
    @BindView(R.id.iv_msg_voice)
    ImageView ivVoice;
    @BindView(R.id.img_msg_send)
    ImageView ivSend;
    @BindView(R.id.edt_msg)
    EditText edtMsg;
    @BindView(R.id.rv_msglist)
    RecyclerView rvMsgList;
    @BindView(R.id.ll_all)
    LinearLayout mLlAll;
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.fra_record_container)
    FrameLayout mFraRecordContainer;

    private ConversationAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private List<SessionDetail> sessionDetailList = null;
    /**
     * Rows shown by the adapter. Each history reload clears and refills it, and sends append local
     * rows to it. onDestroy sets it to null, and every writer checks for null before adding.
     */
    private List<ChatMsgInfo> mMessageList = new ArrayList<>();
    private List<Message> mMessageListTemp = null;

    /**
     * Raw id from the intent until initData, and from then on its "T"-prefixed form.
     */
    private String mTargetId;
    private String mTargetName;
    private String mTargetAvatar;

    private WDSoftKeyBoardManager wdSoftKeyBoardManager;

    /**
     * Cached session items from the last onSessionPagesResult; TitleDialog shows them and returns
     * one through onSetTitle.
     */
    private ArrayList<SessionItems> itemsList = new ArrayList<>();
    /**
     * Cached languages from the last onGetSupportLang; SuportLangDialog shows them and returns one
     * through onSuportLang.
     */
    private ArrayList<SupportLang> langList = new ArrayList<>();

    @BindView(R.id.fl_invite)
    FrameLayout fl_invite;
    @BindView(R.id.bt_invite)
    Button btInvite;
    @BindView(R.id.bt_cancel)
    Button btCancel;
    @BindView(R.id.bt_send)
    Button btSend;

    @BindView(R.id.tv_meeting_title)
    TextView meetingTitle;
    @BindView(R.id.tv_time_start)
    TextView meetingTimeStart;
    @BindView(R.id.tv_time_end)
    TextView meetingTimeEnd;
    @BindView(R.id.tv_language_start)
    TextView meetingLanguaStart;
    @BindView(R.id.tv_language_end)
    TextView meetingLanguaEnd;

    /**
     * Login user's id, nickname and avatar, attached to every outgoing message and used in push
     * texts; built in initData and left null if that fails.
     */
    private UserInfo msgUserInfo;
    private String mLoginUserId;
    private String mLoginUserName;
    /**
     * Session picked in TitleDialog; its language name is sent as the source when languages are
     * requested, or an empty string while it is null.
     */
    private SessionItems mSessionItem = null;
    /**
     * String form of the picked session's id, passed to sendInviteRequest; null until a session is
     * picked.
     */
    private String mSessionId;

    private WDRecordSendFragment mRecordFragment;
    private int oldMessageId = -1;
    private String photoPath;
    private String mFileName;
    private String mSendMsg = "";
    private int mType;
    /**
     * Name of the language picked in SuportLangDialog, the last argument of sendInviteRequest;
     * null until one is picked.
     */
    private String mInviteLang;
    /**
     * Gson JSON of a MsgExtraInfo describing the target, set as the extra on text, voice, image
     * and invite messages.
     */
    private String mMsgExtraInfo;
    /**
     * Three worker threads that run voice sends, since reading an audio file's duration prepares a
     * MediaPlayer; onDestroy shuts the pool down.
     */
    private final ExecutorService executorService = Executors.newFixedThreadPool(3);
    /**
     * Result of the last invite request, stored by onInviteResult.
     */
    private InviteInfo inviteInfo;
    private AcceptInfo acceptInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills ARouter-annotated fields once the base class has set up the activity.
        ARouter.getInstance().inject(this);
    }

    @Override
    protected int getLayoutId() {
        // Layout holding the message list, input row, record container and invite panel bound
        // above.
        return R.layout.activity_conversation;
    }

    @Override
    public SessionPagesPresenter createPresenter() {
        // Presenter whose results return through the SessionPagesView callbacks below.
        return new SessionPagesPresenter(this);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the list makes later RongIM callbacks and queued main-thread runnables skip
        // adding rows, since each one tests for null first.
        if (mMessageList != null) {
            mMessageList.clear();
            mMessageList = null;
        }

        // shutdown lets voice tasks already submitted run to the end but rejects any new
        // submission.
        if (executorService != null && !executorService.isShutdown())
            executorService.shutdown();

        // Both removals pair with the registrations made in initView.
        wdSoftKeyBoardManager.removeSoftKeyboardStateListener(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        // The three extras name the conversation; the title shows the target name.
        mTargetId = getIntent().getStringExtra("TARGET_ID");
        mTargetName = getIntent().getStringExtra("TARGET_NAME");
        mTargetAvatar = getIntent().getStringExtra("TARGET_AVATAR");

        TargetInfo targetInfo = new TargetInfo();
        targetInfo.setTargetId(mTargetId);
        targetInfo.setTargetName(mTargetName);
        targetInfo.setTargetAvatar(mTargetAvatar);
        // Persists the target before initData adds the "T" prefix, so the stored id is the raw
        // intent value.
        PreferencesHelper.saveData(targetInfo);

        mLoginUserId = WDApplication.getInstance().getLoginUserId();
        mLoginUserName = WDApplication.getInstance().getLoginInfo().acct.name;
        XLog.e("Arouter", "ftargetId-" + mTargetId + "-fName-" + mTargetName + "--fAvatar--" + mTargetAvatar);
        setTitleText(mTargetName);
        setAndroidNativeLightStatusBar(true);
        // Registered before initData, so events arriving during the first load already trigger
        // reloads; onRecMsg and onSendMsg run on the main thread.
        EventBus.getDefault().register(this);
        wdSoftKeyBoardManager = new WDSoftKeyBoardManager(mLlAll);
        wdSoftKeyBoardManager.addSoftKeyboardStateListener(this);

        // Vertical and not reversed, so the last adapter position is the end of the list that
        // goListViewBottom scrolls to.
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvMsgList.setLayoutManager(mLinearLayoutManager);
        rvMsgList.setHasFixedSize(false);
        rvMsgList.setItemAnimator(new DefaultItemAnimator());

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

            }
        });

        // initData must run before any send, because it builds msgUserInfo and mMsgExtraInfo;
        // initRecord then mounts the recorder fragment.
        initData();
        initRecord();
    }

    public void initData() {
        try {
            // When the stored avatar is empty the Uri is null, so no empty string is parsed.
            msgUserInfo = new UserInfo(WDApplication.getInstance().getLoginUserId(),
                    WDApplication.getInstance().getUserInfo().nickName,
                    TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().avatar) ? null : Uri.parse(WDApplication.getInstance().getUserInfo().avatar));
            // The extra carries the target's name and avatar, the flag "1" as istranslator and
            // "TransOn" as platform.
            MsgExtraInfo msgExtraInfo = new MsgExtraInfo();
            msgExtraInfo.setName(mTargetName);
            msgExtraInfo.setAvatar(mTargetAvatar);
            msgExtraInfo.setIstranslator("1");
            msgExtraInfo.setPlatform("TransOn");
            mMsgExtraInfo = new Gson().toJson(msgExtraInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every reload uses the same arguments, id 0 and count 100, so the list never holds more
        // than 100 history entries. The id gets the same "T" prefix that the sends add, so the
        // history is that of the conversation messages are sent to.
        if (!TextUtils.isEmpty(mTargetId) && !mTargetId.startsWith("t") && !mTargetId.startsWith("T"))
            mTargetId = "T" + mTargetId;
        loadHistoryChatMsgs(Conversation.ConversationType.PRIVATE, mTargetId, 0, 100);
        XLog.e("conversation", "initData---" + mTargetId);
        // The load is asynchronous. On the first call the adapter is still null, so this does
        // nothing, and processMessages scrolls once the result arrives.
        goListViewBottom();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecMsg(ReceMessageEvent event) {
        if (event != null) {
            // Any received message reloads the whole history instead of appending only the new
            // one.
            loadHistoryChatMsgs(Conversation.ConversationType.PRIVATE, mTargetId, 0, 100);
            XLog.e("conversation", "onRecMsg---" + mTargetId);
            goListViewBottom();

            Message msg = event.message;
            // For an accept response, a fixed confirmation text is sent 1500 ms later on the main
            // thread, since the Handler binds to the Looper of this MAIN-mode subscriber.
            if (msg != null && msg.getContent() instanceof WDSessionTransAcceptResponse) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendTextChatMessage("邀请已接受");
                    }
                }, 1500);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendMsg(SendMessageEvent event) {
        // A send event also reloads, which replaces local SENDING rows with the stored messages.
        loadHistoryChatMsgs(Conversation.ConversationType.PRIVATE, mTargetId, 0, 100);
        XLog.e("conversation", "onSendMsg---" + mTargetId);
        goListViewBottom();
    }

    /**
     * Does nothing until processMessages has created the adapter. Otherwise it scrolls to
     * itemCount - 1 and redraws, which also shows rows appended without a notify.
     */
    private void goListViewBottom() {
        if (rvMsgList != null) {
            if (mAdapter != null) {
                rvMsgList.scrollToPosition(mAdapter.getItemCount() - 1);
                mAdapter.notifyDataSetChanged();
                XLog.e("goListViewBottom", "goListViewBottom---");
            }
        }
    }

    /**
     * 获取历史消息
     *
     * @param type
     * @param targetId
     * @param latestMessageId
     * @param count
     */
    private void loadHistoryChatMsgs(Conversation.ConversationType type, String targetId, int latestMessageId, int count) {
        // The list is cleared in the asynchronous callback, right before it is refilled, so two
        // reloads in flight each replace the list instead of both adding to it. Any local SENDING
        // placeholder that was added earlier is dropped when the next reload's result arrives.
        // The synchronized block covers issuing the request, not the callback.
        try {
            synchronized (this) {
                RongIM.getInstance().getHistoryMessages(type, targetId, latestMessageId, count, new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        XLog.e("RongIM", "getHistoryMessages--onSuccess" + messages);
                        if (mMessageList != null) mMessageList.clear();
                        processMessages(messages);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                        // On error the list keeps its previous rows and nothing is redrawn.
                        XLog.e("RongIM", "getHistoryMessages--errorCode" + e);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts a history result into rows, creates the adapter on first use, and scrolls to the
     * end. An empty or null result still reaches the adapter, so the screen shows an empty list.
     */
    private void processMessages(List<Message> messages) {
        if (messages != null && messages.size() > 0) {
            for (int i = 0; i < messages.size(); i++) {
                Message msg = messages.get(i);
                // Each message's received status is replaced with one built from the value 1
                // before conversion, so the row copies that status and not the stored one.
                msg.setReceivedStatus(new Message.ReceivedStatus(1));
                if (msg != null) {
                    ChatMsgInfo chatMsgInfo = setChatMsgInfo(msg);
                    if (mMessageList != null && chatMsgInfo != null) {
                        // Inserting at index 0 reverses the returned order: for returned messages
                        // A, B, C the list ends as C, B, A. Messages of other types are skipped,
                        // because setChatMsgInfo returns null for them.
                        mMessageList.add(0, chatMsgInfo);
                    }
                }
            }
        }

        // Created lazily on the first result and reused afterwards; setDatas gets the same list
        // object every time.
        if (mAdapter == null) {
            mAdapter = new ConversationAdapter(this);
            rvMsgList.setAdapter(mAdapter);
        }

        mAdapter.setDatas(mMessageList);

        if (rvMsgList != null) rvMsgList.scrollToPosition(mAdapter.getItemCount() - 1);

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Copies a Message's fields into a ChatMsgInfo, but only for the five object names listed:
     * text, image, voice and the two session translator types. Any other type yields null, which
     * callers must check.
     */
    private ChatMsgInfo setChatMsgInfo(Message msg) {
        ChatMsgInfo chatMsgInfo = null;
        if (msg.getObjectName().equals("RC:TxtMsg") || msg.getObjectName().equals("RC:ImgMsg")
                || msg.getObjectName().equals("RC:VcMsg") || msg.getObjectName().equals("WD:SessionTIRequest")
                || msg.getObjectName().equals("WD:SessionTAResponse")
        ) {
            chatMsgInfo = new ChatMsgInfo();
            chatMsgInfo.setConversationType(msg.getConversationType());
            chatMsgInfo.setTargetId(msg.getTargetId());
            chatMsgInfo.setMessageId(msg.getMessageId());
            chatMsgInfo.setMessageDirection(msg.getMessageDirection());
            chatMsgInfo.setSenderUserId(msg.getSenderUserId());
            chatMsgInfo.setReceivedStatus(msg.getReceivedStatus());
            chatMsgInfo.setSentStatus(msg.getSentStatus());
            chatMsgInfo.setReceivedTime(msg.getReceivedTime());
            chatMsgInfo.setSentTime(msg.getSentTime());
            chatMsgInfo.setReadTime(msg.getReadTime());
            chatMsgInfo.setObjectName(msg.getObjectName());
            chatMsgInfo.setContent(msg.getContent());
            chatMsgInfo.setExtra(msg.getExtra());
            chatMsgInfo.setReadReceiptInfo(msg.getReadReceiptInfo());
            chatMsgInfo.setUId(msg.getUId());

        }

        return chatMsgInfo;
    }

    /**
     * 发送文本消息
     */
    public void sendTextChatMessage(String msg) {
        // Null, empty and whitespace-only texts are rejected: "   " trims to length 0 and sends
        // nothing.
        if (!TextUtils.isEmpty(msg) && msg.trim().length() > 0) {
            TextMessage textMessage = new TextMessage(msg);
            textMessage.setUserInfo(msgUserInfo);
            textMessage.setExtra(mMsgExtraInfo);

            // A local row with no message id and status SENDING, so the text shows at once; the
            // next reload replaces it with the stored message.
            ChatMsgInfo chatMsg = new ChatMsgInfo();
            chatMsg.setContent(textMessage);
            chatMsg.setMessageDirection(Message.MessageDirection.SEND);
            chatMsg.setSentTime(System.currentTimeMillis());
            chatMsg.setSenderUserId(mLoginUserId);
            chatMsg.setSentStatus(Message.SentStatus.SENDING);

            // Appended without a notify; it appears at the next adapter refresh, such as
            // goListViewBottom in onSuccess.
            if (mMessageList != null) mMessageList.add(chatMsg);

            // The push text joins sender name and message, so "Ann" sending "hi" gives "Ann:hi";
            // the push data names the type.
            String pushText = msgUserInfo.getName() + ":" + msg;
            String pushData = "TextMessage";
            Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
            // If the id has no "t" or "T" prefix, "T" is prepended and written back into
            // mTargetId, so "123" becomes "T123". initData has already done this before the first
            // load, so every reload, send and presenter call in this activity uses the prefixed
            // id, including sendTransInviteMessage, which does not prefix the id itself.
            if (!TextUtils.isEmpty(mTargetId) && !mTargetId.startsWith("t") && !mTargetId.startsWith("T"))
                mTargetId = "T" + mTargetId;

            RongIMClient.getInstance().sendMessage(conversationType, mTargetId, textMessage, pushText, pushData, new IRongCallback.ISendMediaMessageCallback() {
                @Override
                public void onProgress(Message message, int i) {
                    XLog.e("RongIM", "sendText-onCanceled" + message);
                }

                @Override
                public void onCanceled(Message message) {
                    XLog.e("RongIM", "sendText--onCanceled" + message);
                }

                @Override
                public void onAttached(Message message) {
                    XLog.e("RongIM", "sendText--onAttached" + message);
                }

                @Override
                public void onSuccess(Message message) {
                    XLog.e("RongIM", "sendText--onSuccess" + message);
                    // Only success redraws. Progress, cancel, attach and error are just logged, so
                    // a failed send leaves its row at SENDING until the next reload.
                    goListViewBottom();
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    XLog.e("RongIM", "sendText--onError" + errorCode);
                }
            });

        }
    }

    private void sendVoiceChatMessage(String filePath) {
        if (TextUtils.isEmpty(filePath)) return;
        // Runs on the pool, because MediaPlayer.create prepares the file synchronously before its
        // duration can be read.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                File file = new File(filePath);
                MediaPlayer mp = MediaPlayer.create(ConversationActivity.this, Uri.parse(filePath));
                int time;
                if (mp != null) {
                    // Milliseconds are truncated to whole seconds: 59800 ms gives 59, and a clip
                    // under one second gives 0.
                    time = mp.getDuration() / 1000;
                    mp.release();
                } else {
                    // 无法读取时长时按 10 秒处理
                    time = 10;
                }
                // The duration is given to obtain and set again through setDuration with the same
                // value.
                VoiceMessage voiceMessage = VoiceMessage.obtain(Uri.fromFile(file), time);
                voiceMessage.setUserInfo(msgUserInfo);
                voiceMessage.setExtra(mMsgExtraInfo);
                voiceMessage.setDuration(time);

                ChatMsgInfo chatMsg = new ChatMsgInfo();
                chatMsg.setContent(voiceMessage);
                chatMsg.setMessageDirection(Message.MessageDirection.SEND);
                chatMsg.setSentTime(System.currentTimeMillis());
                chatMsg.setSenderUserId(mLoginUserId);
                chatMsg.setSentStatus(Message.SentStatus.SENDING);

                // The list belongs to the main thread, which reloads it and nulls it at destroy.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mMessageList != null) mMessageList.add(chatMsg);
                    }
                });

                // The voice push text is only the sender's name, unlike the text send, which
                // appends the message.
                String pushText = msgUserInfo.getName();
                String pushData = "VoiceMessage";
                Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
                // Same prefix rule as the text send.
                if (!TextUtils.isEmpty(mTargetId) && !mTargetId.startsWith("t") && !mTargetId.startsWith("T"))
                    mTargetId = "T" + mTargetId;

                RongIMClient.getInstance().sendMessage(conversationType, mTargetId, voiceMessage, pushText, pushData, new IRongCallback.ISendMediaMessageCallback() {
                    @Override
                    public void onProgress(Message message, int i) {
                        XLog.e("RongIM", "sendVoice--onProgress" + message);
                    }

                    @Override
                    public void onCanceled(Message message) {
                        XLog.e("RongIM", "sendVoice--onCanceled" + message);
                    }

                    @Override
                    public void onAttached(Message message) {
                        XLog.e("RongIM", "sendVoice--onAttached" + message);
                    }

                    @Override
                    public void onSuccess(Message message) {
                        XLog.e("RongIM", "sendVoice--onSuccess" + message);
                        // Redraws so the local row added on the main thread shows with the list
                        // scrolled to the end.
                        goListViewBottom();
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        XLog.e("RongIM", "sendVoice--onError" + errorCode);
                    }
                });
            }
        });
    }

    private void sendImgChatMessage(List<LocalMedia> selects){
        // All selected items are processed inside the Runnable handed to
        // WDApplication.post2WorkRunnable. An exception anywhere in the loop is caught below and
        // stops the remaining items.
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                try{
                    for (int i = 0; i < selects.size(); i++) {
                        String fileName = selects.get(i).getFileName();
                        String filePath = selects.get(i).getPath();
                        String fileCompressPath = selects.get(i).getCompressPath();
                        // Only the compressed path is used to build the message; the file name and
                        // original path are logged.
                        XLog.e("RongIM", "sendImg--filePath-" + filePath + "=fileCompressPath=" + fileCompressPath);

                        // obtain message
                        ImageMessage imgMessage = getImageMessage(fileCompressPath, i);
                        // The index i is passed as seq, so images handled in the same second get
                        // distinct files: timestamp T yields files T0 and T1.
                        imgMessage.setUserInfo(msgUserInfo);
                        imgMessage.setExtra(mMsgExtraInfo);

                        // Push text is the sender name followed by ":Img", and the push data is
                        // "ImageMessage".
                        String pushText = msgUserInfo.getName() + ":Img";
                        Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
                        if (!TextUtils.isEmpty(mTargetId) && !mTargetId.startsWith("t") && !mTargetId.startsWith("T"))
                            mTargetId = "T" + mTargetId;

                        // send image
                        RongIMClient.getInstance().sendImageMessage(conversationType, mTargetId, imgMessage, pushText, "ImageMessage", new RongIMClient.SendImageMessageCallback() {
                            @Override
                            public void onAttached(Message message) {
                                // Unlike text and voice, the row is added only when the library
                                // attaches the stored message, so it already has a message id and
                                // needs no placeholder; it is drawn at the next notify.
                                XLog.e("RongIM", "sendVoice--onAttached" + message);
                                if (message != null) {
                                    if (mMessageList != null) {
                                        mMessageList.add(setChatMsgInfo(message));
                                    }
                                }
                            }

                            @Override
                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                XLog.e("RongIM", "sendVoice--onError" + errorCode);
                            }

                            @Override
                            public void onSuccess(Message message) {
                                XLog.e("RongIM", "sendVoice--onSuccess" + message);
                                // Success redraws and scrolls; errors and progress are only
                                // logged.
                                goListViewBottom();
                            }

                            @Override
                            public void onProgress(Message message, int i) {
                                XLog.e("RongIM", "sendVoice--onSuccess" + message);
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Writes the picture as a quality-100 JPEG under the tmp "source/" folder and a thumbnail as a
     * quality-60 JPEG under "thumb/", both named timestamp plus seq, and returns an ImageMessage
     * pointing at the two files.
     */
    private ImageMessage getImageMessage(String imgPath, int seq) {
        Bitmap bmp = null;
        Bitmap thumbnailBit = null;
        FileOutputStream fosSource = null;
        FileOutputStream fosThumb = null;

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy-MM-dd-HH-mm-ss", Locale.getDefault());
        String timeStamp = simpleDateFormat.format(new Date());
        // Removing the dashes leaves twelve digits in yyMMddHHmmss order, which with seq forms the
        // file name.
        timeStamp = timeStamp.replace("-", "");

        File fileSource = WDFileUtil.makeFile(WDFileContants.FilePathTmp + "source/", timeStamp + seq);
        File fileThumb = WDFileUtil.makeFile(WDFileContants.FilePathTmp + "thumb/", timeStamp + seq);
        // Only the source file is checked; when it could not be made, null is returned.
        if (fileSource == null)
            return null;

        try {
            bmp = WDFileUtil.getBitmap(imgPath);

            fileSource.createNewFile();
            fosSource = new FileOutputStream(fileSource);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fosSource);

            /**
             * 生成缩放到 300x300 以内的缩略图并保存
             */
            Matrix matrix = new Matrix();
            // CENTER keeps the aspect ratio and fits within 300x300, scaling up as well as down:
            // 1200x800 scales by min(0.25, 0.375) = 0.25 to 300x200, and 150x100 scales by 2 to
            // 300x200.
            matrix.setRectToRect(new RectF(0, 0, bmp.getWidth(), bmp.getHeight()), new RectF(0, 0, 300, 300), Matrix.ScaleToFit.CENTER);
            thumbnailBit = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            fileThumb.createNewFile();
            fosThumb = new FileOutputStream(fileThumb);
            thumbnailBit.compress(Bitmap.CompressFormat.JPEG, 60, fosThumb);
        } catch (IOException e) {
        } finally {
            // The finally block flushes and closes both streams and recycles both bitmaps even
            // after an IOException; the returned message holds only file Uris, so recycled bitmaps
            // are not referenced.
            try {
                if (fosSource != null) {
                    fosSource.flush();
                    fosSource.close();
                }

                if (fosThumb != null) {
                    fosThumb.flush();
                    fosThumb.close();
                }

                if (bmp != null) {
                    bmp.recycle();
                }

                if (thumbnailBit != null) {
                    thumbnailBit.recycle();
                }
            } catch (IOException e) {
            }
        }

        // The thumbnail Uri goes first and the source Uri second, as ImageMessage.obtain expects.
        ImageMessage imageMessage = ImageMessage.obtain(Uri.fromFile(fileThumb), Uri.fromFile(fileSource));
        return imageMessage;
    }

    /**
     * Sends the invite request object with the sender's UserInfo and extra. Push text and push
     * data are the same sentence naming the sender.
     */
    private void sendTransInviteMessage(WDSessionTransInviteRequest sessionInvite) {
        sessionInvite.setUserInfo(msgUserInfo);
        sessionInvite.setExtra(mMsgExtraInfo);

        String pushText = "Translator Invite Request from " + msgUserInfo.getName();
        String pushData = "Translator Invite Request from " + msgUserInfo.getName();
        Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;

        RongIMClient.getInstance().sendMessage(conversationType, mTargetId, sessionInvite, pushText, pushData, new IRongCallback.ISendMediaMessageCallback() {
            @Override
            public void onProgress(Message message, int i) {
                XLog.e("RongIM", "sendTransInviteMessage-onCanceled" + message);
            }

            @Override
            public void onCanceled(Message message) {
                XLog.e("RongIM", "sendTransInviteMessage--onCanceled" + message);
            }

            @Override
            public void onAttached(Message message) {
                XLog.e("RongIM", "sendTransInviteMessage--onAttached" + message);
            }

            @Override
            public void onSuccess(Message message) {
                XLog.e("RongIM", "sendTransInviteMessage--onSuccess" + message);
                // As with the other sends, success redraws and any other outcome is only logged.
                goListViewBottom();
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                XLog.e("RongIM", "sendTransInviteMessage--onError" + errorCode);
            }
        });
    }

    private void showTransInviteWin() {
        // The panel is made visible when the slide-in starts, so it is shown for the whole
        // animation.
        Animation fl_msg_out_anim = AnimationUtils.loadAnimation(this, R.anim.anim_right_in);
        fl_invite.startAnimation(fl_msg_out_anim);

        fl_msg_out_anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                fl_invite.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void hideTransInviteWin() {
        // The panel is hidden only when the slide-out ends, so it stays visible while it slides
        // away.
        Animation fl_msg_out_anim = AnimationUtils.loadAnimation(this, R.anim.anim_right_out);
        fl_invite.startAnimation(fl_msg_out_anim);

        fl_msg_out_anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fl_invite.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Dispatches every bound click: input row actions, invite panel buttons, and the session and
     * language fields inside the panel.
     */
    @OnClick({R.id.bt_invite, R.id.iv_msg_photo, R.id.iv_msg_voice, R.id.img_msg_send, R.id.bt_cancel, R.id.bt_send, R.id.tv_meeting_title, R.id.tv_language_end})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_invite: {
                showTransInviteWin();
                break;
            }
            case R.id.iv_msg_photo:
                hideRecordLayout();
                // Opening the gallery hides the recorder first; the limit of 1 allows a single
                // image.
                showPhotoSelector(1);
                break;
            case R.id.iv_msg_voice: {
                showRecordLayout();
                break;
            }
            case R.id.img_msg_send: {
                // Text of only spaces passes this check, so the box is cleared although
                // sendTextChatMessage sends nothing; an empty box returns without clearing.
                mSendMsg = edtMsg.getText().toString();
                if (!TextUtils.isEmpty(mSendMsg)) {
                    sendTextChatMessage(mSendMsg);
                    edtMsg.setText("");
                } else {
                    return;
                }
                break;
            }
            case R.id.bt_cancel: {
                hideTransInviteWin();
                break;
            }
            case R.id.bt_send: {
                // mSessionId and mInviteLang stay null until the dialogs have been used; the fixed
                // string arguments are passed as they stand. The result comes back in
                // onInviteResult.
                mPresenter.sendInviteRequest(mLoginUserId, mSessionId, "1", mTargetId, "0", "2", mInviteLang);
                break;
            }
            case R.id.tv_meeting_title: {
                // Repeated taps inside the guard's interval show a toast and make no request.
                if (!WDCommonUtil.isNotFastDoubleClick()) {
                    showToast("点击过于频繁,请稍后再试");
                    return;
                }
                // The result arrives in onSessionPagesResult, which opens TitleDialog.
                mPresenter.getSessionPages(mLoginUserId, mTargetId);
                break;
            }
            case R.id.tv_language_end: {
                if (!WDCommonUtil.isNotFastDoubleClick()) {
                    showToast("点击过于频繁,请稍后再试");
                    return;
                }
                // The source language is the picked session's language name, or an empty string
                // while no session is picked.
                String source = "";
                if (mSessionItem != null) {
                    source = mSessionItem.language.name;
                }
                // The result arrives in onGetSupportLang, which opens SuportLangDialog.
                mPresenter.getSupportLang(mLoginUserId, mTargetId, source, true);
                break;
            }
            default:
                break;
        }
    }

    protected void showPhotoSelector(int number) { // number: 最多可选图片数
        // Request code 188 must match the check in onActivityResult. Compression is on, so each
        // result carries the compressed path that sendImgChatMessage reads.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_WeChat_style)// 主题样式
                .isWeChatStyle(true)
                .setRecyclerAnimationMode(2)// 列表动画效果
                .maxSelectNum(number)
                .imageSpanCount(4)//每行显示个数
                .isReturnEmpty(false)
                .isOriginalImageControl(true)
                .selectionMode(1)// 单选功能
                .isPreviewImage(true)// 是否支持预览图片
                .isCamera(true)// 是否显示相机
                .isZoomAnim(true)// 图片列表预览过渡动画
                .isCompress(true)// 是否压缩
                .forResult(188);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 188 sends images; a cancel or another code is
        // ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 188) {
                List<LocalMedia> selects = PictureSelector.obtainMultipleResult(data);
                if (selects != null) {
                    sendImgChatMessage(selects);
                }
            }
        }
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeightInPx) {
        // Keyboard and recorder are not shown together; the list is scrolled so the latest rows
        // stay above the keyboard.
        goListViewBottom();
        hideRecordLayout();
    }

    @Override
    public void onSoftKeyboardClosed() {
        // Turning focus off drops it from the box, and setFocusableInTouchMode(true) makes the box
        // focusable again, so the next tap reopens the keyboard.
        edtMsg.setFocusable(false);
        edtMsg.setFocusableInTouchMode(true);
    }

    /****************************
     * SessionPages
     *****************************/
    @Override
    public void onSessionPagesResult(SessionPages<SessionItems> sessionItemsSessionPages) {
        // Replaces the cached sessions; the dialog opens only when at least one session came back,
        // otherwise a toast says there is none. A null result changes nothing.
        XLog.e("Http", "onSessionPagesResult--" + sessionItemsSessionPages);
        if (sessionItemsSessionPages != null) {
            if (itemsList != null) {
                itemsList.clear();
                itemsList.addAll(sessionItemsSessionPages.items);
                if (itemsList != null && itemsList.size() > 0) {
                    showTitleDialog();
                } else {
                    showToast("暂无会议信息");
                }
            }
        }
    }

    /****************************
     * Support Lang
     *****************************/
    @Override
    public void onGetSupportLang(List<SupportLang> supportLangs) {
        // Replaces the cached languages; the dialog opens only when at least one language came
        // back, otherwise a toast says there is none.
        XLog.e("Http", "onGetSupportLang--" + supportLangs);
        if (supportLangs != null) {
            if (langList != null) {
                langList.clear();
                langList.addAll(supportLangs);
                if (langList != null && langList.size() > 0) {
                    showSuportLangDialog();
                } else {
                    showToast("暂无可支持的语言");
                }
            }
        }
    }

    /****************************
     * Invite
     *****************************/
    @Override
    public void onInviteResult(RespInfo<InviteInfo> inviteInfoRespInfo) {
        // Stores the result, closes the panel, and posts a fixed text into the chat saying the
        // invite was sent.
        XLog.e("Http", "onInviteResult--" + inviteInfoRespInfo);
        if (inviteInfoRespInfo != null) {
            inviteInfo = inviteInfoRespInfo.result;
            hideTransInviteWin();
            sendTextChatMessage("翻译邀请已发送");
        }
    }

    /****************************
     * Accept
     *****************************/
    @Override
    public void onAcceptResult(RespInfo<AcceptInfo> acceptInfoRespInfo) {
        // Stores the accept result; nothing else in this activity reacts to it.
        XLog.e("Http", "onAcceptResult--" + acceptInfoRespInfo);
        if (acceptInfoRespInfo != null) {
            acceptInfo = acceptInfoRespInfo.result;
        }
    }

    private void showTitleDialog() {
        // Shows the cached sessions; the pick returns through onSetTitle, since this activity is
        // the listener.
        TitleDialog titleDialog = TitleDialog.newInstance(itemsList, this);
        titleDialog.show(getSupportFragmentManager(), "TitleDialog");
    }

    private void showTransInviteDialog(ArrayList<SessionItems> itemsArrayList, ArrayList<SupportLang> supportLangArrayList) {
    }

    private void showSuportLangDialog() {
        // Shows the cached languages; the pick returns through onSuportLang.
        SuportLangDialog suportLangDialog = SuportLangDialog.newInstance(langList, this);
        suportLangDialog.show(getSupportFragmentManager(), "SuportLangDialog");
    }

    @Override
    public void onSuportLang(SupportLang lang) {
        // The chosen name is both shown in the panel and kept as mInviteLang for the next invite
        // request.
        if (lang != null) {
            meetingLanguaEnd.setText(lang.name);
            mInviteLang = lang.name;
        }
    }

    @Override
    public void onSetTitle(SessionItems itemSession) {
        // Fills the panel from the chosen session: title, start and deadline times formatted as
        // "yyyy/MM/dd HH:mm", and the session's language as the source; the id is kept as a string
        // for the invite request.
        if (itemSession != null) {
            mSessionItem = itemSession;
            meetingTitle.setText(itemSession.title);
            meetingTimeStart.setText(WDDateFormatUtils.getCustomFormatDate("yyyy/MM/dd HH:mm", itemSession.openingStartStampAt));
            meetingTimeEnd.setText(WDDateFormatUtils.getCustomFormatDate("yyyy/MM/dd HH:mm", itemSession.openingDeadlineStampAt));
            meetingLanguaStart.setText(itemSession.language.name);
            mSessionId = String.valueOf(itemSession.sessionId);
        }
    }

    private void initRecord() {
        // The values 60 and "amr" are passed to the fragment as they stand; finished recordings
        // come back through iRecordResult.
        mRecordFragment = WDRecordSendFragment.newInstance(60, "amr");
        mRecordFragment.setIRecordResult(this);
        replaceFragment(R.id.fra_record_container, mRecordFragment);
    }

    /**
     * 录音完成,发送语音消息
     */
    @Override
    public void iRecordResult(String filePath, int time) {
        // The time argument is not used; sendVoiceChatMessage reads the duration from the file
        // again.
        if (!TextUtils.isEmpty(filePath)) {
            mFileName = filePath;
            mType = 2;
            sendVoiceChatMessage(mFileName);
        }
    }

    /**
     * 删除录音文件
     */
    @Override
    public void iRecordDelete() {

    }

    public void showRecordLayout() {
        // Showing the recorder also scrolls the list to the end, so the latest rows stay visible
        // above it.
        mFraRecordContainer.setVisibility(View.VISIBLE);
        goListViewBottom();
    }

    public void hideRecordLayout() {
        // Called when the gallery opens and when the keyboard opens, so the recorder never
        // overlaps them.
        mFraRecordContainer.setVisibility(View.GONE);
    }
}
