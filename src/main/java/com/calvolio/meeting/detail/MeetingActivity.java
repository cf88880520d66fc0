/*
 * Shows one meeting session and connects the user to it over Agora RTC channels, with a different
 * screen for each role: founder (1), audience (2) or translator (3). Session data comes from the
 * launch intent through initView, or later from the presenter through loadData and
 * onSessionDetail. Either way initAll sets the role and ids, builds the title and the role's
 * controls, and joins the master channel. Translators also join and publish into a language
 * channel. Callbacks reach the views through the main-looper handler's numbered messages or
 * runOnUiThread. Fields such as role, remoteUid, videoStatus and the two channel references link
 * clicks, callbacks and the teardown in onDestroy.
 */
package com.calvolio.meeting.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.calvolio.agora.openlive.Constants;
import com.calvolio.agora.openlive.base.RtcBaseActivity;
import com.calvolio.agora.openlive.stats.LocalStatsData;
import com.calvolio.agora.openlive.stats.RemoteStatsData;
import com.calvolio.agora.openlive.stats.StatsData;
import com.calvolio.agora.openlive.ui.OrgSessionContainer;
import com.calvolio.corelib.app.WDApplication;
import com.calvolio.corelib.cloud.entity.MsgNotifyBean;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.LoginInfo;
import com.calvolio.corelib.entity.SessionDetail;
import com.calvolio.corelib.entity.share.ShareDetail;
import com.calvolio.corelib.entity.share.WDShareBean;
import com.calvolio.corelib.entity.share.WDShareMsgInfo;
import com.calvolio.corelib.entity.share.WDShareUiInfo;
import app.share.ShareDialogProvider;
import com.calvolio.corelib.utils.PreferencesHelper;
import com.calvolio.corelib.utils.XLog;
import image.ImageLoader2;
import com.calvolio.corelib.widget.CommonDialog;
import com.calvolio.meeting.R;
import com.calvolio.meeting.presenter.MeetingPresenter;
import com.calvolio.meeting.view.MeetingView;

import io.agora.rtc.IRtcChannelEventHandler;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcChannel;
import io.agora.rtc.models.ChannelMediaOptions;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.List;

/**
 * 会议详情
 */
public class MeetingActivity extends RtcBaseActivity<MeetingPresenter> implements MeetingView, View.OnClickListener {

    /**
     * Stores the session under the class's simple name, which is the same key initView uses with
     * getSerializableExtra to read it back.
     */
    public static Intent getLaunchIntent(Context context, SessionDetail session) {
        Intent intent = new Intent(context, MeetingActivity.class);
        intent.putExtra(SessionDetail.class.getSimpleName(), session);
        return intent;
    }

    @BindView(R.id.meeting_start_time_ll)
    LinearLayout startTimeLayout;
    @BindView(R.id.meeting_start_time)
    TextView startTimeText;
    @BindView(R.id.meeting_despt)
    TextView despText;
    @BindView(R.id.meeting_full_screen)
    ImageView fullScreenImage;

    // 远端可切换语言item，即收听音频item
    @BindView(R.id.meeting_language)
    LinearLayout languageLayout;
    /**
     * Assigned only in the audience branch of initRoleUi. switchLanguageUi draws on it, and it is
     * reached only from the language item, which only the audience layout makes visible.
     */
    private ImageView languageIv;
    // 远端视频开关item
    @BindView(R.id.meeting_video)
    LinearLayout videoLayout;
    /**
     * Set for audience and translator roles. It shows the video toggle icon for audience and the
     * audio toggle icon for translators, and videoOrAudioSwitch swaps its image.
     */
    private ImageView videoIv;
    @BindView(R.id.meeting_close_video)
    TextView closeVideoText;
    // 创建者的录制item
    @BindView(R.id.meeting_record)
    LinearLayout recordLayout;
    // 创建者的分享item
    @BindView(R.id.meeting_share)
    LinearLayout shareLayout;
    // 创建者的开始直播/暂停item
    private TextView startText;
    /**
     * Target of handler message 1. The founder's counter and the audience/translator counter are
     * different views, chosen in initRoleUi.
     */
    private TextView countText;

    @BindView(R.id.meeting_control_ll)
    LinearLayout controlLayout;
    @BindView(R.id.meeting_video_view_rl)
    RelativeLayout videoViewLayout;
    @BindView(R.id.meeting_video_container)
    OrgSessionContainer mVideoGridContainer;

    // 1: 创建者, 2: 观众, 3: 翻译者
    private int role = 2;
    private SessionDetail session;
    private int sessionId;
    /**
     * Starts as the session founder's uid. onRemoteVideoStateChanged overwrites it with whichever
     * uid it reports, and videoSwitch and audioSwitch then mute or unmute that uid.
     */
    private int remoteUid;
    /**
     * Taken from session.observer.observer and used as the local uid in every joinChannel call and
     * in presenter requests. It keeps its previous value, 0 at first, when the session has no
     * observer.
     */
    private int userId;
    private String channelMasterId;
    private String channelTransLanguageId;
    private VideoEncoderConfiguration.VideoDimensions mVideoDimension;
    /**
     * Has two meanings. For audience it is true while the remote video is shown; for translators
     * it is true while audio is published to the language channel. It starts true because
     * createTranslatorChannel publishes right after joining.
     */
    private boolean videoStatus = true;
    /**
     * True after audioSwitch has muted the original audio and joined the language channel. Only
     * audioSwitch flips it, and only after both steps return 0.
     */
    private boolean listeningToTranslation = false;
    /**
     * Founder's publish state. startLive toggles it only when publish/unpublish returns 0, so a
     * failed stop leaves it true and the next tap tries unpublish again.
     */
    private boolean isStart = false;
    /**
     * Set by handler messages 2 to 6; true after messages 3 and 4, false after 2, 5 and 6.
     */
    private boolean isLiving = false;
    /**
     * Becomes true once the master channel reports a joined user. The master-channel video
     * callback checks it before treating a remote leave as the end of the live stream.
     */
    private boolean isStarted = false;

    private AnimationDrawable transAnim;
    private AnimationDrawable originSoundAnim;

