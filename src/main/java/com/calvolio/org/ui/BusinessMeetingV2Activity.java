/*
 * Runs a meeting screen that gets a MeetingDetail from the launching intent, from a presenter load
 * or from an EventBus event, and sends each one through onMeetingDetailLoaded. A non-member or an
 * ended meeting gets a blocking dialog; otherwise updateHeader and then applyMeetingDetail build
 * the participant lists and start the RTC session and chat room once. Participant tiles sit on
 * ViewPager2 pages of up to four, with one indicator dot per page, and uiHandler message codes
 * edit them on the main thread. The close button offers either a plain quit or an end-service menu
 * whose duration reports come back through onDurationReported into settlement dialogs.
 */
package com.calvolio.org.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calvolio.agora.openlive.base.RtcBaseActivity;
import com.calvolio.agora.openlive.ui.OrgSessionContainer;
import com.calvolio.corelib.entity.businessMeeting.BMObserver;
import com.calvolio.corelib.entity.businessMeeting.BMSpConfRsp;
import com.calvolio.corelib.entity.businessMeeting.GroupMemberRsp;
import com.calvolio.corelib.entity.businessMeeting.MeetingDetail;
import com.calvolio.corelib.entity.businessMeeting.MemberRsp;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.event.DurationReportRsp;
import com.calvolio.corelib.entity.eventbus.BMBusData;
import com.calvolio.corelib.entity.lngapge.SlpusToMatchInfo;
import com.calvolio.corelib.entity.msg.MsgInfo;
import com.calvolio.corelib.entity.my.ItemDetail;
import com.calvolio.corelib.entity.orgSession.Participator;
import com.calvolio.org.R;
import com.calvolio.org.ui.fragment.PageV2Fragment;

import app.meeting.adapter.ChatMsgAdapter;
import app.meeting.adapter.ParticipatorAdapter2;
import app.meeting.adapter.TabFragmentAdapter;
import dialog.ConfirmDialog;
import user.AppEnvironment;
import app.util.DateUtils;
import app.dialog2.ItemPopupWindow;
import app.dialog2.LngCardMatchDialog;
import app.dialog2.ServiceEndDialog;
import jp.wasabeef.glide.transformations.BlurTransformation;
import image.ImageLoader2;
import io.agora.rtc.RtcChannel;
import io.agora.rtc.video.VideoEncoderConfiguration;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;
import app.dialog.common.MemberListDialog;
import chatroom.MessageDispatcher;
import app.meeting.presenter.MeetingRtcPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.agora.openlive.Constants;
import com.blankj.utilcode.util.SizeUtils;
import vc.BusinessMeetingView;
import app.volume.VolumePopup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reachable through an ARouter path and through createIntent. It implements the presenter's view
 * callbacks, the page fragment's session listener and the soft-keyboard listener, and all of them
 * feed back into the fields below.
 */
