/*
 * Home service tab. It shows today's date, a paged banner of recent meetings with indicator dots
 * and a 3-second auto-scroll, and buttons that lead to meetings, organisations, chat and the code
 * dialog. ScanPresenter does the loading and reports back through the view callbacks here, such as
 * showRecentMeetings, showOrg, showUserSimple and showError. A cached UserInfo read from SpCache
 * gates the organisation actions and is re-read on resume and in refreshUserInfo. The EventBus
 * registration made in initViews is undone in onDestroy.
 */
package com.calvolio.transOn.ui.main;

import androidx.fragment.app.DialogFragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.OnClick;

import com.calvolio.corelib.entity.RecentMeeting;
import com.calvolio.corelib.entity.RecentMeetingList;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.meeting.agency.MyCustActivity;
import com.calvolio.meeting.agency.OrgMemberActivity;
import com.calvolio.rc.cloud.entity.MsgNotifyBean;
import com.calvolio.rc.cloud.entity.ReceMessageEvent;
import com.calvolio.rc.cloud.messages.WDOrgPJResponse;
import com.calvolio.transOn.R;
import com.calvolio.transOn.ui.dialog.CreateCloudMeetingDialog;
import com.calvolio.transOn.ui.login.ScanLoginActivity;
import com.calvolio.user.ui.FriendListActivity;
import com.calvolio.corelib.common.MyWebviewActivity;

import app.meeting.adapter.TabFragmentAdapter;
import app.meeting.ui.RecentMeetingFragment;
import app.presenter.user.ScanPresenter;
import app.ui.callback.OrgDetailView;
import app.util.CommonUtils;
import app.util.SpCache;

import base.BaseFragment;

import dialog.ConferenceCodeDialog;

import base.BaseDialog;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import com.alibaba.android.arouter.launcher.ARouter;

import app.util.DateUtils;
import com.blankj.utilcode.util.SizeUtils;
import event.EventDispatcher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import popup.MorePopup;

import dialog.ConfirmDialog;
import user.AppEnvironment;

import com.google.gson.Gson;
/**
 * Serves as the presenter's view and as the pull-to-refresh listener; mPresenter is used
 * throughout and comes from createPresenter.
 */