    /**
     * Master channel, created once in createAndJoinChannel and reused afterwards, including by the
     * rejoin in onConnectionStateChanged.
     */
    private RtcChannel rtcChannel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_meeting;
    }

    @Override
    public MeetingPresenter createPresenter() {
        return new MeetingPresenter(this);
    }

    @Override
    protected void initView() {
        // 设置状态栏为浅色模式
        setAndroidNativeLightStatusBar(true);
        // Keeps the display on for the whole meeting.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ARouter.getInstance().inject(this);

        View topLayout = findViewById(R.id.top_layout);
        topLayout.setVisibility(View.VISIBLE);
        View backIv = findViewById(R.id.top_left_iv);
        backIv.setOnClickListener(v -> {
            showQuitDialog();
        });

        int width = ScreenUtils.getScreenWidth();
        // The video area is sized from the screen width in integer arithmetic, multiplying before
        // dividing so that 9/16 is not truncated to 0. For example, width 1080 gives 9720 / 16 =
        // 607 px high.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoViewLayout.getLayoutParams();
        // 视频区域按16:9显示
        params.height = width * 9 / 16;
        videoViewLayout.setLayoutParams(params);

        // Null when the screen is opened from a notification without a session extra. initAll then
        // does nothing and loadData fetches the session instead.
        SessionDetail session = (SessionDetail) getIntent().getSerializableExtra(SessionDetail.class.getSimpleName());
        initAll(session);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // Notification path: the session is requested from the presenter, with the stored login's
        // account id passed in both user positions. The result comes back through onSessionDetail,
        // which runs initAll.
        MsgNotifyBean notifyBean = getIntent().getParcelableExtra(MsgNotifyBean.class.getSimpleName());
        if (notifyBean != null) {
            LoginInfo user = PreferencesHelper.getData(LoginInfo.class);
            int userId = user.acct.id;
            mPresenter.meetingDetail(userId, notifyBean.si, userId, null);
        }
    }

    /**
     * 根据会议详情初始化
     *
     * @param session
     */
    private void initAll(SessionDetail session) {
        // A null session is ignored and leaves the screen without RTC. The order below matters:
        // initTitle and initRoleUi read the session fields set here, and initRtcEngine needs
        // userId and the channel ids.
        if (session != null) {
            this.session = session;
            sessionId = session.sessionId;
            remoteUid = session.founder;
            channelMasterId = session.channelMasterId;
            if (session.observer != null) {
                userId = session.observer.observer;
                channelTransLanguageId = session.observer.channelTransLanguageId;
                if (session.observer.role != null) {
                    // The role id string maps to the local role. For example, "0" gives 1
                    // (founder), "1" gives 2 (audience), and any other number such as "2" gives 3
                    // (translator). A non-numeric id throws NumberFormatException.
                    int roleId = Integer.parseInt(session.observer.role.id);
                    if (roleId == 0)
                        role = 1;
                    else if (1 == roleId)
                        role = 2;
                    else
                        role = 3;
                } else {
                    role = 2;
                }
            }
            initTitle(role);
            initRoleUi(role);
            initRtcEngine(role);
        }
    }

    /**
     * 设置标题等UI
     *
     * @param role
     */
    private void initTitle(int role) {
        if (session != null) {
            // openingStartStampAt is treated as epoch milliseconds and formatted as year/month/day
            // hour:minute.
            startTimeText.setText(TimeUtils.millis2String(session.openingStartStampAt, "yyyy/MM/dd HH:mm"));
            TextView top_title_tv = (TextView) findViewById(R.id.top_title_tv);
            top_title_tv.setText(session.title);
            despText.setText(session.description);
        }

        // Only the founder gets the manage button. Its request code 100 is the one
        // onActivityResult checks.
        if (role == 1) {
            ImageView right_iv = (ImageView) findViewById(R.id.top_right_iv);
            right_iv.setImageResource(R.drawable.ic_manage);
            right_iv.setVisibility(View.VISIBLE);
            right_iv.setOnClickListener(v -> {
                Intent intent = ManageActivity.getLaunchIntent(this, session);
                startActivityForResult(intent, 100);
            });
        }
    }

    /**
     * 根据角色设置UI
     *
     * @param role
     */
    private void initRoleUi(int role) {
        // Founder branch: hides the start time, shows the founder panel with the language list,
        // and replaces the shared control bar with founder controls. Their clicks are wired by
        // hand to this activity's onClick, since their ids are not in the @OnClick list.
        if (role == 1) {
            // 创建者UI
            startTimeLayout.setVisibility(View.GONE);
            View founderLayout = findViewById(R.id.meeting_founder_ll);
            founderLayout.setVisibility(View.VISIBLE);
            countText = (TextView) findViewById(R.id.meeting_count_tv);

            // The session's supported languages feed the horizontal list. The adapter holds this
            // list directly.
            List<Display> langs = session.supportLanguages;

            initRv(langs);

            controlLayout.setVisibility(View.GONE);
            View founderControl = findViewById(R.id.meeting_founder_rl);
            founderControl.setVisibility(View.VISIBLE);
            // 录制和分享item事件
            View recordText = findViewById(R.id.meeting_record_tv);
            recordText.setOnClickListener(this);
            View shareText = findViewById(R.id.meeting_share_tv);
            shareText.setOnClickListener(this);
            startText = (TextView) findViewById(R.id.meeting_start);
            startText.setOnClickListener(this);
        } else {
            // 观众/翻译者UI
            controlLayout.setVisibility(View.VISIBLE);
            // Each control item includes the same child ids (control_iv, control_tv), so every
            // lookup is scoped to its parent item.
            videoIv = (ImageView) videoLayout.findViewById(R.id.control_iv);
            ImageView recordIv = (ImageView) recordLayout.findViewById(R.id.control_iv);
            recordIv.setImageResource(R.mipmap.ic_record);
            ((TextView) recordLayout.findViewById(R.id.control_tv)).setText("录制");

            ImageView shareIv = (ImageView) shareLayout.findViewById(R.id.control_iv);
            shareIv.setImageResource(R.mipmap.ic_share);
            ((TextView) shareLayout.findViewById(R.id.control_tv)).setText("分享");

            // Translator branch: the flag shows the observer's chosen language, and the video item
            // is relabelled as the audio toggle for the language channel.
            if (role == 3) {
                // 翻译者UI
                View transLayout = findViewById(R.id.meeting_audience_ll);
                transLayout.setVisibility(View.VISIBLE);
                countText = (TextView) findViewById(R.id.meeting_count);
                ImageView transIv = (ImageView) findViewById(R.id.meeting_trans_flag);
                // session.observer is dereferenced without a check; initAll assigns role 3 only
                // inside its observer-present branch.
                ImageLoader2.getInstance().display(this, transIv, session.observer.language.extra);
                countText = (TextView) findViewById(R.id.meeting_count);
                // 翻译者的音频item
                videoIv.setImageResource(R.mipmap.ic_audio_open);
                ((TextView) videoLayout.findViewById(R.id.control_tv)).setText("音频");
            } else {
                // 观众UI
                View audienceLayout = findViewById(R.id.meeting_audience_ll);
                audienceLayout.setVisibility(View.VISIBLE);
                countText = (TextView) findViewById(R.id.meeting_count);
                ImageView transIv = (ImageView) findViewById(R.id.meeting_trans_flag);
                // Audience sees the session's own language flag. The language item stays hidden
                // for translators and is shown here.
                ImageLoader2.getInstance().display(this, transIv, session.language.extra);
                // 观众的视频item
                videoIv.setImageResource(R.mipmap.ic_video_open);
                ((TextView) videoLayout.findViewById(R.id.control_tv)).setText("视频");

                // 观众的收听item
                languageLayout.setVisibility(View.VISIBLE);
                languageIv = (ImageView) languageLayout.findViewById(R.id.control_iv);
                // The translation animation drawable is set but not started; switchLanguageUi
                // starts an animation only after a successful switch.
                languageIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.anim_trans));
                ((TextView) languageLayout.findViewById(R.id.control_tv)).setText("语言");
            }
        }
    }

    /**
     * Builds the founder's horizontal language strip. Each row loads display.extra as a circular
     * icon and sets the same fixed count text whatever the data.
     */
    private void initRv(List<Display> langs) {
        RecyclerView rv = (RecyclerView) findViewById(R.id.meeting_rv);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv.setHasFixedSize(true);
        BaseQuickAdapter adapter = new BaseQuickAdapter<Display, BaseViewHolder>(R.layout.item_language, langs) {

            @Override
            protected void convert(BaseViewHolder baseViewHolder, Display display) {
                ImageView icon = baseViewHolder.getView(R.id.item_language_iv);
                ImageLoader2.getInstance().displayCircle(getContext(), icon, display.extra);
                baseViewHolder.setText(R.id.item_language_tv, "1人");
            }
        };
        rv.setAdapter(adapter);
    }

    private void initRtcEngine(int role) {
        // The stats manager is attached before any video view is added, so the container can look
        // up stats for each view.
        mVideoGridContainer.setStatsManager(statsManager());

        // The configured profile index selects the encoder dimensions. onLocalVideoStats reports
        // these dimensions, and the index must fall within VIDEO_DIMENSIONS.
        mVideoDimension = Constants.VIDEO_DIMENSIONS[config().getVideoProfileIndex()];
        // Founder starts the local preview before joining the master channel as broadcaster.
        // Audience joins only the master channel. Translator joins the master channel as audience,
        // then the language channel as broadcaster.
        if (role == 1) {
            // 创建者角色：直接启动预览和直播
            startBroadcast(userId);
            createAndJoinChannel(channelMasterId);
        } else if (role == 2) {
            // 观众角色：加入主频道
            createAndJoinChannel(channelMasterId);
        } else if (role == 3) {
            // 翻译者角色：创建两个频道
            createAndJoinChannel(channelMasterId);
            createTranslatorChannel(channelTransLanguageId);
        }
    }

    /**
     * created master or audience channel
     */
    private void createAndJoinChannel(String channelId) {
        // Creates the master channel only on the first call. The client role follows the role
        // field, so only the founder joins as broadcaster.
        if (null == rtcChannel) {
            rtcChannel = rtcEngine().createRtcChannel(channelId);
        }
        if (null != rtcChannel) {
            rtcChannel.setClientRole(role == 1 ? io.agora.rtc.Constants.CLIENT_ROLE_BROADCASTER : io.agora.rtc.Constants.CLIENT_ROLE_AUDIENCE);
            // The event handler is set before joining so the join callbacks reach
            // channelEventHandler.
            rtcChannel.setRtcChannelEventHandler(channelEventHandler);
            if (joinRtcChannel()) {
                XLog.e("RtcChannel", "【joinChannel】channelMasterId:" + channelId + ", role:" + role);
            } else {
                // On join failure a translator stays on the screen with a toast, while founder and
                // audience are sent out with finish().
                if (role == 3) {
                    showToast("创建频道失败，请尝试重新进入！");
                } else {
                    showToast("进入房间失败，请尝试重新进入！");
                    finish();
                }
            }
        } else {
            showToast("进入房间失败，请尝试重新进入！");
            finish();
        }
    }

    /**
     * Used both for the first join and for the automatic rejoin. It passes the role number as the
     * info string and userId as the uid, and succeeds only when the SDK returns 0.
     */
    private boolean joinRtcChannel() {
        if (rtcChannel == null) {
            return false;
        }
        ChannelMediaOptions options = new ChannelMediaOptions();
        return rtcChannel.joinChannel("", String.valueOf(role), userId, options) == 0;
    }

    /**
     * created translator channel
     */
    private void createTranslatorChannel(String channelId) {
        // Assigns the shared translatorChannel field, which videoOrAudioSwitch later uses to
        // publish or unpublish. On failure only a toast is shown and the channel object stays
        // assigned.
        translatorChannel = rtcEngine().createRtcChannel(channelId);
        if (null != translatorChannel) {
            translatorChannel.setClientRole(io.agora.rtc.Constants.CLIENT_ROLE_BROADCASTER);
            ChannelMediaOptions options = new ChannelMediaOptions();
            if (translatorChannel.joinChannel("", String.valueOf(role), userId, options) == 0) {
                XLog.e("translatorChannel", "【joinChannel】channelTransLanguageId:" + channelId + ", role:" + role);
                // Publishing right after the join matches the initial videoStatus of true.
                translatorChannel.publish();
            } else {
                showToast("创建频道失败，请尝试重新进入！");
            }
        }
    }

    @Override
    @OnClick({R.id.meeting_full_screen, R.id.meeting_video, R.id.meeting_language, R.id.meeting_record, R.id.meeting_share})
    public void onClick(View v) {
        // Handles both the ButterKnife-bound ids and the founder's hand-wired text views
        // (meeting_record_tv, meeting_share_tv, meeting_start).
        int i = v.getId();
        if (i == R.id.meeting_full_screen) {
            // 全屏
            showToast("全屏");

        } else if (i == R.id.meeting_video) {
            // 视频/音频开关
            videoOrAudioSwitch();

        } else if (i == R.id.meeting_language) {
            // 切换收听语言：原声/翻译声
            if (session.observer == null || TextUtils.isEmpty(session.observer.translatorUserId)) {
                showToast("您没有选择翻译语言，无法切换语言！");
            } else {
                audioSwitch();
            }

        } else if (i == R.id.meeting_record || i == R.id.meeting_record_tv) {
            // 录制
            showToast("敬请期待");

        } else if (i == R.id.meeting_share || i == R.id.meeting_share_tv) {
            // 分享
            if (shareDetail == null) {
                // The first share tap fetches details through the presenter, and the reply arrives
                // in onShareDetail, which caches them. Later taps reuse the cached object without
                // a request.
                mPresenter.shareDetail(userId, sessionId);
            } else {
                onShareDetail(shareDetail);
            }

        } else if (i == R.id.meeting_start) {
            // 创建者：开始或停止直播
            startLive();
        }
    }

    /**
     * 打开/关闭 视频或音频：观众切换远端视频，翻译者切换翻译频道的音频发布
     */
    private void videoOrAudioSwitch() {
        // Translator: toggles publishing on the language channel. Audience: mutes or resumes the
        // remote video. Founder: nothing happens. State and icons change only on a 0 result.
        if (role == 3) {
            if (translatorChannel != null) {
                if (videoStatus) {
                    if (translatorChannel.unpublish() == 0) {
                        videoStatus = false;
                        videoIv.setImageResource(R.mipmap.ic_audio_close);
                        return;
                    }
                } else {
                    if (translatorChannel.publish() == 0) {
                        videoStatus = true;
                        videoIv.setImageResource(R.mipmap.ic_audio_open);
                        return;
                    }
                }
            }
            // Reached when translatorChannel is null or the SDK call is non-zero. videoStatus is
            // unchanged, so the toast names the action that failed.
            showToast(videoStatus ? "关闭音频失败" : "打开音频失败");
        } else if (role == 2) {
            // videoStatus doubles as the mute flag. When video is shown (true), the call mutes; on
            // 0 the flag becomes false, the container hides, the closed text appears and the
            // remote view is removed.
            int result = videoSwitch(videoStatus);
            if (result == 0) {
                videoStatus = !videoStatus;
                mVideoGridContainer.setVisibility(videoStatus ? View.VISIBLE : View.GONE);
                videoIv.setImageResource(videoStatus ? R.mipmap.ic_video_open : R.mipmap.ic_video_close);
                closeVideoText.setVisibility(videoStatus ? View.GONE : View.VISIBLE);
                if (videoStatus) {
                    // Re-rendering passes channelMasterId so the view binds to the master
                    // channel's stream, matching the master-channel callback that first rendered
                    // it.
                    renderRemoteUser(remoteUid, channelMasterId, false);
                } else {
                    removeRemoteUser(remoteUid, channelMasterId, false);
                }
            } else {
                showToast(videoStatus ? "关闭视频失败" : "打开视频失败");
            }
        }
    }

    /**
     * Founder only: switches the engine to broadcaster, enables video, and adds the local view for
     * uid (userId) with local=true before starting the preview.
     */
    private void startBroadcast(int uid) {
        rtcEngine().setClientRole(io.agora.rtc.Constants.CLIENT_ROLE_BROADCASTER);
        rtcEngine().enableVideo();
        renderRemoteUser(uid, true);
        rtcEngine().startPreview();
    }

    /**
     * mute true stops the remote stream of remoteUid on the master channel and false resumes it.
     * It returns the SDK result, with 0 as success.
     */
    private int videoSwitch(boolean mute) {
        return rtcChannel.muteRemoteVideoStream(remoteUid, mute);
    }

    /*
     * UI消息：
     * 1 更新人数，2 直播暂停，3 开始直播，4 远端视频开始播放，5 直播结束，6 远端视频暂停
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs on the main looper, so callbacks from any thread update views through
            // sendEmptyMessage or obtainMessage.
            int what = msg.what;
            if (what == 1) {
                // update user count
                if (role == 1) {
                    // obj is the user count from onRtcStats. For example, 12 shows as "12人" for
                    // the founder and as "12" for others.
                    countText.setText(String.format("%s人", msg.obj));
                } else {
                    countText.setText(String.valueOf(msg.obj));
                }
            } else if (what == 2) {
                // Paused: the founder's button goes back to "开始"; other roles get the overlay text
                // instead.
                isLiving = false;
                showToast("直播暂停");
                if (role == 1) {
                    startText.setText("开始");
                } else {
                    closeVideoText.setVisibility(View.VISIBLE);
                    closeVideoText.setText("直播暂停");
                }
            } else if (what == 3) {
                isLiving = true;
                showToast("开始直播");
                if (role == 1) {
                    startText.setText("暂停");
                }
                closeVideoText.setVisibility(View.GONE);
            } else if (what == 4) {
                // Remote video is playing: hides the start time, shows the video grid and clears
                // the overlay.
                isLiving = true;
                showToast("开始直播");
                startTimeLayout.setVisibility(View.GONE);
                mVideoGridContainer.setVisibility(View.VISIBLE);
                closeVideoText.setVisibility(View.GONE);
            } else if (what == 5) {
                isLiving = false;
                closeVideoText.setVisibility(View.VISIBLE);
                closeVideoText.setText("直播结束");
            } else if (what == 6) {
                // Unlike message 2, this also hides the video grid.
                isLiving = false;
                mVideoGridContainer.setVisibility(View.GONE);
                closeVideoText.setVisibility(View.VISIBLE);
                closeVideoText.setText("直播暂停");
            }
        }
    };

    /**
     * 翻译频道相关代码
     */
    private RtcChannel translatorChannel;
    /**
     * Built lazily in audioSwitch with audio subscription on and video off, then reused for every
     * later translation join.
     */
    ChannelMediaOptions options = null;

    /**
     * 音频开关，收听原声和翻译声
     */
    private void audioSwitch() {
        // Switching to translation mutes the founder's original audio in the master channel first,
        // then joins the language channel as audience. Switching back leaves the language channel
        // first, then unmutes the original. listeningToTranslation and the icon change only when both
        // steps return 0.
        if (listeningToTranslation) {
            // 切换回原声
            if (translatorChannel != null && translatorChannel.leaveChannel() == 0) {
                // Switch back: the language channel is left first, then the original audio is
                // unmuted. The flag and icon revert only when both calls return 0.
                if (rtcChannel.muteRemoteAudioStream(remoteUid, false) == 0) {
                    listeningToTranslation = false;
                    showToast("已切换为原语言[" + session.language.display + "]");
                    switchLanguageUi(listeningToTranslation);
                    return;
                }
            }
            // Reached when there is no translator channel or either call returns non-zero.
            showToast("切回原语言失败");
        } else {
            if (rtcChannel.muteRemoteAudioStream(remoteUid, true) == 0) {
                if (translatorChannel == null) {
                    // An audience member's language channel is created on first use with the
                    // audience role and kept for later switches.
                    translatorChannel = rtcEngine().createRtcChannel(channelTransLanguageId);
                    translatorChannel.setClientRole(io.agora.rtc.Constants.CLIENT_ROLE_AUDIENCE);
                }
                if (options == null) {
                    options = new ChannelMediaOptions();
                    options.autoSubscribeAudio = true;
                    options.autoSubscribeVideo = false;
                }
                if (translatorChannel.joinChannel("", String.valueOf(role), userId, options) == 0) {
                    listeningToTranslation = true;
                    // session.observer is safe to use here because onClick reaches audioSwitch
                    // only after checking it is non-null.
                    showToast("已切换[" + session.observer.language.display + "]频道");
                    switchLanguageUi(listeningToTranslation);
                    return;
                }
                // A failed join restores the muted original audio, so the user is not left without
                // sound.
                rtcChannel.muteRemoteAudioStream(remoteUid, false);
            }
            showToast("语言切换失败！");
        }
    }

    /**
     * 语言切换的UI显示
     */
    private void switchLanguageUi(boolean trans) {
        // Stops and drops whichever animation is running before installing a new drawable, so only
        // one runs. Each drawable is cast to AnimationDrawable, which the two animation resources
        // must provide.
        if (transAnim != null) {
            transAnim.stop();
            transAnim = null;
        }
        if (originSoundAnim != null) {
            originSoundAnim.stop();
            originSoundAnim = null;
        }
        if (trans) {
            languageIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.anim_trans));
            transAnim = (AnimationDrawable) languageIv.getDrawable();
            transAnim.start();
        } else {
            languageIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.anim_origin_sound));
            originSoundAnim = (AnimationDrawable) languageIv.getDrawable();
            originSoundAnim.start();
        }
    }

    /**
     * The loading view is hidden right after the SDK call returns, before any state change.
     * Success sends handler message 3 or 2 and reports the change to the server with 1 (start) or
     * -1 (pause).
     */
    private void startLive() {
        showLoadingView();
        if (!isStart) {
            int result = rtcChannel.publish();
            hideLoadingView();
            if (result == 0) {
                isStart = true;
                handler.sendEmptyMessage(3);
                mPresenter.optSet(userId, sessionId, 1);
            } else {
                // A failed start keeps isStart false, so the next tap tries publish again.
                isStart = false;
                showToast("开始直播失败，请尝试重新进入直播间！");
            }
        } else {
            int result = rtcChannel.unpublish();
            hideLoadingView();
            if (result == 0) {
                isStart = false;
                handler.sendEmptyMessage(2);
                mPresenter.optSet(userId, sessionId, -1);
            } else {
                showToast("暂停直播失败，请重试！");
            }
        }
    }

    @Override
    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
        super.onLeaveChannel(stats);
        // Logs the call stats after the base class handles the leave.
        XLog.e("onLeaveChannel", "users:" + stats.users + ", userId:" + userId);
    }

    /**
     * Runs once the layout is measured, so getMeasuredHeight is valid. It stretches the top bar
     * under the status bar and pads its content down. For example, a 48 px bar with a 24 px status
     * bar becomes 72 px high with 24 px top padding.
     */
    @Override
    protected void onGlobalLayoutCompleted() {
        XLog.e("Meeting", "【onGlobalLayoutCompleted】");
        ConstraintLayout topLayout = (ConstraintLayout) findViewById(R.id.top_layout);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) topLayout.getLayoutParams();
        params.height = BarUtils.getStatusBarHeight() + topLayout.getMeasuredHeight();
        topLayout.setLayoutParams(params);
        topLayout.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
    }

    /**
     * Engine-level join callback: only the founder treats the join as going live, through message
     * 3, which relabels the start button.
     */
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        XLog.e("Meeting", "【onJoinChannelSuccess】channel:" + channel + ", uid:" + uid + ", elapsed:" + elapsed);
        if (role == 1) {
            handler.sendEmptyMessage(3);
        }
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {

    }

    public void onUserJoined(int uid, int elapsed) {
        XLog.e("Meeting", "【onUserJoined】uid:" + uid + ", elapsed:" + elapsed);
    }

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        XLog.e("Meeting", "【onRejoinChannelSuccess】channel:" + channel + ", uid:" + uid + ", elapsed:" + elapsed);
    }

    /**
     * Remote views removed here use a null channel id, which matches the engine-level
     * renderRemoteUser(uid, local) variant.
     */
    public void onUserOffline(int uid, int reason) {
        XLog.e("Meeting", "【onUserOffline】uid:" + uid + ", reason:" + reason);
        runOnUiThread(() -> removeRemoteUser(uid, null, false));
    }

    @Override
    public void onLanguageSwitch() {

    }

    /**
     * Engine-level remote video changes, traced as (state, reason) pairs: (0,7) sends 5 and
     * removes the view; (0,5) sends 2 and removes it; (1,0), (2,2) and (2,6) send 4 and render it;
     * (3,1) sends 6. Other pairs only update remoteUid and log.
     */
    public void onRemoteVideoStateChanged(final int uid, int state, int reason, int elapsed) {
        remoteUid = uid;
        XLog.e("Meeting", "【onRemoteVideoStateChanged】uid:" + uid + ", state:" + state + ", reason:" + reason + ", elapsed:" + elapsed);
        if (state == 0) {
            // 远端视频流停止
            if (reason == 7) {
                handler.sendEmptyMessage(5);
                runOnUiThread(() -> removeRemoteUser(uid, null, false));
            } else if (reason == 5) {
                handler.sendEmptyMessage(2);
                runOnUiThread(() -> removeRemoteUser(uid, null, false));
            }
        } else if (state == 1) {
            if (reason == 0) {
                handler.sendEmptyMessage(4);
                runOnUiThread(() -> renderRemoteUser(uid, false));
            }
        } else if (state == 2) {
            // 远端视频流正在解码
            if (reason == 2) {
                handler.sendEmptyMessage(4);
                runOnUiThread(() -> renderRemoteUser(uid, false));
            } else if (reason == 6) {
                handler.sendEmptyMessage(4);
                runOnUiThread(() -> renderRemoteUser(uid, false));
            }
        } else if (state == 3) {
            if (reason == 1) {
                handler.sendEmptyMessage(6);
            }
        }
    }

    /**
     * Prepares the video with a null channel id. The founder's local preview and the engine-level
     * callbacks use this variant.
     */
    private void renderRemoteUser(int uid, boolean local) {
        SurfaceView surface = prepareRtcVideo(uid, null, local);
        mVideoGridContainer.addVideoView(uid, surface, local);
    }

    /**
     * render user by uid
     */
    private void renderRemoteUser(int uid, String channelId, boolean local) {
        // Passes channelId through so the surface is prepared for that channel. Master-channel
        // callbacks and the audience video toggle call this with channelMasterId.
        SurfaceView surface = prepareRtcVideo(uid, channelId, local);
        mVideoGridContainer.addVideoView(uid, surface, local);
    }

    /**
     * remove user by uid
     */
    private void removeRemoteUser(int uid, String channelId, boolean local) {
        // Removes the SDK-side video first, then the container's view for the uid.
        removeRtcVideo(uid, channelId, false);
        mVideoGridContainer.removeVideoView(uid, local);
    }

    @Override
    public void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats) {
        if (!statsManager().isEnabled())
            return;

        // Local stats are stored under key 0. Width and height come from the configured encoder
        // dimension, not from the stats, and only the frame rate is live.
        LocalStatsData data = (LocalStatsData) statsManager().getStatsData(0);
        if (data == null)
            return;

        data.setWidth(mVideoDimension.width);
        data.setHeight(mVideoDimension.height);
        data.setFramerate(stats.sentFrameRate);
    }

    @Override
    public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
        // The user count is posted before the stats-enabled check, so the counter updates even
        // when the stats overlay is off.
        handler.sendMessage(handler.obtainMessage(1, stats.users));
        if (!statsManager().isEnabled()) return;

        LocalStatsData data = (LocalStatsData) statsManager().getStatsData(0);
        if (data == null)
            return;

        data.setLastMileDelay(stats.lastmileDelay);
        data.setVideoSendBitrate(stats.txVideoKBitRate);
        data.setVideoRecvBitrate(stats.rxVideoKBitRate);
        data.setAudioSendBitrate(stats.txAudioKBitRate);
        data.setAudioRecvBitrate(stats.rxAudioKBitRate);
        data.setCpuApp(stats.cpuAppUsage);
        data.setCpuTotal(stats.cpuTotalUsage);
        data.setSendLoss(stats.txPacketLossRate);
        data.setRecvLoss(stats.rxPacketLossRate);
    }

    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        if (!statsManager().isEnabled())
            return;

        StatsData data = statsManager().getStatsData(uid);
        if (data == null)
            return;

        data.setSendQuality(statsManager().qualityToString(txQuality));
        data.setRecvQuality(statsManager().qualityToString(rxQuality));

        // The quality toasts sit after both early returns, so they appear only when stats are
        // enabled and data exists for that uid.
        if (rxQuality == 4 || rxQuality == 5) {
            showToast("当前网络较差，请及时切换网络！");
        }
        if (rxQuality == 6 || rxQuality == 8) {
            showToast("网络已断开，请重新连接网络！");
        }
    }

    @Override
    public void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats) {
        if (!statsManager().isEnabled())
            return;

        // Remote stats are looked up by the stream's uid. Streams without a registered entry are
        // skipped.
        RemoteStatsData data = (RemoteStatsData) statsManager().getStatsData(stats.uid);
        if (data == null)
            return;

        data.setWidth(stats.width);
        data.setHeight(stats.height);
        data.setFramerate(stats.rendererOutputFrameRate);
        data.setVideoDelay(stats.delay);
    }

    @Override
    public void onRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats stats) {
        if (!statsManager().isEnabled())
            return;

        RemoteStatsData data = (RemoteStatsData) statsManager().getStatsData(stats.uid);
        if (data == null)
            return;

        data.setAudioNetDelay(stats.networkTransportDelay);
        data.setAudioNetJitter(stats.jitterBufferDelay);
        data.setAudioLoss(stats.audioLossRate);
        data.setAudioQuality(statsManager().qualityToString(stats.quality));
    }

    @Override
    public void onSessionDetail(SessionDetail session) {
        // Presenter reply to the request made in loadData, run through the same setup as the
        // intent path.
        initAll(session);
    }

    private ShareDetail shareDetail;

    @Override
    public void onShareDetail(ShareDetail shareDetail) {
        // Cached so later share taps open the dialog without another request.
        this.shareDetail = shareDetail;

        // The share link is the configured base URL plus query parameters. For example, userId 7,
        // sessionId 42 and language name "en" give base + "?userId=7&sessionId=42&lang=en".
        String url = WDApplication.getInstance().getConfigsInfo().html_session_share_url + "?userId=" + userId + "&sessionId=" + shareDetail.sessionId + "&lang=" + shareDetail.language.name;
        WDShareBean shareBean = new WDShareBean();
        shareBean.setTitle(shareDetail.title);
        shareBean.setContent(shareDetail.description);
        shareBean.setImageUrl(shareDetail.cover);
        shareBean.setShareUrl(url);
        // The QR code URL comes from the activity's session, not from shareDetail.
        shareBean.invitationQrCodeUrl = session.invitationQrCodeUrl;

        // share data
        WDShareUiInfo shareUiData = new WDShareUiInfo();
        shareUiData.id = String.valueOf(shareDetail.sessionId);
        shareUiData.cover = shareDetail.cover;
        shareUiData.title = shareDetail.title;
        shareUiData.url = shareBean.getShareUrl();
        shareUiData.type = "CFE";
        shareUiData.invitationQrCodeUrl = shareBean.invitationQrCodeUrl;
        Gson gson = new Gson();
        String shareData = gson.toJson(shareUiData);

        WDShareMsgInfo shareMsgInfo = new WDShareMsgInfo();
        // The share dialog provider is found at run time through the ARouter path "/app/share" and
        // cast to ShareDialogProvider, so a route of another type would throw ClassCastException.
        ShareDialogProvider shareIProvider = (ShareDialogProvider) ARouter.getInstance().build("/app/share").navigation();
        shareIProvider.showShare(shareBean, "CFE", getSupportFragmentManager(), this, false, true);
    }

    /**
     * 退出会议确认弹窗
     */
    private void showQuitDialog() {
        // Confirming leaves the master channel and finishes only if leaveChannel returns 0.
        // Without a channel it finishes directly. The translator channel is not left here;
        // onDestroy destroys it.
        CommonDialog commonDialog = CommonDialog.getInstance("提示", "确定要退出会议吗？");
        commonDialog.setConfirmText("退出会议");
        commonDialog.setConfirmListener(() -> {
            if (rtcChannel != null) {
                if (rtcChannel.leaveChannel() == 0) {
                    finish();
                } else {
                    showToast("退出会议失败，请尝试重新操作！");
                }
            } else {
                finish();
            }
        }); // 确认退出事件
        commonDialog.show(getSupportFragmentManager(), "CommonDialog");
    }

    @Override
    public void onBackPressed() {
        // Back is routed through the same confirmation as the top-left back icon.
        showQuitDialog();
    }

    @Override
    public void finish() {
        super.finish();

        // Stats are cleared after the base finish() runs, so a relaunch starts with no old per-uid
        // data.
        statsManager().clearAllData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the session field is replaced with the result from ManageActivity. Role, ids, title
        // and joined channels keep their earlier values.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data != null) {
                session = (SessionDetail) data.getSerializableExtra(SessionDetail.class.getSimpleName());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both channels are destroyed and the preview stopped. Pending handler messages are then
        // dropped so no queued UI update runs against destroyed views, and any language animation
        // is stopped.
        if (rtcChannel != null)
            rtcChannel.destroy();
        if (translatorChannel != null)
            translatorChannel.destroy();

        rtcEngine().stopPreview();
        handler.removeCallbacksAndMessages(null);

        if (transAnim != null) {
            transAnim.stop();
            transAnim = null;
        }
        if (originSoundAnim != null) {
            originSoundAnim.stop();
            originSoundAnim = null;
        }
    }

    /**
     * Attached only to the master channel in createAndJoinChannel. Callbacks that touch views go
     * through the handler or runOnUiThread.
     */
    private IRtcChannelEventHandler channelEventHandler = new IRtcChannelEventHandler() {
        /**
         * Reports a warning during SDK runtime.
         * @param channel
         * @param warn Warning code.
         */
        @Override
        public void onChannelWarning(RtcChannel channel, int warn) {
            XLog.e("ChannelEvent", "【onChannelWarning】channelId:" + channel.channelId() + ", warn:" + warn);
        }

        /** Reports an error during SDK runtime.
         * @param channel
         * @param err Error code.
         */
        @Override
        public void onChannelError(RtcChannel channel, int err) {
            XLog.e("ChannelEvent", "【onChannelError】channelId:" + channel.channelId() + ", err:" + err);

        }

        /** Occurs when the local user joins the channel.
         *  @param channel
         *  @param uid User ID of the local user.
         *  @param elapsed Time elapsed (ms) until this callback is triggered.
         */
        @Override
        public void onJoinChannelSuccess(RtcChannel channel, int uid, int elapsed) {
            XLog.e("ChannelEvent", "【onJoinChannelSuccess】uid:" + uid + ", elapsed:" + elapsed);
        }

        /** Occurs when a user rejoins the channel after disconnection due to
         *  network problems.
         * @param channel
         * @param uid
         *            User ID of the user rejoining the channel.
         * @param elapsed
         *            Time elapsed (ms) from starting to reconnect until the SDK
         *            triggers this callback.
         */
        @Override
        public void onRejoinChannelSuccess(RtcChannel channel, int uid, int elapsed) {
            XLog.e("ChannelEvent", "【onRejoinChannelSuccess】uid:" + uid + ", elapsed:" + elapsed);
        }

        /** Occurs when a user leaves the channel.
         * @param channel
         * @param stats Statistics of the call.
         */
        @Override
        public void onLeaveChannel(RtcChannel channel, IRtcEngineEventHandler.RtcStats stats) {
            XLog.e("ChannelEvent", "【onLeaveChannel】channelId:" + channel.channelId() + ", stats:" + stats.users);
        }

        /** Occurs when the user role switches in an interactive live video streaming.
         * For example, when a user switches the role from host to audience, or from audience to host.
         * @param channel
         * @param oldRole Old role in the channel.
         * @param newRole New role in the channel.
         */
        @Override
        public void onClientRoleChanged(RtcChannel channel, int oldRole, int newRole) {
            XLog.e("ChannelEvent", "【onClientRoleChanged】oldRole:" + oldRole + ", newRole:" + newRole);
        }

        /**
         * Occurs when a host joins the channel.
         * @param channel
         * @param uid ID of the user who joined the channel.
         * @param elapsed Time delay (ms) until this callback is triggered.
         */
        @Override
        public void onUserJoined(RtcChannel channel, int uid, int elapsed) {
            XLog.e("ChannelEvent", "【onUserJoined】主播uid:" + uid + ", elapsed:" + elapsed);
            // The first joined user marks the stream as having started. The remote-leave branch
            // below depends on this flag.
            isStarted = true;
        }

        /** Occurs when the most active speaker is detected.
         * @param channel
         * @param uid  The user ID of the most active speaker.
         */
        @Override
        public void onActiveSpeaker(RtcChannel channel, int uid) {
            XLog.e("ChannelEvent", "【onActiveSpeaker】uid:" + uid);
        }

        /** Occurs when a remote or broadcaster user drops offline.
         *  @param channel
         *  @param uid User ID of the user leaving the channel or going offline.
         *  @param reason Reason why the user is offline.
         */
        @Override
        public void onUserOffline(RtcChannel channel, int uid, int reason) {
            XLog.e("ChannelEvent", "【onUserOffline】uid:" + uid + ", reason:" + reason);
        }

        /**
         * Occurs when the state of the RTC connection changes.
         * @param channel
         * @param state The new state of the connection.
         * @param reason The reason of the connection state change.
         */
        @Override
        public void onConnectionStateChanged(RtcChannel channel, int state, int reason) {
            XLog.e("ChannelEvent", "【onConnectionStateChanged】state:" + state + ", reason:" + reason);
            // The state/reason pair marked in the comment as a connection failure shows a toast on
            // the UI thread and rejoins the same master channel. The rejoin result is not checked.
            if (state == 5 && reason == 4) {
                // 连接失败，提示后重进频道
                runOnUiThread(() -> showToast("当前网络较差，已离开会议，正在尝试重新加入会议！"));
                joinRtcChannel();
            }
        }

        /** Occurs when the local user goes offline.
         *  @param channel
         */
        @Override
        public void onConnectionLost(RtcChannel channel) {
            XLog.e("ChannelEvent", "【onConnectionLost】rtcChannel:" + channel.channelId());
        }

        /** Reports the statistics of each remote stream.
         *  @param channel
         *  @param stats Statistics on each incoming video steam.
         */
        @Override
        public void onRemoteVideoStats(RtcChannel channel, IRtcEngineEventHandler.RemoteVideoStats stats) {

        }

        /**  Reports the statistics of the audio stream from each remote user.
         * @param channel
         * @param stats
         */
        @Override
        public void onRemoteAudioStats(RtcChannel channel, IRtcEngineEventHandler.RemoteAudioStats stats) {
            super.onRemoteAudioStats(channel, stats);
        }

        /**
         * Occurs when the remote audio state changes.
         * @param channel
         * @param uid ID of the remote user whose audio state changes.
         * @param state State of the remote audio.
         * @param reason The reason of the remote audio state change.
         * @param elapsed Time elapsed (ms) until this callback is triggered.
         */
        @Override
        public void onRemoteAudioStateChanged(RtcChannel channel, int uid, int state, int reason, int elapsed) {
            super.onRemoteAudioStateChanged(channel, uid, state, reason, elapsed);
        }

        /** Occurs when a remote video state changes.
         * @param channel
         * @param uid ID of the remote user whose video state changes.
         * @param state State of the remote video.
         * @param reason The reason of the remote video state change.
         * @param elapsed Time elapsed (ms) until this callback is triggered.
         */
        @Override
        public void onRemoteVideoStateChanged(RtcChannel channel, int uid, int state, int reason, int elapsed) {
            // Master-channel remote video, traced as (state, reason) pairs: (0,5) sends 6; (0,7)
            // sends 5 and removes the view, but only after isStarted; (1,0) sends 4 and renders
            // with channelMasterId; (2,6) sends 4 without rendering; (3,1) shows a network toast.
            // Other pairs only log.
            XLog.e("ChannelEvent", "【onRemoteVideoStateChanged】state:" + state + ", reason:" + reason);
            if (state == 0) {
                if (reason == 3) {
                    XLog.e("ChannelEvent", "【onRemoteVideo】本地用户停止接收远端视频流或本地用户禁用视频模块, state:" + state + ", reason:" + reason);
                } else if (reason == 5) {
                    XLog.e("ChannelEvent", "【onRemoteVideo】远端用户停止发送视频流或远端用户禁用视频模块。, state:" + state + ", reason:" + reason);
                    handler.sendEmptyMessage(6);
                } else if (reason == 7) {
                    XLog.e("ChannelEvent", "【onRemoteVideo】远端用户离开频道, state:" + state + ", reason:" + reason);
                    if (isStarted) {
                        handler.sendEmptyMessage(5);
                        runOnUiThread(() -> removeRemoteUser(uid, channelMasterId, false));
                    }
                }
            } else if (state == 1) {
                if (reason == 0) {
                    XLog.e("ChannelEvent", "【onRemoteVideo】本地用户已接收远端视频首包, state:" + state + ", reason:" + reason);
                    handler.sendEmptyMessage(4);
                    // Rendering happens on the first received packet, so the video view exists
                    // before later state changes resume playback.
                    runOnUiThread(() -> renderRemoteUser(uid, channelMasterId, false));
                }
            } else if (state == 2) {
                if (reason == 0) {
                    XLog.e("ChannelEvent", "【onRemoteVideo】远端视频流正在解码,正常播放,内部原因, state:" + state + ", reason:" + reason);
                } else if (reason == 2) {
                    XLog.e("ChannelEvent", "【onRemoteVideo】远端视频流正在解码,正常播放,网络恢复正常, state:" + state + ", reason:" + reason);
                } else if (reason == 4) {
                    XLog.e("ChannelEvent", "【onRemoteVideo】本地用户恢复接收远端视频流或本地用户启动视频模块, state:" + state + ", reason:" + reason);
                    if (isLiving) {
                        // 进入直播间时候
                    } else {
                    }
                } else if (reason == 6) {
                    XLog.e("ChannelEvent", "【onRemoteVideo】远端用户恢复发送视频流或远端用户启用视频模块。, state:" + state + ", reason:" + reason);
                    handler.sendEmptyMessage(4);
                }
            } else if (state == 3) {
                if (reason == 1) {
                    XLog.e("ChannelEvent", "【onRemoteVideo】远端视频流卡顿,网络阻塞,直播暂停, state:" + state + ", reason:" + reason);
                    runOnUiThread(() -> showToast("当前网络较差，请及时切换网络！"));
                }
            }
        }

        /** Reports the network quality of each user.
         * @param channel
         * @param uid user id.
         * @param txQuality Uplink network quality rating of the user.
         * @param rxQuality Downlink network quality rating of the user.
         */
        @Override
        public void onNetworkQuality(RtcChannel channel, int uid, int txQuality, int rxQuality) {

        }

        @Override
        public void onRtcStats(RtcChannel channel, IRtcEngineEventHandler.RtcStats stats) {

        }

        @Override
        public void onVideoSizeChanged(RtcChannel channel, int uid, int width, int height, int rotation) {

        }
    };

}
