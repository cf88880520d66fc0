/*
 * Runs the meeting screen for one conference. It takes a ConferenceDetail from the intent or
 * fetches one through MeetingRtcPresenter, then builds the agenda and intro tab pager. When an
 * agenda is selected, it derives an integer role from the observer flags, and that role decides
 * the bottom buttons, the visible tabs and which RTC channels are joined. Presenter results come
 * back through the ConferenceRecordView callbacks such as showRecordConference, showRecordAgenda,
 * showLivePush and showRecordInfo. Channel events reach messageHandler on the main looper, which
 * switches the displayed remote stream among the emcee, scene-agent and participant uids kept in
 * fields, while EventBus notifications rewrite agenda status, translator activation and the
 * subtitle and discussion switches. currentAgenda, conferenceDetail and agendaList are the state
 * that many methods share, and onDestroy tears down the channels, timers and handler.
 */
package com.calvolio.meeting.ui.meeting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.adapter.FragmentTabAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.calvolio.agora.openlive.base.RtcBaseActivity;
import com.calvolio.corelib.entity.agenda.AgendaDetail;
import com.calvolio.corelib.entity.agenda.LivePushRsp;
import com.calvolio.corelib.entity.agenda.Observer;
import com.calvolio.corelib.entity.agenda.Sp;
import com.calvolio.corelib.entity.agenda.Translator;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.conference.AgendaRecordInfo;
import com.calvolio.corelib.entity.conference.ConferenceDetail;
import com.calvolio.corelib.entity.meet.CollectionRsp;
import com.calvolio.corelib.entity.meet.MeetQrcodeRsp;
import com.calvolio.meeting.R;
import com.calvolio.meeting.dialog.LiveSchemeSelectDialog;
import com.calvolio.meeting.fragment.AgendaChatRoomFragment;
import com.calvolio.meeting.fragment.TransGroupFragment;
import com.calvolio.player.view.NiceVideoPlayer;
import com.calvolio.player.view.TxVideoPlayerController;
import com.calvolio.rc.cloud.entity.ConferenceEvent;
import com.calvolio.rc.cloud.entity.ConferenceOpt;
import com.calvolio.rc.cloud.entity.MsgNotifyBean;
import com.calvolio.rc.cloud.messages.WDCATTResponse;
import com.calvolio.rc.cloud.messages.WDCOSCGNotify;
import com.calvolio.rc.cloud.messages.WDConferenceDSNotify;
import com.calvolio.rc.cloud.messages.WDConferenceSSNotify;
import com.calvolio.rc.cloud.messages.WDSessionLPKNotifyMsg;

import app.dialog.CollectInfoDialog;
import app.dialog.MeetMemberDialog;
import app.dialog.SpeakerLanguageDialog;

import app.agenda.AgendaEditFragment;
import app.agenda.AgendaSubtitleFragment;
import app.agenda.IntroFragment;

import app.presenter.MeetingRtcPresenter;

import app.ui.view.ConferenceRecordView;

import image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

import app.util.DateUtils;
import com.blankj.utilcode.util.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.CountdownTimer;
import app.util.LogUtils;
import app.util.PollingTimer;

import user.AppEnvironment;

import dialog.ConfirmDialog;

import player.VideoPlayerManager;

import com.google.gson.Gson;

import com.alibaba.android.arouter.launcher.ARouter;

import androidx.core.content.ContextCompat;

import speech.SpeechManager;

import channel.ChannelManager;

/**
 * 会议详情页面
 */