@Route(path = "/business/meetingV2")
public class BusinessMeetingV2Activity extends RtcBaseActivity<MeetingRtcPresenter>
        implements BusinessMeetingView, PageV2Fragment.SessionListener, KeyboardUtils.OnSoftInputChangedListener {

    /**
     * Read from the "meetingId" extra, with a default of 0; a value of 0 skips the initial server
     * load. The same id is reused for every later reload.
     */
    public int meetingId;
    /**
     * Holds the latest detail and is replaced on every load or bus event. Most click branches
     * return early while it is null.
     */
    public MeetingDetail meetingDetail;
    /**
     * Copied from each loaded detail and passed to the channel join and to every surface view
     * created for a tile.
     */
    public String channelMasterId;
    public int selfUserId;
    public String avatarUrl;
    /**
     * Only read in handler message 2, where a value of 0 or less brings back the service
     * provider's avatar overlay.
     */
    public int waitingCount;
    /** 0=组织者 1=参会者 2=服务者 3=旁听 */
    public int userRole;

    /**
     * Set from detail.muteAll == 1 and used as the starting mute flag of each participant built
     * from the detail or added later.
     */
    public boolean muteAll;
    /**
     * Read from the "mute" extra only when the intent also carried a detail; OR-ed with muteAll
     * for the user's own tile and mute icon.
     */
    public boolean muteOnJoin;

    /**
     * Cleared and refilled on each applyMeetingDetail and grown by onMemberInfoLoaded. Volume
     * routing and the member dialog read it.
     */
    public List<Participator> allParticipators;
    /**
     * Holds only role-2 entries of allParticipators. A non-empty list marks new pages as having
     * translators, and a size above 1 enables the language choice in the volume popup.
     */
    public List<Participator> translatorList;

    /**
     * Kept in step with pageAdapter and with the children of indicatorLayout: index i in each
     * refers to the same page, and every add and remove touches all three together.
     */
    public List<Fragment> pageFragments;
    public TabFragmentAdapter pageAdapter;
    /**
     * Only ever set to the first page, the one created for the first tile, so its first item is
     * the tile that video, mute and translator payloads target.
     */
    public PageV2Fragment currentPage;

    /**
     * Only cleared and dropped in onDestroy within this activity.
     */
    public List<Integer> pendingIds;
    /**
     * The first language picked in the volume popup, passed back as the preselection the next time
     * the popup opens.
     */
    public int currentLngPosition;
    /**
     * Set on the first startRtcSession so that later detail loads do not configure and join the
     * channel again.
     */
    public boolean isRtcStarted;
    /**
     * Empty until applyMeetingDetail joins the chat room; onDestroy leaves the room only when this
     * is set.
     */
    public String imRoomId;
    /**
     * The sender identity attached to every outgoing text message.
     */
    public UserInfo userInfo;

    public RelativeLayout firstLayout;
    public ImageView closeButton;
    public TextView timeText;
    public RelativeLayout contentLayout;
    public ViewPager2 pageViewPager;
    public LinearLayout indicatorLayout;
    public ImageView muteSmallIcon;
    public ImageView videoIcon;
    public ImageView volumeSwitchIcon;
    public RelativeLayout chatLayout;
    public LinearLayout chatBoxLayout;
    public LinearLayout chatEditLayout;
    public EditText chatEditText;
    public RecyclerView chatRecyclerView;
    public View pointView;
    public TextView settlementText;
    public LinearLayout controlLayout;
    public LinearLayout videoLayout;
    public LinearLayout lngLayout;
    public LinearLayout goTransLayout;
    public LinearLayout memberLayout;
    public ImageView avatarBgView;
    public ImageView avatarView;
    public ChatMsgAdapter chatAdapter;

    /**
     * Index of the last page whose adapter the scroll callback refreshed; it starts at the first
     * page.
     */
    public int currentPageIndex = 0;
    /**
     * Null until applyMeetingDetail finds the user's own id among the grouped members.
     * startRtcSession adds it as the first tile for organizers and participants.
     */
    public Participator selfParticipator = null;
    /**
     * -1 means no data stream exists yet. The close-button path creates one stream once and reuses
     * it, and the end-trans confirm sends its marker on it.
     */
    public int endRequestId = -1;
    /**
     * Playback volumes for non-translators and translators. Both start at 100, are written back
     * into the popup each time it opens, and are applied to remote users as they join.
     */
    public int originVolume = 100;
    public int transVolume = 100;
    /**
     * 0 means the header timer has not started yet; updateHeader starts the ticking runnable only
     * in that state.
     */
    public long elapsedSeconds = 0L;
    /**
     * Main-looper handler that carries tile updates by message code: 1 adds a tile, 2 removes one,
     * 3, 4 and 6 send payload refreshes to the ParticipatorAdapter2 in obj at position arg1, 5
     * sets the translator's mute on the first tile, and 10 shows the end-of-service prompt.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                // Once a tile exists, the provider's avatar overlay is hidden because the page now
                // shows content.
                case 1: {
                    Participator participator = (Participator) message.obj;
                    addParticipatorPage(participator);
                    if (avatarBgView != null) {
                        avatarBgView.setVisibility(View.GONE);
                    }
                    if (avatarView != null) {
                        avatarView.setVisibility(View.GONE);
                    }
                    break;
                }
                // For users who are not providers, a departing non-translator loses its tile,
                // while a departing translator only marks the first tile with "transOffline"
                // because translators never get tiles of their own here.
                case 2: {
                    Participator participator = (Participator) message.obj;
                    if (userRole != 2) {
                        if (participator.role != 2) {
                            removeParticipatorFromPage(participator);
                            break;
                        }
                        if (currentPage != null) {
                            RecyclerView.Adapter adapter = currentPage.getAdapter();
                            if (adapter == null) {
                                // This returns from handleMessage; nothing follows the switch, so
                                // the effect is the same as a break.
                                return;
                            }
                            adapter.notifyItemChanged(0, "transOffline");
                        }
                        break;
                    }
                    // On the provider's own screen, non-translator tiles are removed, and the
                    // avatar overlay comes back when waitingCount is 0 or less.
                    if (participator.role != 2) {
                        removeParticipatorFromPage(participator);
                    }
                    if (waitingCount <= 0) {
                        if (avatarBgView != null) {
                            avatarBgView.setVisibility(View.VISIBLE);
                        }
                        if (avatarView != null) {
                            avatarView.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                }
                case 3:
                    ((ParticipatorAdapter2) message.obj).notifyItemChanged(message.arg1, "mute");
                    break;
                case 4:
                    ((ParticipatorAdapter2) message.obj).notifyItemChanged(message.arg1, "transAvatar");
                    break;
                // arg1 equal to 1 means muted. Only the translator attached to the first tile of
                // the current page is updated, and the "transMute" payload rebinds only that part
                // of the item.
                case 5:
                    if (currentPage != null) {
                        ParticipatorAdapter2 adapter = currentPage.getAdapter();
                        if (adapter != null) {
                            Participator participator = (Participator) adapter.getData().get(0);
                            if (participator != null) {
                                Participator translator = participator.translator;
                                if (translator != null) {
                                    translator.mute = message.arg1 == 1;
                                    adapter.notifyItemChanged(0, "transMute");
                                }
                            }
                        }
                    }
                    break;
                case 6:
                    ((ParticipatorAdapter2) message.obj)
                            .notifyItemChanged(message.arg1, message.arg2 == 1 ? "video_open" : "video_close");
                    break;
                // Applies only to the provider role with a loaded detail. The presenter is
                // released before a non-cancelable dialog appears, and confirming that dialog
                // finishes the activity. The isFinishing check keeps a dialog off a closing
                // activity.
                case 10:
                    if (meetingDetail != null && userRole == 2) {
                        if (isFinishing()) {
                            return;
                        }
                        presenter.release();
                        ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.prompt),
                                getString(R.string.admin_end_trans_service), true);
                        dialog.setCancelable(false);
                        dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                BusinessMeetingV2Activity.this.finish();
                            }
                        });
                        dialog.show(getSupportFragmentManager(), "x");
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * The first toggleVideo call enables local video before any mute change, because
     * startRtcSession leaves it disabled.
     */
    public boolean isFirstEnter = true;
    /**
     * The first soft-input callback is skipped without touching the chat layouts; every later one
     * swaps the edit row and the chat box.
     */
    public boolean ignoreFirstInput = true;
    /**
     * Set once end-trans is confirmed; after that the close button goes straight to the quit
     * confirmation instead of the end-service menu.
     */
    public boolean transEndRequested = false;
    /**
     * Collects per-order timing lines from the end-trans flow and the service-end flow, and is
     * shown in settlementText when the service-end dialog opens.
     */
    public StringBuffer logBuffer = new StringBuffer();

    /**
     * Same as createIntentWithOptions with the flag false.
     */
    public static Intent createIntent(Context context, int id) {
        return createIntentWithOptions(context, id, false);
    }

    /**
     * The meetingId extra is what initIntentData reads; an id of 0 leads to no detail load from
     * the server.
     */
    public static Intent createIntentWithOptions(Context context, int id, boolean skipDialog) {
        Intent intent = new Intent(context, BusinessMeetingV2Activity.class);
        intent.putExtra("meetingId", id);
        intent.putExtra("from_create", skipDialog);
        return intent;
    }

    /**
     * Consumes every editor action, so the IME never falls back to its default handling; only the
     * send action triggers a message.
     */
    private boolean handleEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            sendChatMessage();
        }
        return true;
    }

    /**
     * Runs from the quit confirmation; leaving the meeting is handed to the presenter.
     */
    private void quitSession() {
        presenter.leaveMeeting();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_business_meeting_v2;
    }

    /**
     * The keyboard listener and EventBus registration come first. initViews must run before
     * initPager and the editor listener, because both use views it looks up.
     */
    @Override
    public void initWidgets() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setLightStatusBar(false);
        setStatusBarColor(R.color.black);
        KeyboardUtils.registerSoftInputChangedListener(this, this);
        EventBus.getDefault().register(this);
        ARouter.getInstance().inject(this);
        initViews();
        initPager();
        chatEditText.setOnEditorActionListener((v, actionId, event) ->
                BusinessMeetingV2Activity.this.handleEditorAction(v, actionId, event));
    }

    /**
     * The presenter gets this activity as both context and view, plus the RTC engine held by the
     * base activity.
     */
    @Override
    public MeetingRtcPresenter createPresenter() {
        return new MeetingRtcPresenter(this, this, getRtcEngine());
    }

    /**
     * Own id, name and avatar come from AppEnvironment. A detail carried in the intent is applied
     * at once, and a non-zero meetingId also starts a server load, so both paths can deliver a
     * detail. initChatList needs chatRecyclerView from initViews.
     */
    @Override
    public void initIntentData(Bundle savedInstanceState) {
        UserSimpleInfo selfInfo = AppEnvironment.getInstance().getUserInfo();
        selfUserId = selfInfo.userId;
        String displayName = selfInfo.nickName;
        avatarUrl = selfInfo.avatar;

        meetingDetail = (MeetingDetail) getIntent().getSerializableExtra(
                MeetingDetail.class.getSimpleName());
        if (meetingDetail != null) {
            // The "mute" extra is only read alongside an intent-supplied detail; otherwise
            // muteOnJoin stays false.
            muteOnJoin = getIntent().getBooleanExtra("mute", false);
            onMeetingDetailLoaded(meetingDetail);
        }

        meetingId = getIntent().getIntExtra("meetingId", 0);
        if (meetingId != 0) {
            presenter.loadMeetingDetail(selfUserId, meetingId);
        }

        String id = String.valueOf(selfUserId);
        // A missing or empty avatar gives a null portrait Uri instead of a parsed one.
        Uri avatar = TextUtils.isEmpty(avatarUrl) ? null : Uri.parse(avatarUrl);
        userInfo = new UserInfo(id, displayName, avatar);

        initChatList();
    }

    /**
     * Several views found here are kept only as locals. The control bar is made INVISIBLE, which
     * keeps its space, until updateHeader shows it.
     */
    public final void initViews() {
        firstLayout = findViewById(R.id.rela_first);
        closeButton = findViewById(R.id.iv_close);
        timeText = findViewById(R.id.tv_time);
        contentLayout = findViewById(R.id.rl_content);
        pageViewPager = findViewById(R.id.vp);
        indicatorLayout = findViewById(R.id.ll_indicator);
        muteSmallIcon = findViewById(R.id.iv_mute_small);
        videoIcon = findViewById(R.id.iv_video);
        volumeSwitchIcon = findViewById(R.id.iv_volume_switch);
        chatLayout = findViewById(R.id.ll_chat);
        chatBoxLayout = findViewById(R.id.ll_chat_box);
        chatEditLayout = findViewById(R.id.ll_chat_edit);
        chatEditText = findViewById(R.id.et_chat);
        chatRecyclerView = findViewById(R.id.rv_chat);
        pointView = findViewById(R.id.point);
        TextView meNameText = findViewById(R.id.tv_me);
        TextView sp1NameText = findViewById(R.id.tv_sp1);
        TextView sp2NameText = findViewById(R.id.tv_sp2);
        settlementText = findViewById(R.id.tv_jiesuan);
        controlLayout = findViewById(R.id.ll_control);
        LinearLayout muteLayout = findViewById(R.id.ll_mute);
        videoLayout = findViewById(R.id.ll_video);
        lngLayout = findViewById(R.id.ll_lng);
        goTransLayout = findViewById(R.id.ll_go_trans);
        memberLayout = findViewById(R.id.ll_member);
        LinearLayout moreLayout = findViewById(R.id.ll_go_more);

        ImageView menuIcon = findViewById(R.id.iv_menu);
        // The menu icon shows a share image, and onClick routes it to the QR screen.
        menuIcon.setImageResource(R.drawable.ic_share);
        menuIcon.setVisibility(View.VISIBLE);

        controlLayout.setVisibility(View.INVISIBLE);
        firstLayout.setVisibility(View.GONE);
    }

    /**
     * Request 100 is the settings screen opened from the more button. Besides reloading the
     * detail, the returned lock and muteAll flags are written into the current detail at once as 1
     * or 0, so the screen reflects them before the reload answers.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            presenter.loadMeetingDetail(selfUserId, meetingId);
            boolean isLocked = data.getBooleanExtra("lock", false);
            boolean muteAllLocal = data.getBooleanExtra("muteAll", false);
            if (meetingDetail != null) {
                meetingDetail.lock = isLocked ? 1 : 0;
                meetingDetail.muteAll = muteAllLocal ? 1 : 0;
            }
            hideLoading();
        }
    }

    /**
     * Builds a comma-joined list of slpu ids and decides whether the order can still be ended,
     * then shows ServiceEndDialog. For an order whose spInner is not 1, canEndOrder turns false
     * once the current time passes the order's opening deadline. For example, 90000 ms past the
     * deadline logs 90 seconds and blocks ending.
     */
    public final void showServiceEndDialog(int spIndex, int spInner, String orderNo, DurationReportRsp report) {
        String slpuIds = "";
        boolean canEndOrder = true;

        if (report != null && report.slpSources != null && report.slpSources.size() > 0) {
            StringBuffer slpuBuffer = new StringBuffer();
            for (SlpusToMatchInfo slp : report.slpSources) {
                slpuBuffer.append(slp.slpuId);
                slpuBuffer.append(",");
            }
            // The size check guarantees at least one trailing comma, so ids 7 and 9 give "7,9".
            slpuBuffer.deleteCharAt(slpuBuffer.length() - 1);
            slpuIds = slpuBuffer.toString();
        }

        if (spInner != 1) {
            BMSpConfRsp bmSpConfRsp = meetingDetail.getBMSpConfRsp(spIndex);
            if (bmSpConfRsp != null && bmSpConfRsp.orderContext != null) {
                long deadline = DateUtils.parseDateToMillis(
                        bmSpConfRsp.orderContext.openingDeadlineAt, "yyyy-MM-dd HH:mm");
                long now = System.currentTimeMillis();

                // Only indexes 0 and 1 add a line to logBuffer; the deadline comparison below runs
                // for any index.
                if (spIndex == 0) {
                    logBuffer.append("定1 超时=").append((now - deadline) / 1000L).append("秒").append("\n");
                } else if (spIndex == 1) {
                    logBuffer.append("定2 超时=").append((now - deadline) / 1000L).append("秒").append("\n");
                }

                if (now > deadline) {
                    canEndOrder = false;
                }
            }
        }

        // The dialog is skipped on a closing activity, but the log text is only written after this
        // check.
        if (isFinishing()) return;

        settlementText.setText(logBuffer.toString());
        // On error code 10991 a card-pay prompt is shown, and its confirm asks the presenter for a
        // duration report, which returns through onSettlementLoaded to showCardPayDialog. The
        // order remark screen is opened for every result, including that one.
        ServiceEndDialog dialog = ServiceEndDialog.newInstance(canEndOrder, orderNo, slpuIds, report,
                new ServiceEndDialog.EndCallback() {
                    @Override
                    public void onResult(int errorCode, String orderId) {
                        if (errorCode == 10991) {
                            ConfirmDialog confirmDialog = ConfirmDialog.newInstance(
                                    getString(R.string.prompt),
                                    getString(R.string.pay_fail_insufficient_funds_go_card_pay));
                            confirmDialog.setPositiveText(getString(R.string.select_card_new));
                            confirmDialog.setNegativeText(getString(R.string.pay_later));
                            confirmDialog.setConfirmListener(() -> reportDuration(orderNo));
                            confirmDialog.show(getSupportFragmentManager(), "CommonDialog");
                        }
                        startActivity(BMOrderRemarkActivity.newIntent(
                                BusinessMeetingV2Activity.this, orderNo,
                                report.chargeableTimeCost, ""));
                    }

                    private void reportDuration(String orderId2) {
                        presenter.loadDurationReport(orderId2);
                    }
                });
        // commitAllowingStateLoss lets the dialog be added even after the activity state has been
        // saved, at the cost of that transaction not being kept in the saved state.
        getSupportFragmentManager().beginTransaction().add(dialog, "ServiceEndDialog").commitAllowingStateLoss();
    }

    /**
     * A missing report or an empty source list shows a toast instead of the card-match dialog.
     */
    public final void showCardPayDialog(String orderNo, DurationReportRsp report) {
        if (report == null || report.slpSources == null || report.slpSources.size() == 0) {
            showToast(getString(R.string.empty_lng_card_0));
            return;
        }

        if (isFinishing()) return;

        LngCardMatchDialog dialog = LngCardMatchDialog.newInstance(
                report.slpSources, orderNo, report.chargeableExpenditure,
                new LngCardMatchDialog.MatchCallback() {
                    @Override
                    public void onResult(String orderId, int resultType) {
                        // no-op
                    }
                });
        dialog.show(getSupportFragmentManager(), "CardPayListDialog");
    }

    /**
     * A selected videoIcon means the camera is on, so muteLocalVideo receives the opposite of the
     * current state. For example, selected true sends mute true and clears the icon. Providers
     * (role 2) only get the first-time enable, and only a successful change updates the icon and
     * the first tile.
     */
    public void toggleVideo() {
        if (isFinishing()) return;

        if (isFirstEnter) {
            isFirstEnter = false;
            presenter.enableLocalVideo(true);
        }

        if (userRole != 2) {
            boolean isSelected = videoIcon.isSelected();
            boolean success = presenter.muteLocalVideo(!isSelected);
            if (success) {
                videoIcon.setSelected(!isSelected);

                if (currentPage != null) {
                    RecyclerView.Adapter adapter = currentPage.getAdapter();
                    if (adapter != null) {
                        adapter.notifyItemChanged(0, !isSelected ? "video_open" : "video_close");
                    }
                }
            } else {
                showToast(getString(R.string.operate_fail));
            }
        }
    }

    /**
     * The role is chosen in the order admin, translator, participator, else bystander. Both lists
     * are cleared in place instead of replaced, so any holder of them keeps the same objects. Each
     * grouped member becomes a Participator, and the user's own entry is muted if muteOnJoin or
     * muteAll is set.
     */
    public final void applyMeetingDetail(MeetingDetail detail) {
        BMObserver observer = detail.observer;
        if (observer.admin) {
            userRole = 0; // organizer
        } else if (observer.translator) {
            userRole = 2; // service provider
            showAvatarBackground();
        } else if (observer.participator) {
            userRole = 1; // participant
        } else {
            userRole = 3; // bystander
        }

        muteAll = detail.muteAll == 1;

        if (allParticipators == null) {
            allParticipators = new ArrayList<>();
        } else {
            allParticipators.clear();
        }

        if (translatorList == null) {
            translatorList = new ArrayList<>();
        } else {
            translatorList.clear();
        }

        // Reads the meetingDetail field, which onMeetingDetailLoaded sets to the same detail
        // before calling here.
        Display lngForSp1 = meetingDetail.getTargetLng(0);
        Display lngForSp2 = meetingDetail.getTargetLng(1);
        int bmSpConfUserId1 = meetingDetail.getBMSpConfUserId(0);
        int bmSpConfUserId2 = meetingDetail.getBMSpConfUserId(1);

        for (GroupMemberRsp groupMemberRsp : detail.groupingMembers) {
            for (MemberRsp memberRsp : groupMemberRsp.members) {
                // The role id is a string; a non-numeric value makes parseInt throw
                // NumberFormatException.
                int role = Integer.parseInt(memberRsp.role.id);
                UserSimpleInfo member = memberRsp.member;
                Participator participator;
                if (member.userId == selfUserId) {
                    boolean selfMuted = muteOnJoin || muteAll;
                    participator = new Participator(member, memberRsp.state, role,
                            memberRsp.groupId, selfMuted, true);
                    selfParticipator = participator;
                    // A member matching the first provider id gets the first target language. If
                    // both provider ids are the same user, the second assignment wins.
                    if (bmSpConfUserId1 > 0 && member.userId == bmSpConfUserId1) {
                        participator.transLng = lngForSp1;
                    }
                    if (bmSpConfUserId2 > 0 && member.userId == bmSpConfUserId2) {
                        participator.transLng = lngForSp2;
                    }
                    allParticipators.add(participator);
                } else {
                    participator = new Participator(member, memberRsp.state, role,
                            memberRsp.groupId, muteAll, false);
                    if (bmSpConfUserId1 > 0 && member.userId == bmSpConfUserId1) {
                        participator.transLng = lngForSp1;
                    }
                    if (bmSpConfUserId2 > 0 && member.userId == bmSpConfUserId2) {
                        participator.transLng = lngForSp2;
                    }
                    allParticipators.add(participator);
                }
                if (role == 2) {
                    translatorList.add(participator);
                }
            }
        }

        // The small mute icon starts selected exactly when the user's own tile starts muted.
        muteSmallIcon.setSelected(muteOnJoin || muteAll);
        startRtcSession();

        // The room id is "T" followed by the meeting id, so meeting 42 gives "T42". It is joined
        // only once because the field is then non-empty.
        if (TextUtils.isEmpty(imRoomId)) {
            imRoomId = "T" + detail.meetingId;
            presenter.joinChatRoom3(imRoomId);
        }
    }

    /**
     * Sets meeting mode 2 and a 15 fps fixed-portrait encoder whose dimensions and mirror mode are
     * picked by index from the engine config. Local video starts disabled with the icon off. Only
     * organizers and participants start the preview and get their own tile before the channel
     * join, which receives the role.
     */
    public final void startRtcSession() {
        if (isRtcStarted) return;

        isRtcStarted = true;
        getEngineConfig().setMeetingMode(2);

        VideoEncoderConfiguration.VideoDimensions dimensions =
                Constants.VIDEO_DIMENSIONS[getEngineConfig().getVideoProfileIndex()];

        VideoEncoderConfiguration config = new VideoEncoderConfiguration(dimensions,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT);

        config.mirrorMode = Constants.VIDEO_MIRROR_MODES[getEngineConfig().getMirrorModeIndex()];

        presenter.setVideoEncoderConfig(config);
        // Local video stays off until the first toggleVideo call turns it on.
        presenter.enableLocalVideo(false);
        videoIcon.setSelected(false);

        if (userRole == 0 || userRole == 1) {
            presenter.startPreview();
            addParticipatorPage(selfParticipator);
        }

        presenter.createAndJoinChannel(userRole, channelMasterId);
    }

    public final void initChatList() {
        chatRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        chatRecyclerView.setItemAnimator(new DefaultItemAnimator());
        chatAdapter = new ChatMsgAdapter();
        chatRecyclerView.setAdapter(chatAdapter);
    }

    /**
     * Hides the video, language, translation and member controls every time it is called. The
     * blurred background and the 80 dp centred avatar are built only once, because of the null
     * check, so repeated detail loads do not stack overlays. The background goes in at child index
     * 1 at full size.
     */
    public final void showAvatarBackground() {
        videoLayout.setVisibility(View.GONE);
        lngLayout.setVisibility(View.GONE);
        goTransLayout.setVisibility(View.GONE);
        memberLayout.setVisibility(View.GONE);
        if (avatarBgView != null) return;

        avatarBgView = new ImageView(this);
        avatarBgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(getContext())
                .load(avatarUrl)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(10, 15)))
                .into(avatarBgView);

        avatarView = new ImageView(this);
        RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(
                SizeUtils.dp2px(80.0f), SizeUtils.dp2px(80.0f));
        avatarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        avatarView.setLayoutParams(avatarParams);
        ImageLoader2.getInstance().loadAvatar(getContext(), avatarView, avatarUrl,
                R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);

        contentLayout.addView(avatarBgView, 1, new RelativeLayout.LayoutParams(-1, -1));
        contentLayout.addView(avatarView);
    }

    /**
     * Shows the control bar and hides the translation entry before the state checks below may
     * reveal it again. The title comes from the detail.
     */
    public final void updateHeader(MeetingDetail detail) {
        controlLayout.setVisibility(View.VISIBLE);
        goTransLayout.setVisibility(View.GONE);

        TextView titleText = findViewById(R.id.tv_title);
        titleText.setText(detail.title);

        // The timer starts only while elapsedSeconds is 0. Each tick shows the count as mm:ss, for
        // example 75 as "01:15", then increments it and reposts itself after 1000 ms. It stops
        // once the activity is finishing or onDestroy removes the handler's callbacks.
        if (elapsedSeconds == 0L) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) return;
                    String timeStr = DateUtils.format(elapsedSeconds * 1000L, "mm:ss");
                    timeText.setText(timeStr);
                    elapsedSeconds++;
                    uiHandler.postDelayed(this, 1000L);
                }
            });
        }

        BMObserver observer = detail.observer;
        // In the prepare state, an spAdder or an admin sees the translation entry; in the start
        // state it also needs multiPartyMode other than -1.
        if (detail.isPrepareByHintId()) {
            if (observer.spAdder) {
                goTransLayout.setVisibility(View.VISIBLE);
            } else if (observer.admin) {
                goTransLayout.setVisibility(View.VISIBLE);
            }
        } else if (detail.isStartByHintId()) {
            if ((observer.admin || observer.spAdder) && detail.multiPartyMode != -1) {
                goTransLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    // -- Fragment/View Pager management --

    public final void initPager() {
        // Both the fragment list and the adapter start empty; pages are added only through
        // addParticipatorPage.
        pageFragments = new ArrayList<>();
        pageAdapter = new TabFragmentAdapter(this);
        pageViewPager.setAdapter(pageAdapter);
        // When the scrolled position differs from currentPageIndex, that page's adapter is fully
        // refreshed. Then the dot at position % total is selected. For example, with 3 pages and
        // position 1, only dot 1 is selected.
        pageViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                int selectedIndex;
                if (currentPageIndex != position) {
                    ParticipatorAdapter2 adapter = ((PageV2Fragment) pageFragments.get(position)).getAdapter();
                    adapter.notifyDataSetChanged();
                    currentPageIndex = position;
                }

                int total = pageFragments.size();
                if (total > 0) {
                    selectedIndex = position % total;
                    for (int i = 0; i < total; i++) {
                        ImageView indicator = (ImageView) indicatorLayout.getChildAt(i);
                        indicator.setSelected(selectedIndex == i);
                    }
                }
            }
        });
    }

    /**
     * Each page add appends one unselected dot, which keeps dot i matched to page i.
     */
    public final void addIndicatorDot() {
        ImageView dot = new ImageView(this);
        dot.setImageResource(R.drawable.bm_selector_indicator);
        dot.setSelected(false);
        dot.setPadding(SizeUtils.dp2px(4.0f), 0, SizeUtils.dp2px(4.0f), 0);
        indicatorLayout.addView(dot);
    }

    /**
     * The first tile creates the first page, flagged as first, and makes it currentPage. Later
     * tiles fill the last page up to four and then open a new page, so 9 tiles give pages of 4, 4
     * and 1. hasTranslators is fixed when a page is created.
     */
    public void addParticipatorPage(Participator participator) {
        boolean hasTranslators = translatorList != null && translatorList.size() > 0;
        if (pageFragments.isEmpty()) {
            currentPage = PageV2Fragment.newInstance(participator, true, hasTranslators, this);
            pageFragments.add(currentPage);
            addIndicatorDot();
            pageAdapter.addFragment(currentPage);
            // One second later the video icon state is replayed onto the first tile; the null
            // checks cover a page whose adapter does not exist yet.
            AppEnvironment.postMainDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) return;
                    if (currentPage != null) {
                        RecyclerView.Adapter adapter = currentPage.getAdapter();
                        if (adapter != null) {
                            adapter.notifyItemChanged(0,
                                    videoIcon.isSelected() ? "video_open" : "video_close");
                        }
                    }
                }
            }, 1000L);
        } else {
            List<Fragment> fragments = pageFragments;
            PageV2Fragment lastPage = (PageV2Fragment) fragments.get(fragments.size() - 1);
            // Four tiles per page is the limit checked here.
            if (lastPage.getParticipatorCount() < 4) {
                lastPage.addParticipator(participator);
            } else {
                PageV2Fragment newPage = PageV2Fragment.newInstanceWithoutParticipator(false, hasTranslators, this);
                pageFragments.add(newPage);
                addIndicatorDot();
                pageAdapter.addFragment(newPage);
                newPage.addParticipator(participator);
            }
        }
    }

    /**
     * Only the page holding the participator is edited; nothing changes when no page holds it. That
     * page, when holding one or no tiles, is dropped whole together with its indicator dot.
     */
    public void removeParticipatorFromPage(Participator participator) {
        // -1 stays when no page holds the user's id.
        int index = -1;
        for (int i = 0; i < pageFragments.size(); i++) {
            // A page not shown yet keeps its tiles in participators.
            PageV2Fragment page = (PageV2Fragment) pageFragments.get(i);
            List data = page.getAdapter() != null ? page.getAdapter().getData() : page.participators;
            if (data != null && pageHoldsUser(data, participator.participator.userId)) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            return;
        }
        PageV2Fragment page = (PageV2Fragment) pageFragments.get(index);
        // Dropping the page removes the dot at the same index, the list entry and the adapter
        // entry together. New tiles only go to the last page, so a gap left by a removal is not
        // refilled.
        if (page.getParticipatorCount() <= 1) {
            indicatorLayout.removeViewAt(index);
            pageFragments.remove(page);
            pageAdapter.removeFragment(page);
        } else {
            page.removeParticipator(participator);
        }
    }

    /**
     * Matches by user id, not by object identity, so a Participator rebuilt from a new detail
     * still finds its tile.
     */
    private static boolean pageHoldsUser(List data, int userId) {
        for (Object item : data) {
            if (((Participator) item).participator.userId == userId) return true;
        }
        return false;
    }

    /**
     * Without a detail the activity finishes at once; otherwise the quit dialog's confirm calls
     * quitSession.
     */
    public final void confirmQuit() {
        if (meetingDetail == null) {
            finish();
            return;
        }
        ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.are_you_sure_quit_session));
        dialog.setPositiveText(getString(R.string.quit));
        dialog.setConfirmListener(() -> quitSession());
        dialog.show(getSupportFragmentManager(), "CommonDialog");
    }

    /**
     * The popup is anchored at the close button; item 0 leads to the quit confirmation and item 1
     * to the end-trans confirmation.
     */
    public final void showEndSessionMenu() {
        ArrayList<ItemDetail> items = new ArrayList<>();
        items.add(new ItemDetail(R.drawable.hy_icon_tc, getString(R.string.quit_session)));
        items.add(new ItemDetail(R.drawable.hy_icon_jsfy, getString(R.string.trans_end)));

        new ItemPopupWindow(this, items, new ItemPopupWindow.ItemSelectListener() {
            @Override
            public void onItemSelected(ItemDetail item, int position) {
                if (position == 0) {
                    confirmQuit();
                } else if (position == 1) {
                    showEndTransDialog();
                }
            }
        }).toggle(closeButton);
    }

    /**
     * On confirm, the flag is set and the marker is sent on the data stream before durations are
     * reported. The start time defaults to the meeting's openingStartAt. For an admin, an order-1
     * spInner of 0 replaces it with that order's own start, which then also serves as the fallback
     * for order 2. Results return through onDurationReported.
     */
    public final void showEndTransDialog() {
        if (isFinishing()) return;
        ConfirmDialog dialog = ConfirmDialog.newInstance(
                getString(R.string.prompt),
                getString(R.string.service_end_tips_remove_trans_er));
        dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                transEndRequested = true;
                presenter.sendStreamMessage(endRequestId, "*endTrans*");

                BMSpConfRsp spConfRsp1 = meetingDetail.getBMSpConfRsp(0);
                BMSpConfRsp spConfRsp2 = meetingDetail.getBMSpConfRsp(1);
                long spStartTime = DateUtils.parseDateToMillis(meetingDetail.openingStartAt, "yyyy-MM-dd HH:mm");
                BMObserver observer = meetingDetail.observer;

                // An admin reports order 1, and reports order 2 only when the detail has no
                // spAdder. An spAdder reports only order 2. With a 10:00 start and a 10:30 end,
                // 1800 seconds are logged.
                if (observer.admin) {
                    if (spConfRsp1 != null && spConfRsp1.orderContext != null) {
                        if (spConfRsp1.spInner == 0) {
                            spStartTime = DateUtils.parseDateToMillis(
                                    spConfRsp1.orderContext.openingStartAt, "yyyy-MM-dd HH:mm");
                        }
                        long nowMillis = System.currentTimeMillis();
                        logBuffer.append("定1 服务时长=").append((nowMillis - spStartTime) / 1000L).append("秒").append("\n");
                        presenter.reportServiceDuration(0, spConfRsp1.spInner, spConfRsp1.orderContext.orderNo,
                                spStartTime, nowMillis);
                    }

                    if (meetingDetail.spAdder == null && spConfRsp2 != null && spConfRsp2.orderContext != null) {
                        long start2 = spConfRsp2.spInner == 0
                                ? DateUtils.parseDateToMillis(spConfRsp2.orderContext.openingStartAt, "yyyy-MM-dd HH:mm")
                                : spStartTime;
                        long nowMillis2 = System.currentTimeMillis();
                        logBuffer.append("定2 服务时长=").append((nowMillis2 - start2) / 1000L).append("秒").append("\n");
                        presenter.reportServiceDuration(1, spConfRsp2.spInner, spConfRsp2.orderContext.orderNo,
                                start2, nowMillis2);
                    }
                } else if (observer.spAdder && spConfRsp2 != null && spConfRsp2.orderContext != null) {
                    long start2 = spConfRsp2.spInner == 0
                            ? DateUtils.parseDateToMillis(spConfRsp2.orderContext.openingStartAt, "yyyy-MM-dd HH:mm")
                            : spStartTime;
                    long nowMillis2 = System.currentTimeMillis();
                    logBuffer.append("定2 服务时长=").append((nowMillis2 - start2) / 1000L).append("秒").append("\n");
                    presenter.reportServiceDuration(1, spConfRsp2.spInner, spConfRsp2.orderContext.orderNo,
                            start2, nowMillis2);
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "CommonDialog");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBMBUsData(BMBusData busData) {
        // A bus event carrying a detail is applied directly. BM_GET_DETAIL with no detail asks the
        // again.
        if (busData == null) return;
        // A detail from the bus takes the same path as a loaded one, so the guards in
        // startRtcSession and showAvatarBackground keep repeated events from rejoining or stacking
        // overlays.
        if (busData.meetingDetail != null) {
            meetingDetail = busData.meetingDetail;
            onMeetingDetailLoaded(meetingDetail);
        } else if (busData.type == BMBusData.BM_GET_DETAIL) {
            presenter.loadMeetingDetail(selfUserId, meetingId);
        }
    }

    /**
     * The user's own uid gets a surface created with true and added with true; every other uid
     * uses false for both.
     */
    @Override
    public void onItemClick(OrgSessionContainer container, int uid) {
        if (selfUserId == uid) {
            enableVideoForUser(container, uid);
        } else {
            disableVideoForUser(container, uid);
        }
    }

    @Override
    public void onItemRemove(OrgSessionContainer container, int uid) {
        handleTranslatorAction(container, uid);
    }

    /**
     * Turns off remote video for the uid before its view is removed from the container.
     */
    public final void handleTranslatorAction(OrgSessionContainer container, int uid) {
        updateRemoteVideo(uid, channelMasterId, false);
        container.removeVideoView(uid, false);
    }

    public final void enableVideoForUser(OrgSessionContainer container, int uid) {
        container.addVideoView(uid, createSurfaceView(uid, channelMasterId, true), true);
    }

    public final void disableVideoForUser(OrgSessionContainer container, int uid) {
        container.addVideoView(uid, createSurfaceView(uid, channelMasterId, false), false);
    }

    /**
     * The red point is shown for each incoming message and is hidden again when the chat is opened
     * or folded. The list scrolls to the newest entry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveChatRoomMsg(MsgInfo msgInfo) {
        pointView.setVisibility(View.VISIBLE);
        chatAdapter.addData(msgInfo);
        int lastIndex = chatAdapter.getData().size() - 1;
        chatRecyclerView.scrollToPosition(lastIndex);
    }

    /**
     * Builds a participant the way applyMeetingDetail does but without a translation language or
     * self flag, then feeds a user-joined event with elapsed time 0 into the channel handler. The
     * lists must already exist, so this relies on applyMeetingDetail having run.
     */
    @Override
    public void onMemberInfoLoaded(MemberRsp memberRsp, RtcChannel channel) {
        Participator participator = new Participator();
        participator.participator = memberRsp.member;
        participator.state = memberRsp.state;
        int role = Integer.parseInt(memberRsp.role.id);
        participator.role = role;
        participator.groupId = memberRsp.groupId;
        participator.mute = muteAll;
        allParticipators.add(participator);
        if (role == 2) {
            translatorList.add(participator);
        }
        presenter.channelEventHandler.onUserJoined(channel, memberRsp.member.userId, 0);
    }

    /**
     * A height of 0 means the keyboard closed: the edit row hides and the chat box returns. Any
     * other height shows the edit row.
     */
    @Override
    public void onSoftInputChanged(int keyboardHeight) {
        if (ignoreFirstInput) {
            ignoreFirstInput = false;
            return;
        }
        chatEditLayout.setVisibility(keyboardHeight == 0 ? View.GONE : View.VISIBLE);
        if (keyboardHeight == 0) {
            chatBoxLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first selected language is unmuted, the second is muted, and the first is kept as the
     * next preselection. Language options appear only in multiPartyMode 1 with more than one
     * translator; otherwise the popup gets nulls and -1 values.
     */
    public void showLngDialog() {
        VolumePopup popup = new VolumePopup(this, new VolumePopup.VolumeListener() {
            @Override
            public void onLanguagesSelected(Integer lang1, Integer lang2) {
                presenter.muteRemoteAudio(lang1, false);
                presenter.muteRemoteAudio(lang2, true);
                currentLngPosition = lang1;
            }

            @Override
            public void onSeekChanged(boolean isOrigin, int volume) {
                int uid;
                // The origin slider sets every non-translator's playback volume, and the other
                // sets translators'. Both values start at 100 and are restored into the popup.
                if (isOrigin) {
                    for (Participator p : allParticipators) {
                        if (p.role != 2) {
                            uid = p.participator.userId;
                            presenter.adjustUserPlaybackVolume(uid, volume);
                        }
                    }
                    originVolume = volume;
                } else {
                    for (Participator p : allParticipators) {
                        if (p.role == 2) {
                            uid = p.participator.userId;
                            presenter.adjustUserPlaybackVolume(uid, volume);
                        }
                    }
                    transVolume = volume;
                }
            }
        });
        popup.setSeekProgress(originVolume, transVolume);
        if (meetingDetail.multiPartyMode == 1 && translatorList != null && translatorList.size() > 1) {
            popup.showLanguages(meetingDetail.getTargetLng(0), meetingDetail.getTargetLng(1),
                    meetingDetail.getBMSpConfUserId(0),
                    meetingDetail.getBMSpConfUserId(1),
                    currentLngPosition);
        } else {
            popup.showLanguages(null, null, -1, -1, -1);
        }
        popup.toggle(volumeSwitchIcon);
    }

    /**
     * Reached after the card-pay prompt's request; it only forwards to the card dialog.
     */
    @Override
    public void onSettlementLoaded(String orderNo, DurationReportRsp report) {
        showCardPayDialog(orderNo, report);
    }

    /**
     * Each duration report sent from the end-trans flow arrives here, once per reported order.
     */
    @Override
    public void onDurationReported(int spIndex, int spInner, String orderNo, DurationReportRsp report) {
        showServiceEndDialog(spIndex, spInner, orderNo, report);
    }

    /**
     * The channel id and the detail are stored before branching, so the dialogs and
     * applyMeetingDetail see the new values. A missing observer or a stranger gets a dialog that
     * finishes the activity. An ended meeting opens settings and finishes. Otherwise the header is
     * updated before the lists and session are built.
     */
    @Override
    public void onMeetingDetailLoaded(MeetingDetail detail) {
        hideLoading();
        channelMasterId = detail.channelMasterId;
        meetingDetail = detail;
        BMObserver observer = detail.observer;
        if (observer == null || observer.stranger) {
            ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.user_not_meeting_member), true);
            dialog.setCancelable(false);
            // getDialog is null until the fragment creates its dialog, so this touch-outside
            // setting only takes effect when a dialog already exists.
            if (dialog.getDialog() != null) {
                dialog.getDialog().setCanceledOnTouchOutside(false);
            }
            dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    finish();
                }
            });
            dialog.show(getSupportFragmentManager(), "");
        } else if (detail.isEndByHintId()) {
            ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.meeting_end_ed), true);
            dialog.setCancelable(false);
            if (dialog.getDialog() != null) {
                dialog.getDialog().setCanceledOnTouchOutside(false);
            }
            dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    startActivity(BMSettingActivity.newIntent(
                            BusinessMeetingV2Activity.this, meetingDetail, meetingDetail.meetingId));
                    finish();
                }
            });
            dialog.show(getSupportFragmentManager(), "");
        } else {
            updateHeader(detail);
            applyMeetingDetail(detail);
        }
    }

    /**
     * Each sent message is handed to MessageDispatcher.
     */
    @Override
    public void onMessageSent(io.rong.imlib.model.Message message) {
        MessageDispatcher.getInstance(this).dispatch(message);
    }

    /**
     * The list is reversed in place before display. Only TextMessage content is kept, with the
     * sender's portrait as a string or null. The new items are appended and the list scrolls to
     * its end.
     */
    @Override
    public void onLatestMessagesLoaded(List<io.rong.imlib.model.Message> messages) {
        if (messages == null || messages.isEmpty()) return;
        Collections.reverse(messages);
        List<MsgInfo> msgInfos = new ArrayList<>();
        for (io.rong.imlib.model.Message message : messages) {
            MessageContent content = message.getContent();
            if (content instanceof TextMessage) {
                TextMessage textMessage = (TextMessage) content;
                String text = textMessage.getContent();
                String uri = null;
                UserInfo userInfo = textMessage.getUserInfo();
                if (userInfo != null && userInfo.getPortraitUri() != null) {
                    uri = userInfo.getPortraitUri().toString();
                }
                msgInfos.add(new MsgInfo(uri, text));
            }
        }
        chatAdapter.addData(msgInfos);
        chatRecyclerView.scrollToPosition(chatAdapter.getData().size() - 1);
    }

    @Override
    public void onRemoteUserJoined(int userId) {
        // That user starts at the volume its slider shows: transVolume for a translator, else
        // originVolume.
        int volume = originVolume;
        // The loop does not stop at the first match, so any matching role-2 entry selects
        // transVolume; a user missing from the list gets originVolume.
        for (Participator p : allParticipators) {
            if (p.participator.userId == userId && p.role == 2) {
                volume = transVolume;
            }
        }
        presenter.adjustUserPlaybackVolume(userId, volume);
    }

    @Override
    public void onRemoteVideoMuteChanged(int userId, boolean isMuted) {
        // Pages are scanned in order. A null fragment, a missing adapter or an empty page ends the
        // whole scan, and the first matching tile posts message 6 with its position and 1 for
        // video on.
        if (pageFragments.isEmpty()) return;

        boolean found = false;
        for (Fragment fragment : pageFragments) {
            if (found) break;

            PageV2Fragment pageFrag = (PageV2Fragment) fragment;
            if (pageFrag == null) break;

            BaseQuickAdapter adapter = pageFrag.getAdapter();
            if (adapter == null) break;

            List participators = adapter.getData();
            if (participators.isEmpty()) break;

            int size = participators.size();
            for (int i = 0; i < size; i++) {
                Participator p = (Participator) participators.get(i);
                if (p.participator.userId == userId) {
                    uiHandler.sendMessage(uiHandler.obtainMessage(6, i, !isMuted ? 1 : 0, adapter));
                    found = true;
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is released, and the chat room left, before super.onDestroy drops the presenter.
        if (presenter != null) {
            presenter.release();
        }

        if (presenter != null && !TextUtils.isEmpty(imRoomId)) {
            presenter.quitChatRoom3(imRoomId);
        }
        super.onDestroy();

        // Lists and references are cleared after super.onDestroy.
        if (pageFragments != null) {
            pageFragments.clear();
            pageFragments = null;
        }
        if (pendingIds != null) {
            pendingIds.clear();
            pendingIds = null;
        }
        if (translatorList != null) {
            translatorList.clear();
            translatorList = null;
        }
        if (allParticipators != null) {
            allParticipators.clear();
            allParticipators = null;
        }

        pageAdapter = null;
        selfParticipator = null;
        userInfo = null;

        // Removing all callbacks also stops the header timer runnable before the handler is
        // dropped.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }

        // Keyboard and EventBus listeners are removed last; the EventBus registration matches the
        // one made in initWidgets.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        EventBus.getDefault().unregister(this);
    }

    /**
     * Back always goes through confirmQuit, which shows a dialog whenever a detail exists.
     */
    @Override
    public void onBackPressed() {
        confirmQuit();
    }

    /**
     * One click handler dispatches by view id; most branches do nothing until a detail is loaded.
     */
    @OnClick
    public void onClick(View view) {
        int id = view.getId();
        // The end-service menu appears only when there is a detail, no end was already requested,
        // multiPartyMode is not -1 and the meeting's opening start has passed. An admin needs
        // order 1 endable, or order 2 endable with no spAdder; an spAdder needs order 2 endable.
        // The data stream is created on first use. Every other case falls through to the quit
        // confirmation.
        if (id == R.id.iv_close) {
            if (meetingDetail != null && !transEndRequested) {
                long openingStartMillis = DateUtils.parseDateToMillis(
                        meetingDetail.openingStartAt, "yyyy-MM-dd HH:mm");
                long deadlineMillis = DateUtils.parseDateToMillis(
                        meetingDetail.openingDeadlineAt, "yyyy-MM-dd HH:mm");

                if (meetingDetail.multiPartyMode != -1
                        && System.currentTimeMillis() >= openingStartMillis) {
                    BMObserver observer = meetingDetail.observer;
                    if (observer.admin || observer.spAdder) {
                        BMSpConfRsp orderContext1 = meetingDetail.getBMSpConfRsp(0);
                        BMSpConfRsp orderContext2 = meetingDetail.getBMSpConfRsp(1);
                        BMObserver obs = meetingDetail.observer;

                        if (obs.admin) {
                            boolean canQuit = (orderContext1 != null && orderContext1.orderCanEnd())
                                    || (meetingDetail.spAdder == null && orderContext2 != null && orderContext2.orderCanEnd());
                            if (canQuit) {
                                if (endRequestId == -1) {
                                    endRequestId = presenter.createDataStream(true, true);
                                }
                                showEndSessionMenu();
                                return;
                            }
                        } else if (obs.spAdder && orderContext2 != null && orderContext2.orderCanEnd()) {
                            if (endRequestId == -1) {
                                endRequestId = presenter.createDataStream(true, true);
                            }
                            showEndSessionMenu();
                            return;
                        }
                    }
                }
                confirmQuit();
            } else {
                confirmQuit();
            }
        } else if (id == R.id.iv_menu) {
            if (meetingDetail == null) return;
            startActivity(BMQrActivity.newIntent(this, meetingDetail));
        } else if (id == R.id.ll_mute) {
            if (meetingDetail == null) return;
            presenter.toggleMute(muteSmallIcon);
        } else if (id == R.id.ll_video) {
            if (meetingDetail == null) return;
            toggleVideo();
        } else if (id == R.id.ll_lng) {
            if (meetingDetail == null) return;
            showLngDialog();
        } else if (id == R.id.ll_go_trans) {
            // The prepare state opens the translation editing screen; every other state opens the
            // read-only screen.
            if (meetingDetail.isPrepareByHintId()) {
                startActivity(BMTransInfoActivity.newIntent(this, meetingDetail));
            } else {
                startActivity(BMTransInfoShowActivity.newIntent(this, meetingDetail));
            }
        } else if (id == R.id.ll_member) {
            if (meetingDetail == null) return;
            MemberListDialog.newInstance(allParticipators)
                    .show(getSupportFragmentManager(), "MemberDialog");
        } else if (id == R.id.ll_go_more) {
            // Without a detail this only triggers a reload; otherwise settings opens with request
            // code 100, which onActivityResult handles.
            if (firstLayout.getVisibility() == View.VISIBLE) {
                firstLayout.setVisibility(View.GONE);
            }
            if (meetingDetail == null) {
                presenter.loadMeetingDetail(selfUserId, meetingId);
                return;
            }
            startActivityForResult(
                    BMSettingActivity.newIntent(this, meetingDetail, meetingDetail.meetingId), 100);
        } else if (id == R.id.ll_chat) {
            if (meetingDetail == null) return;
            chatLayout.setVisibility(View.GONE);
            pointView.setVisibility(View.GONE);
            chatBoxLayout.setVisibility(View.VISIBLE);
            chatRecyclerView.setVisibility(View.VISIBLE);
            Animation slideIn = AnimationUtils.loadAnimation(this, R.anim.anim_mute_control_in);
            chatBoxLayout.startAnimation(slideIn);
        } else if (id == R.id.iv_fold_chat) {
            presenter.hideMuteControls(chatLayout, chatBoxLayout);
            chatRecyclerView.setVisibility(View.GONE);
            pointView.setVisibility(View.GONE);
        } else if (id == R.id.tv_chat) {
            if (meetingDetail == null) return;
            chatBoxLayout.setVisibility(View.GONE);
            chatEditLayout.setVisibility(View.VISIBLE);
            chatRecyclerView.setVisibility(View.VISIBLE);
            KeyboardUtils.showSoftInput(chatEditText);
        } else if (id == R.id.tv_send) {
            if (meetingDetail == null) return;
            sendChatMessage();
        }
    }

    /**
     * The keyboard closes and the layouts reset even when nothing is sent. The text is trimmed,
     * and whitespace-only input sends nothing and stays in the field.
     */
    public final void sendChatMessage() {
        KeyboardUtils.hideSoftInput(chatEditText);
        chatEditLayout.setVisibility(View.GONE);
        chatBoxLayout.setVisibility(View.VISIBLE);
        String text = chatEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            presenter.sendTextMessage(text, userInfo, imRoomId);
            chatEditText.setText("");
        }
    }
}