public class ServiceFragment extends BaseFragment<ScanPresenter> implements OrgDetailView
        , SwipeRefreshLayout.OnRefreshListener {

    public ImageView mMore;
    public ViewPager2 viewPager;
    public LinearLayout indicatorLayout;
    public SwipeRefreshLayout refreshLayout;
    public TextView progressText;
    public LinearLayout kefuTipsLayout;
    public TextView kefuTipsText;
    public CardView myLcCard;


    /**
     * Holds one RecentMeetingFragment per recent meeting. Its count drives the dots, the
     * auto-scroll wrap, and whether onResume loads meetings.
     */
    public TabFragmentAdapter bannerAdapter;
    /**
     * Index of the last selected banner page. autoScrollTask advances it and wraps it back to 0
     * after the last page.
     */
    public int currentPage = 0;
    /**
     * Created in initBanner, used to post autoScrollTask, and set to null in onDestroy.
     */
    public Handler handler;
    /**
     * Snapshot of the cached user, which may be null. When it is null, meeting loads are skipped
     * and the org-gated buttons show the join prompt.
     */
    public UserInfo userInfo;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_service;
    }

    @Override
    public void initViews(View view) {
        // Lets onRecMsg receive ReceMessageEvent on the main thread until onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        RelativeLayout parentLayout = (RelativeLayout) view.findViewById(R.id.parent);
        mMore = (ImageView) view.findViewById(R.id.iv_more);
        viewPager = (ViewPager2) view.findViewById(R.id.viewPager);
        indicatorLayout = (LinearLayout) view.findViewById(R.id.ll_indicator);
        RelativeLayout createBtnLayout = (RelativeLayout) view.findViewById(R.id.rl_create_meeting);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        Button clickBtn = (Button) view.findViewById(R.id.btn_any_call);
        progressText = (TextView) view.findViewById(R.id.tv_this_prg);
        kefuTipsLayout = (LinearLayout) view.findViewById(R.id.ll_kefu_tips);
        kefuTipsText = (TextView) view.findViewById(R.id.tv_kefu_tips);
        myLcCard = (CardView) view.findViewById(R.id.cv_my_lc);
        TextView dayText = (TextView) view.findViewById(R.id.tv_day);
        // Day of month as two digits, for example 5 shows as "05".
        dayText.setText(DateUtils.formatDate(System.currentTimeMillis(), "dd"));
        TextView weekText = (TextView) view.findViewById(R.id.tv_week);
        String weekDay = DateUtils.getWeekDay(System.currentTimeMillis());
        // The weekday text is matched by the Chinese character it contains and replaced by the
        // localized string resource. If no character matches, the text from DateUtils is shown
        // unchanged.
        if (weekDay.contains("一")) {
            weekDay = getString(R.string.monday);
        } else if (weekDay.contains("二")) {
            weekDay = getString(R.string.tuesday);
        } else if (weekDay.contains("三")) {
            weekDay = getString(R.string.wednesday);
        } else if (weekDay.contains("四")) {
            weekDay = getString(R.string.thursday);
        } else if (weekDay.contains("五")) {
            weekDay = getString(R.string.friday);
        } else if (weekDay.contains("六")) {
            weekDay = getString(R.string.saturday);
        } else if (weekDay.contains("日")) {
            weekDay = getString(R.string.sunday);
        }
        weekText.setText(weekDay);

        // Needs viewPager and indicatorLayout, which are looked up above.
        initBanner();

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        refreshLayout.setOnRefreshListener(this);
        // May be null here; onResume reads it again before it is used for loading.
        userInfo = SpCache.getObject(UserInfo.class);
    }

    /**
     * Sets up an empty banner adapter and its page callback; showRecentMeetings supplies the pages
     * later. The handler created here is the one autoScrollTask is posted to.
     */
    public final void initBanner() {
        handler = new Handler();
        bannerAdapter = new TabFragmentAdapter((FragmentActivity) mActivity);
        viewPager.setAdapter(bannerAdapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                int count = bannerAdapter.getFragmentCount();
                // A count of 0 skips the modulo, which would otherwise divide by zero.
                if (count > 0) {
                    // Maps the page to its dot, for example position 4 with count 3 gives dot
                    // index 1. Dots missing from the layout are skipped by the null check.
                    int currentIndex = position % count;
                    for (int i = 0; i < count; i++) {
                        ImageView imageView = (ImageView) indicatorLayout.getChildAt(i);
                        if (imageView != null) {
                            imageView.setSelected(currentIndex == i);
                        }
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Every selection, whether manual or automatic, restarts the 3000 ms timer.
                // Pending callbacks are removed first so only one autoScrollTask is ever queued,
                // and a swipe delays the next automatic step instead of adding a second one.
                currentPage = position;
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(autoScrollTask, 3000);
            }
        });
    }

    /**
     * Moves to the next page and wraps after the last, so with 3 pages, page 2 goes to 0. It does
     * not repost itself; the onPageSelected that follows queues the next run. With a single page
     * the index stays 0, no new selection fires, and the loop stops.
     */
    public final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            int count = bannerAdapter.getFragmentCount();
            if (currentPage < count - 1) {
                currentPage++;
            } else {
                currentPage = 0;
            }

            // The index has already been advanced, but a detached fragment leaves the pager
            // untouched. No selection follows, so the auto-scroll loop ends.
            if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
                return;
            }

            // Posts the smooth scroll to the pager's message queue instead of running it inside
            // the handler callback.
            viewPager.post(this::scrollToCurrentPage);
        }

        private void scrollToCurrentPage() {
            viewPager.setCurrentItem(currentPage, true);
        }
    };

    /**
     * Adds one dot per banner page with 2 dp padding on each side; select marks the dot for the
     * first page.
     */
    public final void addIndicatorDot(boolean select) {
        ImageView imageView = new ImageView(mActivity);
        imageView.setImageResource(R.drawable.selector_indicator_point);
        imageView.setSelected(select);
        imageView.setPadding(SizeUtils.dp2px(2f), 0, SizeUtils.dp2px(2f), 0);
        indicatorLayout.addView(imageView);
    }

    /**
     * Opens the popup anchored at the more icon and passes the chosen item index on to
     * handleMoreAction.
     */
    public final void showMoreMenu() {
        new MorePopup(mActivity, action -> {
            handleMoreAction(action);
        }).show(mMore);
    }

    /**
     * Indices 0 to 4 lead to scan, the code dialog, the friend list, customers and organisation
     * members. Any other value does nothing.
     */
    private void handleMoreAction(int action) {
        if (action == 0) {
            //扫一扫
            mPresenter.onScanClick(this);
        } else if (action == 1) {
            // OptionListener keeps this fragment so it can reach mPresenter; the dialog is shown
            // through the child fragment manager.
            ConferenceCodeDialog.newInstance(new OptionListener(this)).show(getChildFragmentManager(), "child");
        } else if (action == 2) {
            startActivity(FriendListActivity.newIntent(getContext(), AppEnvironment.getInstance().getUserInfo().userId));
        } else if (action == 3) {
            //客户
            startActivity(MyCustActivity.newIntent(getContext(), AppEnvironment.getInstance().getUserInfo().orgId));
        } else if (action == 4) {
            //组织成员
            startActivity(OrgMemberActivity.createOrgDetailIntent(getContext(), null));
        }
    }

    @Override
    public ScanPresenter createPresenter() {
        return new ScanPresenter(this, getActivity());
    }

    /**
     * These view ids are also wired by ServiceFragment_ViewBinding, each through a debouncing
     * listener that calls this method.
     */
    @OnClick({R.id.iv_more, R.id.iv_kefu, R.id.rl_join_meeting, R.id.rl_create_meeting, R.id.btn_any_call,
            R.id.tv_this_prg, R.id.cv_my_lc})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_more:
                showMoreMenu();
                break;
            case R.id.iv_kefu:
                //未点击前 显示气泡
                if (SpCache.getBoolean("tr_key_kefu", true)) {
                    SpCache.putBoolean("tr_key_kefu", false);
                    kefuTipsLayout.setVisibility(View.GONE);
                }

                mPresenter.loadCurrentUser();
                break;
            case R.id.rl_join_meeting:
                mPresenter.onScanClick(this);
                break;
            case R.id.rl_create_meeting:
                // Creating a meeting and the any-call button both require an organisation. A null
                // user or an orgId of 0 or less shows a prompt that routes to joining or creating
                // one.
                if (userInfo == null || userInfo.orgId <= 0) {
                    ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getString(R.string.pl_add_join_org));
                    confirmDialog.setConfirmText(getString(R.string.add_join));
                    confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            ARouter.getInstance().build("/user/orgjoincreat")
                                    .withBoolean("hasJump", false)
                                    .navigation();
                        }
                    });
                    confirmDialog.show(getChildFragmentManager(), "orgDialog");
                } else {
                    // The cast expects MainActivity as the host. The dialog is skipped when
                    // getFragmentManager returns null.
                    BaseDialog cloudDialog = CreateCloudMeetingDialog.newInstance(((MainActivity) getActivity()).getEventPowerResult());
                    if (getFragmentManager() != null) {
                        cloudDialog.show(getFragmentManager(), "CreateCloudMeetingDialog");
                    }
                }
                break;
            case R.id.btn_any_call:
                if (userInfo == null || userInfo.orgId <= 0) {
                    ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getString(R.string.pl_add_join_org));
                    confirmDialog.setConfirmText(getString(R.string.add_join));
                    confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            ARouter.getInstance().build("/user/orgjoincreat")
                                    .withBoolean("hasJump", false)
                                    .navigation();
                        }
                    });
                    confirmDialog.show(getChildFragmentManager(), "orgDialog");
                } else {
                    // The organisation id is sent as text, for example 42 becomes "42".
                    mPresenter.loadOrgDetail(userInfo.orgId + "");
                }
                break;
            case R.id.tv_this_prg:
                ((MainActivity) requireActivity()).toggleDrawer(true);
                break;
            case R.id.cv_my_lc:
                // Organisation id and title come from AppEnvironment, not from the local userInfo
                // field.
                ARouter.getInstance().build("/user/lngpagelist")
                        .withInt("org_id", AppEnvironment.getInstance().getUserInfo().orgId)
                        .withString("org_title", AppEnvironment.getInstance().getUserInfo().orgTitle)
                        .navigation();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        userInfo = SpCache.getObject(UserInfo.class);
        if (bannerAdapter.getFragmentCount() == 0 && userInfo != null) {
            mPresenter.searchRecentMeetings(userInfo.userId, null, true);
        }

        if (userInfo != null) {
            // An orgId of 0 or less counts as no organisation: the empty-org text is shown and the
            // card is hidden.
            if (userInfo.orgId <= 0) {
                progressText.setText(getString(R.string.org_empty));
                myLcCard.setVisibility(View.GONE);
            } else {
                progressText.setText(userInfo.orgTitle);
                myLcCard.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Replaces only the in-memory snapshot. Nothing is written to SpCache, so the next onResume or
     * refreshUserInfo overwrites it.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public void showRecentMeetings(RecentMeetingList recentMeetingList) {
        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
            hideRefreshing();
            if (recentMeetingList != null && recentMeetingList.payload != null
                    && !recentMeetingList.payload.isEmpty()) {
                List<RecentMeeting> data = recentMeetingList.payload;
                List<Fragment> fragments = new ArrayList<>();
                indicatorLayout.removeAllViews();
                for (int i = 0, len = data.size(); i < len; i++) {
                    RecentMeetingFragment meetingFragment = RecentMeetingFragment.newInstance(data.get(i));
                    meetingFragment.setOnSetListener(new RecentMeetingFragment.OnActionListener() {
                        @Override
                        public void onAction(String action, int groupId) {
                            // Only the "PET" action is handled, and it passes the group id as text
                            // to openEventIntro.
                            if ("PET".equals(action)) {
                                mPresenter.openEventIntro(groupId + "");
                            }
                        }
                    });
                    fragments.add(meetingFragment);
                    // Dots are added in step with the pages. The old dots are cleared before this
                    // loop, so the counts match.
                    addIndicatorDot(i == 0);
                }
                bannerAdapter.replaceFragments(fragments);
                viewPager.setVisibility(View.VISIBLE);
                indicatorLayout.setVisibility(View.VISIBLE);
                // At page 0 the new pages cause no selection change, so the timer is posted here
                // directly. Otherwise, jumping to page 0 fires onPageSelected, which posts it; for
                // example, page 2 goes to setCurrentItem(0), then onPageSelected(0), then the
                // timer.
                if (currentPage == 0) {
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(autoScrollTask, 3000);
                } else {
                    currentPage = 0;
                    viewPager.setCurrentItem(0, true);
                }
            }
        }
    }

    @Override
    public void showOrg(OrgDetail orgDetail) {
        // When needFulfill is 1, founders and admins get a prompt that opens the organisation edit
        // route carrying this detail, and other members get a notice only. Any other value opens
        // the any-call page.
        if (orgDetail.needFulfill == 1) {
            DialogFragment dialog;
            if (orgDetail.observer.founder || orgDetail.observer.admin) {
                ConfirmDialog confirmDialog = ConfirmDialog.newTitledInstance(
                        getString(R.string.prompt)
                        , getString(R.string.pl_full_orginfo));
                confirmDialog.setConfirmText(getString(R.string.pl_input_goto));
                confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        ARouter.getInstance().build("/agency/creat")
                                .withSerializable(OrgDetail.class.getSimpleName(), orgDetail)
                                .withBoolean("hasJump", false)
                                .navigation();
                    }
                });

                dialog = confirmDialog;
            } else {
                dialog = ConfirmDialog.newNoticeInstance(getString(R.string.prompt)
                        , getString(R.string.pl_full_orginfo_2), true);
            }
            // Both prompts use the "orgDialog" tag, the same tag as the join prompt in onClick.
            dialog.show(getChildFragmentManager(), "orgDialog");
        } else {
            // 融云未连接时提示当前连接状态
            String connect = RongIMClient.getInstance().getCurrentConnectionStatus().name();
            // A connection status other than CONNECTED is only shown as a toast; the navigation
            // below still happens.
            if (!TextUtils.isEmpty(connect) && !TextUtils.equals(connect, RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED.name())) {
                showToast(connect);
            }
            ARouter.getInstance().build("/event/anycall")
                    .navigation();
        }
    }

    @Override
    public void showErrorMessage(String message) {
        try {
            // 对 token 转码
            String utf8Url = URLEncoder.encode(AppEnvironment.getInstance().getLoginInfo().accessToken, "utf-8");
            // 在Url后面添加参数
            StringBuffer sb = new StringBuffer();
            sb.append(message).append("&userId=").append(AppEnvironment.getInstance().getAcctIdString())
                    .append("&token=").append(utf8Url)
                    .append("&lang=").append(CommonUtils.getLanguageName()).append("&app=android");
            MyWebviewActivity.start(getContext(), sb.toString());
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this catch is not expected
            // to run.
            e.printStackTrace();
        }

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Same flag as the customer-service tap in onClick: the bubble is shown and styled only
        // while the flag is still true.
        if (SpCache.getBoolean("tr_key_kefu", true)) {
            kefuTipsText.setBackground(CommonUtils.createBorderDrawable("#3C3F54", "#3C3F54", 8));
            kefuTipsLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(String errorS) {
        hideRefreshing();
        showToast(errorS);
    }

    @Override
    public void showErrorCode(int code, String errorS) {
        ScanLoginActivity.launch(getActivity(), code, errorS, null);
    }

    @Override
    public void showUserSimple(UserSimpleInfo userSimpleInfo) {
        if (null != userSimpleInfo) {
            ARouter.getInstance().build("/msg/chat")
                    .withString("TARGET_ID", userSimpleInfo.userId + "")
                    .withString("TARGET_NAME", userSimpleInfo.nickName)
                    .withString("TARGET_AVATAR", userSimpleInfo.avatar)
                    .navigation();
        }
    }

    /**
     * Handles a null refreshLayout and a spinner that is not running, so callbacks can call it
     * without checking.
     */
    public final void hideRefreshing() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onRecMsg(ReceMessageEvent receMessageEvent) {
        MessageContent messageContent = receMessageEvent.message.getContent();
        if (messageContent instanceof WDOrgPJResponse) {
            WDOrgPJResponse wdOrgPJResponse = (WDOrgPJResponse) messageContent;
            MsgNotifyBean msgNotifyBean = new Gson().fromJson(wdOrgPJResponse.getContent(), MsgNotifyBean.class);
            // Compares the ids as text, so userId 7 matches the applicant string "7"; other users'
            // messages are ignored.
            if (!String.valueOf(userInfo.userId).equals(msgNotifyBean.applicant))
                return;

            // Integer.parseInt throws NumberFormatException if oi is not numeric.
            userInfo.orgId = Integer.parseInt(msgNotifyBean.oi);
            userInfo.orgTitle = msgNotifyBean.ot;
            userInfo.orgCover = msgNotifyBean.oc;
            SpCache.putObject(userInfo);
            AppEnvironment.getInstance().setUserInfo(userInfo);
            EventDispatcher.getInstance().dispatch(10007);
        }
    }

    @Override
    public void onRefresh() {
        if (userInfo != null) {
            // Reloads the recent meetings. showRecentMeetings replaces the old dots and restarts
            // the timer only when new pages arrive.
            mPresenter.searchRecentMeetings(userInfo.userId, null, false);
            if (userInfo != null) {
                if (userInfo.orgId <= 0) {
                    progressText.setText(getString(R.string.org_empty));
                    myLcCard.setVisibility(View.GONE);
                } else {
                    progressText.setText(userInfo.orgTitle);
                    myLcCard.setVisibility(View.VISIBLE);
                }
            }
        } else {
            hideRefreshing();
        }
    }

    /**
     * Reads the cached user again, then follows the same path as a pull-to-refresh.
     */
    public void refreshUserInfo() {
        userInfo = SpCache.getObject(UserInfo.class);
        onRefresh();
    }
}
