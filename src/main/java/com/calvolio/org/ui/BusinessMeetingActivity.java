/*
 * Runs a business-meeting room screen on top of an RTC base activity: the meeting detail arrives
 * in the intent or is requested from MeetingRtcPresenter by id, and the detail then sets the local
 * role and the participator lists and starts the call clock. Participators are shown in a
 * ViewPager2 of PageFragment pages of up to four, with one indicator dot per page kept in step
 * with pageFragments. Messages on uiHandler add or remove participators from those pages and
 * refresh single rows by payload, and video mute changes reach it the same way. The same screen
 * also drives a chat panel fed by EventBus, per-user playback volumes through a popup, and a share
 * card whose QR image must finish loading before BMQrActivity is opened.
 */
package com.calvolio.org.ui;

import com.calvolio.corelib.entity.event.DurationReportRsp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.meeting.adapter.ChatMsgAdapter;
import app.meeting.adapter.ParticipatorAdapter;
import app.meeting.adapter.TabFragmentAdapter;

import butterknife.OnClick;

import app.callback.ResultCallback;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.calvolio.agora.openlive.base.RtcBaseActivity;
import com.calvolio.agora.openlive.ui.OrgSessionContainer;
import com.calvolio.corelib.entity.businessMeeting.BMObserver;
import com.calvolio.corelib.entity.businessMeeting.GroupMemberRsp;
import com.calvolio.corelib.entity.businessMeeting.MeetingDetail;
import com.calvolio.corelib.entity.businessMeeting.MemberRsp;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.msg.MsgInfo;
import com.calvolio.corelib.entity.orgSession.Participator;
import com.calvolio.org.R;
import com.calvolio.org.ui.fragment.PageFragment;

import dialog.ConfirmDialog;

import vc.BusinessMeetingView;

import app.dialog.common.MemberListDialog;

import user.AppEnvironment;

import chatroom.MessageDispatcher;

import jp.wasabeef.glide.transformations.BlurTransformation;
import image.ImageLoader2;

import io.agora.rtc.RtcChannel;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;


import app.util.LogUtils;

import event.EventDispatcher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.volume.VolumePopup;

import app.meeting.presenter.MeetingRtcPresenter;

import com.alibaba.android.arouter.launcher.ARouter;

import app.util.DateUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;

/**
 * 商务会议
 */