@Route(path = "/meeting/detailv2")
public class MeetingV2Activity extends RtcBaseActivity<MeetingRtcPresenter> implements
        ConferenceRecordView, View.OnClickListener,
        AgendaEditFragment.AgendaListener, TransGroupFragment.TransGroupListener, AgendaChatRoomFragment.ChatRoomListener {

    /* views */
    public RelativeLayout topLayout;
    /**
     * Overlay over the video area. It is shown when no remote stream is displayed or the agenda is
     * not open, and hidden once a local or remote stream takes the container.
     */
    public LinearLayout startLayout;
    public TextView waitText;
    public TextView startTimeText;
    public TextView timerText;
    /**
     * Host view that setupLocalVideo and setupRemoteVideo render into, and that
     * clearVideoContainer and resetRemoteVideo empty.
     */
    public FrameLayout container;
    public ImageView fullScreenIcon;

    public LinearLayout tabLayout;
    public ViewPager2 viewPager;
    public TextView startButton;

    public LinearLayout bottomLayout;
    public LinearLayout langLayout;
    public ImageView flagIcon;
    public TextView langText;
    public ImageView audioIcon;
    public ImageView schemeIcon;
    public ImageView memberIcon;

    public NiceVideoPlayer videoPlayer;

    /**
     * Countdown overlay shown by showDowntime before an agenda is opened. Its click listener
     * consumes taps so the views underneath do not receive them.
     */
    public RelativeLayout downtimeLayout;
    public TextView tvDowntime;
    public TextView tvDowntimeCancel;

    /**
     * Kept so onRecordEnded can dismiss the information-collection dialog after the presenter
     * reports that the submission is done.
     */
    public CollectInfoDialog collectDialog;

    /* data */
    public FragmentTabAdapter pagerAdapter;
    /**
     * The three agenda-dependent fragments (translation group, chat room, subtitles) are set to
     * null when their tab is removed, and the matching show method recreates them.
     */
    public AgendaEditFragment agendaListFragment;
    public IntroFragment descriptionFragment;
    public TransGroupFragment transGroupFragment;
    public AgendaChatRoomFragment chatRoomFragment;
    public AgendaSubtitleFragment subtionFragment;
    /**
     * Tab titles kept parallel to the pager's fragments. The show and remove tab methods edit both
     * lists, and the TabLayoutMediator strategy looks up a title by page position.
     */
    public List<String> tabTitles;
    /**
     * At most one instance of each timer runs, because showDowntime and startElapsedTimer clear
     * the previous one before creating a new one.
     */
    public DowntimeTimer downtimeTimer;
    public ElapsedTimer elapsedTimer;

    /**
     * 用户id
     */
    public int currentUserId;
    /**
     * 会议详情对象
     */
    public ConferenceDetail conferenceDetail;

    /**
     * 会议id
     */
    public int conferenceId;

    /**
     * 选中的议程
     */
    public AgendaDetail currentAgenda;
    /**
     * 当前选中的议程位置
     */
    public int agendaIndex = -1;
    /**
     * 切换前的议程位置
     */
    public int switchAgendaIndex = -1;

    /**
     * 议程
     */
    public List<AgendaDetail> agendaList = new ArrayList<>();

    /**
     * 频道id
     */
    public String channelId;

    /**
     * Language id of the channel a participant currently listens to. It is set in setupRole and
     * onTransLanguageSelected and used as the prefix of subtitle keys for that channel.
     */
    public String languageId;

    /**
     * 数据流主频道id
     */
    public int viewerChannelId;
    /**
     * 翻译员数据流id
     */
    public int translatorChannelId;

    public int currentSceneId;
    /**
     * 当前场内主持 id
     */
    public int sceneAgentChannelId;
    /**
     * 当前场外主持 id
     */
    public int emceeChannelId;
    /**
     * 当前参会者 id
     */
    public int participantChannelId;


    /* flags */

    /**
     * 是否全屏
     */
    public boolean fullScreen = false;

    /**
     * 是否有发言权限
     */
    public boolean authorityToSpeak = false;

    /**
     * 字幕是否按新句子显示
     */
    public boolean newSentence = true;

    /**
     * 进入会议界面
     *
     * @param context
     * @param conferenceId
     * @return
     */
    public static Intent createIntent(Context context, int conferenceId) {
        // The extra key matches the one initData reads; an id of 0 means no fetch by id is made.
        Intent intent = new Intent(context, MeetingV2Activity.class);
        intent.putExtra("conferenceId", conferenceId);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_meeting_v2;
    }

    /**
     * Builds the presenter with this activity as both context and view, sharing the RTC engine
     * owned by RtcBaseActivity.
     */
    @Override
    public MeetingRtcPresenter createPresenter() {
        return new MeetingRtcPresenter(this, this, rtcEngine());
    }

    @Override
    public void initWidgets() {
        // Keeps the display on for as long as the meeting window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setLightStatusBar(false);

        setStatusBarColor(R.color.black);
        ARouter.getInstance().inject(this);
        // Paired with the unregister at the start of onDestroy. onConferenceOSCGEvent is the
        // subscriber and runs on the main thread.
        EventBus.getDefault().register(this);
        // Must run before the field this.topLayout is read below, because initViews assigns it.
        initViews();

        // This local topLayout is the title bar. It is a different view from the field
        // this.topLayout (rl_top), which holds the video area.
        View topLayout = findViewById(R.id.top_layout);
        topLayout.setBackgroundResource(R.drawable.wd_meng_bg_up);
        topLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.top_left_iv).setVisibility(View.INVISIBLE);
        findViewById(R.id.top_right_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.top_right_iv).setOnClickListener(v -> onCloseClick(v));
        ((ImageView) findViewById(R.id.top_right_iv)).setImageResource(R.drawable.wd_navbar_close_white_2);
        // Sizes the video area to 16:9 of the screen width using integer division; for example, a
        // width of 1080 gives 1080 * 9 / 16 = 607 pixels.
        int screenWidth = ScreenUtils.getScreenWidth();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.topLayout.getLayoutParams();
        layoutParams.height = screenWidth * 9 / 16;
        this.topLayout.setLayoutParams(layoutParams);
        presenter.setLayoutHeight(this.topLayout, false);

        // Null when the screen is opened only with an id, a notification or an invitation code. In
        // that case loadConference just hides the loading view, and initData starts a fetch.
        conferenceDetail = (ConferenceDetail) getIntent().getSerializableExtra(ConferenceDetail.class.getSimpleName());
        currentUserId = AppEnvironment.getInstance().getUserInfo().userId;
        loadConference(conferenceDetail);
    }

    /**
     * Binds the fields and registers this activity as the click listener for the icons; onClick
     * then dispatches on the view id.
     */
    public final void initViews() {
        topLayout = findViewById(R.id.rl_top);
        TextView tvTitle = findViewById(R.id.top_title_tv);

        startLayout = findViewById(R.id.meeting_start_ll);
        waitText = findViewById(R.id.tv_wait);
        startTimeText = findViewById(R.id.meeting_start_time);
        timerText = findViewById(R.id.tv_timer);

        container = findViewById(R.id.container);
        fullScreenIcon = findViewById(R.id.iv_full_screen);

        tabLayout = findViewById(R.id.rl_tab);

        viewPager = findViewById(R.id.viewPager);

        startButton = findViewById(R.id.tv_start);
        bottomLayout = findViewById(R.id.ll_bottom);
        langLayout = findViewById(R.id.ll_lang);
        flagIcon = findViewById(R.id.iv_flag);
        langText = findViewById(R.id.tv_lang);
        audioIcon = findViewById(R.id.iv_audio);
        schemeIcon = findViewById(R.id.iv_scheme);
        memberIcon = findViewById(R.id.iv_member);
        TextView tvSubtion = findViewById(R.id.tv_subtion);

        videoPlayer = findViewById(R.id.videoPlayer);

        downtimeLayout = findViewById(R.id.rela_downtime);
        tvDowntime = findViewById(R.id.tv_downtime);
        tvDowntimeCancel = findViewById(R.id.tv_downtime_cancel);
        fullScreenIcon.setOnClickListener(this);
        schemeIcon.setOnClickListener(this);
        memberIcon.setOnClickListener(this);
        audioIcon.setOnClickListener(this);
        langLayout.setOnClickListener(this);
        tvDowntimeCancel.setOnClickListener(this);
        downtimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //防透传
            }
        });
    }

    /**
     * Up to three fetches can start here, one per source found in the intent: the notification
     * bean, the conference id when no detail is loaded, and the invitation code. Each result
     * arrives in showRecordConference.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        currentUserId = AppEnvironment.getInstance().getUserInfo().userId;
        waitText.setText("");
        MsgNotifyBean messageBean = (MsgNotifyBean) getIntent().getSerializableExtra(MsgNotifyBean.class.getSimpleName());
        if (messageBean != null) {
            presenter.fetchConferenceDetail(currentUserId, currentUserId, messageBean.si, null);
        }
        conferenceId = getIntent().getIntExtra("conferenceId", 0);
        if (conferenceDetail == null && conferenceId != 0) {
            presenter.fetchConferenceDetail(currentUserId, currentUserId, conferenceId, null);
        }
        String invitationCode = getIntent().getStringExtra("invitationCode");
        if (!TextUtils.isEmpty(invitationCode)) {
            //通过邀请码获取时 conferenceId 传 0
            presenter.fetchConferenceDetail(currentUserId, currentUserId, 0, invitationCode);
        }
    }

    /**
     * 获取当前直播方式
     * scene 场内直播（场景支持：scene live)
     * live 场外直播 (场景支持：live)
     *
     * @return
     */
    public String getLiveMode() {
        // Example: broadcastScene 1 with broadcastLive 1 gives "live" when myScheme is 1 and
        // "scene" otherwise, and scene 1 with live 0 gives "scene". Any other pair gives "live".
        // The empty string means nothing is loaded; callers compare with equalsIgnoreCase, so it
        // counts as not live.
        if (conferenceDetail != null && currentAgenda != null) {
            if (currentAgenda.broadcastScene == 1 && currentAgenda.broadcastLive == 1) {
                if (conferenceDetail.myScheme == 1) {
                    return "live";
                } else {
                    return "scene";
                }
            } else if (currentAgenda.broadcastScene == 1 && currentAgenda.broadcastLive == 0) {
                return "scene";
            }
            return "live";
        }
        return "";
    }

    /**
     * 获取当前 场外主持id
     *
     * @return
     */
    public int getEmceeUserChannelId() {
        // Adds a fixed offset to the emcee's user id, so user 57 gives 200000057. Returns -1 when
        // no agenda is selected. messageHandler treats uids above 200000000 as the emcee.
        if (currentAgenda == null) {
            return -1;
        }
        return currentAgenda.emceeUser.userId + 200000000;
    }

    /**
     * Adds a fixed offset to the creator's user id, so 57 gives 20200668. The code 101 and 151
     * branches of messageHandler subtract the same offset from uids above it to recover a user id.
     */
    public int getCreatorChannelId() {
        if (conferenceDetail == null) {
            return -1;
        }
        return conferenceDetail.creator + 20200611;
    }

    /**
     * 事件同步 ID 2 场外主持  5 场内主持
     *
     * @param role
     * @return
     */
    public int getHostChannelId(int role) {
        // Role 2 uses the emcee's user id and role 5 uses the agenda's broadcastSceneAgent, each
        // plus 100000000, so 57 gives 100000057. Any other role, or no selected agenda, gives -1.
        if (currentAgenda == null) {
            return -1;
        }
        int channelId;
        if (role == 2) {
            channelId = currentAgenda.emceeUser.userId;
        } else if (role == 5) {
            channelId = currentAgenda.broadcastSceneAgent;
        } else {
            return -1;
        }
        return channelId + 100000000;
    }

    /**
     * observer is read without a null check, so the fetched detail must carry one. A stranger is
     * told they lack permission and the screen closes; anyone else gets a full load.
     */
    @Override
    public void showRecordConference(ConferenceDetail conferenceDetail) {
        if (conferenceDetail.observer.stranger) {
            hideLoading();
            showToast(getString(R.string.no_permission));
            finish();
        } else {
            loadConference(conferenceDetail);
        }
    }

    /**
     * Rebuilds everything from a detail: the agenda list copy, the fragments and pager, the share
     * view, the channel profile and the information-collection request. A null detail only hides
     * the loading view and keeps the previous state.
     */
    public final void loadConference(ConferenceDetail conferenceDetail) {
        if (conferenceDetail != null) {
            this.conferenceDetail = conferenceDetail;
            conferenceId = conferenceDetail.conferenceId;
            // Cleared before refilling so that a reload requested by the management screen does
            // not duplicate agendas.
            agendaList.clear();
            if (this.conferenceDetail.agendas != null) {
                agendaList.addAll(this.conferenceDetail.agendas);
                // The scheme dialog is offered on load to a plain attendee who has not picked a
                // scheme yet (myScheme -1). It appears only when at least one agenda supports both
                // scene and live broadcasting, and at most once per load because of the break.
                if (this.conferenceDetail.observer != null && this.conferenceDetail.myScheme == -1 &&
                        !this.conferenceDetail.observer.visitant && !this.conferenceDetail.observer.translator && !this.conferenceDetail.observer.sceneAgent) {
                    for (AgendaDetail agendaDetail : agendaList) {
                        if (agendaDetail.broadcastScene == 1 && agendaDetail.broadcastLive == 1) {
                            showLiveSchemeDialog();
                            break;
                        }
                    }
                }
            }
            // initFragments must run before the three remove calls below, which edit tabTitles and
            // pagerAdapter. The removals leave only the agenda and intro tabs until an agenda is
            // selected and updateTabs adds the tabs for the role.
            initSettingButton();
            initFragments();
            initShareView();
            hideLoading();
            removeTransGroupTab();
            removeChatRoomTab();
            removeSubtionTab();
            // Agora expects the channel profile to be set before a channel is joined; joining
            // happens later, in setupRole, when an agenda is opened.
            presenter.setChannelProfile(io.agora.rtc.Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            //已收集情况
            if (!conferenceDetail.observer.founder && !conferenceDetail.observer.visitant
                    && !conferenceDetail.observer.translator && !conferenceDetail.observer.sceneAgent) {
                // Requested only when collection is enabled (1) and not yet done (0).
                // onRecordEnded sets the status to 1 on this detail object so it is not requested
                // again for it.
                if (conferenceDetail.informationCollection == 1 && conferenceDetail.informationCollectionStatus == 0) {
                    presenter.collectConference(currentUserId, conferenceId);
                }
            }
        } else {
            hideLoading();
        }
    }

    @Override
    public void showRecordQrcode(MeetQrcodeRsp meetQrcodeRsp, int isShareNow) {
        // Stores the invitation data on the detail so that the next share click finds a non-empty
        // invitationQrCodeUrl and opens the poster without fetching again.
        this.conferenceDetail.invitationCode = meetQrcodeRsp.invitationCode;
        this.conferenceDetail.invitationQrCodeUrl = meetQrcodeRsp.invitationQrCodeUrl;
        this.conferenceDetail.invitationQrWxaCodeUrl = meetQrcodeRsp.invitationQrWxaCodeUrl;
        this.conferenceDetail.inviteLinkContent = meetQrcodeRsp.inviteLinkContent;
        // 1 is the value the share click passes to fetchMeetingQrcode; any other value only caches
        // the data.
        if (isShareNow == 1) {
            //打开分享
            SharePosterActivity.launch(MeetingV2Activity.this, conferenceDetail.title,
                    DateUtils.formatMillis(conferenceDetail.openingStartStampAt, "yyyy-MM-dd HH:mm"),
                    conferenceDetail.cover, conferenceDetail.inviteLinkContent, conferenceDetail.invitationQrCodeUrl);
        }
    }

    /**
     * Case-insensitive match against one fixed account id string. It gates speech recognition in
     * registerAsr and enableSubtitles, and it forces role 5 in showRecordAgenda.
     */
    public boolean isDebugAccount() {
        return AppEnvironment.getInstance().getAcctIdString().equalsIgnoreCase("100114");
    }

    /**
     * Stats kept by the base activity are cleared whenever finish is called, including from
     * quitSession and from the collection dialog's close action.
     */
    @Override
    public void finish() {
        super.finish();
        statsManager().clearAllData();
    }

    private void onCloseClick(View view) {
        confirmQuit();
    }

    /**
     * 根据角色显示底栏按钮
     */
    public final void updateBottomButtons(int role) {
        // All role buttons are hidden first so that switching agendas does not leave the previous
        // role's buttons visible. With no agenda, or a role outside 1 to 5, they all stay hidden.
        startButton.setVisibility(View.GONE);
        langLayout.setVisibility(View.GONE);
        audioIcon.setVisibility(View.GONE);
        schemeIcon.setVisibility(View.GONE);
        memberIcon.setVisibility(View.GONE);
        if (currentAgenda == null) {
            return;
        }
        //管理员
        if (role == 1) {
            schemeIcon.setVisibility(View.VISIBLE);
            memberIcon.setVisibility(View.VISIBLE);
        } else if (role == 2) {
            startButton.setVisibility(View.VISIBLE);
        } else if (role == 3) {
            //译员
            langLayout.setVisibility(View.VISIBLE);
            audioIcon.setVisibility(View.VISIBLE);
            schemeIcon.setVisibility(View.VISIBLE);
            memberIcon.setVisibility(View.VISIBLE);
            // A selected audio icon means local audio is muted, matching the iv_audio branch of
            // onClick, so a translator starts out muted.
            audioIcon.setSelected(true);
            // The translator's own language entry; its flag image and display name label the
            // language pill.
            Sp sp = currentAgenda.getTransSpInfoIsMe(currentUserId);
            ImageLoader2.getInstance().loadImage(this, flagIcon, sp.language.extra, R.color.clr_c6c6c6, R.color.clr_c6c6c6);
            langText.setText(sp.language.display);
            // No switch arrow is shown for translators, because showTransLanguageDialog opens only
            // for participators.
            langText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else if (role == 4) {
            //参会者
            langLayout.setVisibility(View.VISIBLE);
            schemeIcon.setVisibility(View.VISIBLE);
            memberIcon.setVisibility(View.VISIBLE);
            // Uses the translation that matches the attendee's preferred language slan when the
            // agenda offers one, otherwise the agenda's original language. setupRole makes the
            // same choice when picking the channel to join.
            Sp sp = currentAgenda.hasTransLng(currentAgenda.observer.slan);
            if (sp == null) {
                ImageLoader2.getInstance().loadImage(this, flagIcon, currentAgenda.language.extra, R.color.clr_c6c6c6, R.color.clr_c6c6c6);
                langText.setText(currentAgenda.language.display);
            } else {
                ImageLoader2.getInstance().loadImage(this, flagIcon, sp.language.extra, R.color.clr_c6c6c6, R.color.clr_c6c6c6);
                langText.setText(sp.language.display);
            }
            langText.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.ic_lang_switch), null);
        } else if (role == 5) {
            //场内主持
            startButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示分享按钮，隐藏底栏按钮
     */
    public final void initShareView() {
        // Called on every load, so the share icon is visible for all roles. The role buttons stay
        // hidden until updateBottomButtons runs for a selected agenda.
        ImageView shareIcon = findViewById(R.id.iv_share);
        shareIcon.setOnClickListener(this);
        shareIcon.setVisibility(View.VISIBLE);
        startButton.setVisibility(View.GONE);

        langLayout.setVisibility(View.GONE);
        audioIcon.setVisibility(View.GONE);
        schemeIcon.setVisibility(View.GONE);
        memberIcon.setVisibility(View.GONE);
    }

    /**
     * The current index is saved before confirming so that openAgenda can pass it on and
     * showRecordAgenda can deselect that row. Clicking the agenda that is already open does
     * nothing, and the first click after a load (index -1) always asks for confirmation.
     */
    @Override
    public void onAgendaClick(AgendaDetail agenda, int index) {
        switchAgendaIndex = this.agendaIndex;
        if (switchAgendaIndex != index) {
            ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getString(R.string.are_u_sure_switch_agenda));
            confirmDialog.setConfirmListener(() -> {//确定
                openAgenda(agenda, index);
            });
            confirmDialog.show(getSupportFragmentManager(), "showStartLiveDialog");
        }
    }

    @Override
    public void onSoftInputHiddenChanged(boolean hidden) {
        // Page swiping is on only while the keyboard is hidden.
        viewPager.setUserInputEnabled(hidden);
    }

    /**
     * While the child fragment is expanded, the video area and tab bar are hidden and page swiping
     * is disabled, giving it the whole screen.
     */
    @Override
    public void onExpandChanged(boolean isExpand) {
        topLayout.setVisibility(isExpand ? View.GONE : View.VISIBLE);
        tabLayout.setVisibility(isExpand ? View.GONE : View.VISIBLE);
        viewPager.setUserInputEnabled(!isExpand);
    }

    /**
     * isEdit true makes showRecordAgenda open the edit screen instead of switching agendas; the
     * index is passed as both the new and the old position.
     */
    @Override
    public void onEditClick(AgendaDetail agenda, int index) {
        presenter.fetchAgendaDetail(currentUserId, agenda.agendaId, index, index, true);
    }

    @Override
    public void showRecordAgenda(AgendaDetail agendaDetail, int index, int oldIndex, boolean isEdit) {
        if (isEdit) {
            // Request code 201 is handled in onActivityResult, which reapplies or replaces the
            // edited agenda.
            startActivityForResult(AddAgendaActivity.createEditIntent(this, conferenceId, agendaDetail, conferenceDetail.openingStartStampAt, conferenceDetail.openingDeadlineStampAt), 201);
        } else {
            // The fetched detail becomes currentAgenda. The list entry keeps its own object and
            // only receives the new status and speaker list. The old row is deselected when
            // oldIndex is a real position.
            agendaDetail.selected = true;
            authorityToSpeak = false;
            agendaIndex = index;
            currentAgenda = agendaDetail;
            agendaList.get(index).optStatus = agendaDetail.optStatus;
            agendaList.get(index).sps = agendaDetail.sps;
            agendaList.get(index).selected = true;
            if (oldIndex > -1) {
                agendaList.get(oldIndex).selected = false;
            }
            //刷新议程列表
            if (agendaListFragment != null) {
                agendaListFragment.refreshAgendaItems(agendaList, index, oldIndex);
            }
            // Role priority: the conference creator is role 1 whatever the observer flags say,
            // then visitant 2, translator 3, sceneAgent 5 and participator 4. The role is -1 when
            // there is no observer or no flag is set. The same block is repeated in messageHandler
            // and onConferenceOSCGEvent and must stay in step with this one.
            int role = -1;
            if (currentAgenda.observer != null) {
                if (conferenceDetail.creator == currentUserId) {
                    role = 1;
                } else if (currentAgenda.observer.visitant) {
                    role = 2;
                } else if (currentAgenda.observer.translator) {
                    role = 3;
                } else if (currentAgenda.observer.sceneAgent) {
                    role = 5;
                } else if (currentAgenda.observer.participator) {
                    role = 4;
                }
            }

            // Hides any replay left over from a previously selected agenda that had ended.
            videoPlayer.setVisibility(View.GONE);
            // For the account matched by isDebugAccount, the observer is changed to scene agent
            // and the role is forced to 5, overriding the derivation above.
            if (isDebugAccount()) {
                currentAgenda.observer.sceneAgent = true;
                role = 5;
            }
            // Buttons and tabs are set first. setupRole then leaves the main channel and joins the
            // channels for the role.
            updateBottomButtons(role);
            updateTabs(role);
            setupRole(role);
            //主持 和 译员 创建 数据流
            if (role == 2 || role == 5 || role == 3) {
                // The returned stream ids are kept in fields because registerAsr's onResult sends
                // subtitle text on them: hosts (2 and 5) use the main stream and translators use
                // the translation stream.
                if (role == 2 || role == 5) {
                    viewerChannelId = presenter.createMainDataStream(true, true);
                } else {
                    translatorChannelId = presenter.createTransDataStream(true, true);
                }
                registerAsr(role);
            }
            stopSubtitleRecognition();
            subscribeChannels(role);
            // Shows the agenda state rather than the on-site text.
            updateStatusText(true);

            // An ended agenda (-1) that allows playback fetches its recording, and showRecordInfo
            // then starts the player.
            if (currentAgenda.optStatus == -1 && currentAgenda.canPlayback) {
                presenter.fetchAgendaRecord(currentUserId, currentAgenda);
            }
        }
    }

    /**
     * Status 1 is treated as open, so a click asks to close the agenda (closeAgenda sends -1). Any
     * other status starts the countdown, and DowntimeTimer.onFinish then sends 1. The value passed
     * as status is the row index, the same position closeAgenda passes.
     */
    @Override
    public void onStatusClick(AgendaDetail agendaDetail, int index) {
        if (agendaDetail.optStatus == 1) {
            //关闭
            ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getString(R.string.are_u_sure_close_agenda));
            confirmDialog.setConfirmListener(() -> {//确定
                closeAgenda(agendaDetail, index);
            });
            confirmDialog.show(getSupportFragmentManager(), "CloseLiveDialog");
        } else {
            showDowntime(agendaDetail.agendaId, index);
        }
    }

    public final void showDowntime(int agendaId, int status) {
        // Clears any running countdown first so that only one is ever pending.
        clearDowntime();
        downtimeLayout.setVisibility(View.VISIBLE);
        // Counts down from 3 and writes each tick's value to tvDowntime; the cancel button drops
        // the pending update.
        downtimeTimer = new DowntimeTimer(3, agendaId, status);
        downtimeTimer.start();
    }

    /**
     * 开始计时
     */
    public final void startElapsedTimer() {
        // Replaces any running timer so the count starts again. 100000 is the interval handed to
        // PollingTimer, and each tick's value is shown through DateUtils.formatDuration.
        clearElapsedTimer();
        timerText.setVisibility(View.VISIBLE);
        elapsedTimer = new ElapsedTimer(100000);
        elapsedTimer.start();
    }

    /**
     * Null-checked because it is also called from onDestroy after super.onDestroy and from the
     * cancel button. Cancelling before the timer finishes means the status update is never sent.
     */
    public final void clearDowntime() {
        if (downtimeTimer != null) {
            downtimeTimer.cancel();
            downtimeTimer = null;
        }
        if (downtimeLayout != null) {
            downtimeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Carries the agenda id and row index from showDowntime to the status update sent when the
     * countdown ends.
     */
    public class DowntimeTimer extends CountdownTimer {

        public int agendaId;
        public int status;

        public DowntimeTimer(int millisInFuture, int agendaId, int status) {
            super(millisInFuture);
            this.agendaId = agendaId;
            this.status = status;
        }

        @Override
        public void onTick(int millis) {
            tvDowntime.setText("" + millis);
        }

        @Override
        public void onFinish() {
            clearDowntime();
            // 1 is the open status that onStatusClick checks; the presenter's result comes back in
            // showRecordToggle.
            presenter.updateOptStatus(currentUserId, agendaId, 1, status);
        }
    }

    /**
     * Polling timer whose ticks update the elapsed-time label while a host is live;
     * clearElapsedTimer stops it.
     */
    public class ElapsedTimer extends PollingTimer {

        public ElapsedTimer(int repeatInterval) {
            super(repeatInterval);
        }

        @Override
        public void onTick(int millis) {
            timerText.setText(DateUtils.formatDuration(millis));
        }
    }

    /**
     * Uses the same null checks as clearDowntime, for the same reasons. It is called when a live
     * session ends, during role setup and from onDestroy.
     */
    public final void clearElapsedTimer() {
        if (elapsedTimer != null) {
            elapsedTimer.stop();
            elapsedTimer = null;
        }
        if (timerText != null) {
            timerText.setVisibility(View.GONE);
        }
    }

    /**
     * Dismisses the collection dialog after submission and marks the detail as collected, so
     * loadConference does not ask again for it.
     */
    @Override
    public void onRecordEnded() {
        if (collectDialog != null) {
            collectDialog.dismiss();
        }
        if (conferenceDetail != null) {
            conferenceDetail.informationCollectionStatus = 1;
        }
    }

    /**
     * Only OK results count. Code 100 comes from the management screen and replaces
     * conferenceDetail with the returned detail. Code 201 comes from the agenda edit screen opened
     * by showRecordAgenda.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                if (data != null) {
                    conferenceDetail = (ConferenceDetail) data.getSerializableExtra(ConferenceDetail.class.getSimpleName());
                    if (conferenceDetail != null) {
                        // updateTitle refreshes only the intro text. updateAgenda refetches the
                        // whole detail, which rebuilds the pager through showRecordConference and
                        // loadConference.
                        if (data.getBooleanExtra("updateTitle", false) && descriptionFragment != null) {//简介
                            descriptionFragment.setIntroText(conferenceDetail.description);
                        }
                        if (data.getBooleanExtra("updateAgenda", false) && agendaListFragment != null) {//刷新议程列表
                            presenter.fetchConferenceDetail(currentUserId, currentUserId, conferenceId, null);
                        }
                    }
                }
            } else if (requestCode == 201) {
                if (data != null) {
                    AgendaDetail eAgenda = (AgendaDetail) data.getSerializableExtra(AgendaDetail.class.getSimpleName());
                    if (eAgenda == null) {
                        return;
                    }
                    // If the edited agenda is the open one, it is reapplied as if newly selected,
                    // with oldIndex -1 so no row is deselected; this also rejoins its channels.
                    // Otherwise the list entry is replaced and the list redrawn.
                    if (currentAgenda != null && currentAgenda.agendaId == eAgenda.agendaId) {
                        showRecordAgenda(eAgenda, agendaIndex, -1, false);
                    } else {
                        if (agendaList != null && agendaList.size() > 0 && pagerAdapter != null) {
                            for (int i = 0; i < agendaList.size(); i++) {
                                if (agendaList.get(i).agendaId == eAgenda.agendaId) {
                                    agendaList.set(i, eAgenda);
                                    break;
                                }
                            }
                            if (agendaListFragment != null) {
                                agendaListFragment.refreshAgendaItems(agendaList, -1, -1);
                            }
                            pagerAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends status -1 together with the row index; showRecordToggle writes the result back.
     */
    private void closeAgenda(AgendaDetail agenda, int index) {
        presenter.updateOptStatus(currentUserId, agenda.agendaId, -1, index);
    }

    /**
     * switchAgendaIndex, saved in onAgendaClick, travels as the old index so that showRecordAgenda
     * can clear that row's selection.
     */
    private void openAgenda(AgendaDetail agenda, int index) {
        presenter.fetchAgendaDetail(currentUserId, agenda.agendaId, index, switchAgendaIndex, false);
    }

    public final void subscribeChannels(int role) {
    }

    /**
     * 初始化 会议界面布局
     */
    public final void initFragments() {
        // Five fragments in a fixed order (schedule, intro, translation group, chat room,
        // subtitles), matching the title list position by position. The last three are built with
        // currentAgenda, which can still be null at load time, and loadConference removes them
        // immediately.
        agendaListFragment = AgendaEditFragment.newInstance(conferenceDetail.agendas, conferenceDetail.creator);
        agendaListFragment.setAgendaListener(this);
        descriptionFragment = IntroFragment.newInstance(conferenceDetail.description);
        // 翻译组
        transGroupFragment = TransGroupFragment.newInstance(currentAgenda, this);
        // 讨论
        chatRoomFragment = AgendaChatRoomFragment.newInstance(currentAgenda, this);
        // 字幕
        subtionFragment = AgendaSubtitleFragment.newInstance(true, true, currentAgenda);

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(agendaListFragment);
        fragmentList.add(descriptionFragment);
        fragmentList.add(transGroupFragment);
        fragmentList.add(chatRoomFragment);
        fragmentList.add(subtionFragment);

        /*设置标题*/
        tabTitles = new ArrayList<>();
        tabTitles.add(getString(R.string.meeting_schedule));
        tabTitles.add(getString(R.string.session_intro));
        tabTitles.add(getString(R.string.trans_group));
        tabTitles.add(getString(R.string.tab_chatro));
        tabTitles.add(getString(R.string.tab_subtion));

        pagerAdapter = new FragmentTabAdapter(this, fragmentList);
        viewPager.setUserInputEnabled(true);
        // A limit of 4 keeps all five initial pages alive, so switching tabs does not rebuild
        // them.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        // The mediator is created with autoRefresh on, so it rebuilds the tabs whenever the
        // adapter reports changes. The size check leaves a tab untitled if tabTitles is shorter
        // than the page count.
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, true, true,
                new TabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public void onConfigureTab(TabLayout.Tab tab, int position) {
                        if (tabTitles.size() > position) {
                            tab.setText(tabTitles.get(position));
                        }
                    }
                });
        tabLayoutMediator.attach();
    }

    /**
     * Shows the overlay (its listener only consumes taps) and wires the settings icon, whose
     * result comes back as request code 100.
     */
    public final void initSettingButton() {
        if (conferenceDetail == null) return;
        startLayout.setVisibility(View.VISIBLE);
        startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //防透传
            }
        });

        ImageView settingImg = findViewById(R.id.img_setting);
        settingImg.setOnClickListener(view -> onSettingClick(view));
    }

    private void onSettingClick(View view) {
        startActivityForResult(MeetingManageActivity.getStartIntent(this, conferenceDetail), 100);
    }

    @Override
    public void showLivePush(LivePushRsp livePushRsp, int msgId, Boolean success, int role) {
        // msgId 983 is the rejected case: the start button is reset, the timer and heartbeat stop,
        // and a dialog appears whose text depends on whether livePushRsp.pf equals "P", ignoring
        // case. Any other msgId puts the button into its live state.
        if (msgId == 983) {
            startButton.setBackgroundResource(R.drawable.selector_theme_4);
            startButton.setSelected(false);
            startButton.setText(getString(R.string.start));
            clearElapsedTimer();
            presenter.stopHeartbeat();
            boolean computer = "P".equalsIgnoreCase(livePushRsp.pf);
            String content = computer ? "当前您的账号在电脑端直播，请暂停电脑端后开始当前新的直播？" : "当前您的账号在其他手机端直播，请暂停其他手机端后开始当前新的直播？";
            ConfirmDialog confirmDialog = ConfirmDialog.newInstanceWithCancel(content, true);
            confirmDialog.setConfirmText(getString(android.R.string.ok));
            confirmDialog.show(getSupportFragmentManager(), "showStartLiveDialog");
        } else {
            startButton.setBackgroundResource(R.drawable.shape_red_tips_4);
            startButton.setSelected(true);
            startButton.setText(getString(R.string.end));
            startElapsedTimer();
            // Role 2 sends both local audio and video. Role 5 sends audio only, with video muted,
            // and switches the status line to the on-site text.
            if (role == 2) {
                presenter.muteLocalAudioAndVideo(false);
            } else if (role == 5) {
                //关视频，本地开声音
                presenter.muteLocalVideo(true);
                presenter.muteLocalAudio(false);
                updateStatusText(false);
            }
            // Stops the local camera preview, then starts the heartbeat that toggleStart and
            // onDestroy stop later.
            rtcEngine().stopPreview();
            presenter.startHeartbeat();
            enableSubtitles(role);
        }
    }

    /**
     * Writes the status to the list entry at index and to currentAgenda, then redraws the list;
     * index must be a valid position in agendaList.
     */
    @Override
    public void showRecordToggle(Boolean success, int status, int index) {
        //更新状态
        if (currentAgenda != null) {
            currentAgenda.optStatus = status;
        }
        agendaList.get(index).optStatus = status;
        //刷新议程列表
        agendaListFragment.refreshAgendaItems(agendaList, index, -1);
    }

    /**
     * Reached after confirmTransferAuthority succeeds. The local user is muted and marked
     * inactive, and among the translators of speaker entries whose role id is "2", only
     * activeTranslator stays active.
     */
    @Override
    public void showRecordStatus(Boolean success, int activeTranslator) {
        if (success && currentAgenda != null) {
            presenter.muteLocalAudio(true);
            presenter.publishTransChannel();
            audioIcon.setSelected(true);
            stopSubtitleRecognition();
            currentAgenda.observer.active = 0;
            if (currentAgenda.sps != null && currentAgenda.sps.size() > 0) {
                for (Sp sp : currentAgenda.sps) {
                    if ("2".equals(sp.role.id)) {
                        for (Translator tor : sp.translators) {
                            if (tor.translator == activeTranslator) {
                                tor.active = 1;
                            } else {
                                tor.active = 0;
                            }
                        }
                    }
                }
            }

            // After showRecordAgenda, the list entry for the current agenda is a separate object
            // from currentAgenda, so the same flags are written to it as well.
            for (AgendaDetail detail : agendaList) {
                if (detail.agendaId != currentAgenda.agendaId) continue;
                if (detail.sps != null && detail.sps.size() > 0) {
                    for (Sp sp : detail.sps) {
                        if ("2".equals(sp.role.id)) {
                            for (Translator tor : sp.translators) {
                                if (tor.translator == activeTranslator) {
                                    tor.active = 1;
                                } else {
                                    tor.active = 0;
                                }
                            }
                        }
                    }
                }
                break;
            }

            if (transGroupFragment != null) {
                transGroupFragment.setActiveTranslator(activeTranslator, currentUserId, authorityToSpeak);
            }
        }
    }

    /**
     * Mutes the audio of every tracked speaker uid that is set (positive), plus the emcee's plain
     * user id, so a listener on a translation channel hears none of the originals.
     */
    public void restoreChannels() {
        //主持人
        if (emceeChannelId > 0) {
            presenter.muteRemoteAudio(emceeChannelId, true);
        }
        if (sceneAgentChannelId > 0) {
            presenter.muteRemoteAudio(sceneAgentChannelId, true);
        }
        if (participantChannelId > 0) {
            presenter.muteRemoteAudio(participantChannelId, true);
        }
        if (currentAgenda != null && currentAgenda.emceeUser != null) {
            presenter.muteRemoteAudio(currentAgenda.emceeUser.userId, true);
        }
    }

    /**
     * Runs on the main looper, so it can touch views. A message carries its event code in what,
     * the remote uid in arg1, the channel id as a String in obj, and, for code 201, subtitle text
     * under "subtion" in its data bundle. The role is derived afresh for each message using the
     * same rules as showRecordAgenda.
     */
    public Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isFinishing()) return;
            if (currentAgenda == null) return;
            int role = -1;
            if (currentAgenda.observer != null) {
                if (conferenceDetail.creator == currentUserId) {
                    role = 1;
                } else if (currentAgenda.observer.visitant) {
                    role = 2;
                } else if (currentAgenda.observer.translator) {
                    role = 3;
                } else if (currentAgenda.observer.sceneAgent) {
                    role = 5;
                } else if (currentAgenda.observer.participator) {
                    role = 4;
                }
            }
            if (role == -1) return;
            //发布 或 下麦 或 关闭视频
            int wt = msg.what;
            LogUtils.logDebugWithTag("Handler", "msg:" + wt);
            String channelId = "";
            if (msg.obj instanceof String) {
                channelId = (String) msg.obj;
            }
            int uid = msg.arg1;
            LogUtils.logDebugWithTag("Handler", "uid:" + uid);
            // While the agenda is not open (any status other than 1), every message shows the
            // overlay. Hosts clear the container; other roles reset the remote view and mute all
            // originals.
            if (currentAgenda.optStatus != 1) {//当前议程未开始
                startLayout.setVisibility(View.VISIBLE);
                if (role == 2 || role == 5) {
                    clearVideoContainer(container);
                } else {
                    resetRemoteVideo(uid, channelId, container, false);
                    //关闭其他所有发音频的
                    restoreChannels();
                }
            } else if (wt == 1) {
                // For code 1, hosts only mute the arriving uid, so they never watch other
                // speakers.
                startLayout.setVisibility(View.GONE);
                if (role == 2 || role == 5) {
                    presenter.muteRemoteAudioAndVideo(uid, true);
                } else {
                    // Other roles sort the uid by range: 200000057 becomes the emcee, 100000057
                    // the scene agent and 57 a participant. One stream is then shown, with the
                    // emcee over the scene agent over a participant, and the audio of the
                    // lower-priority ones is muted.
                    if (uid > 200000000) {//主持
                        emceeChannelId = uid;
                    } else if (uid > 100000000) {//场内主持
                        sceneAgentChannelId = uid;
                    } else {//参会者上麦
                        participantChannelId = uid;
                    }
                    if (emceeChannelId > 0) {
                        //场内，参与者全部静音
                        if (sceneAgentChannelId > 0) {
                            presenter.muteRemoteAudio(sceneAgentChannelId, true);
                        }
                        if (participantChannelId > 0) {
                            presenter.muteRemoteAudio(participantChannelId, true);
                        }
                        setupRemoteVideo(emceeChannelId, channelId, container, false);
                        startLayout.setVisibility(View.GONE);
                    } else if (sceneAgentChannelId > 0 && emceeChannelId == 0) {
                        if (participantChannelId > 0) {
                            presenter.muteRemoteAudio(participantChannelId, true);
                        }
                        setupRemoteVideo(sceneAgentChannelId, channelId, container, false);
                        startLayout.setVisibility(View.GONE);
                    } else if (participantChannelId > 0 && emceeChannelId == 0 && sceneAgentChannelId == 0) {
                        setupRemoteVideo(participantChannelId, channelId, container, false);
                        startLayout.setVisibility(View.GONE);
                    }
                    //翻译员
                    if (role == 3) {
                        // A translator gets speaking authority when the event comes from the
                        // master channel, and is prompted to start only while marked active.
                        if (channelId.equals(currentAgenda.channelMasterId)) {
                            authorityToSpeak = true;
                            if (currentAgenda.observer.active == 1) {
                                showToast("您可以开始翻译了");
                                if (transGroupFragment != null) {
                                    transGroupFragment.refreshDuration();
                                }
                            }
                        }
                    } else if (role == 4) {
                        // A participant listening on a translation channel keeps the originals
                        // muted.
                        if (!TextUtils.equals(MeetingV2Activity.this.channelId, currentAgenda.channelMasterId)) {
                            restoreChannels();
                        }
                    }
                }
            } else if (wt == 51) {//主持人下麦
                // Hosts ignore this code. For other roles, the departing uid's slot is zeroed and
                // the next stream by priority is shown and unmuted; role 4 unmutes it only when
                // listening on the master channel. If no stream is left, the uid is muted and the
                // overlay returns.
                if (role != 2 && role != 5) {
                    if (!TextUtils.equals(currentAgenda.channelMasterId, channelId)) {//防止其他频道的
                        return;
                    }
                    if (uid == emceeChannelId) {
                        emceeChannelId = 0;
                        if (sceneAgentChannelId > 0) {//显示场内
                            presenter.muteRemoteVideo(sceneAgentChannelId, false);
                            if (role == 4) {
                                presenter.muteRemoteAudio(sceneAgentChannelId, !TextUtils.equals(MeetingV2Activity.this.channelId, currentAgenda.channelMasterId));
                            } else {
                                presenter.muteRemoteAudio(sceneAgentChannelId, false);
                            }
                            setupRemoteVideo(sceneAgentChannelId, channelId, container, false);
                        } else if (participantChannelId > 0) {
                            presenter.muteRemoteVideo(participantChannelId, false);
                            if (role == 4) {
                                presenter.muteRemoteAudio(participantChannelId, !TextUtils.equals(MeetingV2Activity.this.channelId, currentAgenda.channelMasterId));
                            } else {
                                presenter.muteRemoteAudio(participantChannelId, false);
                            }
                            setupRemoteVideo(participantChannelId, channelId, container, false);
                        } else {
                            presenter.muteRemoteAudio(uid, true);
                            startLayout.setVisibility(View.VISIBLE);
                        }
                    } else if (uid == sceneAgentChannelId) {
                        sceneAgentChannelId = 0;
                        if (participantChannelId > 0) {//显示参会者
                            presenter.muteRemoteVideo(participantChannelId, false);
                            if (role == 4) {
                                presenter.muteRemoteAudio(participantChannelId, !TextUtils.equals(MeetingV2Activity.this.channelId, currentAgenda.channelMasterId));
                            } else {
                                presenter.muteRemoteAudio(participantChannelId, false);
                            }
                            setupRemoteVideo(participantChannelId, channelId, container, false);
                        } else {
                            presenter.muteRemoteAudio(uid, true);
                            startLayout.setVisibility(View.VISIBLE);
                        }
                    } else if (uid == participantChannelId) {
                        participantChannelId = 0;
                        presenter.muteRemoteAudio(uid, true);
                        startLayout.setVisibility(View.VISIBLE);
                    } else {
                        presenter.muteRemoteAudio(uid, true);
                        startLayout.setVisibility(View.VISIBLE);
                    }
                    // In live mode the status line returns to the agenda state once a speaker
                    // leaves.
                    if ("live".equalsIgnoreCase(getLiveMode())) {
                        updateStatusText(true);
                    }
                }
            } else if (wt == 101) {//主持人上麦
                // For translators, an event on the master channel grants authority. An event on
                // another channel marks that uid as muted in the translation group, minus the
                // creator offset when the uid is above it (20200668 gives 57).
                if (role == 3) {//译员
                    if (TextUtils.equals(currentAgenda.channelMasterId, channelId)) {
                        authorityToSpeak = true;
                        if (currentAgenda.observer.active == 1) {
                            showToast("您可以开始翻译了");
                            if (transGroupFragment != null) {
                                transGroupFragment.refreshDuration();
                            }
                        }
                    } else {//其他人上麦
                        if (transGroupFragment != null) {
                            int translatorId = uid > 20200611 ? uid - 20200611 : uid;
                            transGroupFragment.setTranslatorMuted(translatorId, true);
                        }
                    }
                } else if (role == 4) {//参会者
                    // When the event comes from a channel other than master, a participant mutes
                    // the audio of the tracked participant uid.
                    if (!TextUtils.equals(currentAgenda.channelMasterId, channelId)) {
                        presenter.muteRemoteAudio(participantChannelId, true);
                    }
                }

                // Outside live mode, an event on the master channel shows the overlay with the
                // on-site text for the creator, translators and participants.
                if (TextUtils.equals(currentAgenda.channelMasterId, channelId)) {
                    if (!"live".equalsIgnoreCase(getLiveMode())) {
                        if (role == 1 || role == 3 || role == 4) {
                            startLayout.setVisibility(View.VISIBLE);
                            updateStatusText(false);
                        }
                    }
                }
            } else if (wt == 151) {
                // The reverse of code 101 for translators: the uid, with the same offset removed,
                // is shown as unmuted.
                if (role == 3) {
                    if (!TextUtils.equals(currentAgenda.channelMasterId, channelId)) {
                        if (transGroupFragment != null) {
                            if (uid > 20200611) {
                                uid = uid - 20200611;
                            }
                            transGroupFragment.setTranslatorMuted(uid, false);
                        }
                    }
                }

                // Outside live mode, the status line returns to the agenda state only when the uid
                // equals the scene agent's id from getHostChannelId(5).
                if (TextUtils.equals(currentAgenda.channelMasterId, channelId)) {
                    if (!"live".equalsIgnoreCase(getLiveMode())) {
                        if ((role == 1 || role == 3 || role == 4) && uid == getHostChannelId(5)) {
                            updateStatusText(true);
                        }
                    }
                }
            } else if (wt == 201 && currentAgenda.subtion == 1 && subtionFragment != null) {//字幕
                // Subtitle text is handled only while the agenda is open, its subtitle switch is 1
                // and the subtitle tab exists.
                Bundle data = msg.getData();
                if (data != null) {
                    String text = (String) data.get("subtion");
                    if (!TextUtils.isEmpty(text)) {
                        boolean isNewSentence = false;
                        // substring(15) drops the first 15 characters, which is the marker's
                        // length, so "**newSentence**Hi" becomes "Hi" and starts a new subtitle
                        // line. Text without the marker updates the last line.
                        if (text.contains("**newSentence**")) {
                            text = text.substring(15);
                            isNewSentence = true;
                        }
                        // Subtitle keys are the language id joined with the agenda id, so "en" and
                        // 12 give "en12". The creator shows only master-channel text, an inactive
                        // translator shows text from other channels under their own language, and
                        // a participant shows text from the channel they listen to.
                        if (role == 1) {
                            if (TextUtils.equals(channelId, currentAgenda.channelMasterId)) {
                                if (isNewSentence) {
                                    subtionFragment.addSubtitle(currentAgenda.language.id + currentAgenda.agendaId, text);
                                } else {
                                    subtionFragment.updateLastSubtitle(currentAgenda.language.id + currentAgenda.agendaId, text);
                                }
                            }
                        } else if (role != 2 && role != 5) {
                            if (role == 3) {
                                if (!TextUtils.equals(channelId, currentAgenda.channelMasterId)) {
                                    if (currentAgenda.observer.active != 1) {
                                        String language = currentAgenda.getTransSpInfoIsMe(currentUserId).language.id;
                                        if (isNewSentence) {
                                            subtionFragment.addSubtitle(language + currentAgenda.agendaId, text);
                                        } else {
                                            subtionFragment.updateLastSubtitle(language + currentAgenda.agendaId, text);
                                        }
                                    }
                                }
                            } else if (TextUtils.equals(channelId, MeetingV2Activity.this.channelId)) {
                                if (isNewSentence) {
                                    subtionFragment.addSubtitle(languageId + currentAgenda.agendaId, text);
                                } else {
                                    subtionFragment.updateLastSubtitle(languageId + currentAgenda.agendaId, text);
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Joins a translation channel through the presenter and forwards the extra ints; setupRole,
     * for example, passes the translator's active flag.
     */
    public final void startChannel(int role, String channelId, int... users) {
        presenter.joinTranslatorChannel(role, channelId, users);
    }

    public final void updateStatusText(boolean showAgendaState) {
        String status = "";
        if (currentAgenda == null) return;
        if (showAgendaState) {
            // true shows the agenda state: -1 is ended, 1 is the time range (start to
            // deadline, MM/dd HH:mm), and anything else is not started. false shows the
            // on-site live text.
            if (currentAgenda.optStatus == -1) {
                status = "直播已结束";
            } else if (currentAgenda.optStatus == 1) {
                status = String.format("%s - %s",
                        DateUtils.formatMillis(currentAgenda.openingStartStampAt, "MM/dd HH:mm"),
                        DateUtils.formatMillis(currentAgenda.openingDeadlineStampAt, "MM/dd HH:mm"));
            } else {
                status = "直播未开始";
            }
            waitText.setText(status);
            startTimeText.setText("");
        } else {
            waitText.setText("现场直播中...");
            startTimeText.setText("");
        }
    }

    /**
     * 开始直播，结束直播
     */
    public final void toggleStart(int role) {
        // A selected start button means live. Ending mutes and unpublishes locally and stops the
        // heartbeat, recognition and timer at once. Starting only asks the presenter to check the
        // live push; the button changes later, in showLivePush.
        if (startButton.isSelected()) {//在直播中 结束按钮
            startButton.setBackgroundResource(R.drawable.selector_theme_4);
            startButton.setSelected(false);
            startButton.setText(getString(R.string.start));
            presenter.muteLocalAudioAndVideo(true);
            presenter.unpublishMainChannel();
            presenter.stopHeartbeat();
            stopSubtitleRecognition();
            updateStatusText(true);
            clearElapsedTimer();
        } else {//开始直播
            if (currentAgenda != null) {
                presenter.kickLivePush(currentUserId, currentAgenda.agendaId, false, role);
            }
        }
    }

    /**
     * Returns early while the activity is closing.
     */
    @Override
    public void showRecordInfo(AgendaRecordInfo recordInfo, AgendaDetail agenda) {
        if (isFinishing()) return;
        // Drops results for any agenda other than the open one, for example when the user switched
        // agendas before the fetch returned.
        if (recordInfo == null || currentAgenda == null || currentAgenda.agendaId != recordInfo.agendaId)
            return;
        String playUrl = "";
        // Picks the first master record with extra type 2, then type 1, then type 0, taking
        // whichever is found first in that order.
        if (recordInfo.masters != null && recordInfo.masters.size() > 0) {
            for (AgendaRecordInfo.AgendaRecordBean remote : recordInfo.masters) {
                if (remote.extra != null && remote.extra.type == 2) {
                    playUrl = remote.extra.url;
                    break;
                }
            }
            if (TextUtils.isEmpty(playUrl)) {
                for (AgendaRecordInfo.AgendaRecordBean remote : recordInfo.masters) {
                    if (remote.extra != null && remote.extra.type == 1) {
                        playUrl = remote.extra.url;
                        break;
                    }
                }
            }
            if (TextUtils.isEmpty(playUrl)) {
                for (AgendaRecordInfo.AgendaRecordBean remote : recordInfo.masters) {
                    if (remote.extra != null && remote.extra.type == 0) {
                        playUrl = remote.extra.url;
                        break;
                    }
                }
            }
        }
        if (TextUtils.isEmpty(playUrl)) {
            showToast("暂无回放");
        } else {

            videoPlayer.setPlayerType(222);
            videoPlayer.setUp(playUrl, null);
            // The player's close action goes through confirmQuitReplay rather than closing
            // immediately.
            TxVideoPlayerController controller = new TxVideoPlayerController(this,
                    () -> confirmQuitReplay());
            controller.setTitle(currentAgenda.title);
            Glide.with(this)
                    .load("")
                    .placeholder(R.mipmap.ic_meeting_bg)
                    .into(controller.getCoverImage());
            videoPlayer.setController(controller);
            videoPlayer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Leaves both the translation channel and the main channel of the current agenda.
     */
    public final void releaseAgendaResources() {
        presenter.leaveTransChannel();
        presenter.leaveMainChannel();
    }

    public final void leaveLanguageChannel() {
        presenter.leaveTransChannel();
    }

    public final void releaseKit() {
        SpeechManager.getInstance().release();
    }

    /**
     * The channels are left before finish is called, and finish then clears the stats.
     */
    private void quitSession() {
        if (currentAgenda != null && currentSceneId > 0) {
            Observer observer = currentAgenda.observer;
            if (!observer.visitant) {
                boolean sceneAgent = observer.sceneAgent;
            }
        }
        releaseAgendaResources();
        leaveLanguageChannel();
        finish();
    }

    /**
     * @param optStatus 议程状态
     */
    public final void showStartLiveDialog(int optStatus) {
        // Any dialog already showing under this tag is dismissed first, including the conflict and
        // agenda-switch dialogs that share the tag, so only one is on screen. Status 1 shows the
        // can-start text; any other status shows the ended text.
        ConfirmDialog confirmDialog = (ConfirmDialog) getSupportFragmentManager().findFragmentByTag("showStartLiveDialog");
        if (confirmDialog != null && (confirmDialog.isAdded() || confirmDialog.isVisible())) {
            confirmDialog.dismiss();
        }
        String content = optStatus == 1 ? getString(R.string.you_can_start_live_stream) : getString(R.string.the_agenda_is_end);
        confirmDialog = ConfirmDialog.newInstanceWithCancel(content, true);
        confirmDialog.setConfirmText(getString(android.R.string.ok));
        confirmDialog.show(getSupportFragmentManager(), "showStartLiveDialog");
    }

    public final void confirmQuit() {
        // In full screen, the back action first leaves full screen and shows the bottom bar;
        // quitting is confirmed only when not in full screen.
        if (fullScreen) {
            fullScreen = false;
            presenter.setLayoutHeight(topLayout, fullScreen);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getString(R.string.are_you_sure_quit_session));
            confirmDialog.setConfirmText(getString(R.string.quit_session));
            confirmDialog.setConfirmListener(() -> {
                quitSession();
            });
            confirmDialog.show(getSupportFragmentManager(), "CommonDialog");
        }
    }

    public final void confirmQuitReplay() {
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getString(R.string.are_u_sure_quit_replay));
        confirmDialog.setConfirmText(getString(R.string.quit));
        confirmDialog.setConfirmListener(() -> {
            stopReplay();
        });
        confirmDialog.show(getSupportFragmentManager(), "showQuitPlayBack");
    }

    private void stopReplay() {
        videoPlayer.setVisibility(View.GONE);
        VideoPlayerManager.getInstance().releaseCurrent();
    }

    /**
     * Confirming asks the presenter to hand translator status to member; the result arrives in
     * showRecordStatus.
     */
    public final void confirmTransferAuthority(UserSimpleInfo member) {
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getString(R.string.are_u_sure_transfer_authority, member.nickName));
        confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                if (currentAgenda == null) return;
                presenter.setTranslatorStatus(currentUserId, currentAgenda.agendaId, member.userId);
            }
        });
        confirmDialog.show(getSupportFragmentManager(), "showTransferDialog");
    }

    /**
     * Only participators may switch the listening language; the dialog lists the agenda's speaker
     * entries.
     */
    public final void showTransLanguageDialog() {
        //获取当前可以选择的语言列表
        if (currentAgenda == null || !currentAgenda.observer.participator) {
            return;
        }
        SpeakerLanguageDialog.newInstance(currentAgenda.sps, item -> onTransLanguageSelected(item)).show(getSupportFragmentManager(), "TransLanguageDialog");
    }

    /**
     * Picking the current scheme changes nothing. A new scheme is stored even when no agenda is
     * open, and then all remote streams are muted and only the ones for that scheme are opened.
     * Scheme 1, which getLiveMode maps to live, unmutes the role-2 host id, the emcee id and the
     * creator id; any other scheme hears the scene agent with video off.
     */
    public final void showLiveSchemeDialog() {
        LiveSchemeSelectDialog.newInstance(conferenceDetail.myScheme, new LiveSchemeSelectDialog.SchemeSelectListener() {
            @Override
            public void onSchemeSelected(int scheme) {
                if (conferenceDetail.myScheme != scheme) {
                    conferenceDetail.myScheme = scheme;

                    if (currentAgenda == null) return;
                    presenter.muteAllRemoteStreams();
                    if (conferenceDetail.myScheme == 1) {
                        updateStatusText(true);
                        presenter.muteRemoteAudioAndVideo(getHostChannelId(2), false);
                        presenter.muteRemoteAudioAndVideo(getEmceeUserChannelId(), false);
                        presenter.muteRemoteAudioAndVideo(getCreatorChannelId(), false);
                    } else {
                        startLayout.setVisibility(View.VISIBLE);
                        //开声音，关视屏
                        presenter.muteRemoteAudio(getHostChannelId(5), false);
                        presenter.muteRemoteVideo(getHostChannelId(5), true);
                    }
                }
            }
        }).show(getSupportFragmentManager(), "LiveSchemeSelectDialog");
    }

    /**
     * Does nothing when the chosen channel is the one already being listened to. Otherwise the
     * translation channel is left. Choosing the master channel unmutes the highest-priority
     * original speaker, while choosing a translation mutes all originals and joins that channel as
     * role 4. Subtitles are cleared because their keys change with languageId.
     */
    private void onTransLanguageSelected(Sp item) {
        LogUtils.logDebugWithTag("hdl", "userChannelId=" + channelId);
        LogUtils.logDebugWithTag("hdl", "item channelLanguageId=" + item.channelLanguageId);
        if (!item.channelLanguageId.equals(channelId)) {
            presenter.leaveTransChannel();
            if (item.channelLanguageId.equals(currentAgenda.channelMasterId)) {
                channelId = currentAgenda.channelMasterId;
                languageId = currentAgenda.language.id;
                if (emceeChannelId > 0) {
                    presenter.muteRemoteAudio(emceeChannelId, false);
                } else {
                    if (sceneAgentChannelId > 0) {
                        presenter.muteRemoteAudio(sceneAgentChannelId, false);
                    } else {
                        if (participantChannelId > 0) {
                            presenter.muteRemoteAudio(participantChannelId, false);
                        }
                    }
                }
                ImageLoader2.getInstance().loadImage(this, flagIcon, currentAgenda.language.extra, R.color.clr_c6c6c6, R.color.clr_c6c6c6);
                langText.setText(currentAgenda.language.display);
            } else {
                if (emceeChannelId > 0) {
                    presenter.muteRemoteAudio(emceeChannelId, true);
                }
                if (sceneAgentChannelId > 0) {
                    presenter.muteRemoteAudio(sceneAgentChannelId, true);
                }
                if (participantChannelId > 0) {
                    presenter.muteRemoteAudio(participantChannelId, true);
                }
                channelId = item.channelLanguageId;
                languageId = item.language.id;
                startChannel(4, item.channelLanguageId);
                ImageLoader2.getInstance().loadImage(this, flagIcon, item.language.extra, R.color.clr_c6c6c6, R.color.clr_c6c6c6);
                langText.setText(item.language.display);
            }
            if (subtionFragment != null) {
                subtionFragment.clearSubtitles();
            }
        }
    }

    public final void stopSubtitleRecognition() {
        SpeechManager.getInstance().stop();
    }

    public final void registerAsr(int role) {
        // Recognition runs only for the account matched by isDebugAccount. role is captured at
        // registration, so a later role change needs a new call.
        if (!isDebugAccount()) return;
        SpeechManager.getInstance().start(this, new SpeechManager.SpeechListener() {
            @Override
            public void onAsrSilentStart() {
            }

            @Override
            public void onAsrStart() {
            }

            @Override
            public void onAsrSilentEnd() {
            }

            @Override
            public void onAsrStop() {
            }

            @Override
            public void onResult(String text, String parial, boolean isFinal) {
                if (isFinishing()) return;
                if (conferenceDetail == null || currentAgenda == null) return;
                if (subtionFragment == null) return;
                // Hosts send text on the main data stream and translators on the translation
                // stream, both with an "**ORIGIN**" prefix, plus a new-sentence marker when a new
                // line starts. The local subtitle tab is updated the same way.
                if (role == 2 || role == 5) {
                    //主持字幕
                    String language = currentAgenda.language.id;
                    boolean success;
                    //使用主频道发送
                    if (newSentence) {
                        subtionFragment.addSubtitle(language + currentAgenda.agendaId, text);
                        success = presenter.sendMainStreamMessage(viewerChannelId, "**ORIGIN****newSentence**" + text);
                    } else {
                        subtionFragment.updateLastSubtitle(language + currentAgenda.agendaId, text);
                        success = presenter.sendMainStreamMessage(viewerChannelId, "**ORIGIN**" + text);
                    }
                    LogUtils.logDebugWithTag("hdl", "sendCodeSuccess=" + success);
                } else if (role == 3) {//翻译员
                    String language = currentAgenda.getTransSpInfoIsMe(currentUserId).language.id;
                    if (newSentence) {
                        subtionFragment.addSubtitle(language + currentAgenda.agendaId, text);
                        presenter.sendTransStreamMessage(translatorChannelId, "**ORIGIN****newSentence**" + text);
                    } else {
                        subtionFragment.updateLastSubtitle(language + currentAgenda.agendaId, text);
                        presenter.sendTransStreamMessage(translatorChannelId, "**ORIGIN**" + text);
                    }
                }
                // newSentence records whether the last result was final. For example, partial
                // "Hel" and then partial "Hello" update one line, and after a final result the
                // next text begins a new line.
                if (isFinal) {
                    newSentence = true;
                } else {
                    newSentence = false;
                }
            }

            @Override
            public void error(String code, String msg) {
                onSpeechError(code, msg);
            }
        });

    }

    public final void onSpeechError(String code, String msg) {
    }


    public final void enableSubtitles(int role) {
        // Runs only for the isDebugAccount match, and only with a conference and agenda loaded.
        // Subtitle switch 1 sets the recognizer's language pair from the agenda language with a
        // fixed second argument; any other value stops recognition.
        if (!isDebugAccount()) return;
        if (conferenceDetail == null || currentAgenda == null) return;
        //1打开
        if (currentAgenda.subtion == 1) {
            String type = SpeechManager.getInstance().toAsrLanguage(currentAgenda.language.id);
            SpeechManager.getInstance().setLanguagePair(type, "enzh");
        } else {
            stopSubtitleRecognition();
        }
    }

    /**
     * Removes the title by its string value and the fragment from the adapter; the null field lets
     * showChatRoomTab recreate it later.
     */
    public final void removeChatRoomTab() {
        if (chatRoomFragment != null) {
            chatRoomFragment.resetAgenda(currentAgenda);
            tabTitles.remove(getString(R.string.tab_chatro));
            pagerAdapter.removeFragment(chatRoomFragment);
            chatRoomFragment = null;
        }
    }

    /**
     * A new tab goes to position 2, or is appended when the list holds two titles or fewer.
     * updateTabs never shows this tab and the translation group tab together, so they do not
     * compete for that slot. An existing fragment is just pointed at the new agenda.
     */
    public final void showChatRoomTab(AgendaDetail agenda) {
        if (chatRoomFragment == null) {
            if (!tabTitles.contains(getString(R.string.tab_chatro))) {
                if (2 >= tabTitles.size()) {
                    tabTitles.add(getString(R.string.tab_chatro));
                } else {
                    tabTitles.add(2, getString(R.string.tab_chatro));
                }
            }
            chatRoomFragment = AgendaChatRoomFragment.newInstance(agenda, this);
            pagerAdapter.addFragment(chatRoomFragment, 2);
        } else {
            chatRoomFragment.resetAgenda(agenda);
            chatRoomFragment.setAgenda(agenda);
        }
    }

    public final void removeSubtionTab() {
        if (subtionFragment != null) {
            tabTitles.remove(getString(R.string.tab_subtion));
            pagerAdapter.removeFragment(subtionFragment);
            subtionFragment = null;
        }
    }

    /**
     * Same pattern at position 3: the title is appended when the list holds three titles or fewer,
     * so schedule, intro and chat give index 3. An existing fragment has its lines cleared and
     * receives the new agenda.
     */
    public final void showSubtionTab(AgendaDetail agenda) {
        if (subtionFragment == null) {
            if (!tabTitles.contains(getString(R.string.tab_subtion))) {
                if (3 >= tabTitles.size()) {
                    tabTitles.add(getString(R.string.tab_subtion));
                } else {
                    tabTitles.add(3, getString(R.string.tab_subtion));
                }
            }
            subtionFragment = AgendaSubtitleFragment.newInstance(true, true, agenda);
            pagerAdapter.addFragment(subtionFragment, 3);
        } else {
            subtionFragment.clearSubtitles();
            subtionFragment.updateAgenda(agenda);
        }
    }

    /**
     * Hands the fragment the current agenda before removing it, mirroring removeChatRoomTab.
     */
    public final void removeTransGroupTab() {
        if (transGroupFragment != null) {
            transGroupFragment.onAgendaChanged(currentAgenda);
            tabTitles.remove(getString(R.string.trans_group));
            pagerAdapter.removeFragment(transGroupFragment);
            transGroupFragment = null;
        }
    }

    /**
     * Shares position 2 with the chat room tab. A new fragment is filled with the agenda's speaker
     * list right after it is added.
     */
    public final void showTransGroupTab(AgendaDetail agenda) {
        if (transGroupFragment == null) {
            if (!tabTitles.contains(getString(R.string.trans_group))) {
                if (2 >= tabTitles.size()) {
                    tabTitles.add(getString(R.string.trans_group));
                } else {
                    tabTitles.add(2, getString(R.string.trans_group));
                }
            }
            transGroupFragment = TransGroupFragment.newInstance(agenda, this);
            pagerAdapter.addFragment(transGroupFragment, 2);
            transGroupFragment.updateAgendaData(agenda.sps, true, agenda);
        } else {
            transGroupFragment.onAgendaChanged(agenda);
            transGroupFragment.refreshAgenda(agenda);
        }
    }

    /**
     * Each role first removes the tabs whose switch is off, then shows or refreshes those whose
     * switch (discuss, subtion) is 1. Roles 1, 2, 4 and 5 never get the translation group, and
     * role 3 never gets the chat room; role -1 changes nothing.
     */
    public final synchronized void updateTabs(int role) {
        if (currentAgenda == null) return;
        //根据所选议程 更新 显示
        int discuss = currentAgenda.discuss;// 讨论室
        int subtion = currentAgenda.subtion;//字幕

        if (role == 1) {//不需要翻译组
            removeTransGroupTab();
            if (discuss != 1) {
                removeChatRoomTab();
            }
            if (subtion != 1) {
                removeSubtionTab();
            }
            if (currentAgenda.discuss == 1) {
                showChatRoomTab(currentAgenda);
            }
            if (currentAgenda.subtion == 1) {
                showSubtionTab(currentAgenda);
            }
        } else if (role == 2 || role == 5) {//场内主持 和 场外主持
            removeTransGroupTab();
            if (discuss != 1) {
                removeChatRoomTab();
            }
            if (subtion != 1) {
                removeSubtionTab();
            }
            if (currentAgenda.discuss == 1) {
                showChatRoomTab(currentAgenda);
            }
            if (currentAgenda.subtion == 1) {
                showSubtionTab(currentAgenda);
            }
        } else if (role == 3) {//译员
            removeChatRoomTab();
            if (subtion != 1) {
                removeSubtionTab();
            }
            showTransGroupTab(currentAgenda);
            if (currentAgenda.subtion == 1) {
                showSubtionTab(currentAgenda);
            }
        } else if (role == 4) {//参会者
            removeTransGroupTab();
            if (discuss != 1) {
                removeChatRoomTab();
            }
            if (subtion != 1) {
                removeSubtionTab();
            }
            if (currentAgenda.discuss == 1) {
                showChatRoomTab(currentAgenda);
            }
            if (currentAgenda.subtion == 1) {
                showSubtionTab(currentAgenda);
            }
        }
    }


    /**
     * fresh conference observer
     *
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConferenceOSCGEvent(ConferenceEvent messageEvent) {
        // Runs on the main thread through EventBus and dispatches on the message content type.
        // Nothing happens until a conference with agendas is loaded.
        if (conferenceDetail == null)
            return;
        if (agendaList == null || agendaList.size() == 0)
            return;
        if (messageEvent.message.getContent() instanceof WDCOSCGNotify) {
            WDCOSCGNotify textMessage = (WDCOSCGNotify) messageEvent.message.getContent();
            ConferenceOpt msg = new Gson().fromJson(textMessage.getContent(), ConferenceOpt.class);
            // Status changes are skipped for the founder. The list entry and currentAgenda both
            // receive the new status, and for the open agenda the role is derived as in
            // showRecordAgenda.
            if (msg != null && conferenceDetail.observer != null && !conferenceDetail.observer.founder) {
                for (AgendaDetail agenda : agendaList) {
                    if (agenda.agendaId == msg.agendaId) {
                        agenda.optStatus = msg.optStatus;
                        break;
                    }
                }
                if (currentAgenda != null && currentAgenda.agendaId == msg.agendaId) {
                    currentAgenda.optStatus = msg.optStatus;
                    int role = -1;
                    if (currentAgenda.observer != null) {
                        if (conferenceDetail.creator == currentUserId) {
                            role = 1;
                        } else if (currentAgenda.observer.visitant) {
                            role = 2;
                        } else if (currentAgenda.observer.translator) {
                            role = 3;
                        } else if (currentAgenda.observer.sceneAgent) {
                            role = 5;
                        } else if (currentAgenda.observer.participator) {
                            role = 4;
                        }
                    }
                    LogUtils.logDebugWithTag("", "mAgenda != null,role=" + role + ",mAgenda.optStatus=" + currentAgenda.optStatus);
                    // Hosts who are live are taken off air. The start button is enabled only for
                    // status 1, and a dialog states whether they can start.
                    if (role == 2 || role == 5) {
                        if (startButton.isSelected()) {//直播中 结束按钮
                            presenter.muteLocalAudioAndVideo(true);
                            presenter.unpublishMainChannel();
                            startButton.setBackgroundResource(R.drawable.selector_theme_4);
                            startButton.setSelected(false);
                            startButton.setText(getString(R.string.start));
                            clearElapsedTimer();
                        }
                        startButton.setEnabled(currentAgenda.optStatus == 1);
                        showStartLiveDialog(currentAgenda.optStatus);
                    } else if (role == 3) {
                        showStartLiveDialog(currentAgenda.optStatus);
                        if (currentAgenda.optStatus == 1) {
                            int active = currentAgenda.observer.active;
                        } else if (!audioIcon.isSelected()) {
                            audioIcon.setSelected(true);
                            presenter.muteLocalAudio(true);
                            presenter.publishTransChannel();
                            transGroupFragment.setTranslatorMuted(currentUserId, true);
                        }
                    }
                }
                if (agendaListFragment != null) {
                    agendaListFragment.refreshAgendaItems(agendaList, -1, -1);
                }
            }
        } else if (messageEvent.message.getContent() instanceof WDCATTResponse) {
            // Translator activation: the matching list entry, and currentAgenda when it is the
            // open agenda, receive the new active flag, and only activeTranslator is marked active
            // among speaker entries with role id "2". The message text is shown in a dialog only
            // for the open agenda.
            WDCATTResponse textMessage = (WDCATTResponse) messageEvent.message.getContent();
            MsgNotifyBean msg = new Gson().fromJson(textMessage.getContent(), MsgNotifyBean.class);
            if (msg == null) return;
            //更新议程
            for (AgendaDetail agenda : agendaList) {
                if (agenda.agendaId == msg.agendaId) {
                    agenda.observer.active = msg.active;
                    if (agenda.sps != null && agenda.sps.size() > 0) {
                        for (Sp sp : agenda.sps) {
                            if ("2".equals(sp.role.id)) {
                                for (Translator tor : sp.translators) {
                                    if (tor.translator == msg.activeTranslator) {//激活
                                        tor.active = 1;
                                    } else {
                                        tor.active = 0;
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
            }
            if (currentAgenda != null && currentAgenda.agendaId == msg.agendaId) {
                ConfirmDialog confirmDialog = ConfirmDialog.newInstanceWithCancel(msg.content, true);
                confirmDialog.show(getSupportFragmentManager(), "CommonDialog");
                currentAgenda.observer.active = msg.active;
                if (currentAgenda.sps != null && currentAgenda.sps.size() > 0) {
                    for (Sp sp : currentAgenda.sps) {
                        if ("2".equals(sp.role.id)) {
                            for (Translator tor : sp.translators) {
                                if (tor.translator == msg.activeTranslator) {//激活
                                    tor.active = 1;
                                } else {
                                    tor.active = 0;
                                }
                            }
                        }
                    }
                }
            }
        } else if (messageEvent.message.getContent() instanceof WDSessionLPKNotifyMsg) {
            // 不处理
        } else if (messageEvent.message.getContent() instanceof WDConferenceSSNotify) {//字幕
            // Subtitle switch for the open agenda. Tabs are rebuilt for the role, and recognition
            // is reconfigured for hosts who are not live or translators whose audio icon is not
            // selected. Switching off stops recognition.
            WDConferenceSSNotify textMessage = (WDConferenceSSNotify) messageEvent.message.getContent();
            textMessage.getContent();
            MsgNotifyBean msg = new Gson().fromJson(textMessage.getContent(), MsgNotifyBean.class);
            if (msg == null) return;
            if (conferenceDetail == null || currentAgenda == null) return;
            //字幕 1打开 0关闭
            currentAgenda.subtion = msg.subtion;
            int role = -1;
            if (currentAgenda.observer != null) {
                if (conferenceDetail.creator == currentUserId) {
                    role = 1;
                } else if (currentAgenda.observer.visitant) {
                    role = 2;
                } else if (currentAgenda.observer.translator) {
                    role = 3;
                } else if (currentAgenda.observer.sceneAgent) {
                    role = 5;
                } else if (currentAgenda.observer.participator) {
                    role = 4;
                }
            }
            updateTabs(role);
            if (currentAgenda.subtion == 1) {//开启
                showToast(getString(R.string.subtitle_be_open));
                if (role == 2 || role == 5) {
                    if (!startButton.isSelected()) {
                        enableSubtitles(role);
                    }
                } else if (role == 3) {
                    if (!audioIcon.isSelected()) {
                        enableSubtitles(role);
                    }
                }
            } else {//关闭
                showToast(getString(R.string.subtitle_be_close));
                stopSubtitleRecognition();
            }
        } else if (messageEvent.message.getContent() instanceof WDConferenceDSNotify) {//讨论
            // Discussion switch for the open agenda; only the tabs change.
            WDConferenceDSNotify textMessage = (WDConferenceDSNotify) messageEvent.message.getContent();
            textMessage.getContent();
            MsgNotifyBean msg = new Gson().fromJson(textMessage.getContent(), MsgNotifyBean.class);
            if (msg == null) return;
            if (conferenceDetail == null || currentAgenda == null) return;
            //讨论室 1开 0 关
            currentAgenda.discuss = msg.discuss;
            int role = -1;
            if (currentAgenda.observer != null) {
                if (conferenceDetail.creator == currentUserId) {
                    role = 1;
                } else if (currentAgenda.observer.visitant) {
                    role = 2;
                } else if (currentAgenda.observer.translator) {
                    role = 3;
                } else if (currentAgenda.observer.sceneAgent) {
                    role = 5;
                } else if (currentAgenda.observer.participator) {
                    role = 4;
                }
            }
            updateTabs(role);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered first so that no event is delivered while the fields below are being
        // cleared.
        EventBus.getDefault().unregister(this);
        this.emceeChannelId = 0;
        this.sceneAgentChannelId = 0;
        this.participantChannelId = 0;
        try {
            if (currentAgenda != null && !TextUtils.isEmpty(currentAgenda.channelMasterId)) {
                // A host who is still live is taken off air through toggleStart before the
                // channels are left. Errors in this block are only logged, so the cleanup after it
                // still runs.
                if (currentAgenda.observer != null && startButton.isSelected()) {
                    if (currentAgenda.observer.visitant) {
                        toggleStart(2);
                    } else if (currentAgenda.observer.sceneAgent) {
                        toggleStart(5);
                    }
                    presenter.muteLocalAudio(true);
                    presenter.publishTransChannel();
                }
            }
            VideoPlayerManager.getInstance().releaseCurrent();
        } catch (Exception e) {
            LogUtils.logDebugWithTag("MeetingV2Activity", "onDestroy e:" + e.getMessage());
        }
        if (presenter != null) {
            presenter.clearAudioFrameObserver();
            presenter.leaveMainChannel();
            presenter.leaveTransChannel();
            presenter.stopHeartbeat();
        }
        releaseKit();
        // Pending messages are dropped so that handleMessage cannot run against the cleared state.
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }
        if (agendaList != null) {
            agendaList.clear();
            agendaList = null;
        }
        conferenceDetail = null;
        currentAgenda = null;
        ChannelManager.getInstance().setListener(null);
        super.onDestroy();
        // The timers are cleared after super.onDestroy; both clear methods check their fields and
        // views for null.
        clearDowntime();
        clearElapsedTimer();
    }

    /**
     * Releases the current player when the screen stops being visible, which ends any replay.
     */
    @Override
    public void onStop() {
        super.onStop();
        // 释放videoview 资源
        VideoPlayerManager.getInstance().releaseCurrent();
    }

    /**
     * 主持人加入主频道，场外主持打开本地视频
     */
    public final void initAgendaRole(int userId, int role) {
        // The local user becomes a broadcaster. Only role 2 turns on local video and renders it in
        // the container; both host roles then join the master channel.
        presenter.setClientRole(io.agora.rtc.Constants.CLIENT_ROLE_BROADCASTER);
        if (role == 2) {//主持
            presenter.enableLocalVideo(true);
            setupLocalVideo(userId, container);
        }
        notifyChannel(role, currentAgenda.channelMasterId);
    }

    @Override
    public void onBackPressed() {
        confirmQuit();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Full screen changes only the video area's height, the icon and the bottom bar;
        // confirmQuit restores them.
        if (id == R.id.iv_full_screen) {
            //全屏切换
            fullScreen = !fullScreen;
            presenter.setLayoutHeight(topLayout, fullScreen);
            fullScreenIcon.setImageResource(fullScreen ? R.drawable.ic_recover : R.drawable.ic_full_screen);
            bottomLayout.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        } else if (id == R.id.iv_audio) {
            //音频开关
            if (currentAgenda == null) return;
            Observer observer = currentAgenda.observer;
            // The mic toggle works only for a translator who is active and has authority granted
            // by messageHandler. Selected means muted, and unmuting also calls enableSubtitles for
            // role 3.
            if (!observer.translator || observer.active != 1 || !authorityToSpeak) {
                showToast(getString(R.string.no_authority_to_speak));
                return;
            }
            audioIcon.setSelected(!audioIcon.isSelected());
            if (audioIcon.isSelected()) {
                presenter.muteLocalAudio(true);
                presenter.publishTransChannel();
                transGroupFragment.setTranslatorMuted(currentUserId, true);
                stopSubtitleRecognition();
            } else {
                presenter.muteLocalAudio(false);
                presenter.unpublishTransChannel();
                transGroupFragment.setTranslatorMuted(currentUserId, false);
                enableSubtitles(3);
            }
        } else if (id == R.id.iv_share) {
            //分享
            if (conferenceDetail == null)
                return;
            // Without a cached QR code URL, the code is fetched with isShareNow 1, and
            // showRecordQrcode opens the poster when the code arrives.
            if (TextUtils.isEmpty(conferenceDetail.invitationQrCodeUrl)) {
                presenter.fetchMeetingQrcode(currentUserId, conferenceId, 1);
            } else {
                SharePosterActivity.launch(MeetingV2Activity.this, conferenceDetail.title,
                        DateUtils.formatMillis(conferenceDetail.openingStartStampAt, "yyyy-MM-dd HH:mm"),
                        conferenceDetail.cover, conferenceDetail.inviteLinkContent, conferenceDetail.invitationQrCodeUrl);
            }
        } else if (id == R.id.ll_lang) {
            //语言选择
            showTransLanguageDialog();
        } else if (id == R.id.tv_start) {
            //开始/结束
            if (currentAgenda != null) {
                if (currentAgenda.observer != null) {
                    if (currentAgenda.observer.visitant) {
                        toggleStart(2);
                    } else if (currentAgenda.observer.sceneAgent) {
                        toggleStart(5);
                    }
                }
            }
        } else if (id == R.id.iv_scheme) {
            //场景
            if (currentAgenda == null || currentAgenda.observer == null) return;
            // Switching scheme is possible only for agendas with both scene and live broadcasting.
            // The two single-scene combinations show a toast, and 0 with 0 does nothing.
            if (currentAgenda.broadcastScene == 1 && currentAgenda.broadcastLive == 1) {
                showLiveSchemeDialog();
            } else if (currentAgenda.broadcastScene == 1 && currentAgenda.broadcastLive == 0) {
                showToast("当前议程只有[场内]场景，不支持场景切换。");
            } else if (currentAgenda.broadcastScene == 0 && currentAgenda.broadcastLive == 1) {
                showToast("当前议程只有[场外]场景，不支持场景切换。");
            }
        } else if (id == R.id.iv_member) {
            //成员
            if (currentAgenda == null || currentAgenda.observer == null) return;
            // The dialog receives 1 for the conference founder, 3 for a translator and 0
            // otherwise; choosing a member leads to confirmTransferAuthority.
            int role = 0;//role 1：管理员 3：同传
            if (conferenceDetail.observer.founder) {
                //管理员
                role = 1;
            } else if (conferenceDetail.observer.translator) {
                //译员
                role = 3;
            }
            MeetMemberDialog.newInstance(conferenceId, currentAgenda.agendaId, role, new MeetMemberDialog.OnMemberSelectListener() {
                @Override
                public void onSelect(UserSimpleInfo member) {
                    confirmTransferAuthority(member);
                }
            }).show(getSupportFragmentManager(), "MeetMemberDialog");
        } else if (id == R.id.tv_downtime_cancel) {
            clearDowntime();
        }
    }

    /**
     * 根据角色加入对应频道
     *
     * @param role 用户角色
     */
    public final void setupRole(int role) {
        // The overlay is shown first, and without a master channel id no channel is joined. The
        // tracked speaker ids are reset and the main channel is left, so each agenda starts with
        // an empty display.
        startLayout.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(currentAgenda.channelMasterId)) return;

        emceeChannelId = 0;
        sceneAgentChannelId = 0;
        participantChannelId = 0;

        presenter.leaveMainChannel();
        if (role == 1) {//创建者
            notifyChannel(role, currentAgenda.channelMasterId);
        } else if (role == 2 || role == 5) {//主持
            // A host switching agendas loses the live state, and the start button is enabled only
            // while the agenda status is 1. Role 2 hides the overlay because its own video fills
            // the container.
            if (startButton.isSelected()) {
                startButton.setBackgroundResource(R.drawable.selector_theme_4);
                startButton.setSelected(false);
                startButton.setText(getString(R.string.start));
                clearElapsedTimer();
            }

            if (currentAgenda.optStatus == 1) {
                startButton.setEnabled(true);
            } else {
                startButton.setEnabled(false);
            }
            startButton.setOnClickListener(this);
            if (role == 2) {
                startLayout.setVisibility(View.GONE);
            }
            initAgendaRole(currentUserId, role);

        } else if (role == 3) {//翻译员
            // A translator joins the master channel and their own language channel, passing their
            // active flag.
            presenter.leaveTransChannel();
            notifyChannel(role, currentAgenda.channelMasterId);
            startChannel(role, currentAgenda.getTransSpInfoIsMe(currentUserId).channelLanguageId, currentAgenda.observer.active);
        } else if (role == 4) {//参会者 参会者加入拥有同传的语言频道 没有则加入主频道
            // A participant joins the master channel and, when their preferred language slan has a
            // translation, that language channel as well. channelId and languageId record which
            // channel they listen to.
            presenter.leaveTransChannel();
            Sp s = currentAgenda.hasTransLng(currentAgenda.observer.slan);
            notifyChannel(role, currentAgenda.channelMasterId);
            if (s == null) {
                channelId = currentAgenda.channelMasterId;
                languageId = currentAgenda.language.id;
            } else {
                channelId = s.channelLanguageId;
                languageId = s.language.id;
                startChannel(role, channelId);
            }
        }
    }

    /**
     * 频道初始化通知
     *
     * @param role
     * @param channelId
     */
    public final void notifyChannel(int role, String channelId) {
        // Joins the agenda's master channel with the given role; every role branch of setupRole,
        // and initAgendaRole, goes through here.
        presenter.joinMeetingChannel(role, channelId);
    }

    @Override
    public void showCollection(CollectionRsp collectionRsp) {
        // Ignored while the activity is closing, so no dialog is shown on a finishing screen.
        if (isFinishing()) return;
        showCollectDialog(collectionRsp);
    }

    public final void showCollectDialog(CollectionRsp collectionRsp) {
        // The dialog cannot be cancelled. Closing it finishes the activity; confirming submits the
        // answers, after which onRecordEnded dismisses it.
        collectDialog = CollectInfoDialog.newInstance(collectionRsp, conferenceDetail.title,
                new CollectInfoDialog.CollectInfoCallback() {
                    @Override
                    public void onClose() {
                        collectDialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onConfirm(String list) {
                        presenter.addCollection(currentUserId, conferenceId, list);
                    }
                });
        collectDialog.setCancelable(false);
        collectDialog.show(getSupportFragmentManager(), "collectUserInfoDialog");
    }
}
