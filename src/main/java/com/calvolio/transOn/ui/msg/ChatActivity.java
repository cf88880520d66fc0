/*
 * Runs a one-to-one chat screen. Identity comes from the launching Intent: the target's id, name
 * and avatar, a translator flag and an optional MsgBMSpBean. History is read from
 * MessageRepository in pages of 20, and pull-to-refresh prepends older pages. Outgoing messages,
 * invites and org or meeting requests go through ChatPresenter, whose results return through the
 * SessionView callbacks implemented here; these edit adapter rows, persist rewritten JSON and
 * often queue a follow-up text 500 ms later on the shared Handler. New messages arrive through
 * showIncomingMessage on a worker thread or through EventBus subscribers on the main thread.
 * initData relies on targetId, selfId and the views set in initView, so initView must run first.
 */
package com.calvolio.transOn.ui.msg;

import com.permissionx.guolindev.callback.RequestCallback;

import com.permissionx.guolindev.callback.ExplainReasonCallback;

import com.permissionx.guolindev.request.ExplainScope;

import com.permissionx.guolindev.PermissionX;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.businessMeeting.MeetingDetail;
import com.calvolio.corelib.entity.common.UnReadMsg;
import com.calvolio.corelib.entity.event.EventDetail;
import com.calvolio.corelib.entity.eventbus.BMBusData;
import com.calvolio.corelib.entity.lngapge.LngPageDetailsRsp;
import com.calvolio.corelib.entity.msg.MsgInfo;
import com.calvolio.corelib.entity.msg.TargetInfo;
import com.calvolio.corelib.entity.my.ItemDetail;
import com.calvolio.corelib.entity.org.AuditResult;
import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.corelib.entity.session.AcceptInfo;
import com.calvolio.corelib.entity.session.InviteInfo;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.entity.session.SessionItems;
import com.calvolio.corelib.entity.session.SupportLang;
import com.calvolio.corelib.utils.imagepager.WDImagePagerActivity;
import com.calvolio.rc.cloud.entity.MsgBMSpBean;
import com.calvolio.rc.cloud.entity.MsgNotifyBean;
import com.calvolio.rc.cloud.entity.ReceMessageEvent;
import com.calvolio.rc.cloud.messages.WDCTAResponse;
import com.calvolio.rc.cloud.messages.WDCTIRequest;
import com.calvolio.rc.cloud.messages.WDOrgTJAAuditCreator;
import com.calvolio.rc.cloud.messages.WDSessionTransAcceptResponse;
import com.calvolio.rc.cloud.messages.WDSessionTransInviteRequest;
import com.calvolio.transOn.R;
import com.calvolio.transOn.bean.MsgExtraInfo;
import com.calvolio.transOn.bean.MsgInviteBean;
import com.calvolio.transOn.ui.my.ReportKActivity;
import com.calvolio.user.lngpage.LngPageWaitGetActivity;

import app.chat.ChatMessageAdapter;

import dialog.NativeLanguageDialog;
import dialog.SessionEventDialog;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.DateUtils;
import app.util.KeyboardHeightWatcher;
import app.util.LogUtils;
import app.util.SpCache;

import app.ui.callback.SessionView;

import user.AppEnvironment;
import config.AppConfig;
import app.message.MessageRepository;
import app.message.UserStore;
import app.presenter.user.ChatPresenter;
import net.ApiResponse;
import dialog.ConfirmDialog;
import app.dialog2.ItemPopupWindow;
import engine.PictureImageEngine;

/**
 * Registered with ARouter under "/msg/chat". The activity is the presenter's view and also listens
 * to the keyboard watcher, the session/event dialog, the language dialog, the record fragment and
 * the refresh layout.
 */
@Route(path = "/msg/chat")
public class ChatActivity extends BaseActivity<ChatPresenter> implements SessionView, KeyboardHeightWatcher.KeyboardListener, SessionEventDialog.OnSessionSelectedListener, NativeLanguageDialog.OnLanguageSelectedListener, WDRecordSendFragment.RecordSendListener, SwipeRefreshLayout.OnRefreshListener
{
    /**
     * Root view handed to KeyboardHeightWatcher in initView; it must be found in initViews before
     * the watcher is built.
     */
    public LinearLayout rootLayout;
    public TextView inviteTitleView, titleTypeView, meetingTitleView;
    public TextView timeTypeView, timeStartView, timeEndView;
    public TextView transLangView;
    public LinearLayout transLangLayout;
    public TextView languageStartView, languageEndView;
    /**
     * eventInviteView is highlighted while the event invite panel is open and reset when the panel
     * slides out. transApplyView is only shown to translator users.
     */
    public TextView eventInviteView, transApplyView;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public EditText editText;
    public Button sendButton;
    public FrameLayout recordContainer, moreContainer;
    /**
     * Slide-in panel shared by the event invite and the session invite. The code tells the two
     * modes apart only by comparing inviteTitleView's text with the event_invite_desc string.
     */
    public FrameLayout inviteContainer;