@Deprecated
@Route(path = "/business/meeting")
public class BusinessMeetingActivity extends RtcBaseActivity<MeetingRtcPresenter> implements BusinessMeetingView,
        View.OnClickListener, PageFragment.OnSessionActionListener, KeyboardUtils.OnSoftInputChangedListener,
        ResultCallback {

    /**
     * Intent extra key for the meeting id; newIntent writes it and initData reads it with a
     * default of 0, which means no id and skips the presenter load.
     */
    private static final String ACTION_MEETING_ID = "meetingId";

    public TextView tvTime;
    public RelativeLayout rlContent;
    public RelativeLayout llMute;

    public ViewPager2 mViewPager;
    public LinearLayout llIndicator;
    public ImageView ivMute;
    public RelativeLayout llChat;
    public LinearLayout llBox, llChatEdit;
    public EditText etChat;
    public RecyclerView rvChat;
    public View point;
    public ChatMsgAdapter chatAdapter;

    /**
     * Pages in the same order as they were handed to pageAdapter and as the dots in llIndicator,
     * so index i here is child i of llIndicator; removeParticipatorPage relies on that match.
     */
    public List<Fragment> pageFragments;
    public TabFragmentAdapter pageAdapter;
    /**
     * The first page created, the only one built with a participator and the true flag;
     * toggleVideo and handler cases 2 and 5 address item 0 of its adapter.
     */
    public PageFragment currentFrag;
    /**
     * Sender identity attached to every text sent from sendChatMessage; built in initData from the
     * app's user info.
     */
    public UserInfo userInfo;
    public String imTargetId;
    public ImageView ivMuteSmall, ivVideo, ivVolumeSwitch;
    public LinearLayout llControl;
    public ImageView bgView, avatarView;
    public String mAvatar;
    public String channelId;
    public MeetingDetail meetingDetail;
    public int selfUserId;
    public List<Participator> participators;//所有人
    public List<Participator> interpreters;//翻译
    /**
     * Index of the page whose adapter was last refreshed by onPageScrolled; starts at 0, so the
     * first page is not refreshed when the pager first reports position 0.
     */
    public int pos = 0;
    /**
     * Read from the "mute" extra only on the detail path; ORed with muteAll for the own entry and
     * for both mute icons.
     */
    public boolean muteJoin;
    /**
     * The entry in participators whose userId equals selfUserId, set while initParticipators
     * builds the list.
     */
    public Participator selfParticipator = null;
    /**
     * Seconds since the clock started, advanced once per second by the runnable that updateToolbar
     * posts.
     */
    public long elapsedTime = 0L;
    /**
     * Group of the local observer; showVolumePopup and onRemoteUserJoined treat translators in
     * this group differently from other translators.
     */
    public int groupId;
    /**
     * Local role taken from the observer flags in initParticipators: 0 admin, 1 participator, 2
     * translator, 3 anything else.
     */
    public int role;
    /**
     * Read only in handler case 2: at zero or below, a translator's blurred backdrop and avatar
     * are shown again.
     */
    public int waitingCount;
    public int meetingId;

    /**
     * Opens the room by id only; initData then asks the presenter for the detail, so quitting
     * before it arrives finishes at once in confirmQuit.
     */
    public static Intent newIntent(Context pContext, int meetingId) {
        Intent intent = new Intent(pContext, BusinessMeetingActivity.class);
        intent.putExtra(ACTION_MEETING_ID, meetingId);
        return intent;
    }

    /**
     * Carries a serialized detail under the class's simple name plus the mute-on-join flag; no
     * meeting id is set, so initData reads 0 and skips the remote load.
     */
    public static Intent newIntentWithDetail(Context pContext, MeetingDetail meetingDetail, boolean mute) {
        Intent intent = new Intent(pContext, BusinessMeetingActivity.class);
        intent.putExtra(MeetingDetail.class.getSimpleName(), meetingDetail);
        intent.putExtra("mute", mute);
        return intent;
    }

    /**
     * Keeps the screen on and registers with EventDispatcher, KeyboardUtils and EventBus, all
     * three undone in onDestroy. bindViews has to run before initPager and the editor listener,
     * since both use views it looks up.
     */
    @Override
    public void initView() {
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setStatusBarDarkFont(false);
        setStatusBarColor(R.color.black);

        EventDispatcher.getInstance().register(this);
        KeyboardUtils.registerSoftInputChangedListener(this, this);

        EventBus.getDefault().register(this);
        ARouter.getInstance().inject(this);

        bindViews();
        initPager();

        // Returning true for every action consumes it, so the editor's default handling never
        // runs, even for actions other than send.
        etChat.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendChatMessage();
            }
            return true;
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_business_meeting;
    }

    @Override
    public MeetingRtcPresenter createPresenter() {
        // Hands the activity to the presenter twice, once for each of its first two parameters,
        // together with the RTC engine obtained from the base activity.
        return new MeetingRtcPresenter(this, this, getRtcEngine());
    }

    /**
     * Two entry paths: a detail in the intent is applied at once, and a non-zero meeting id makes
     * the presenter load it. If both extras were present, both would run.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

        AppEnvironment appEnvironment = AppEnvironment.getInstance();
        UserSimpleInfo simpleInfo = appEnvironment.getUserInfo();
        selfUserId = simpleInfo.userId;
        String userName = simpleInfo.nickName;
        mAvatar = simpleInfo.avatar;

        //参会者列表
        meetingDetail = (MeetingDetail) getIntent().getSerializableExtra(MeetingDetail.class.getSimpleName());
        if (meetingDetail != null) {
            muteJoin = getIntent().getBooleanExtra("mute", false);
            onMeetingDetailLoaded(meetingDetail);
        }

        meetingId = getIntent().getIntExtra(ACTION_MEETING_ID, 0);
        if (meetingId != 0) {
            mPresenter.loadMeetingDetail(selfUserId, meetingId);
        }

        // An empty avatar becomes a null Uri rather than parsing an empty string.
        userInfo = new UserInfo(String.valueOf(selfUserId), userName, TextUtils.isEmpty(mAvatar) ? null : Uri.parse(mAvatar));
        initChatList();
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onMeetingDetailLoaded(MeetingDetail meetingDetail) {
        channelId = meetingDetail.channelMasterId;
        this.meetingDetail = meetingDetail;

        updateToolbar(meetingDetail.title);
        initParticipators(meetingDetail);
        hideLoading();

    }

    /**
     * Opens BMQrActivity with the current meetingDetail; reached only through postLayoutUpdate
     * once the QR image has loaded.
     */
    private void updateTitleLayout(LinearLayout llTitle) {
        startActivity(BMQrActivity.newIntent(this, meetingDetail));
    }

    /**
     * Target of the 200 ms retry: it simply re-enters postLayoutUpdate with the same views.
     */
    private void postDelayedLayout(View llContainer, LinearLayout llTitle) {
        postLayoutUpdate(llContainer, llTitle);
    }

    /**
     * Set true by the QR listener on success and false on failure; postLayoutUpdate polls it.
     */
    public boolean layoutReady = false;

    // Waits until the QR image has loaded before handing the card to the presenter
    public final void postLayoutUpdate(View llContainer, LinearLayout llTitle) {

        // layoutReady and layoutFailed are set only by the QR image listener in showShareCard.
        // Until one of them is true, this check repeats every 200 ms. After a failed load the
        // loading indicator is hidden and the check stops. Once it is ready, the update is posted
        // to the container so it runs after the card is attached.
        if (layoutReady) {
            hideLoading();
            llContainer.post(() -> updateTitleLayout(llTitle));
        } else if (layoutFailed) {
            hideLoading();
        } else {
            uiHandler.postDelayed(() -> postDelayedLayout(llContainer, llTitle), 200);
        }

    }

    /**
     * Cleared at the start of each showShareCard and set true by the QR listener when the load
     * fails.
     */
    public boolean layoutFailed = false;

    /**
     * Builds the share card in fl_container: fills title, status, start and end, and duration,
     * starts the QR load with a listener that sets the two flags, and then starts polling through
     * postLayoutUpdate.
     */
    public final void showShareCard() {

        showLoading();
        layoutFailed = false;

        FrameLayout flContainer = (FrameLayout) findViewById(R.id.fl_container);

        View shareView = LayoutInflater.from(this).inflate(R.layout.layout_business_share, flContainer, false);
        LinearLayout llContent = (LinearLayout) shareView.findViewById(R.id.ll_content);
        TextView tvTitle = (TextView) shareView.findViewById(R.id.tv_title);
        TextView tvStatus = (TextView) shareView.findViewById(R.id.tv_status);
        TextView tvStartTime = (TextView) shareView.findViewById(R.id.tv_start_time);
        TextView tvStartDate = (TextView) shareView.findViewById(R.id.tv_start_date);
        TextView tvEndTime = (TextView) shareView.findViewById(R.id.tv_end_time);
        TextView tvEndDate = (TextView) shareView.findViewById(R.id.tv_end_date);
        TextView tvDuration = (TextView) shareView.findViewById(R.id.tv_duration);
        ImageView ivQR = (ImageView) shareView.findViewById(R.id.iv_qr);
        tvTitle.setText(meetingDetail.title);
        tvStatus.setText(meetingDetail.opening.hint.display);

        // Both callbacks return false, so Glide still applies its normal result to the ImageView;
        // they only record the outcome for postLayoutUpdate.
        RequestListener<Object> imageLoadListener = new RequestListener<Object>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
                LogUtils.logDebugWithTag("ImageLoaderFactory", "【onLoadFailed】");
                layoutReady = false;
                layoutFailed = true;
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
                LogUtils.logDebugWithTag("ImageLoaderFactory", "【onResourceReady】");
                layoutReady = true;
                return false;
            }
        };
        // addDefaultRequestListener attaches the listener to this activity's request manager, so
        // it also sees later requests started through that manager, not only this QR load.
        Glide.with(this)
                .addDefaultRequestListener(imageLoadListener)
                .load(meetingDetail.invitationQrCodeUrl)
                .into(ivQR);

        // With the pattern "yyyy/MM/dd HH:mm", substring(0, 10) takes the ten date characters and
        // substring(11) the five time characters after the space.
        String openingStartFormat = DateUtils.millisToString(meetingDetail.openingStartStampAt, "yyyy/MM/dd HH:mm");
        tvStartTime.setText(openingStartFormat.substring(11));
        tvStartDate.setText(openingStartFormat.substring(0, 10));
        String openingDeadlineFormat = DateUtils.millisToString(meetingDetail.openingDeadlineStampAt, "yyyy/MM/dd HH:mm");
        tvEndTime.setText(openingDeadlineFormat.substring(11));
        tvEndDate.setText(openingDeadlineFormat.substring(0, 10));

        // Span is deadline minus start, with precision 3 covering days, hours and minutes. The
        // Chinese unit words are then shortened, so a 90-minute meeting gives 1小时30分钟 and then
        // 1h30m.
        String duration = com.blankj.utilcode.util.TimeUtils.getFitTimeSpan(meetingDetail.openingDeadlineStampAt, meetingDetail.openingStartStampAt, 3);
        duration = duration.replace("天", "D");
        duration = duration.replace("小时", "h");
        duration = duration.replace("分钟", "m");
        tvDuration.setText(duration);

        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The card is the screen width less 60 dp, overriding MATCH_PARENT; on a 1080 px screen at
        // density 3, 60 dp is 180 px and the card is 900 px wide.
        para.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(60.0F);
        // Clearing the container first means repeated taps on the QR button leave a single card.
        flContainer.removeAllViews();
        flContainer.addView(shareView, para);
        postLayoutUpdate(shareView, llContent);
    }

    /**
     * Looks up the views used by the rest of the activity; the chat, pager and mute code all read
     * these fields, so it must run before them.
     */
    public final void bindViews() {
        tvTime = (TextView) findViewById(R.id.tv_time);
        rlContent = (RelativeLayout) findViewById(R.id.rl_content);
        mViewPager = (ViewPager2) findViewById(R.id.vp);
        llIndicator = (LinearLayout) findViewById(R.id.ll_indicator);
        ivMute = (ImageView) findViewById(R.id.iv_mute);
        llMute = (RelativeLayout) findViewById(R.id.ll_mute);
        llControl = (LinearLayout) findViewById(R.id.ll_control);
        ivMuteSmall = (ImageView) findViewById(R.id.iv_mute_small);
        ivVideo = (ImageView) findViewById(R.id.iv_video);
        ivVolumeSwitch = (ImageView) findViewById(R.id.iv_volume_switch);
        llChat = (RelativeLayout) findViewById(R.id.ll_chat);
        llBox = (LinearLayout) findViewById(R.id.ll_chat_box);
        llChatEdit = (LinearLayout) findViewById(R.id.ll_chat_edit);
        etChat = (EditText) findViewById(R.id.et_chat);
        rvChat = (RecyclerView) findViewById(R.id.rv_chat);
        point = findViewById(R.id.point);
    }

    /**
     * Creates an empty page list and adapter; pages are added later through addParticipatorPage as
     * participators arrive.
     */
    public final void initPager() {
        pageFragments = new ArrayList<>();
        pageAdapter = new TabFragmentAdapter(this);
        mViewPager.setAdapter(pageAdapter);

        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Refreshes a page's adapter once each time the reported position moves to a
                // different page.
                if (pos != position) {
                    ((PageFragment) pageFragments.get(position)).getAdapter().notifyDataSetChanged();
                    pos = position;
                }

                // Since position is below count, nowPage equals position: with three pages at
                // position 1, dot 1 is selected and dots 0 and 2 are cleared. This expects
                // llIndicator to hold at least count dots.
                int count = pageFragments.size();
                if (count > 0) {
                    int nowPage = position % count;
                    for (int i = 0; i < count; i++) {
                        ImageView iv = (ImageView) llIndicator.getChildAt(i);
                        iv.setSelected(nowPage == i);
                    }
                }
            }
        });
    }

    /**
     * Translators (role 2) cannot switch video. ivVideo's selected state stands for camera on and
     * is flipped only when the presenter returns 0.
     */
    public final void toggleVideo() {
        if (role == 2) {
            return;
        }

        boolean isOpen = ivVideo.isSelected();

        if (mPresenter.enableLocalVideo(!isOpen) == 0) {
            ivVideo.setSelected(!isOpen);
            if (currentFrag != null) {
                BaseQuickAdapter itemAdapter = currentFrag.getAdapter();
                if (itemAdapter != null) {
                    // The payload names the new state: if video was open, it is now closed, so
                    // "video_close" goes to item 0 of the first page.
                    itemAdapter.notifyItemChanged(0, isOpen ? "video_close" : "video_open");
                }
            }
        } else {
            // A non-zero result leaves the icon unchanged and only shows a toast.
            showToast(getString(R.string.operate_fail));
        }
    }

    /**
     * Fills pages four at a time: the first participator creates the first page, which becomes
     * currentFrag, and later ones go into the last page until it holds four. Nine participators
     * therefore give pages of 4, 4 and 1 and three dots.
     */
    public void addParticipatorPage(Participator participator) {

        if (pageFragments.isEmpty()) {
            currentFrag = PageFragment.newInstanceWithParticipator(participator, true, this);
            pageFragments.add(currentFrag);
            addIndicatorDot();
            pageAdapter.addFragment(currentFrag);
        } else {
            PageFragment fragment = (PageFragment) pageFragments.get(pageFragments.size() - 1);
            int partitipatorCount = fragment.getParticipatorCount();

            if (partitipatorCount < 4) {
                fragment.addParticipator(participator);
            } else {
                // A full last page gets a new page, which is registered in the list, the dots and
                // the adapter before its first participator is added.
                PageFragment newFragment = PageFragment.newInstance(false, this);
                pageFragments.add(newFragment);
                addIndicatorDot();
                pageAdapter.addFragment(newFragment);
                newFragment.addParticipator(participator);
            }
        }
    }

    /**
     * Only the page holding the participator is changed. If it holds more than one item, the
     * participator is removed from that page. If it holds one, the whole page and its indicator
     * dot are dropped together. Nothing changes when no page holds the participator.
     */
    public void removeParticipatorPage(Participator participator) {
        PageFragment fragment = findParticipatorPage(participator);
        if (fragment == null) {
            return;
        }
        int partitipatorCount = fragment.getParticipatorCount();
        if (partitipatorCount > 1) {
            fragment.removeParticipator(participator);
        } else {
            // The dot index is taken before the page leaves pageFragments; after removal, indexOf
            // would return -1.
            llIndicator.removeViewAt(pageFragments.indexOf(fragment));
            pageFragments.remove(fragment);
            pageAdapter.removeFragment(fragment);
        }
    }

    /**
     * Matches by userId and returns the first page holding that user, or null when none does;
     * pages whose data list is null are skipped.
     */
    private PageFragment findParticipatorPage(Participator participator) {
        for (Fragment page : pageFragments) {
            // A page not shown yet keeps its participators in pendingParticipators.
            BaseQuickAdapter adapter = ((PageFragment) page).getAdapter();
            List data = adapter != null ? adapter.getData() : ((PageFragment) page).pendingParticipators;
            if (data == null) {
                continue;
            }
            for (Object item : data) {
                if (((Participator) item).participator.userId == participator.participator.userId) {
                    return (PageFragment) page;
                }
            }
        }
        return null;
    }

    /**
     * New dots start unselected; the next onPageScrolled call sets the selected one.
     */
    public final void addIndicatorDot() {
        ImageView dotView = new ImageView(this);
        dotView.setImageResource(R.drawable.bm_selector_indicator);
        dotView.setSelected(false);
        dotView.setPadding(SizeUtils.dp2px(4.0F), 0, SizeUtils.dp2px(4.0F), 0);
        llIndicator.addView(dotView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onMemberInfoLoaded(MemberRsp memberRsp, RtcChannel channel) {

        Participator participator = new Participator();
        participator.participator = memberRsp.member;
        participator.state = memberRsp.state;
        participator.role = Integer.parseInt(memberRsp.role.id);
        participator.groupId = memberRsp.groupId;
        participator.mute = muteAll;
        participators.add(participator);
        if (participator.role == 2) {
            interpreters.add(participator);
        }
        mPresenter.channelEventHandler.onUserJoined(channel, memberRsp.member.userId, 0);
    }

    /**
     * Results delivered through EventDispatcher. Each code changes one slice of participators.
     * 10013 swaps the user of the first entry with groupId 1 and role 0. 10011 does the same for
     * groupId 0 and role 2, and 10014 for groupId 1 and role 2. 10012 and 10015 rebuild all role 1
     * entries of group 0 and group 1 from the given list. Pages and interpreters are not touched
     * here.
     */
    @Override
    public void onResult(Object data, int memberId, int requestCode) {
        LogUtils.logDebugWithTag("onChange", "requestCode:" + requestCode);
        if (requestCode == 10013) {
            UserSimpleInfo user = (UserSimpleInfo) data;
            // Only the first matching entry gets the new user; with no match the list is
            // unchanged.
            for (Participator participator : participators) {
                if (participator.groupId == 1 && participator.role == 0) {
                    participator.participator = user;
                    break;
                }
            }
        } else if (requestCode == 10011) {
            UserSimpleInfo user = (UserSimpleInfo) data;
            for (Participator participator : participators) {
                if (participator.groupId == 0 && participator.role == 2) {
                    participator.participator = user;
                    break;
                }
            }
        } else if (requestCode == 10012) {
            // Removal goes through the iterator so the list can shrink while it is walked without
            // a ConcurrentModificationException.
            List<MemberRsp> memberRspList = (List<MemberRsp>) data;
            Iterator<Participator> iterator = participators.iterator();
            while (iterator.hasNext()) {
                Participator temp = iterator.next();
                if (temp.groupId == 0 && temp.role == 1) {
                    iterator.remove();
                }
            }

            // Re-adds only the role-1 members of group 0 from the given list, appended at the end,
            // muted per muteAll and never marked as self. A list with two such members and one
            // translator adds two entries.
            for (MemberRsp rsp : memberRspList) {
                if (rsp.groupId == 0) {
                    int role = Integer.parseInt(rsp.role.id);
                    if (role == 1) {
                        Participator participator = new Participator(rsp.member, rsp.state, role, 0, muteAll, false);
                        participators.add(participator);
                    }
                }
            }
        } else if (requestCode == 10014) {
            UserSimpleInfo user = (UserSimpleInfo) data;
            for (Participator participator : participators) {
                if (participator.groupId == 1 && participator.role == 2) {
                    participator.participator = user;
                    break;
                }
            }
        } else if (requestCode == 10015) {
            List<MemberRsp> memberRspList = (List<MemberRsp>) data;
            Iterator<Participator> iterator = participators.iterator();
            while (iterator.hasNext()) {
                Participator temp = iterator.next();
                if (temp.groupId == 1 && temp.role == 1) {
                    iterator.remove();
                }
            }

            // Same rebuild for group 1: only role-1 members of that group come back, appended at
            // the end.
            for (MemberRsp rsp : memberRspList) {
                if (rsp.groupId == 1) {
                    int role = Integer.parseInt(rsp.role.id);
                    if (role == 1) {
                        Participator participator = new Participator(rsp.member, rsp.state, role, 1, muteAll, false);
                        participators.add(participator);
                    }
                }
            }
        }
    }

    @Override
    public void onRemoteVideoMuteChanged(int uid, boolean muted) {
        if (pageFragments.isEmpty()) {
            return;
        }
        int flag = 0;
        for (Fragment pageFragment : pageFragments) {
            if (flag != 0) {
                break;
            }
            PageFragment mPageFragment = ((PageFragment) pageFragment);
            if (mPageFragment == null) {
                return;
            }
            BaseQuickAdapter baseItemAdapter = mPageFragment.getAdapter();

            if (baseItemAdapter == null) {
                return;
            }

            // This local list is the page adapter's data and shadows the field of the same name.
            List<Participator> participators = baseItemAdapter.getData();
            if (participators.isEmpty()) {
                return;
            }

            int count = participators.size();
            for (int i = 0; i < count; i++) {
                Participator tempParticipator = participators.get(i);
                if (tempParticipator.participator.userId == uid) {
                    uiHandler.sendMessage(uiHandler.obtainMessage(6, i, muted ? 0 : 1, baseItemAdapter));
                    flag = 1;
                    break;
                }
            }
        }
    }

    @Override
    public void onMessageSent(io.rong.imlib.model.Message message) {
        // Passes the sent message to the MessageDispatcher instance for this context.
        MessageDispatcher.getInstance(this).dispatch(message);
    }

    // The v1 room has no interpreter settlement and loads no chat history: MeetingRtcPresenter's
    // callbacks for those stay empty here.
    @Override
    public void onDurationReported(int srcUserId, int meetingId, String orderId, DurationReportRsp report) {
    }

    @Override
    public void onSettlementLoaded(String orderId, DurationReportRsp report) {
    }

    @Override
    public void onLatestMessagesLoaded(List<io.rong.imlib.model.Message> messages) {
    }

    @Override
    public void onRemoteUserJoined(int uId) {
        // Each remote user starts at the volume the popup shows for it: the interpretation volume
        // for translators in the own group, 100 for other translators, else the original volume.
        int volume = originVolume;
        // The loop does not break, so the last matching entry decides. A uid with no translator
        // entry keeps originVolume, and a translator from group 1 while groupId is 0 gets 100.
        for (Participator participator : participators) {
            if (participator.participator.userId == uId && participator.role == 2) {
                volume = participator.groupId == groupId ? transVolume : 100;
            }
        }
        mPresenter.adjustUserPlaybackVolume(uId, volume);
    }

    @Override
    public void onSessionDelete(OrgSessionContainer sessionContainer, int uId) {
        // Releases the user's video with the false flag and removes the view from the container.
        unsubscribeAudio(sessionContainer, uId);
    }

    @Override
    public void onSessionClick(OrgSessionContainer sessionContainer, int uId) {
        // The flag passed to createVideoView and addVideoView is true only for the own uid; every
        // other uid gets false.
        if (selfUserId == uId) {
            subscribeVideo(sessionContainer, uId);
        } else {
            unsubscribeVideo(sessionContainer, uId);
        }
    }

    public final void unsubscribeAudio(OrgSessionContainer sessionContainer, int uId) {
        releaseVideo(uId, channelId, false);
        sessionContainer.removeVideoView(uId, false);
    }


    public final void subscribeVideo(OrgSessionContainer sessionContainer, int uId) {
        sessionContainer.addVideoView(uId, createVideoView(uId, channelId, true), true);
    }

    public final void unsubscribeVideo(OrgSessionContainer sessionContainer, int uid) {
        sessionContainer.addVideoView(uid, createVideoView(uid, channelId, false), false);
    }

    // The first callback arrives right after registering and is ignored
    public boolean firstVisibilityChange = true;

    @Override
    public void onSoftInputChanged(int visibility) {
        // The first report is dropped, so the chat edit row does not toggle before the user has
        // touched the keyboard.
        if (firstVisibilityChange) {
            firstVisibilityChange = false;
            return;
        }

        // The reported value is compared with View.VISIBLE (0): at 0 the edit row hides and the
        // chat box shows, and any other value shows the edit row.
        llChatEdit.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
        if (visibility == View.VISIBLE) {
            llBox.setVisibility(View.VISIBLE);
        }
    }

    @OnClick
    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.iv_close) {
            confirmQuit();
        } else if (id == R.id.iv_menu) {
            // Request code 100 is the one onActivityResult checks before copying lock and muteAll
            // back.
            startActivityForResult(BMSettingActivity.newIntent(this, meetingDetail, meetingId), 100);
        } else if (id == R.id.iv_mute || id == R.id.iv_mute_small) {
            mPresenter.toggleMute(ivMute);
        } else if (id == R.id.iv_mute_expand) {
            llMute.setVisibility(View.GONE);
            llControl.setVisibility(View.VISIBLE);
            Animation slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_mute_control_in);
            llControl.startAnimation(slideOutAnimation);
        } else if (id == R.id.ll_fold) {
            mPresenter.hideMuteControls(llMute, llControl);
        } else if (id == R.id.iv_video) {
            toggleVideo();
        } else if (id == R.id.iv_volume_switch) {
            showVolumePopup();
        } else if (id == R.id.iv_member) {
            MemberListDialog memberListDialog = MemberListDialog.newInstance(participators);
            memberListDialog.show(getSupportFragmentManager(), "MemberDialog");
        } else if (id == R.id.iv_qr) {
            showShareCard();
        } else if (id == R.id.ll_chat) {
            // Opening the chat also hides the unread dot, which onReceiveChatRoomMsg shows again
            // on the next message.
            llChat.setVisibility(View.GONE);
            point.setVisibility(View.GONE);
            llBox.setVisibility(View.VISIBLE);
            rvChat.setVisibility(View.VISIBLE);
            Animation slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_mute_control_in);
            llBox.startAnimation(slideOutAnimation);
        } else if (id == R.id.iv_fold) {
            mPresenter.hideMuteControls(llChat, llBox);
            rvChat.setVisibility(View.GONE);
            point.setVisibility(View.GONE);
        } else if (id == R.id.tv_chat) {
            llBox.setVisibility(View.GONE);
            llChatEdit.setVisibility(View.VISIBLE);
            rvChat.setVisibility(View.VISIBLE);

            // Showing the keyboard here triggers onSoftInputChanged, which then manages the edit
            // row and chat box.
            KeyboardUtils.showSoftInput(etChat);
        } else if (id == R.id.tv_send) {
            sendChatMessage();
        }

    }

    public int originVolume = 100;
    public int transVolume = 100;

    /**
     * originVolume and transVolume hold the last original and interpretation volumes, 100 at
     * start, and seed the popup's two seek bars. The original volume goes to every non-translator, the own entry
     * included. The interpretation volume goes only to translators in the own groupId.
     */
    public void showVolumePopup() {
        // Origin changes go to every non-translator, the own entry included; interpretation
        // changes go only to translators in the own group. Each stored value is also reused by
        // onRemoteUserJoined for users who join later.
        VolumePopup volumePopup = new VolumePopup(this, new VolumePopup.VolumeListener() {
            @Override
            public void onSeekChanged(boolean isOrigin, int value) {
                if (isOrigin) {
                    for (Participator participator : participators) {
                        if (participator.role != 2) {
                            int userId = participator.participator.userId;
                            mPresenter.adjustUserPlaybackVolume(userId, value);
                        }
                    }
                    originVolume = value;
                } else {
                    for (Participator participator : participators) {
                        if (participator.groupId == groupId && participator.role == 2) {
                            int userId = participator.participator.userId;
                            mPresenter.adjustUserPlaybackVolume(userId, value);
                        }
                    }
                    transVolume = value;
                }
            }

            @Override
            public void onLanguagesSelected(Integer lang1, Integer lang2) {

            }
        });
        // Seeds both bars with the stored values before toggling, so the popup opens at the last
        // chosen volumes, anchored on ivVolumeSwitch.
        volumePopup.setSeekProgress(originVolume, transVolume);
        volumePopup.toggle(ivVolumeSwitch);
    }

    /**
     * Without a loaded detail, for example while the id path is still loading, the screen finishes
     * at once. Otherwise a dialog asks first, and its confirm button calls quitSession, which
     * hands leaving to the presenter.
     */
    public final void  confirmQuit() {

        if (meetingDetail == null) {
            finish();
            return;
        }

        ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.are_you_sure_quit_session));
        dialog.setConfirmText(getString(R.string.quit));
        dialog.setOnConfirmListener(this::quitSession);
        dialog.show(getSupportFragmentManager(), "CommonDialog");

    }

    private void quitSession() {
        mPresenter.leaveMeeting();
    }

    /**
     * Hides the keyboard and restores the chat box even when the text is empty; only non-empty
     * trimmed text is sent, and the field is cleared only after a send.
     */
    public final void sendChatMessage() {
        KeyboardUtils.hideSoftInput(etChat);
        llChatEdit.setVisibility(View.GONE);
        llBox.setVisibility(View.VISIBLE);
        String text = etChat.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            mPresenter.sendTextMessage(text, userInfo, imTargetId);
            etChat.setText("");
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int what = msg.what;
            switch (what) {
                case 1:
                    Participator participator = (Participator) msg.obj;
                    addParticipatorPage(participator);
                    // A participator arriving hides a translator's blurred backdrop and avatar;
                    // both stay null for other roles.
                    if (bgView != null) {
                        bgView.setVisibility(View.GONE);
                    }
                    if (avatarView != null) {
                        avatarView.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    Participator participator1 = (Participator) msg.obj;
                    // A local translator keeps pages for other translators and removes only
                    // non-translators. The backdrop returns when waitingCount is zero or below.
                    if (role == 2) {
                        if (participator1.role != 2) {
                            removeParticipatorPage(participator1);
                        }

                        if (waitingCount <= 0) {
                            if (bgView != null) {
                                bgView.setVisibility(View.VISIBLE);
                            }
                            if (avatarView != null) {
                                avatarView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // For other local roles, a translator leaving marks item 0 of currentFrag
                        // as "transOffline" instead of removing a page; return here exits
                        // handleMessage when that adapter is null.
                        if (participator1.role == 2) {
                            if (currentFrag != null) {
                                BaseQuickAdapter s = currentFrag.getAdapter();
                                if (s == null) {
                                    return;
                                }
                                s.notifyItemChanged(0, "transOffline");
                            }
                        } else {
                            removeParticipatorPage(participator1);
                        }
                    }
                    break;
                case 3:
                    ParticipatorAdapter participatorAdapter = (ParticipatorAdapter) msg.obj;
                    participatorAdapter.notifyItemChanged(msg.arg1, "mute");
                    break;
                case 4:
                    ParticipatorAdapter participatorAdapter1 = (ParticipatorAdapter) msg.obj;
                    participatorAdapter1.notifyItemChanged(msg.arg1, "transAvatar");
                    break;
                case 5:
                    if (currentFrag != null) {
                        BaseQuickAdapter baseItemAdapter = currentFrag.getAdapter();
                        if (baseItemAdapter == null) {
                            return;
                        }
                        ParticipatorAdapter mAdapter = (ParticipatorAdapter) baseItemAdapter;
                        // Item 0 of the first page carries the linked translator; arg1 equal to 1
                        // means muted.
                        Participator participator2 = (Participator) mAdapter.getData().get(0);
                        if (participator2 != null) {
                            Participator trans = participator2.translator;
                            if (trans != null) {
                                trans.mute = msg.arg1 == 1;
                                mAdapter.notifyItemChanged(0, "transMute");
                            }
                        }
                    }
                    break;
                case 6:
                    ParticipatorAdapter baseItemAdapter2 = (ParticipatorAdapter) msg.obj;
                    // arg2 of 1 comes from onRemoteVideoMuteChanged when video is not muted and
                    // selects the "video_open" payload.
                    baseItemAdapter2.notifyItemChanged(msg.arg1, msg.arg2 == 1 ? "video_open" : "video_close");
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Used only for the translator role. It hides the mute-expand button and inserts a blurred
     * copy of the own avatar at index 1 of rlContent, above child 0 and below later children, with
     * an 80 dp centered avatar added on top.
     */
    public final void initBackground() {
        findViewById(R.id.iv_mute_expand).setVisibility(View.GONE);
        bgView = new ImageView(this);
        bgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(getContext()).load(mAvatar).apply(RequestOptions.bitmapTransform(new BlurTransformation(10, 15))).into(bgView);

        avatarView = new ImageView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                SizeUtils.dp2px(80.0F), SizeUtils.dp2px(80.0F));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        avatarView.setLayoutParams(layoutParams);
        ImageLoader2.getLoader().loadImage(getContext(), avatarView, mAvatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);

        rlContent.addView(bgView, 1, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rlContent.addView(avatarView);

    }

    /**
     * Sets the title and starts a clock on uiHandler that shows elapsedTime in mm:ss and then
     * increments it, reposting itself every second. The first tick shows 0 seconds, and 75 seconds
     * become 75000 ms before formatting; onDestroy removes the runnable with the handler's other
     * callbacks.
     */
    public final void updateToolbar(String titleName) {
        ((TextView) findViewById(R.id.tv_title)).setText(titleName);
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                tvTime.setText(DateUtils.millisToString(elapsedTime * 1000L, "mm:ss"));
                elapsedTime++;
                uiHandler.postDelayed(this, 1000L);
            }
        });
    }


    /**
     * The observer flags are checked in the order admin, translator, participator; the first true
     * one sets the role, and any other case becomes 3. Only admins get the visible menu button
     * with its click listener.
     */
    public final void initParticipators(MeetingDetail meetingDetail) {

        BMObserver bmObserver = meetingDetail.observer;
        groupId = bmObserver.groupId;
        if (bmObserver.admin) {
            role = 0;
            ImageView menuView = (ImageView) findViewById(R.id.iv_menu);
            menuView.setVisibility(View.VISIBLE);
            menuView.setOnClickListener(this);
        } else if (bmObserver.translator) {
            role = 2;
            initBackground();
        } else if (bmObserver.participator) {
            role = 1;
        } else {
            role = 3;
        }

        // muteAll is the detail's flag equal to 1; both lists are recreated, so a second detail
        // replaces the first.
        muteAll = meetingDetail.muteAll == 1;
        participators = new ArrayList<>();
        interpreters = new ArrayList<>();

        for (GroupMemberRsp groupMemberRsp : meetingDetail.groupingMembers) {
            for (MemberRsp memberRsp : groupMemberRsp.members) {
                // This local role shadows the role field; it is the member's role, not the local
                // user's.
                int role = Integer.parseInt(memberRsp.role.id);
                Participator participator;
                if (memberRsp.member.userId == selfUserId) {
                    // The own entry is muted when either muteJoin or muteAll is set and is the
                    // only one created with the true flag.
                    participator = new Participator(memberRsp.member, memberRsp.state, role, memberRsp.groupId, muteJoin || muteAll, true);
                    selfParticipator = participator;
                    participators.add(participator);
                } else {
                    participator = new Participator(memberRsp.member, memberRsp.state, role, memberRsp.groupId, muteAll, false);
                    participators.add(participator);
                }
                if (role == 2) {
                    interpreters.add(participator);
                }
            }
        }

        // Both mute icons start in the same state as the own entry's mute.
        ivMute.setSelected(muteJoin || muteAll);
        ivMuteSmall.setSelected(muteJoin || muteAll);

    }

    /**
     * Sets up the chat list; it needs rvChat from bindViews, and chatAdapter must exist before any
     * chat room message arrives.
     */
    public final void initChatList() {
        rvChat.setLayoutManager(new LinearLayoutManager(this));
        rvChat.setItemAnimator(new DefaultItemAnimator());
        chatAdapter = new ChatMsgAdapter();
        rvChat.setAdapter(chatAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveChatRoomMsg(MsgInfo msgInfo) {
        point.setVisibility(View.VISIBLE);
        chatAdapter.addData(msgInfo);
        rvChat.scrollToPosition(chatAdapter.getData().size() - 1);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation as the close button instead of finishing
        // directly.
        confirmQuit();
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the base class tears down. Lists are then cleared and
        // nulled, and the handler's pending work is dropped, which stops the clock and any pending
        // share-card retry.
        mPresenter.release();
        super.onDestroy();

        if (pageFragments != null) {
            pageFragments.clear();
            pageFragments = null;
        }
        if (selectedUserIds != null) {
            selectedUserIds.clear();
            selectedUserIds = null;
        }
        if (interpreters != null) {
            interpreters.clear();
            interpreters = null;
        }
        if (participators != null) {
            participators.clear();
            participators = null;
        }
        pageAdapter = null;

        selfParticipator = null;
        userInfo = null;

        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }

        // Undoes the three registrations made in initView: keyboard, EventBus and EventDispatcher.
        KeyboardUtils.unregisterSoftInputChangedListener(this.getWindow());

        EventBus.getDefault().unregister(this);
        EventDispatcher.getInstance().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Applies only to request code 100 with RESULT_OK and data; lock and muteAll are written
        // into meetingDetail as 1 or 0. The local muteAll shadows the field, so only meetingDetail
        // changes here.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            showLoading();
            boolean locked = data.getBooleanExtra("lock", false);
            boolean muteAll = data.getBooleanExtra("muteAll", false);

            meetingDetail.lock = locked ? 1 : 0;
            meetingDetail.muteAll = muteAll ? 1 : 0;
            hideLoading();
        }

    }

    public List<Integer> selectedUserIds;
    /**
     * Set from the detail in initParticipators; it seeds mute for participators added later in
     * onMemberInfoLoaded and onResult.
     */
    public boolean muteAll;

    /**
     * Static accessors that take the activity and read or write one of its fields directly; the
     * setters return the value they were given.
     */
    public static ImageView getBackgroundView(BusinessMeetingActivity businessMeetingActivity) {
        return businessMeetingActivity.bgView;
    }

    public static ImageView getAvatarView(BusinessMeetingActivity businessMeetingActivity) {
        return businessMeetingActivity.avatarView;
    }

    public static PageFragment getCurrentPage(BusinessMeetingActivity businessMeetingActivity) {
        return businessMeetingActivity.currentFrag;
    }

    public static long getElapsedTime(BusinessMeetingActivity businessMeetingActivity) {
        return businessMeetingActivity.elapsedTime;
    }

    /**
     * Post-increment returns the value before adding one: at elapsedTime 5 it returns 5 and leaves
     * 6.
     */
    public static long setElapsedTime(BusinessMeetingActivity businessMeetingActivity) {
        return businessMeetingActivity.elapsedTime++;
    }

    public static TextView getTimeView(BusinessMeetingActivity businessMeetingActivity) {
        return businessMeetingActivity.tvTime;
    }

    public static int getCurrentPosition(BusinessMeetingActivity businessMeetingActivity) {
        return businessMeetingActivity.pos;
    }

    public static int setCurrentPosition(BusinessMeetingActivity businessMeetingActivity, int position) {
        businessMeetingActivity.pos = position;
        return position;
    }

    public static LinearLayout getIndicatorLayout(BusinessMeetingActivity businessMeetingActivity) {
        return businessMeetingActivity.llIndicator;
    }

    public static int setOriginVolume(BusinessMeetingActivity businessMeetingActivity, int originVolume) {
        businessMeetingActivity.originVolume = originVolume;
        return originVolume;
    }

    public static int setTransVolume(BusinessMeetingActivity businessMeetingActivity, int transVolume) {
        businessMeetingActivity.transVolume = transVolume;
        return transVolume;

    }

    /**
     * Setting true lets the next postLayoutUpdate check hide the loading indicator and open
     * BMQrActivity.
     */
    public static boolean setLayoutReady(BusinessMeetingActivity businessMeetingActivity, boolean ready) {
        businessMeetingActivity.layoutReady = ready;
        return ready;
    }
}
