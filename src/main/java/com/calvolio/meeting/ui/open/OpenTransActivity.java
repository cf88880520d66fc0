/*
 * Runs a translator's screen for a live session. The conference arrives as an intent extra or
 * through a presenter join by id, notification payload or invitation code. setConference then
 * builds the top banner, a tabbed pager and the audio controls. Picking an agenda either reuses a
 * cached detail from loadedAgendas or asks the presenter to load one; showAgendaStatus receives
 * loaded details, and applyAgenda joins the language channel, sets up the emcee video and sets the
 * microphone state. Speaking authority moves between translators through the transfer dialog,
 * showAgendaToggle and EventBus grant messages. Each of these patches translator active flags and
 * re-appends the agenda to loadedAgendas, while a main-looper Handler applies numbered status
 * messages to the video and bars.
 */
package com.calvolio.meeting.ui.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.adapter.FragmentListAdapter;
import app.agenda.IntroFragment;
import dialog.ConfirmDialog;
import app.dialog.TranslatorMemberDialog;
import app.agenda.AgendaEditFragment;
import app.agenda.AgendaListFragment;
import com.google.gson.Gson;
import app.presenter.TranslatorChannelPresenter;
import com.alibaba.android.arouter.launcher.ARouter;
import app.ui.view.AgendaPreUrlView;
import app.util.DateUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import app.util.LogUtils;
import image.ImageLoader2;
import user.AppEnvironment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.calvolio.agora.openlive.base.RtcBaseActivity;
import com.calvolio.corelib.entity.agenda.AgendaDetail;
import com.calvolio.corelib.entity.agenda.Observer;
import com.calvolio.corelib.entity.agenda.Sp;
import com.calvolio.corelib.entity.agenda.Translator;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.conference.ConferenceDetail;
import com.calvolio.corelib.entity.meet.AgendaPreUrlRsp;
import com.calvolio.meeting.R;
import com.calvolio.meeting.fragment.TransGroupFragment;
import com.calvolio.meeting.ui.meeting.MeetingManageActivity;
import com.calvolio.rc.cloud.entity.ConferenceEvent;
import com.calvolio.rc.cloud.entity.MsgNotifyBean;
import com.calvolio.rc.cloud.messages.WDCATTResponse;

import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Routed at "/open/trans" through ARouter and also startable with createIntent. The RTC base class
 * supplies getRtcEngine, setupRemoteVideo, removeRemoteVideo and getRtcData, while the presenter
 * performs channel joins and stream operations.
 */