    /**
     * Set up in initRecycler and nulled in onDestroy after playback is stopped and the adapter
     * released.
     */
    public ChatMessageAdapter chatAdapter;
    /**
     * Conversation id from the Intent. showUserInfo may replace it with a fetched user id.
     * Conversation checks strip every "T" from it before comparing, e.g. "T15" becomes "15".
     */
    public String targetId;
    public String targetName;
    public String targetAvatar;
    /**
     * Starts as the logged-in user's orgId and is overwritten by showUserInfo; sendTransApply
     * passes it to applyToOrg.
     */
    public int orgId;
    public String selfId;
    public String selfNickName;
    public boolean isTranslator;
    /**
     * Rong UserInfo for the current user, built in initUserInfo and attached to every outgoing
     * message.
     */
    public UserInfo userInfo;
    /**
     * Empty until a session is picked in onSessionSelected. While empty, the language picker shows
     * a toast instead of loading languages.
     */
    public String sessionIdText;
    /**
     * Target language name picked in NativeLanguageDialog and sent with the session invite.
     */
    public String langName;
    /**
     * JSON of MsgExtraInfo describing the target; it goes with every outgoing message.
     * sendInviteMessage rewrites it with an extra field, which then stays in all later messages.
     */
    public String extraInfoJson;
    /**
     * Optional bean from the Intent. When set, loadMessages turns it into one extra message row
     * through presenter.buildMsgInfo.
     */
    public MsgBMSpBean bmspBean;
    public KeyboardHeightWatcher inputPresenter;
    /**
     * Row offset of the next history page. 0 means the newest page; it grows by 20 after each full
     * page and is reset by onSendMsg.
     */
    public int loadOffset = 0;
    public SessionItems sessionItems = null;
    public EventDetail eventDetail = null;
    /**
     * Three-thread pool that is shut down in onDestroy.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Built with the Looper of the thread that creates the activity. It carries the 500 ms delayed
     * sends and the send-failed toast, and onDestroy clears and nulls it.
     */
    public Handler handler = new Handler();
    /**
     * Makes sure bmspBean is added on its own only once when history comes back empty.
     */
    public boolean isFirstLoad = true;

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_chat;
    }

    @Override
    public ChatPresenter createPresenter()
    {
        return new ChatPresenter(this);
    }

    @Override
    public void initView()
    {
        setLightStatusBar(true);
        ARouter.getInstance().inject(this);
        // Registers onSendMsg and onRecMsg; onDestroy unregisters them.
        EventBus.getDefault().register(this);

        // Views are looked up here before transApplyView, rootLayout and the recycler are used
        // below.
        initViews();

        com.calvolio.corelib.entity.common.UserInfo userInfo = AppEnvironment.getInstance().getUserInfo();
        // Only users flagged as translators see the button that applies to join an org.
        if (userInfo.translator) {
            transApplyView.setVisibility(View.VISIBLE);
        }
        orgId = userInfo.orgId;

        // MSG_TYPE is used only by initRecycler to decide whether the input bar is hidden.
        String type = getIntent().getStringExtra("MSG_TYPE");
        targetId = getIntent().getStringExtra("TARGET_ID");
        targetName = getIntent().getStringExtra("TARGET_NAME");
        targetAvatar = getIntent().getStringExtra("TARGET_AVATAR");
        isTranslator = getIntent().getBooleanExtra("TARGET_TRANSLATOR", false);
        bmspBean = (MsgBMSpBean) getIntent().getSerializableExtra("TARGET_BMSP_BEAN");
        showTitleText(targetName);

        showRightIcon(R.drawable.event_menu_more);
        setRightClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showReportMenu();
            }
        });
        // Must come after initViews, because it configures refreshLayout and recyclerView.
        initRecycler(type);

        TargetInfo targetInfo = new TargetInfo();
        targetInfo.setTargetId(targetId);
        targetInfo.setTargetName(targetName);
        targetInfo.setTargetAvatar(targetAvatar);
        SpCache.putObject(targetInfo);

        selfId = AppEnvironment.getInstance().getAcctIdString();
        selfNickName = AppEnvironment.getInstance().getUserInfo().nickName;
        // Keyboard events go to onKeyboardShown and onKeyboardHidden; the listener is removed in
        // onDestroy.
        inputPresenter = new KeyboardHeightWatcher(rootLayout);
        inputPresenter.addListener(this);
    }

    public final void initViews()
    {
        rootLayout = findViewById(R.id.ll_all);
        LinearLayout topLayout = findViewById(R.id.ll_top);
        eventInviteView = findViewById(R.id.tv_event_invite);
        transApplyView = findViewById(R.id.tv_trans_apply);
        refreshLayout = findViewById(R.id.chat_srl);
        recyclerView = findViewById(R.id.chat_rv);
        editText = findViewById(R.id.edt_msg);
        recordContainer = findViewById(R.id.fra_record_container);
        moreContainer = findViewById(R.id.fra_more_container);
        inviteContainer = findViewById(R.id.fl_invite);

        inviteTitleView = findViewById(R.id.tv_title);
        titleTypeView = findViewById(R.id.tv_title_type);
        meetingTitleView = findViewById(R.id.tv_meeting_title);
        timeTypeView = findViewById(R.id.tv_time_type);
        timeStartView = findViewById(R.id.tv_time_start);
        timeEndView = findViewById(R.id.tv_time_end);
        transLangView = findViewById(R.id.tv_trans_lang);
        transLangLayout = findViewById(R.id.ll_trans_lang);
        languageStartView = findViewById(R.id.tv_language_start);
        languageEndView = findViewById(R.id.tv_language_end);
        sendButton = findViewById(R.id.btn_send);
    }

    @Override
    public void initData(Bundle savedInstanceState)
    {
        // Strips every "T" from targetId, so "T42" gives "42". This id is used for the profile
        // fetch and the unread reset.
        String receiveId = targetId.replace("T", "");
        // The target profile is only fetched when the Intent did not mark the target as a
        // translator. The answer comes back in showUserInfo.
        if (!isTranslator) {
            presenter.getUserInfo(selfId, receiveId);
        }

        // initUserInfo builds userInfo and extraInfoJson and loads the first page. Then the record
        // and "more" fragments are attached to their containers.
        initUserInfo();
        addRecordFragment();
        setupMorePanel();

        // Unread count for this conversation is set to 0. UnReadMsg carrying AppConfig.count is
        // posted only when updateUnRead returns a positive value.
        int unReadCount = UserStore.getInstance(this).updateUnRead(receiveId, 0);
        if (unReadCount > 0) {
            EventBus.getDefault().post(new UnReadMsg(AppConfig.count));
        }
    }

    /**
     * One handler for every bound button, dispatched by view id. Each branch either changes panel
     * state or hands work to the presenter.
     */
    @OnClick({R.id.tv_event_invite, R.id.tv_session_invite, R.id.tv_trans_apply,
            R.id.iv_more, R.id.iv_voice, R.id.iv_send, R.id.tv_meeting_title,
            R.id.tv_language_end, R.id.btn_cancel, R.id.btn_send})
    @SuppressLint("CheckResult")
    public void onClick(View view)
    {
        if (view.getId() == R.id.tv_event_invite) {
            // Event mode hides the translation-language rows. recType 1 makes the animation
            // highlight the event button.
            inviteTitleView.setText(getString(R.string.event_invite_desc));
            titleTypeView.setText(getString(R.string.public_event));
            timeTypeView.setText(getString(R.string.event_time));

            transLangView.setVisibility(View.GONE);
            transLangLayout.setVisibility(View.GONE);
            showInviteAnimation(1);
        }
        else if (view.getId() == R.id.tv_session_invite) {
            // Session mode shows the language rows. recType 2 leaves the event button
            // unhighlighted.
            inviteTitleView.setText(getString(R.string.session_invite_desc));
            titleTypeView.setText(getString(R.string.session));
            timeTypeView.setText(getString(R.string.session_time));

            transLangView.setVisibility(View.VISIBLE);
            transLangLayout.setVisibility(View.VISIBLE);
            showInviteAnimation(2);
        }
        else if (view.getId() == R.id.tv_trans_apply) {
            // Button stays highlighted while the dialog is open. Confirm sends the apply and
            // cancel only resets; both restore the grey colour.
            transApplyView.setTextColor(getResources().getColor(R.color.theme_color));
            transApplyView.setSelected(true);

            ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.do_you_send_trans_apply));
            dialog.setConfirmText(getString(R.string.send));
            dialog.setOnConfirmListener(() -> sendTransApply());
            dialog.setOnCancelListener(() -> resetTransApplyButton());
            dialog.show(getSupportFragmentManager(), "CommonDialog");
        }
        else if (view.getId() == R.id.iv_more) {
            hideRecordPanel();
            moreContainer.setVisibility(View.VISIBLE);
        }
        else if (view.getId() == R.id.iv_voice) {
            // Before Android M there are no runtime permissions, so the record panel opens at
            // once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkAudioPermission();
            }
            else {
                hideMorePanel();
                recordContainer.setVisibility(View.VISIBLE);
            }
        }
        else if (view.getId() == R.id.iv_send) {
            // Empty input is ignored. Otherwise the field is cleared right after the text goes to
            // the presenter, whatever the send result.
            String msgText = editText.getText().toString();
            if (TextUtils.isEmpty(msgText)) {
                return;
            }
            sendTextMessage(msgText);
            editText.setText("");
        }
        else if (view.getId() == R.id.tv_meeting_title) {
            // In event mode this loads page 1 of 20 events for the current user's numeric id
            // (results in showEventPage). Otherwise it lists sessions (results in
            // showSessionPage).
            if (inviteTitleView.getText().toString().equals(getString(R.string.event_invite_desc))) {
                int userId = AppEnvironment.getInstance().getUserInfo().userId;
                presenter.queryEvents(1, 20, userId, true);
            }
            else {
                presenter.listSessions(selfId, selfId);
            }
        }
        else if (view.getId() == R.id.tv_language_end) {
            // A session must be chosen first. Supported languages are then queried using the
            // chosen session's language as the source.
            if (TextUtils.isEmpty(sessionIdText)) {
                showToast(getString(R.string.pls_select_session));
            }
            else {
                if (sessionItems != null) {
                    String langStart = sessionItems.language.name;
                    presenter.getSupportLanguages(selfId, targetId, langStart, true);
                }
            }
        }
        else if (view.getId() == R.id.btn_cancel) {
            hideInvitePanel();
        }
        else if (view.getId() == R.id.btn_send) {
            // Event mode needs a chosen eventDetail or nothing happens. Session mode sends
            // inviteUsers with the chosen session id and langName.
            if (inviteTitleView.getText().toString().equals(getString(R.string.event_invite_desc))) {
                if (eventDetail == null) {
                    return;
                }
                int userId = AppEnvironment.getInstance().getUserInfo().userId;
                presenter.applyAsTranslator(userId, eventDetail.eventId, targetId, null);
            }
            else {
                presenter.inviteUsers(selfId, sessionIdText, "1", targetId, "0", "2", langName);
            }
        }
    }

    /**
     * Sends the apply and resets the button at once, without waiting for the answer. A result
     * arrives in showAuditResult.
     */
    private void sendTransApply()
    {
        presenter.applyToOrg(selfId, orgId, null, targetId);
        transApplyView.setTextColor(getResources().getColor(R.color.c_8995AB));
        transApplyView.setSelected(false);
    }

    private void resetTransApplyButton()
    {
        transApplyView.setTextColor(getResources().getColor(R.color.c_8995AB));
        transApplyView.setSelected(false);
    }

    /**
     * Slides the panel out and hides it only in onAnimationEnd, so the animation stays visible.
     * The event button highlight is reset at the same time.
     */
    public final void hideInvitePanel()
    {
        Animation outAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_right_out);
        outAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                eventInviteView.setTextColor(getResources().getColor(R.color.c_8995AB));
                eventInviteView.setSelected(false);
                inviteContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }
        });
        inviteContainer.startAnimation(outAnimation);
    }

    public final void addRecordFragment()
    {
        // Registers this activity as the listener, so a finished recording comes back through
        // onRecordSend.
        WDRecordSendFragment recordSendFragment = WDRecordSendFragment.newInstance(60, "amr");
        recordSendFragment.setListener(this);
        replaceFragment(R.id.fra_record_container, recordSendFragment);
    }

    public final void setupMorePanel()
    {
        // Option 1 checks the camera permission and opens the gallery. Option 2 fetches the user's
        // org detail with type 1, which showOrgDetail continues. Both close the bottom panels
        // first. Other options are ignored.
        replaceFragment(R.id.fra_more_container, ChatMoreFragment.newInstance(new ChatMoreFragment.OnOptionSelectedListener()
        {
            @Override
            public void onOptionSelected(int option)
            {
                if (option == 1) {
                    hideMorePanel();
                    hideRecordPanel();
                    checkCameraPermission();
                }
                else if (option == 2) {
                    hideMorePanel();
                    hideRecordPanel();
                    presenter.getOrgDetail(AppEnvironment.getInstance().getUserInfo().orgId + "", 1);
                }
            }
        }));
    }

    public final void initRecycler(String type)
    {
        // For these message types the bottom input bar is hidden, so the conversation cannot be
        // answered from here.
        if ("WD:NormalMessage".equals(type) || "WD:SessionRNotify".equals(type)
            || "WD:SessionSNotify".equals(type) || "WD:ConferenceRNotify".equals(type)
            || "WD:ConferenceSNotify".equals(type) || "WD:MeetingRNotify".equals(type)
            || "WD:MeetingSNotify".equals(type) || "WD:MeetingSystemUnifyMessage".equals(type)) {
            findViewById(R.id.chat_bottom_ll).setVisibility(View.GONE);
        }

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        refreshLayout.setOnRefreshListener(this);

        chatAdapter = new ChatMessageAdapter(chatAdapterListener);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // stackFromEnd keeps the newest messages at the bottom; updateStackFromEnd turns it off
        // while the list does not fill the screen.
        linearLayoutManager.setStackFromEnd(true);
        linearLayoutManager.scrollToPositionWithOffset(chatAdapter.getItemCount() - 1, Integer.MIN_VALUE);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Re-checked on every global layout, because the content height changes as messages are
        // added.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(() -> updateStackFromEnd(linearLayoutManager));
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(chatAdapter);

        // Only the tv_invite child of a row reports clicks to onInviteChildClick.
        chatAdapter.addChildClickViewIds(R.id.tv_invite);
        chatAdapter.setOnItemChildClickListener((adapter, view, position) -> onInviteChildClick(adapter, view, position));
    }

    /**
     * Example: scroll range 600 with extent 1200 means the content is short, so stackFromEnd
     * becomes false and rows start at the top; range 1500 sets it back to true. It only writes
     * when the value differs, so repeated layout passes do not keep resetting it.
     */
    private void updateStackFromEnd(LinearLayoutManager linearLayoutManager)
    {
        boolean fillSpace = recyclerView.computeVerticalScrollRange() > recyclerView.computeVerticalScrollExtent();
        boolean currentSetting = linearLayoutManager.getStackFromEnd();
        if (fillSpace && !currentSetting) {
            linearLayoutManager.setStackFromEnd(true);
        }
        else if (!fillSpace && currentSetting) {
            linearLayoutManager.setStackFromEnd(false);
        }
    }

    /**
     * Parses the row's content as MsgNotifyBean and asks for the meeting with type 0. selfId must
     * be numeric or parseInt throws.
     */
    private void onInviteChildClick(BaseQuickAdapter adapter, View view, int position)
    {
        if (view.getId() == R.id.tv_invite) {
            MsgInfo msgInfo = (MsgInfo) adapter.getData().get(position);
            MsgNotifyBean mBean = new com.google.gson.Gson().fromJson(msgInfo.content, MsgNotifyBean.class);
            presenter.getMeetingDetail(Integer.parseInt(selfId), mBean.mi, 0);
        }
    }

    /**
     * Bridges row actions from the adapter to the presenter and the dialogs.
     */
    public final ChatMessageAdapter.ChatActionListener chatAdapterListener = new ChatMessageAdapter.ChatActionListener()
    {
        @Override
        public void onImageClick(String imgUrl)
        {
            if (TextUtils.isEmpty(imgUrl)) {
                return;
            }
            // Opens the pager with this single image at index 0.
            String[] urls = new String[] { imgUrl };
            Intent intent = new Intent(ChatActivity.this, WDImagePagerActivity.class);
            intent.putExtra("image_urls", urls);
            intent.putExtra("image_index", 0);
            startActivity(intent);
        }

        @Override
        public void onBmAction(MsgBMSpBean bean, int type, int ls, int meetingId)
        {
            // Type 1 confirms the order at once. Types 2 and 3 ask for confirmation before
            // refusing or accepting. Type 5 loads the meeting with type 1, which can open the
            // meeting screen. Any other type is ignored.
            if (type == 1) {
                presenter.confirmSpOrder(bean.orderId, targetId, ls, meetingId + "");
            }
            else if (type == 2) {
                ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.prompt), getString(R.string.trans_ta_reject_tips));
                dialog.setOnConfirmListener(new ConfirmDialog.ConfirmListener()
                {
                    @Override
                    public void onConfirm()
                    {
                        presenter.refuseSpInvite(bean.orderId, ls, meetingId + "");
                    }
                });
                dialog.show(getSupportFragmentManager(), "");
            }
            else if (type == 3) {
                ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.prompt), getString(R.string.trans_ta__accept_tips));
                dialog.setOnConfirmListener(new ConfirmDialog.ConfirmListener()
                {
                    @Override
                    public void onConfirm()
                    {
                        presenter.acceptSpInvite(bean.orderId, ls, meetingId + "");
                    }
                });
                dialog.show(getSupportFragmentManager(), "");
            }
            else if (type == 5) {
                presenter.getMeetingDetail(Integer.parseInt(selfId), bean.meetingId, 1);
            }
        }

        @Override
        public void onSlpClick(int orderId)
        {
            // orderId is passed as a String; the answer opens LngPageWaitGetActivity through
            // showLngPageDetail.
            presenter.getLngPageDetails(orderId + "");
        }

        @Override
        public void onOrgAccept(int status, int reason, int orgId)
        {
            presenter.auditApply(selfId, status, null, reason, orgId);
        }

        @Override
        public void onAcceptApply(int position)
        {
            // The row position goes along with the numeric self id; both apply handlers parse
            // selfId as an int.
            presenter.acceptApply(Integer.parseInt(selfId), position);
        }

        @Override
        public void onDeclineApply(int position)
        {
            presenter.submitAction(Integer.parseInt(selfId), position);
        }
    };

    /**
     * Conversion and saving run on a worker through AppEnvironment.postToWorker, keeping
     * repository work off the UI thread.
     */
    @Override
    public void showIncomingMessage(Message msg)
    {
        AppEnvironment.postToWorker(() -> saveIncomingMessage(msg));
    }

    private void saveIncomingMessage(Message msg)
    {
        try {
            MsgInfo msgInfo = MessageRepository.getInstance(this).toMsgInfo(msg, false);
            // The adapter is changed only from recyclerView.post, so the row is appended on the
            // main thread. This is queued before saveAndNotify runs, so the row can appear before
            // the message is stored. Any exception is logged and the message is not shown.
            recyclerView.post(() -> appendMessage(msgInfo));
            MessageRepository.getInstance(this).saveAndNotify(msgInfo, msg);
        }
        catch (Exception e) {
            LogUtils.logDebugWithTag(ChatActivity.class.getSimpleName(), e);
        }
    }

    private void appendMessage(MsgInfo msgInfo)
    {
        // Appends at the end and scrolls to the new last index, e.g. 12 rows gives position 11.
        chatAdapter.addData(msgInfo);
        int position = chatAdapter.getData().size() - 1;
        recyclerView.scrollToPosition(position);
    }

    private void reloadMessages()
    {
        loadMessages(targetId);
    }

    public final void stopRefresh()
    {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh()
    {
        // Waits 500 ms and then loads the page at the current loadOffset. That page is prepended
        // as older history unless loadOffset is 0.
        refreshLayout.postDelayed(() -> reloadMessages(), 500);
    }

    /**
     * Called after an event invite succeeds. It closes the panel and then sends the invite text,
     * carrying the event's title and times as the message extra.
     */
    @Override
    public void onEventInviteSent()
    {
        hideInvitePanel();
        showToast(getString(R.string.event_invite_has_been_sent));

        MsgInviteBean msgInviteBean = new MsgInviteBean();
        msgInviteBean.type = "WD:EventTIRequest";
        MsgInviteBean.MsgInviteInfo invite = new MsgInviteBean.MsgInviteInfo();
        try {
            // With no eventDetail the invite info keeps its default fields.
            if (eventDetail != null) {
                invite.title = eventDetail.title;
                invite.startTime = eventDetail.openingStartStampAt;
                invite.endTime = eventDetail.openingDeadlineStampAt;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // content holds the invite as JSON, and then the whole bean is turned into JSON again.
        msgInviteBean.content = new com.google.gson.Gson().toJson(invite);
        String msgInviteJson = new com.google.gson.Gson().toJson(msgInviteBean);
        sendInviteMessage(getString(R.string.hi_invite_you_join_my_event_team), msgInviteJson);
    }

    /**
     * A non-null response counts as success: the panel closes and a greeting text is queued 500 ms
     * later.
     */
    @Override
    public void showInvite(ApiResponse<InviteInfo> inviteInfo)
    {
        if (inviteInfo != null) {
            hideInvitePanel();
            postDelayedSystemMsg(getString(R.string.hi_invite_you_to_join_my_team));
        }
    }

    @Override
    public void showAccept(AcceptInfo info)
    {
        showToast(getString(R.string.accepted_the_invitation));
    }

    @Override
    public void showSessionPage(PagesInfo<SessionItems> item)
    {
        // Sessions and events use the same dialog, with the other list passed as null; the choice
        // comes back in onSessionSelected.
        if (!item.empty) {
            showSessionEvents(item.items, null);
        }
        else {
            showToast(getString(R.string.no_session_msg));
        }
    }

    @Override
    public void showEventPage(PagesInfo<EventDetail> item)
    {
        if (!item.empty) {
            showSessionEvents(null, item.items);
        }
        else {
            showToast(getString(R.string.no_event_msg));
        }
    }

    @Override
    public void showAuditResult(AuditResult result)
    {
        showToast(getString(R.string.trans_apply_has_been_sent));
        // The current user's nickname is wrapped in brackets before the localized text, e.g.
        // "[nick]" followed by apply_to_join_my_org.
        postDelayedSystemMsg(("[" + selfNickName + "]") + getString(R.string.apply_to_join_my_org));
    }

    @Override
    public void showMeetingDetail(MeetingDetail item, int type)
    {
        if (item == null) {
            return;
        }
        // Only type 1 requests act here. The user must have an observer that is not a stranger; an
        // ended meeting only shows a toast, otherwise the meeting screen opens with meetingId.
        if (type == 1) {
            if (item.observer != null && !item.observer.stranger) {
                if (item.isEndByHintId()) {
                    //会议已结束
                    showToast(getString(R.string.meeting_end_ed));
                }
                else {
                    ARouter.getInstance().build("/business/meetingV2")
                        .withInt("meetingId", item.meetingId)
                        .navigation();
                }
            }
            else {
                showToast(getString(R.string.user_not_meeting_member));
            }
        }
    }

    @Override
    public void showOrgDetail(OrgDetail item, int type)
    {
        // Only the "more" panel's type 1 request is handled. With needFulfill 1, founders and
        // admins get a dialog that routes to "/agency/creat" with the OrgDetail. Other members get
        // a plain dialog. Otherwise "/business/createv2" opens with request code 100.
        if(type == 1) {
            if(item.needFulfill == 1) {
                if(item.observer.founder || item.observer.admin) {
                    ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.prompt), getString(R.string.pl_full_orginfo));
                    dialog.setConfirmText(getString(R.string.pl_input_goto));
                    dialog.setOnConfirmListener(new ConfirmDialog.ConfirmListener()
                    {
                        @Override
                        public void onConfirm()
                        {
                            ARouter.getInstance().build("/agency/creat").withSerializable(OrgDetail.class.getSimpleName(), item)
                                .withBoolean("hasJump", false)
                                .navigation();
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "orgDialog");
                }
                else {
                    ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.prompt), getString(R.string.pl_full_orginfo_2), true);
                    dialog.show(getSupportFragmentManager(), "orgDialog");
                }
            }
            else {
                ARouter.getInstance().build("/business/createv2").navigation(this, 100);
            }
        }
    }

    @Override
    public void showUserInfo(com.calvolio.corelib.entity.common.UserInfo result)
    {
        // Takes the returned orgId and translator flag. targetId is replaced only when the
        // returned user id is not the current user's.
        if (result != null) {
            orgId = result.orgId;
            isTranslator = result.translator;
            String userId = String.valueOf(result.userId);
            if (!selfId.equals(userId)) {
                targetId = String.valueOf(result.userId);
            }
        }
    }

    @Override
    public void showSupportLangs(List<SupportLang> result)
    {
        // A null or empty list gives a toast instead of the dialog.
        if (result != null && !result.isEmpty()) {
            showSupportLangDialog(result);
        }
        else {
            showToast(getString(R.string.no_support_lang));
        }
    }

    @Override
    public void showLngPageDetail(LngPageDetailsRsp result)
    {
        startActivity(LngPageWaitGetActivity.createIntent(this, 0, result));
    }

    @Override
    public void onEventInviteAccepted()
    {
        postDelayedSystemMsg(getString(R.string.hi_i_have_accepted_the_invitation_to_the_event));
    }

    @Override
    public void showNoData()
    {
    }

    @Override
    public void showLoadFailed(String msg)
    {
        showToast(msg);
    }

    @Override
    public void onSendFailed()
    {
        // The toast is routed through handler, so it runs on that handler's Looper.
        handler.post(() -> showSendFailed());
    }

    @Override
    public void showAuditStatus(AuditResult result, int type, int position)
    {
        // Marks the row joined and rebinds it with the "joined" payload so only that part changes.
        // position must still index the adapter data.
        chatAdapter.getData().get(position).joined = true;
        chatAdapter.notifyItemChanged(position, "joined");
    }

    @Override
    public void onKeyboardHidden()
    {
        // Clearing focusable drops focus from the input. Setting focusable-in-touch-mode turns it
        // back on, so the next tap refocuses the field.
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(true);
    }

    @Override
    public void onKeyboardShown(int keyboardHeight)
    {
        // Opening the keyboard closes the record and "more" panels so they don't stack under it.
        hideRecordPanel();
        hideMorePanel();
    }

    @Override
    public void onRecordSend(String path, int duration)
    {
        // Only the file path is forwarded. An empty path sends nothing.
        if (!TextUtils.isEmpty(path)) {
            sendVoiceMessage(path);
        }
    }

    public void hideRecordPanel()
    {
        recordContainer.setVisibility(View.GONE);
    }

    public void hideMorePanel()
    {
        moreContainer.setVisibility(View.GONE);
    }

    /**
     * The parameter called type receives targetId from every caller. A first page, at offset 0,
     * replaces the list and scrolls to the bottom; later pages are inserted at index 0.
     */
    public final void loadMessages(String type)
    {
        List<MsgInfo> historyList = MessageRepository.getInstance(this)
            .queryMsgs(selfId, type, loadOffset, 20);
        if (historyList != null && !historyList.isEmpty()) {
            if (loadOffset == 0) {
                if (bmspBean != null) {
                    // On the first page the bmspBean row is added after the history, so it is the
                    // last row shown.
                    historyList.add(presenter.buildMsgInfo(new com.google.gson.Gson().toJson(bmspBean), extraInfoJson, type, targetName, targetAvatar));
                }
                chatAdapter.setList(historyList);
                recyclerView.scrollToPosition(historyList.size() - 1);
            }
            else {
                chatAdapter.addData(0, historyList);
                // Scrolls to the last prepended row, which sits just above the rows that were on
                // screen before.
                recyclerView.smoothScrollToPosition(historyList.size() - 1);
            }
            // A page under 19 rows disables pull-to-refresh; otherwise the offset moves on by 20.
            // Example: 20 rows moves the offset from 0 to 20; 15 rows leaves it and stops paging.
            // On the first page the added bmspBean row counts, so 18 stored rows plus it make 19
            // and keep paging on.
            if (historyList.size() < 19) {
                refreshLayout.setEnabled(false);
            }
            else {
                loadOffset += 20;
            }
        }
        else if (bmspBean != null && isFirstLoad) {
            isFirstLoad = false;
            chatAdapter.addData(presenter.buildMsgInfo(new com.google.gson.Gson().toJson(bmspBean), extraInfoJson, type, targetName, targetAvatar));
        }

        // Both the loading dialog from initUserInfo and the refresh spinner are closed on every
        // path, including an empty page.
        dismissLoading();

        stopRefresh();
    }

    public void initUserInfo()
    {
        // Paired with dismissLoading at the end of loadMessages.
        showLoading();
        String selfAvatar = AppEnvironment.getInstance().getUserInfo().avatar;
        // An empty avatar becomes a null Uri instead of a parsed empty one.
        userInfo = new UserInfo(selfId, selfNickName, TextUtils.isEmpty(selfAvatar) ? null : Uri.parse(selfAvatar));
        MsgExtraInfo extraInfo = new MsgExtraInfo();
        extraInfo.userId = targetId;
        extraInfo.userName = targetName;
        extraInfo.userAvatar = targetAvatar;
        extraInfo.translator = isTranslator;
        extraInfo.platform = "TransOn";
        // Built before loadMessages, because the bmspBean row built there uses extraInfoJson.
        extraInfoJson = new com.google.gson.Gson().toJson(extraInfo);

        loadMessages(targetId);
    }

    public final void sendTextMessage(String msg)
    {
        presenter.sendTextMessage(msg, userInfo, extraInfoJson, targetId);
    }

    public final void sendVoiceMessage(String path)
    {
        presenter.sendVoice(path, userInfo, extraInfoJson, targetId);
    }

    public final void sendInviteMessage(String msg, String msgInfo)
    {
        // An empty msgInfo leaves extraInfoJson as it is, but the text is still sent. If the
        // stored JSON fails to parse, the error is printed and extraInfoJson stays unchanged.
        if (!TextUtils.isEmpty(msgInfo)) {
            if (!TextUtils.isEmpty(extraInfoJson)) {
                MsgExtraInfo extraInfo = null;
                try {
                    extraInfo = new com.google.gson.Gson().fromJson(extraInfoJson, MsgExtraInfo.class);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                if (extraInfo != null) {
                    extraInfo.extra = msgInfo;
                    extraInfoJson = new com.google.gson.Gson().toJson(extraInfo);
                }
            }
            else {
                MsgExtraInfo extraInfo = new MsgExtraInfo();
                extraInfo.userId = targetId;
                extraInfo.userName = targetName;
                extraInfo.userAvatar = targetAvatar;
                extraInfo.translator = isTranslator;
                extraInfo.platform = "TransOn";
                extraInfo.extra = msgInfo;
                extraInfoJson = new com.google.gson.Gson().toJson(extraInfo);
            }
        }
        // The text goes out 500 ms later and reads extraInfoJson then, so it carries the merged
        // extra.
        handler.postDelayed(() -> sendDelayedInvite(msg), 500);
    }

    public final void postDelayedSystemMsg(String msg)
    {
        // Queued on handler, so onDestroy's removeCallbacksAndMessages drops it if the screen
        // closes first.
        handler.postDelayed(() -> sendDelayedMessage(msg), 500);
    }

    private void sendDelayedMessage(String msg)
    {
        sendTextMessage(msg);
    }

    /**
     * Same presenter call as sendTextMessage, delayed by sendInviteMessage.
     */
    private void sendDelayedInvite(String msg)
    {
        presenter.sendTextMessage(msg, userInfo, extraInfoJson,
            targetId);
    }

    public final void sendMediaMessages(List<LocalMedia> mediaList)
    {
        presenter.sendImages(mediaList, userInfo, extraInfoJson, targetId);
    }

    public final void sendAuthMessage(String msg)
    {
        // Sends a custom message whose body is msg, with the trans_er_authorization string as the
        // final argument.
        presenter.sendCustomMessage(msg, userInfo, extraInfoJson, targetId, getString(R.string.trans_er_authorization));
    }

    public final void showReportMenu()
    {
        // Menu has a single "report" item, so any selection opens the report screen.
        List<ItemDetail> items = new ArrayList<>();
        items.add(new ItemDetail(-1, getString(R.string.report)));
        new ItemPopupWindow(this, items, new ItemPopupWindow.ItemSelectListener()
        {
            @Override
            public void onItemSelected(ItemDetail detail, int position)
            {
                Activity activity = ChatActivity.this;
                activity.startActivity(ReportKActivity.Companion.createIntent(activity));
            }
        }).showAt(getRightIcon());
    }

    public final void showSessionEvents(List<SessionItems> sessions, List<EventDetail> events)
    {
        // Exactly one of the two lists is non-null, depending on which show*Page callback called
        // this.
        SessionEventDialog dialog = SessionEventDialog.newInstance(sessions, events, this);
        dialog.show(getSupportFragmentManager(), "TitleDialog");
    }

    @Override
    public void onSessionSelected(SessionItems sessionItems, EventDetail eventDetail)
    {
        // A session fills the panel and stores its id. Send stays as it is until a target language
        // is chosen in onLanguageSelected.
        if (sessionItems != null) {
            this.sessionItems = sessionItems;
            meetingTitleView.setText(sessionItems.title);
            timeStartView.setText(DateUtils.formatDate("yyyy/MM/dd HH:mm", sessionItems.openingStartStampAt));
            timeEndView.setText(DateUtils.formatDate("yyyy/MM/dd HH:mm", sessionItems.openingDeadlineStampAt));
            languageStartView.setText(sessionItems.language.name);
            sessionIdText = sessionItems.sessionId + "";
        }
        // An event enables send at once, because the event invite needs no language.
        if (eventDetail != null) {
            this.eventDetail = eventDetail;
            meetingTitleView.setText(eventDetail.title);
            timeStartView.setText(DateUtils.formatDate("yyyy/MM/dd HH:mm", eventDetail.openingStartStampAt));
            timeEndView.setText(DateUtils.formatDate("yyyy/MM/dd HH:mm", eventDetail.openingDeadlineStampAt));
            sendButton.setEnabled(true);
            sendButton.setBackgroundResource(R.drawable.shape_52c8ff_4);
        }
    }

    public final void showSupportLangDialog(List<SupportLang> supportLangList)
    {
        NativeLanguageDialog dialog = NativeLanguageDialog.newInstance(supportLangList, this);
        dialog.show(getSupportFragmentManager(), "SupportLangDialog");
    }

    @Override
    public void onLanguageSelected(SupportLang language)
    {
        if (language != null) {
            languageEndView.setText(language.name);
            langName = language.name;
            // Send is enabled only when both a session id and a language name are present;
            // otherwise it is disabled with the lighter background.
            if (!TextUtils.isEmpty(sessionIdText) && !TextUtils.isEmpty(langName)) {
                sendButton.setEnabled(true);
                sendButton.setBackgroundResource(R.drawable.shape_52c8ff_4);
            }
            else {
                sendButton.setEnabled(false);
                sendButton.setBackgroundResource(R.drawable.shape_bae9ff_4);
            }
        }
    }

    public final void showInviteAnimation(int recType)
    {
        // Clears the shown title and times before the panel slides in. The stored session, event
        // and id fields are left as they are.
        meetingTitleView.setText("");
        timeStartView.setText("");
        timeEndView.setText("");
        inviteContainer.setVisibility(View.VISIBLE);
        Animation inAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_right_in);
        inAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                // Only the event invite (recType 1) highlights its button as the animation starts.
                if (recType == 1) {
                    eventInviteView.setTextColor(getResources().getColor(R.color.theme_color));
                    eventInviteView.setSelected(true);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });
        inviteContainer.startAnimation(inAnimation);
    }

    private void showSendFailed()
    {
        showToast(getString(R.string.send_fail));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 188 is the request code openGallery passes to forResult. A null selection sends nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 188) {
                List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
                if (selectList != null) {
                    sendMediaMessages(selectList);
                }
            }
        }
    }

    /**
     * Any Rong Message on the bus reloads the newest page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendMsg(io.rong.imlib.model.Message info)
    {
        // Resetting the offset makes loadMessages take the first-page branch, so the list is
        // replaced with setList instead of having rows prepended.
        loadOffset = 0;
        loadMessages(targetId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecMsg(ReceMessageEvent msgBean)
    {
        if (msgBean != null) {
            io.rong.imlib.model.Message serObj = msgBean.message;
            // Accept responses are appended and answered with a queued acknowledgement text.
            if (serObj.getContent() instanceof WDSessionTransAcceptResponse || serObj.getContent() instanceof WDCTAResponse) {
                chatAdapter.addData(msgBean.msgInfo);
                int position = chatAdapter.getData().size() - 1;
                recyclerView.scrollToPosition(position);
                postDelayedSystemMsg(getString(R.string.hello_i_accepted_the_invite));
            }
            else if (serObj.getContent() instanceof WDOrgTJAAuditCreator) {
                postDelayedSystemMsg(getString(R.string.welcome_to_join));
            }
            else if (serObj.getContent() instanceof WDSessionTransInviteRequest || serObj.getContent() instanceof WDCTIRequest) {
                chatAdapter.addData(msgBean.msgInfo);
                int position = chatAdapter.getData().size() - 1;
                recyclerView.scrollToPosition(position);
            }
            else {
                // Every other message is appended unless its object name is one of the
                // notification types that initRecycler also treats as read-only.
                if (!serObj.getObjectName().equals("WD:SessionSNotify")
                    && !serObj.getObjectName().equals("WD:SessionRNotify")
                    && !serObj.getObjectName().equals("WD:NormalMessage")
                    && !serObj.getObjectName().equals("WD:ConferenceRNotify")
                    && !serObj.getObjectName().equals("WD:ConferenceSNotify")
                    && !serObj.getObjectName().equals("WD:MeetingRNotify")
                    && !serObj.getObjectName().equals("WD:MeetingSNotify")
                    && !serObj.getObjectName().equals("WD:MeetingSystemUnifyMessage")) {
                    // only messages of this conversation that were not sent by the current user
                    if (targetId.replace("T", "").equals(serObj.getTargetId().replace("T", ""))) {
                        if (!selfId.equals(serObj.getSenderUserId().replace("T", ""))) {
                            chatAdapter.addData(msgBean.msgInfo);
                            int position = chatAdapter.getData().size() - 1;
                            recyclerView.scrollToPosition(position);
                        }
                    }
                }
            }
        }
    }

    public final void checkAudioPermission()
    {
        // When checkPermission returns true the request starts directly. Otherwise a dialog
        // explains the need for recording first.
        if (AppEnvironment.getInstance().checkPermission(Manifest.permission.RECORD_AUDIO)) {
            requestAudioPermission();
        }
        else {
            ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.audio_msg_need_record));
            dialog.setOnConfirmListener(new ConfirmDialog.ConfirmListener()
            {
                @Override
                public void onConfirm()
                {
                    requestAudioPermission();
                }
            });
            dialog.show(getSupportFragmentManager(), "LogoutDialog");
        }
    }

    public final void requestAudioPermission()
    {
        List<String> permissions = new ArrayList<>();

        // Android 13 and above ask for READ_MEDIA_AUDIO; older versions ask for both storage
        // permissions. RECORD_AUDIO is always added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.READ_MEDIA_AUDIO);
        } else {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        permissions.add(Manifest.permission.RECORD_AUDIO);

        if (!permissions.isEmpty()) {
            PermissionX.init(this)
                    .permissions(permissions)
                    .onExplainRequestReason(new ExplainReasonCallback() {
                        @Override
                        public void onExplainReason(ExplainScope scope, List<String> items) {
                            // PermissionX calls this for permissions that need an explanation and
                            // shows its reason dialog with allow and deny buttons.
                            scope.showRequestReasonDialog(
                                    items,
                                    getString(R.string.need_permission_to_use),
                                    getString(R.string.allow),
                                    getString(R.string.deny)
                            );
                        }
                    })
                    .request(new RequestCallback() {
                        @Override
                        public void onResult(boolean isAllGranted, List<String> permitted, List<String> denied) {
                            // The record panel opens only if every permission is granted.
                            // Otherwise the denied list is shown after the toast text.
                            if (isAllGranted) {
                                hideMorePanel();
                                recordContainer.setVisibility(View.VISIBLE);
                            } else {
                                showToast(getString(R.string.deny_some_permission) + denied.toString());
                            }
                        }
                    });
        }
    }

    public final void checkCameraPermission()
    {
        // If checkPermission returns true the gallery opens at once; otherwise a confirm dialog is
        // shown first.
        if (AppEnvironment.getInstance().checkPermission(Manifest.permission.CAMERA)) {
            openGallery();
        }
        else {
            ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.pic_msg_need_record));
            dialog.setOnConfirmListener(new ConfirmDialog.ConfirmListener()
            {
                @Override
                public void onConfirm()
                {
                    openGallery();
                }
            });
            dialog.show(getSupportFragmentManager(), "LogoutDialog");
        }
    }

    public final void openGallery()
    {
        // Image-only picker, up to 9 items in 4 columns, with the camera entry and preview. The
        // result comes back in onActivityResult under 188.
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(PictureImageEngine.create())
            .setRecyclerAnimationMode(2)//动画
            .setMaxSelectNum(9)
            .setImageSpanCount(4)
            .isEmptyResultReturn(false)
            .isOriginalControl(true)
            .setSelectionMode(2)
            .isPreviewImage(true)//是否可预览图片
            .isDisplayCamera(true)//是否显示拍照
            .isSelectZoomAnim(true)//图片选中缩小效果
            .forResult(188);
    }

    @Override
    public void onEventError(int code, int position, String mId)
    {
        // Only these two codes change the row: 10179 sets optTypeB to 9 and 10190 sets it to 8.
        // Other codes are ignored.
        if (code == 10179 || code == 10190) {
            if (chatAdapter.getData().get(position) != null) {
                String msgJson = chatAdapter.getData().get(position).content;
                if (!TextUtils.isEmpty(msgJson)) {
                    // Only content containing "showType" is parsed as MsgBMSpBean. The rewritten
                    // JSON updates the row and is persisted under mId.
                    if (msgJson.contains("showType")) {
                        try {
                            MsgBMSpBean mBean = new com.google.gson.Gson().fromJson(msgJson, MsgBMSpBean.class);
                            if (code == 10179) {
                                mBean.optTypeB = 9;
                            }
                            else if (code == 10190) {
                                mBean.optTypeB = 8;
                            }
                            //消息更新
                            String mJson = new com.google.gson.Gson().toJson(mBean);
                            chatAdapter.getData().get(position).content = mJson;
                            chatAdapter.notifyItemChanged(position);
                            MessageRepository.getInstance(this)
                                .updateContent(mId, mJson);
                        }
                        catch (Exception e) {
                            // A parse or update failure is only logged, so the row keeps its old
                            // content.
                            LogUtils.logDebugWithTag(ChatActivity.class.getSimpleName(), e.toString());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onSpInviteAccepted(ApiResponse response, int position, String mId)
    {
        // Marks the row with optTypeB 3, refreshes it and stores the new JSON under mId. The
        // position must still be in range.
        if (chatAdapter.getData().get(position) != null) {
            String msgJson = chatAdapter.getData().get(position).content;
            if (!TextUtils.isEmpty(msgJson)) {
                if (msgJson.contains("showType")) {
                    try {
                        MsgBMSpBean mBean = new com.google.gson.Gson().fromJson(msgJson, MsgBMSpBean.class);
                        mBean.optTypeB = 3;
                        //消息更新
                        String mJson = new com.google.gson.Gson().toJson(mBean);
                        chatAdapter.getData().get(position).content = mJson;
                        chatAdapter.notifyItemChanged(position);

                        MessageRepository.getInstance(this).updateContent(mId, mJson);

                        // The follow-up copies only the meeting, target and time fields into a new
                        // bean with showType 1, then sends it as an authorization message.
                        MsgBMSpBean bmBean = new MsgBMSpBean();
                        bmBean.meetingId = mBean.meetingId;
                        bmBean.meetingTitle = mBean.meetingTitle;
                        bmBean.targetId = mBean.targetId;
                        bmBean.targetName = mBean.targetName;
                        bmBean.startTime = mBean.startTime;
                        bmBean.endTime = mBean.endTime;
                        bmBean.showType = 1;
                        String bmJson = new com.google.gson.Gson().toJson(bmBean);
                        sendAuthMessage(bmJson);
                    }
                    catch (Exception e) {
                        LogUtils.logDebugWithTag(ChatActivity.class.getSimpleName(), e.toString());
                    }
                }
            }
        }
    }

    @Override
    public void onSpOrderConfirmed(ApiResponse response, int position, String mId)
    {
        // Content containing "meetingId" is marked optTypeA 1, its row is removed, and the same
        // JSON is sent again as an authorization message. Nothing is written through updateContent
        // here.
        if (chatAdapter.getData().get(position) != null) {
            String msgJson = chatAdapter.getData().get(position).content;
            if (!TextUtils.isEmpty(msgJson)) {
                if (msgJson.contains("meetingId")) {
                    try {
                        MsgBMSpBean mBean = new com.google.gson.Gson().fromJson(msgJson, MsgBMSpBean.class);
                        mBean.optTypeA = 1;
                        String mJson = new com.google.gson.Gson().toJson(mBean);
                        chatAdapter.removeAt(position);
                        sendAuthMessage(mJson);
                    }
                    catch (Exception e) {
                        LogUtils.logDebugWithTag(ChatActivity.class.getSimpleName(), e.toString());
                    }
                }
            }
        }
        // BMBusData(1) is posted whether or not the row was found or parsed.
        EventBus.getDefault().post(new BMBusData(1));
    }

    /**
     * Same flow as onSpInviteAccepted, but it checks for "meetingId", sets optTypeB to 2, and sends
     * showType 2.
     */
    @Override
    public void onSpInviteRefused(ApiResponse response, int position, String mId)
    {
        if (chatAdapter.getData().get(position) != null) {
            String msgJson = chatAdapter.getData().get(position).content;
            if (!TextUtils.isEmpty(msgJson)) {
                if (msgJson.contains("meetingId")) {
                    try {
                        MsgBMSpBean mBean = new com.google.gson.Gson().fromJson(msgJson, MsgBMSpBean.class);
                        mBean.optTypeB = 2;
                        //消息更新
                        String mJson = new com.google.gson.Gson().toJson(mBean);
                        chatAdapter.getData().get(position).content = mJson;
                        chatAdapter.notifyItemChanged(position);
                        MessageRepository.getInstance(this)
                            .updateContent(mId, mJson);

                        // The new bean keeps only meeting, target and time fields; every other
                        // field stays at its default.
                        MsgBMSpBean bmBean = new MsgBMSpBean();
                        bmBean.meetingId = mBean.meetingId;
                        bmBean.meetingTitle = mBean.meetingTitle;
                        bmBean.targetId = mBean.targetId;
                        bmBean.targetName = mBean.targetName;
                        bmBean.startTime = mBean.startTime;
                        bmBean.endTime = mBean.endTime;
                        bmBean.showType = 2;
                        String bmJson = new com.google.gson.Gson().toJson(bmBean);
                        sendAuthMessage(bmJson);
                    }
                    catch (Exception e) {
                        LogUtils.logDebugWithTag(ChatActivity.class.getSimpleName(), e.toString());
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // shutdown stops new tasks but lets already queued ones finish.
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
        }

        if (handler != null) {
            // Drops pending delayed sends, so no message goes out after the screen is gone.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (chatAdapter != null) {
            // Playback is stopped before the adapter is released.
            chatAdapter.stopPlayback();
            chatAdapter.release();
            chatAdapter = null;
        }

        sessionItems = null;
        eventDetail = null;
        // Ends the keyboard and EventBus registrations made in initView.
        inputPresenter.removeListener(this);
        EventBus.getDefault().unregister(this);
    }
}