@Route(path = "/open/trans")
public class OpenTransActivity extends RtcBaseActivity<TranslatorChannelPresenter> implements
    AgendaPreUrlView, View.OnClickListener, AgendaEditFragment.AgendaListener, TransGroupFragment.TransGroupListener {
    /**
     * Inflated only for founders in setupTopBanner and null otherwise; the page callback guards it
     * with the founder flag and onActivityResult with a null check.
     */
    public View apiTopView;

    /**
     * Video area above the tabs. initView sizes it to 16:9 of the screen width, onExpandChanged
     * hides it while the schedule is expanded, and it hosts apiTopView.
     */
    public RelativeLayout rlTop;

    /**
     * Target view for every setupRemoteVideo and removeRemoteVideo call in this class.
     */
    public FrameLayout videoContainer;

    public ViewPager2 viewPager;

    /**
     * Selected means local audio is muted: the mute path sets it true, and showPreUrlForConference
     * flips it after publishing starts.
     */
    public ImageView ivAudio;

    public ImageView ivTrans;

    public ImageView ivFlag;

    public ImageView ivFullScreen;

    public ImageView ivLive;

    public TextView tvWait;

    public TextView tvStartTime;

    public TextView tvLang;

    public LinearLayout llStart;

    public LinearLayout llTab;

    public LinearLayout llBottom;

    public LinearLayout llLang;

    /**
     * Replaced by the intent extra, showConferenceRecord and the manage-screen result;
     * setupViewPager filters its agenda list in place.
     */
    public ConferenceDetail currentConference;

    /**
     * Agenda whose video and translators are shown; read by the audio, translator, retry and
     * handler paths.
     */
    public AgendaDetail currentAgenda;

    /**
     * Toggled by the full-screen icon; onQuitClick clears it before it will show the quit dialog.
     */
    public boolean isFullScreen = false;

    /**
     * Compared with translator ids to find this user's own entry in an agenda's translator lists.
     */
    public int myUserId;

    public int conferenceId = 0;

    /**
     * -1 means no agenda has been selected yet; onAgendaClick and onActivityResult both branch on
     * that value.
     */
    public int currentAgendaIndex = -1;

    /**
     * Saved by onAgendaClick before a load so that showAgendaStatus can pass it to applyAgenda as
     * the index to deselect.
     */
    public int previousAgendaIndex = -1;

    /**
     * Copy of the agenda observer's active value. 0 makes the audio button only show a toast; a
     * grant sets it to 1 and showAgendaToggle sets it back to 0.
     */
    public int speakActive;

    /**
     * Language channel id used for joining and for video calls. It is first taken from the
     * session-language entry, then replaced by the entry listing this user as translator.
     */
    public String channelLanguageId;

    /**
     * Cache of fetched agenda details matched by agendaId. Authority changes remove the first
     * match and append the updated object, so later clicks see current active flags.
     */
    public List<AgendaDetail> loadedAgendas;

    public AgendaEditFragment agendaListFragment;

    public IntroFragment introFragment;

    public TransGroupFragment transGroupFragment;

    /**
     * Live URL from the latest pre-url response; used both to start and to remove the publish
     * stream.
     */
    public String publishUrl;

    /**
     * Carries only conferenceId; initData then joins by that id, because no ConferenceDetail extra
     * is present.
     */
    public static Intent createIntent(Context context, int id) {
        Intent intent = new Intent(context, OpenTransActivity.class);
        intent.putExtra("conferenceId", id);
        return intent;
    }

    @Override
    public TranslatorChannelPresenter createPresenter() {
        return new TranslatorChannelPresenter(this, this, getRtcEngine());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_meeting;
    }

    /**
     * The 16:9 height needs rlTop, so bindViews must run first: a 1080 px wide screen gives
     * 1080*9/16 = 607 px, after integer truncation. setConference ignores a null extra, which
     * leaves loading to the presenter joins in initData.
     */
    @Override
    public void initView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setStatusBarLight(false);
        setStatusBarColor(R.color.black);
        // 注入
        ARouter.getInstance().inject(this);

        // Registration lets onConferenceOSCGEvent receive ConferenceEvent posts on the main
        // thread; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // View
        bindViews();
        RelativeLayout topLayout = findViewById(R.id.top_layout);
        topLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        topLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.top_left_iv).setOnClickListener((v) -> onBackClick(v));
        ((ImageView) findViewById(R.id.top_left_iv)).setImageResource(R.drawable.ic_back_white);
        int width = ScreenUtils.getScreenWidth();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlTop.getLayoutParams();
        params.height = width * 9 / 16;
        rlTop.setLayoutParams(params);
        setFullScreen(false);

        currentConference = (ConferenceDetail) getIntent().getSerializableExtra(ConferenceDetail.class.getSimpleName());
        setConference(currentConference);
    }

    /**
     * Can issue up to three join requests: from a notification's si, from conferenceId only when
     * no ConferenceDetail extra came with the intent, and from a non-empty invitationCode sent
     * with id 0. The agenda cache is created here.
     */
    @Override
    public void initData(Bundle bundle) {
        myUserId = AppEnvironment.getInstance().getUserInfo().userId;
        MsgNotifyBean msgNotify = (MsgNotifyBean) getIntent().getSerializableExtra(MsgNotifyBean.class.getSimpleName());
        if (msgNotify != null) {
            presenter.joinConference(myUserId, myUserId, msgNotify.si, null);
        }
        conferenceId = getIntent().getIntExtra("conferenceId", 0);
        if (currentConference == null && conferenceId != 0) {
            presenter.joinConference(myUserId, myUserId, conferenceId, null);
        }
        String invitationCode = getIntent().getStringExtra("invitationCode");
        if (!TextUtils.isEmpty(invitationCode)) {
            presenter.joinConference(myUserId, myUserId, 0, invitationCode);
        }
        loadedAgendas = new ArrayList<>();
    }

    /**
     * Only the full-screen icon is wired here; the audio and translator buttons get listeners in
     * showAudioControls. The bottom bar stays hidden until a first agenda choice shows it.
     */
    public final void bindViews() {
        rlTop = (RelativeLayout) findViewById(R.id.rl_top);
        videoContainer = (FrameLayout) findViewById(R.id.container);

        llStart = (LinearLayout) findViewById(R.id.meeting_start_ll);
        tvWait = (TextView) findViewById(R.id.tv_wait);
        tvStartTime = (TextView) findViewById(R.id.meeting_start_time);
        llTab = (LinearLayout) findViewById(R.id.rl_tab);
        viewPager = (ViewPager2) findViewById(R.id.viewPager);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        llLang = (LinearLayout) findViewById(R.id.ll_lang);
        ivFlag = (ImageView) findViewById(R.id.iv_flag);
        tvLang = (TextView) findViewById(R.id.tv_lang);
        ivAudio = (ImageView) findViewById(R.id.iv_audio);
        ivTrans = (ImageView) findViewById(R.id.iv_trans);
        ivFullScreen = (ImageView) findViewById(R.id.iv_full_screen);
        ivFullScreen.setOnClickListener(this);
        ivLive = (ImageView) findViewById(R.id.iv_live);

        llBottom.setVisibility(View.GONE);
        llLang.setVisibility(View.VISIBLE);
    }

    /**
     * Removes in place every agenda whose observer is not a translator, so the passed list, and
     * currentConference's list when it is the same object, keeps only the user's own agendas.
     * Fragments and titles are added in the same order: schedule, intro, translator group, and a
     * fourth API page only for founders. TabLayoutMediator then labels each tab by position.
     */
    public final void setupViewPager(ConferenceDetail conference) {
        List<AgendaDetail> agendaList = conference.agendas;
        //keep self agendas
        if (agendaList != null && !agendaList.isEmpty()) {
            Iterator<AgendaDetail> iterator = agendaList.iterator();
            while (iterator.hasNext()) {
                AgendaDetail agda = iterator.next();
                if (!agda.observer.translator) {
                    iterator.remove();
                }
            }
        }
        // Read from currentConference rather than the parameter; setConference assigns the field
        // before calling, so both agree there.
        final boolean isFounder = currentConference.observer.founder;
        List<Fragment> fragmentsList = new ArrayList<>();
        agendaListFragment = AgendaEditFragment.newInstance(conference.agendas, 3);
        agendaListFragment.setAgendaListener(this);

        introFragment = IntroFragment.newInstance(conference.description);

        // currentAgenda may still be null here; the fragment later receives agendas through
        // refreshAgenda.
        transGroupFragment = TransGroupFragment.newInstance(currentAgenda, this);

        fragmentsList.add(agendaListFragment);
        fragmentsList.add(introFragment);
        fragmentsList.add(transGroupFragment);

        if (isFounder) {
            fragmentsList.add(AgendaListFragment.newInstance(conference.agendas, true, true));
        }

        final List<String> titlesList = new ArrayList<>();
        titlesList.add(getString(R.string.meeting_schedule));
        titlesList.add(getString(R.string.session_intro));
        titlesList.add(getString(R.string.trans_group));
        if (isFounder) {
            titlesList.add(getString(R.string.api_manage));
        }

        FragmentListAdapter adapter = new FragmentListAdapter(this, fragmentsList);
        viewPager.setUserInputEnabled(true);
        // A limit of 2 keeps the pages next to the visible one created while swiping.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (isFounder) {
                    // Index 3 exists only in the founder layout, and apiTopView is inflated only
                    // for founders, so the isFounder check keeps both in step.
                    apiTopView.setVisibility(position == 3 ? View.VISIBLE : View.GONE);
                }
            }
        });

        new TabLayoutMediator(findViewById(R.id.tabLayout), viewPager, true, true,
                (tab, position) -> setTabTitle(titlesList, tab, position)).attach();
    }

    /**
     * The position indexes titlesList, which setupViewPager builds to the same length as the
     * fragment list.
     */
    public static void setTabTitle(List titles, TabLayout.Tab tab, int position) {
        tab.setText((CharSequence) titles.get(position));
    }

    /**
     * An expanded schedule takes the video area and tab bar off screen and stops swiping, so the
     * list can use the full height.
     */
    @Override
    public void onExpandChanged(boolean expanded) {
        rlTop.setVisibility(expanded ? View.GONE : View.VISIBLE);
        llTab.setVisibility(!expanded ? View.VISIBLE : View.GONE);
        viewPager.setUserInputEnabled(!expanded);
    }

    /**
     * Writes the conference range in the short "MM/dd HH:mm" form to the start bar. For founders
     * it also inflates a header with cover, title, full-year range and a manage icon, and adds it
     * to rlTop. The manage icon opens the manage screen with request code 100.
     */
    public final void setupTopBanner() {
        if (currentConference != null) {
            String startTime = DateUtils.format(currentConference.openingStartStampAt, "MM/dd HH:mm");
            String endTime = DateUtils.format(currentConference.openingDeadlineStampAt, "MM/dd HH:mm");
            String timeText = String.format("%s - %s", startTime, endTime);
            setTimeText(timeText, false);
            final boolean isFounder = currentConference.observer.founder;
            if (isFounder) {
                apiTopView = (LayoutInflater.from(this)).inflate(R.layout.layout_api_top, null, false);
                ImageView background = (ImageView) apiTopView.findViewById(R.id.iv_top_bg);
                ImageLoader2.getInstance().load(this, background, currentConference.cover,
                        R.mipmap.ic_meeting_bg, R.mipmap.ic_meeting_bg);
                ImageView manage = (ImageView) apiTopView.findViewById(R.id.iv_manage);
                manage.setVisibility(View.VISIBLE);
                manage.setOnClickListener((v) -> onManageClick(v));
                TextView title = (TextView) apiTopView.findViewById(R.id.tv_title);
                title.setText(currentConference.title);
                TextView time = (TextView) apiTopView.findViewById(R.id.tv_time);
                String startTimeFull = DateUtils.format(currentConference.openingStartStampAt, "yyyy-MM-dd HH:mm");
                String endTimeFull = DateUtils.format(currentConference.openingDeadlineStampAt, "yyyy-MM-dd HH:mm");
                time.setText(String.format("%s - %s", startTimeFull, endTimeFull));
                rlTop.addView(apiTopView);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // RTC data is cleared after super.finish, whether the screen closes through the quit
        // dialog or a stranger check.
        getRtcData().clearAllData();
    }

    /**
     * Static wrapper so that the Handler can reach setTimeText through the outer instance.
     */
    public static void setBottomTip(OpenTransActivity activity, String tip, boolean show) {
        activity.setTimeText(tip, show);
    }

    /**
     * With show true, the time label becomes a padded button, 20 dp horizontally and 8 dp
     * vertically. Its clicks reach onClick's meeting_start_time branch, which retries the source
     * stream. With false it is plain text with no listener. Either way the start bar is made
     * visible.
     */
    public final void setTimeText(String text, boolean show) {
        if (show) {
            tvStartTime.setText(text);
            tvStartTime.setPadding(SizeUtils.dp2px(20.0F), SizeUtils.dp2px(8.0F),
                    SizeUtils.dp2px(20.0F), SizeUtils.dp2px(8.0F));
            tvStartTime.setBackgroundResource(R.drawable.shape_52c8ff_4);
            tvStartTime.setOnClickListener(this);
        } else {
            tvStartTime.setText(text);
            tvStartTime.setPadding(0, 0, 0, 0);
            tvStartTime.setBackground(null);
            tvStartTime.setOnClickListener(null);
        }
        tvStartTime.setVisibility(View.VISIBLE);
        llStart.setVisibility(View.VISIBLE);
    }

    /**
     * Releases the current translator channel; applyAgenda calls it before joining another, and
     * quitting calls it before finish.
     */
    public final void clearTransState() {
        presenter.releaseChannel();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_full_screen) {
            // XOR with true flips the flag, so false becomes true and back. The bottom bar hides
            // in full screen and returns when it ends.
            this.isFullScreen = isFullScreen ^= true;
            setFullScreen(isFullScreen);
            ivFullScreen.setImageResource(isFullScreen ? R.drawable.ic_recover : R.drawable.ic_full_screen);
            llBottom.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
        } else if (id == R.id.iv_audio) {
            // Without speaking authority the button only reports it, whatever its state.
            if (speakActive == 0) {
                showToast(getString(R.string.no_authority_to_speak));
            } else {
                // Muted: request a pre-url, and showPreUrlForConference starts publishing and
                // unmutes. Unmuted: stop publishing first; only when removal returns 0 and muting
                // succeeds does the icon and group list show muted.
                if (ivAudio.isSelected()) {
                    presenter.loadAgendaPreUrl(myUserId, currentAgenda.agendaId);
                } else {
                    int result = presenter.removePublishStream(publishUrl);
                    if (result == 0) {
                        if (presenter.muteLocalAudio(true)) {
                            ivAudio.setSelected(true);
                            transGroupFragment.setTranslatorMuted(myUserId, true);
                        }
                    } else {
                        showToast(getString(R.string.operate_fail));
                    }
                }
            }
        } else if (id == R.id.iv_trans) {
            // Candidates come from the first entry with role id "2" whose language matches the
            // session language slan; if none matches, the dialog opens with an empty list.
            String sessionLanguage = currentAgenda.observer.slan;
            List<Translator> members = new ArrayList<>();
            List<Sp> Sps = currentAgenda.sps;
            if (Sps != null && !Sps.isEmpty()) {
                for (Sp c : Sps) {
                    String roleId = c.role.id;
                    if ("2".equals(roleId) && c.language.id.equals(sessionLanguage)) {
                        members.addAll(c.translators);
                        break;
                    }
                }
            }
            // Picking a user does not transfer at once: confirmTransfer asks again, then sends
            // requestTranslator.
            TranslatorMemberDialog.newInstance(members, currentAgenda.observer.active, (user) ->
                    confirmTransfer(user)).show(getSupportFragmentManager(), "TransMemberDialog");
        } else if (id == R.id.meeting_start_time) {
            if (currentAgenda != null) {
                // Only a holder of authority, observer active 1, may re-inject the agenda's
                // source; others get a permission toast.
                if (currentAgenda.observer.active == 1) {
                    presenter.addInjectStream(currentAgenda.sourceLive);
                } else {
                    showToast(getString(R.string.no_permission));
                }
            }
        }
    }

    /**
     * Layout switching is delegated to the presenter with both the top area and the video
     * container.
     */
    public final void setFullScreen(boolean fullscreen) {
        presenter.adjustVideoLayout(rlTop, videoContainer, fullscreen);
    }

    private void onBackClick(View v) {
        onQuitClick();
    }

    private void onManageClick(View v) {
        Intent intent = MeetingManageActivity.getStartIntentWithApi(this, currentConference, true);
        // Request code 100 is the one onActivityResult checks for the returned conference.
        startActivityForResult(intent, 100);
    }

    /**
     * Back works in two steps: the first press leaves full screen and restores the bottom bar;
     * only outside full screen is the quit confirmation shown.
     */
    public final void onQuitClick() {
        if (isFullScreen) {
            this.isFullScreen = isFullScreen ^= true;
            setFullScreen(isFullScreen);
            llBottom.setVisibility(View.VISIBLE);
        } else {
            ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.are_you_sure_quit_session));
            dialog.setTitle(getString(R.string.quit_session));
            dialog.setOnConfirmListener(() -> quitAndFinish());
            dialog.show(getSupportFragmentManager(), "CommonDialog");
        }
    }

    /**
     * The channel is released before finishing, so the session is left before the RTC data is
     * cleared in finish.
     */
    private void quitAndFinish() {
        clearTransState();
        finish();
    }

    /**
     * The confirmation text includes the nickname; confirming asks the presenter to move authority
     * on the current agenda to that user.
     */
    public final void confirmTransfer(UserSimpleInfo user) {
        ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.are_u_sure_transfer_authority, user.nickName));
        dialog.setOnConfirmListener(() -> transferAuthorityTo(user));
        dialog.show(getSupportFragmentManager(), "showTransferDialog");
    }

    private void transferAuthorityTo(UserSimpleInfo user) {
        presenter.requestTranslator(myUserId, currentAgenda.agendaId, user.userId);
    }

    /**
     * Runs when the user confirms the granted-authority dialog; the pre-url response then starts
     * publishing.
     */
    private void grantAuthority(int agendaId) {
        presenter.loadAgendaPreUrl(myUserId, agendaId);
    }

    /**
     * Starts publishing the response's live URL under uid 666. Only when that returns 0 and
     * muteLocalAudio succeeds is the icon flipped. Example: applyAgenda with active 1 clears the
     * icon, so this call mutes with true and the icon ends selected (muted) while the stream is
     * published.
     */
    @Override
    public void showPreUrlForConference(AgendaPreUrlRsp preUrl) {
        if (preUrl != null && preUrl.publish != null) {
            if (preUrl.publish.extra != null) {
                publishUrl = preUrl.publish.extra.live;
                int value = presenter.startPublishStream(myUserId, 666, publishUrl);
                if (value == 0 && presenter.muteLocalAudio(!ivAudio.isSelected())) {
                    ivAudio.setSelected(!ivAudio.isSelected());
                    transGroupFragment.setTranslatorMuted(myUserId, ivAudio.isSelected());
                }
            }
        }
    }

    /**
     * Appends the detail to the cache without removing an earlier copy with the same id. It is
     * applied with fromIndex as the selected index and previousAgendaIndex as the one to deselect,
     * and fromIndex becomes the current index.
     */
    @Override
    public void showAgendaStatus(AgendaDetail agenda, int toIndex, int fromIndex) {
        loadedAgendas.add(agenda);
        currentAgenda = agenda;
        applyAgenda(agenda, fromIndex, previousAgendaIndex);
        currentAgendaIndex = fromIndex;
    }

    /**
     * Joins the channel of the session-language entry after releasing the old one. If no entry
     * matches, the previous channelLanguageId is reused; if the join fails, only a failure toast
     * is shown. Otherwise it refreshes the schedule, resets emcee video, reads authority and the
     * user's own language, and updates the start bar and microphone.
     */
    public final void applyAgenda(AgendaDetail agenda, int agendaIndex, int fromIndex) {
        List<Sp> sps = agenda.sps;
        for (Sp sp : sps) {
            if (agenda.observer.slan.equals(sp.language.id)) {
                channelLanguageId = sp.channelLanguageId;
                break;
            }
        }

        clearTransState();
        if (isLanguageValid(channelLanguageId)) {
            // The list refresh receives the previous index before the new one, matching the order
            // refreshAgendaItems takes them.
            agendaListFragment.refreshAgendaItems(currentConference.agendas, fromIndex, agendaIndex);
            UserSimpleInfo emcee = agenda.emceeUser;
            if (emcee != null) {
                // The emcee's video is removed first and attached again below only when optStatus
                // is 1, so an agenda not in that status shows none.
                removeRemoteVideo(emcee.userId, channelLanguageId, videoContainer, false);
            }
            Observer observer = agenda.observer;
            speakActive = observer.active;
            List<Sp> Sps = agenda.sps;
            if (Sps != null && !Sps.isEmpty()) {
                for (Sp c : Sps) {
                    String roleId = c.role.id;
                    if ("2".equals(roleId)) {
                        List<Translator> translatorList = c.translators;
                        boolean selfTranslator = false;
                        for (Translator roger : translatorList) {
                            if (roger.translator == myUserId) {
                                selfTranslator = true;
                                break;
                            }
                        }
                        // Takes the first role "2" entry listing this user. The channel is already
                        // joined by then, so this id only affects the video calls and label below.
                        if (selfTranslator) {
                            channelLanguageId = c.channelLanguageId;
                            tvLang.setText(c.language.display);
                            ImageLoader2.getInstance().load(this, ivFlag, c.language.extra);
                            break;
                        }
                    }
                }
            }

            llStart.setVisibility(View.VISIBLE);
            tvWait.setText(agenda.title);
            String startTime = DateUtils.format(agenda.openingStartStampAt, "MM/dd HH:mm");
            String endTime = DateUtils.format(agenda.openingDeadlineStampAt, "MM/dd HH:mm");
            String timeText = String.format("%s - %s", startTime, endTime);
            setTimeText(timeText, false);
            int agendaStatus = agenda.optStatus;
            int active = observer.active;
            if (agendaStatus == 1 && emcee != null) {
                setupRemoteVideo(emcee.userId, channelLanguageId, videoContainer, false);
            }
            // An authority holder gets a pre-url request and a published stream; everyone else
            // starts muted.
            if (active == 1) {
                ivAudio.setSelected(false);
                presenter.loadAgendaPreUrl(myUserId, agenda.agendaId);
            } else {
                ivAudio.setSelected(true);
            }
            if (transGroupFragment != null) {
                transGroupFragment.refreshAgenda(agenda);
            }
        } else {
            showToast(getString(R.string.operate_fail));
        }
    }

    /**
     * True means authority passed from this user to peerId. The flow mutes, drops uid 666 video
     * and the inject and publish streams, and resets the start bar. It marks this user inactive
     * and the peer active in every role "2" entry, whatever its language. It then re-appends the
     * agenda to the cache and tells the group fragment, with false since speakActive is now 0.
     * False does nothing.
     */
    @Override
    public void showAgendaToggle(Boolean active, int peerId) {
        if (active) {
            presenter.muteLocalAudio(true);
            removeRemoteVideo(666, channelLanguageId, videoContainer, false);

            tvWait.setText(currentAgenda.title);
            String startTime = DateUtils.format(currentAgenda.openingStartStampAt, "yyyy/MM/dd HH:mm");
            String endTime = DateUtils.format(currentAgenda.openingDeadlineStampAt, "yyyy/MM/dd HH:mm");
            String timeText = String.format("%s - %s", startTime, endTime);
            setTimeText(timeText, false);
            presenter.removeInjectStream(currentAgenda.sourceLive);
            presenter.removePublishStream(publishUrl);
            ivAudio.setSelected(true);
            speakActive = 0;
            currentAgenda.observer.active = 0;
            List<Sp> Sps = currentAgenda.sps;
            for (Sp c : Sps) {
                String roleId = c.role.id;
                if ("2".equals(roleId)) {
                    List<Translator> translatorList = c.translators;
                    for (Translator roger : translatorList) {
                        int translatorUserId = roger.translator;
                        if (translatorUserId == myUserId) {
                            roger.active = 0;
                        } else if (translatorUserId == peerId) {
                            roger.active = 1;
                        }
                    }
                }
            }
            Iterator<AgendaDetail> iterator = loadedAgendas.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().agendaId == currentAgenda.agendaId) {
                    iterator.remove();
                    break;
                }
            }
            loadedAgendas.add(currentAgenda);
            transGroupFragment.setActiveTranslator(peerId, myUserId, speakActive == 1);
        }
    }

    /**
     * Clicks on the already selected index are ignored. A cached copy is applied at once, and
     * loading is dismissed. A miss asks the presenter with the current and new indexes and leaves
     * loading shown. The bottom bar appears only when the index is still -1 afterwards, which
     * happens on a miss from the first selection.
     */
    @Override
    public void onAgendaClick(AgendaDetail agenda, int agendaIndex) {
        if (currentAgendaIndex != agendaIndex) {
            showLoading();
            previousAgendaIndex = currentAgendaIndex;
            boolean has = false;
            for (AgendaDetail loaded : loadedAgendas) {
                if (loaded.agendaId == agenda.agendaId) {
                    agenda = loaded;
                    has = true;
                    break;
                }
            }
            if (has) {
                applyAgenda(agenda, agendaIndex, currentAgendaIndex);
                currentAgendaIndex = agendaIndex;
                currentAgenda = agenda;
                dismissLoading();
            } else {
                presenter.loadAgendaDetail(myUserId, agenda.agendaId, currentAgendaIndex, agendaIndex);
            }
            if (currentAgendaIndex == -1) {
                llBottom.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Edit and status clicks from the schedule have no effect on this screen.
     */
    @Override
    public void onEditClick(AgendaDetail agenda, int agendaIndex) {
    }

    @Override
    public void onStatusClick(AgendaDetail agenda, int agendaIndex) {
    }

    /**
     * Handles only WDCATTResponse content, whose JSON is parsed into MsgNotifyBean; a null parse
     * ends the handling. The message targetId is parsed as an int, and a non-numeric value throws
     * NumberFormatException. Nothing happens while no agenda is current.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConferenceOSCGEvent(ConferenceEvent event) {
        MessageContent content = event.message.getContent();
        if (content instanceof WDCATTResponse) {
            WDCATTResponse msg = (WDCATTResponse) content;
            String msgStr = msg.getContent();
            MsgNotifyBean msgNotify = new Gson().fromJson(msgStr, MsgNotifyBean.class);
            if (msgNotify == null) {
                return;
            }
            int floorHolderId = Integer.parseInt(event.msgInfo.targetId);
            int agendaId = msgNotify.agendaId;
            if (currentAgenda != null) {
                // For the current agenda, the grant dialog is shown, and the source stream and uid
                // 666 video start without waiting for confirmation. The session-language
                // translators are updated: this user becomes active with a duration refresh, and
                // the translator with the target id becomes inactive. The agenda is then moved to
                // the end of the cache.
                if (agendaId == currentAgenda.agendaId) {
                    llStart.setVisibility(View.GONE);
                    ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.you_have_been_granted_the_authority),
                            true);
                    dialog.setOnConfirmListener(() -> grantAuthority(agendaId));
                    dialog.show(getSupportFragmentManager(), "CommonDialog");

                    if (currentAgenda != null) {
                        int addInjectResult = presenter.addInjectStream(currentAgenda.sourceLive);
                        if (addInjectResult == 0) {
                            setupRemoteVideo(666, channelLanguageId, videoContainer, false);
                        }
                        currentAgenda.observer.active = 1;
                        speakActive = 1;
                        List<Sp> Sps = currentAgenda.sps;
                        for (Sp c : Sps) {
                            String roleId = c.role.id;
                            String roleName = c.language.id;
                            if ("2".equals(roleId) && roleName.equals(currentAgenda.observer.slan)) {
                                List<Translator> translatorList = c.translators;
                                for (Translator roger : translatorList) {
                                    int translatorUserId = roger.translator;
                                    if (translatorUserId == myUserId) {
                                        roger.active = 1;
                                        if (transGroupFragment != null) {
                                            transGroupFragment.refreshDuration();
                                        }
                                    } else if (translatorUserId == floorHolderId) {
                                        roger.active = 0;
                                    }
                                }
                                break;
                            }
                        }
                        Iterator<AgendaDetail> iterator = loadedAgendas.iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().agendaId == currentAgenda.agendaId) {
                                iterator.remove();
                                break;
                            }
                        }
                        loadedAgendas.add(currentAgenda);
                    }
                } else {
                    // For another agenda only a cached copy is patched the same way; an agenda not
                    // in the cache keeps no record of the grant.
                    for (AgendaDetail agenda : loadedAgendas) {
                        if (agenda.agendaId == agendaId) {
                            // set remote active
                            agenda.observer.active = 1;
                            List<Sp> Sps = agenda.sps;
                            for (Sp c : Sps) {
                                String roleId = c.role.id;
                                String roleName = c.language.id;
                                if ("2".equals(roleId) && roleName.equals(agenda.observer.slan)) {
                                    List<Translator> translatorList = c.translators;
                                    for (Translator roger : translatorList) {
                                        int translatorUserId = roger.translator;
                                        if (translatorUserId == myUserId) {
                                            roger.active = 1;
                                        } else if (translatorUserId == floorHolderId) {
                                            roger.active = 0;
                                        }
                                    }
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        onQuitClick();
    }

    /**
     * Paging by swipe is enabled only while the keyboard is hidden.
     */
    @Override
    public void onSoftInputHiddenChanged(boolean hidden) {
        viewPager.setUserInputEnabled(hidden);
    }

    /**
     * A stranger observer is refused with a toast and the screen closes; any other record rebuilds
     * the screen through setConference.
     */
    @Override
    public void showConferenceRecord(ConferenceDetail conference) {
        if (conference.observer.stranger) {
            dismissLoading();
            showToast(getString(R.string.no_permission));
            finish();
        } else {
            setConference(conference);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only the manage screen's RESULT_OK with data. currentConference is replaced even
        // when the extra is null, and then no refresh follows.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    ConferenceDetail conferenceDetail = (ConferenceDetail) data.getSerializableExtra(ConferenceDetail.class.getSimpleName());
                    currentConference = conferenceDetail;
                    if (conferenceDetail != null) {
                        // "updateTitle" refreshes both the intro text and, for founders, the
                        // header cover, title and full-year time range.
                        if (data.getBooleanExtra("updateTitle", false) && introFragment != null) {
                            introFragment.setIntroText(currentConference.description);
                        }
                        if (data.getBooleanExtra("updateTitle", false) && apiTopView != null) {
                            ImageLoader2.getInstance().load(this, (ImageView) apiTopView.findViewById(R.id.iv_top_bg), currentConference.cover,
                                    R.mipmap.ic_meeting_bg, R.mipmap.ic_meeting_bg);
                            ((TextView) apiTopView.findViewById(R.id.tv_title)).setText(currentConference.title);
                            ((TextView) apiTopView.findViewById(R.id.tv_time)).setText(String.format("%s - %s", DateUtils.format(currentConference.openingStartStampAt, "yyyy-MM-dd HH:mm"),
                                    DateUtils.format(currentConference.openingDeadlineStampAt, "yyyy-MM-dd HH:mm")));
                        }

                        // "updateAgenda" rebuilds the schedule from the returned list; the current
                        // index is reapplied as a selected flag because that list comes without
                        // selection state.
                        if (data.getBooleanExtra("updateAgenda", false) && agendaListFragment != null) {
                            // With -1, meaning nothing selected yet, no agenda is marked selected.
                            if (currentAgendaIndex >= 0) {
                                currentConference.agendas.get(currentAgendaIndex).selected = true;
                            }
                            agendaListFragment.refreshAgendaItems(currentConference.agendas, -1, -1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows and wires the audio and translator buttons, with the audio icon starting selected
     * (muted), and removes the language label's compound drawables.
     */
    public final void showAudioControls() {
        ivAudio.setVisibility(View.VISIBLE);
        ivAudio.setSelected(true);
        ivAudio.setOnClickListener(this);
        tvLang.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        ivTrans.setVisibility(View.VISIBLE);
        ivTrans.setOnClickListener(this);
    }

    /**
     * Not a pure check: it joins the translator channel for the given id and returns whether the
     * join succeeded.
     */
    public final boolean isLanguageValid(String language) {
        return presenter.joinTranslatorChannel(language);
    }

    /**
     * Loading is dismissed even for a null conference, so a failed lookup does not leave the
     * spinner up.
     */
    public final void setConference(ConferenceDetail conference) {
        if (conference != null) {
            this.currentConference = conference;
            conferenceId = currentConference.conferenceId;
            setupTopBanner();
            setupViewPager(conference);
            showAudioControls();
        }
        dismissLoading();
    }

    /**
     * Pending Handler messages are removed so none runs after teardown, then the cache and current
     * objects are cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (loadedAgendas != null) {
            loadedAgendas.clear();
            loadedAgendas = null;
        }
        currentConference = null;
        currentAgenda = null;
    }

    /**
     * Handles statuses by msg.what. Codes 1–3 are only logged. 4 passes arg1 and a Boolean obj to
     * the group list as a muted flag. 5 acts on arg1: 0 nothing, 1 hides the start bar, others
     * show a retry prompt. 6 re-injects the source for an authority holder, otherwise attaches uid
     * 666 video on the channel id in obj. 7 shows or removes uid 666 video depending on a Boolean
     * obj.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            LogUtils.logDebugWithTag("Handler", "msg:" + what);
            switch (what) {
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    break;
                case 4:
                    int uId = msg.arg1;
                    if (transGroupFragment != null) {
                        // obj must be a non-null Boolean here and in case 7; unboxing any other
                        // value throws.
                        boolean showCamera = (boolean) msg.obj;
                        transGroupFragment.setTranslatorMuted(uId, showCamera);
                    }
                    break;
                case 5:
                    int status = msg.arg1;
                    switch (status) {
                        case 0:
                            break;
                        case 1:
                            llStart.setVisibility(View.GONE);
                            break;
                        default:
                            tvWait.setText(getString(R.string.obtain_source_fail_retry));
                            // A true show flag makes the bottom tip a clickable retry that
                            // re-injects the source for an authority holder.
                            setBottomTip(OpenTransActivity.this, getString(R.string.re_obtain), true);
                            break;
                    }
                    break;
                case 6:
                    // Reads currentAgenda directly, so this message expects an agenda to be
                    // loaded.
                    if (currentAgenda.observer.active == 1) {
                        presenter.addInjectStream(currentAgenda.sourceLive);
                    } else {
                        setupRemoteVideo(666, (String) msg.obj, videoContainer, false);
                        llStart.setVisibility(View.VISIBLE);
                    }
                    break;
                case 7:
                    int uid = msg.arg1;
                    boolean showCamera = (boolean) msg.obj;
                    // Only uid 666 is handled; other uids in this message are ignored.
                    if (uid == 666) {
                        if (showCamera) {
                            llStart.setVisibility(View.GONE);
                            setupRemoteVideo(uid, channelLanguageId, videoContainer, false);
                        } else {
                            ivLive.setVisibility(View.GONE);
                            tvWait.setText(getString(R.string.obtain_source_fail_retry));
                            setBottomTip(OpenTransActivity.this, getString(R.string.re_obtain), true);
                            removeRemoteVideo(uid, channelLanguageId, videoContainer, false);
                        }
                    }
                    break;
            }
        }
    };
}
