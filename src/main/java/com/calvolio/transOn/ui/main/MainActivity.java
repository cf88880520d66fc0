/*
 * Runs the app's home screen: a three-page pager (messages, service, profile) with a bottom tab
 * bar, a side drawer of the user's organizations, and the RongCloud IM connection. initData reads
 * the cached login, connects IM with a cached or newly fetched token, and asks the presenter for
 * user info, event power, the org list and the config. Results come back through the OrgView
 * callbacks below, which rewrite the shared AppEnvironment and SpCache state and push refreshes
 * into the fragments. Incoming IM messages are routed off the main thread, and EventBus
 * subscribers show, dismiss and follow up grab-order dialogs. initView registers with
 * EventDispatcher and EventBus, and onDestroy unregisters both.
 */
package com.calvolio.transOn.ui.main;

import com.fm.openinstall.model.AppData;

import com.fm.openinstall.listener.AppWakeUpAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observable;

import io.reactivex.disposables.Disposable;

import androidx.core.content.ContextCompat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fm.openinstall.OpenInstall;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;
import com.calvolio.agora.openlive.base.RtcBaseActivity;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.ConfigItem;
import com.calvolio.corelib.entity.RcTokenRes;
import com.calvolio.corelib.entity.WDSystemConfigsInfo;
import com.calvolio.corelib.entity.common.UnReadMsg;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.eventv2.EventPowerResult;
import com.calvolio.corelib.entity.lngapge.LngPageByUserRsp;
import com.calvolio.corelib.entity.login.Acct;
import com.calvolio.corelib.entity.login.LoginInfo;
import com.calvolio.corelib.entity.login.VersionInfo;
import com.calvolio.corelib.entity.my.OrderExInfo;
import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.corelib.entity.org.OrgListDetail;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.entity.transCenter.RecruitListRsp;
import com.calvolio.corelib.widget.NoScrollViewPager;
import com.calvolio.event.AnyCallActivity;
import com.calvolio.event.AnyCallServiceActivity;
import com.calvolio.event.EventActivity;
import com.calvolio.meeting.dialog.GrabOrderDialog;
import com.calvolio.meeting.ui.meeting.MeetingV2Activity;
import com.calvolio.org.ui.BusinessMeetingActivity;
import com.calvolio.org.ui.BusinessMeetingV2Activity;
import com.calvolio.rc.cloud.entity.CallOrderEvent;
import com.calvolio.rc.cloud.entity.ConferenceEvent;
import com.calvolio.rc.cloud.entity.GrabOrderEvent;
import com.calvolio.rc.cloud.entity.MsgNotifyBean;
import com.calvolio.rc.cloud.messages.WDConferenceDSNotify;
import com.calvolio.rc.cloud.messages.WDConferenceSSNotify;
import com.calvolio.rc.cloud.messages.WDMeetingSystemUnifyMessage;
import com.calvolio.rc.cloud.messages.WDSPCCRequest;
import com.calvolio.rc.cloud.messages.WDSPCGResponse;
import com.calvolio.rc.cloud.messages.WDSPCPRequest;
import com.calvolio.rc.cloud.messages.WDSlcRecruitInviteNotify;
import com.calvolio.transOn.R;
import com.calvolio.transOn.ui.splash.GuideActivity;
import com.calvolio.user.org.JoinCreatOrgActivity;

import app.chat.FragmentListPagerAdapter;
import com.calvolio.transOn.utils.AppUpgradeUtil;
import app.dialog.user.RecruitDetailsDialog;
import app.message.MessageRepository;
import app.message.UserStore;
import app.presenter.user.UserDataPresenter;
import app.ui.callback.OrgView;

import dialog.TipDialog;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import image.ImageLoader2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import app.callback.ResultCallback;
import event.EventDispatcher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import job.JobManager;
import session.SessionCache;

import user.AppEnvironment;

import app.util.CommonUtils;
import app.util.LogUtils;
import app.util.NotificationHelper;
import app.util.SpCache;

import chatroom.MessageDispatcher;

/**
 * This is the Home activity of the app which container other fragments for navigation bar
 */

@Route(path = "/trans/main")
public class MainActivity extends BaseActivity<UserDataPresenter> implements OrgView, ResultCallback {

    /**
     * Hosts the three fragments; setNoScroll(false) in initView leaves swiping on, so
     * pageChangeListener has to keep the tab highlight in step with the pager.
     */
    public NoScrollViewPager viewPager;
    /**
     * Bottom tab icons and labels; selectTab and resetTabs switch their selected state and colors
     * together.
     */
    public ImageView msgIcon, serviceIcon, myIcon;
    public TextView msgText, serviceText, myText, unreadText;

    /**
     * Created once in initView; later callbacks push user info, refreshes and forwarded activity
     * results into these instances.
     */
    public MsgFragment msgFragment;
    public ServiceFragment serviceFragment;
    public MyFragment myFragment;

    /**
     * Holds the latest result delivered to showEventPower, which then asks MyFragment to refresh
     * its menu; other code reads it through getEventPowerResult.
     */
    public EventPowerResult eventPowerResult;

    public Queue<Map<Message, Long>> messageQueue;

    /**
     * One-second polling subscription started in onGrabOrder; it is disposed before a replacement
     * starts, when navigation happens, and in onDestroy.
     */
    public Disposable eventDisposable;

    public DrawerLayout drawerLayout;
    public NavigationView navView;
    public RecyclerView orgRecycler;
    public TextView tvIJoin;
    public TextView tvOrgName;
    public ImageView ivOrgSelect;
    public ImageView orgCoverIv;
    /**
     * Rebuilt by initOrgList each time an org list arrives.
     */
    public BaseQuickAdapter<OrgListDetail.OrgJoinedInfo, BaseViewHolder> orgAdapter;
    /**
     * Taken from the intent's UserInfo or the login account in initData; onGrabOrder compares
     * message senders against it.
     */
    public int userId = 0;
    /**
     * Set once user info has arrived by intent or through showUserInfo; while it stays false, each
     * tab click fetches user info again through updateAccountInfo.
     */
    public boolean hasUserInfo = false;
    /**
     * Receives OpenInstall wake-up data for the launch intent (initView) and for later intents
     * (onNewIntent), and only logs it; onDestroy sets it to null.
     */
    public AppWakeUpAdapter openInstallListener = new AppWakeUpAdapter() {
        @Override
        public void onWakeUp(AppData appData) {
            LogUtils.logWithTag("OpenInstall", "【onWakeUp】appData:" + appData.toString());
        }
    };

    /**
     * The UserInfo extra is keyed by the class's simple name, which initData uses to read it back;
     * NEW_TASK with CLEAR_TASK starts a new task holding only this activity.
     */
    public static Intent newIntent(Context context, UserInfo userInfo) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(UserInfo.class.getSimpleName(), userInfo);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public UserDataPresenter createPresenter() {
        return new UserDataPresenter(this);
    }

    @Override
    public void initView() {
        // Both buses are registered before the fragments exist, so an event that arrives early can
        // reach handlers whose fragment fields are still null.
        EventDispatcher.getInstance().register(this);
        EventBus.getDefault().register(this);
        initViews();
        // Highlights the messages tab to match page 0, which is selected below without firing
        // onPageSelected.
        selectTab(msgIcon, msgText);

        //init fragments
        msgFragment = new MsgFragment();
        serviceFragment = new ServiceFragment();
        myFragment = new MyFragment();

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(msgFragment);
        fragments.add(serviceFragment);
        fragments.add(myFragment);
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setNoScroll(false);
        viewPager.setCurrentItem(0);
        // A limit equal to the page count (3) keeps every fragment alive while switching, so calls
        // into msgFragment, serviceFragment and myFragment reach live instances.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.addOnPageChangeListener(pageChangeListener);

        OpenInstall.getWakeUp(getIntent(), openInstallListener);
    }

    public final void initViews() {
        viewPager = findViewById(R.id.main_vp);
        msgIcon = findViewById(R.id.main_msg_iv);
        msgText = findViewById(R.id.main_msg_tv);
        serviceIcon = findViewById(R.id.main_service_iv);
        serviceText = findViewById(R.id.main_service_tv);
        myIcon = findViewById(R.id.main_my_iv);
        myText = findViewById(R.id.main_my_tv);
        unreadText = findViewById(R.id.tv_unread);

        drawerLayout = findViewById(R.id.drawer_layout);
        navView = findViewById(R.id.nav_view);
        orgRecycler = findViewById(R.id.rv_org);
        tvIJoin = findViewById(R.id.tv_i_join);
        // The founder's org row is an included item layout. Its divider is hidden, and the joined
        // list and its header stay hidden until showOrgList finds joined orgs.
        orgCoverIv = findViewById(R.id.ic_item_org).findViewById(R.id.img_cover);
        tvOrgName = findViewById(R.id.ic_item_org).findViewById(R.id.tv_name);
        ivOrgSelect = findViewById(R.id.ic_item_org).findViewById(R.id.img_select);
        findViewById(R.id.ic_item_org).findViewById(R.id.v_line).setVisibility(View.GONE);
        orgRecycler.setVisibility(View.GONE);
        tvIJoin.setVisibility(View.GONE);
    }

    @Override
    public void showRecruitList(RecruitListRsp recruitListRsp) {
        // Shows the recruit dialog only when the status id is "0". The dialog is added to the top
        // activity, not this one, so it appears over whatever screen is in front; with no top
        // activity it is skipped.
        if (isFinishing()) {
            return;
        }
        if (recruitListRsp != null && recruitListRsp.status != null
                && TextUtils.equals("0", recruitListRsp.status.id)) {
            RecruitDetailsDialog slcRequest = RecruitDetailsDialog.newInstance(recruitListRsp.applyId,
                    recruitListRsp.recruitRequest);
            FragmentActivity activity = (FragmentActivity) ActivityUtils.getTopActivity();
            if (activity == null) {
                return;
            }
            activity.getSupportFragmentManager().beginTransaction()
                    .add(slcRequest, "RecruitDetailsDialog").commit();
        }
    }

    public EventPowerResult getEventPowerResult() {
        return eventPowerResult;
    }

    @Override
    public void showLngPages(PagesInfo<LngPageByUserRsp> pagesInfo) {
        if (isFinishing()) {
            return;
        }
        // Runs after showUserInfo has stored the user, so the org id and title read here come from
        // the fresh user info; nothing happens on a null or empty page list.
        if (pagesInfo != null && pagesInfo.items != null && pagesInfo.items.size() > 0) {
            ARouter.getInstance().build("/user/lngpagelist").withInt("org_id", AppEnvironment.getInstance().getUserInfo().orgId)
                    .withString("org_title", AppEnvironment.getInstance().getUserInfo().orgTitle).withBoolean("from_jihuo", true).navigation();
        }
    }

    /**
     * Keeps the tab highlight in step with swipes; selecting page 2 also makes the profile
     * fragment refresh all its data.
     */
    public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    selectTab(msgIcon, msgText);
                    break;

                case 1:
                    selectTab(serviceIcon, serviceText);
                    break;

                case 2:
                    myFragment.refreshAll();
                    selectTab(myIcon, myText);
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Clears all three tabs first, so exactly one appears selected afterwards.
     */
    public final void selectTab(ImageView imageView, TextView textView) {
        resetTabs();
        imageView.setSelected(true);
        textView.setTextColor(ContextCompat.getColor(this, R.color.theme_color));
    }

    public final void resetTabs() {
        msgIcon.setImageResource(R.drawable.po_selector_main_btn_1);
        serviceIcon.setImageResource(R.drawable.po_selector_main_btn_2);
        myIcon.setImageResource(R.drawable.po_selector_main_btn_3);
        msgIcon.setSelected(false);
        serviceIcon.setSelected(false);
        myIcon.setSelected(false);
        msgText.setTextColor(ContextCompat.getColor(this, R.color.c_B0B8C7));
        serviceText.setTextColor(ContextCompat.getColor(this, R.color.c_B0B8C7));
        myText.setTextColor(ContextCompat.getColor(this, R.color.c_B0B8C7));
    }

    public void setEventPowerResult(EventPowerResult eventPowerResult) {
        this.eventPowerResult = eventPowerResult;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Writes false under the isFirst key every time this screen loads its data.
        SpCache.putBoolean("com.calvolio.transon.isFirst", false);
        // 检查更新
        checkAppVersion();

        String nickName;
        LoginInfo loginInfo = AppEnvironment.getInstance().getLoginInfo();
        // A missing account is replaced by a blank Acct, so the id, name and reg reads below use
        // its default values instead of failing.
        Acct mAcct = loginInfo.acct;
        if (null == mAcct) {
            mAcct = new Acct();
        }
        UserInfo userinfo = (UserInfo) getIntent().getSerializableExtra(UserInfo.class.getSimpleName());

        // User info from the intent takes priority: its id and nickname are used, reg is cleared
        // and the login info is saved again. Otherwise the account's id and name are used. Both
        // paths fetch user info with the same id passed twice.
        if (userinfo != null) {
            hasUserInfo = true;
            userId = userinfo.userId;
            nickName = userinfo.nickName;
            mAcct.reg = false;
            AppEnvironment.getInstance().setLoginInfo(loginInfo);
            SpCache.putObject(loginInfo);

            presenter.fetchUserInfo(userId, userId, mAcct.reg);
        } else {
            userId = mAcct.id;
            nickName = mAcct.name;
            presenter.fetchUserInfo(userId, userId, mAcct.reg);
        }
        // 自定义异常日志
        CrashReport.setUserId(String.valueOf(userId));

        // 注册监听器
        initRongListeners();
        // A cached RcToken connects at once. Without one, the presenter fetches a token, and
        // onRongTokenLoaded caches it and connects. The listeners are registered above so that the
        // first status change is caught.
        String rcToken = SpCache.getString("RcToken");
        if (!TextUtils.isEmpty(rcToken)) {
            // connectRCServer
            connectRongIm(rcToken);
        } else {
            presenter.fetchRcToken(userId, nickName);
        }
        presenter.fetchEventPower();
        presenter.fetchOrgList(mAcct.id, false);

        // On the worker thread, a cached OrderExInfo with a non-empty order id has its service
        // create and destroy times reported. Any exception is only logged, so this step cannot
        // break startup.
        AppEnvironment.postToWorker(new Runnable() {
            @Override
            public void run() {
                try {
                    OrderExInfo mOrderExInfo = SpCache.getObject(OrderExInfo.class);
                    if (mOrderExInfo != null) {
                        if (!TextUtils.isEmpty(mOrderExInfo.orderId)) {
                            presenter.reportDuration(mOrderExInfo.orderId, mOrderExInfo.serviceCreate, mOrderExInfo.serviceDestroy);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.logDebugWithTag(MainActivity.class.getSimpleName(), "OrderExInfo e=" + e.toString());
                }
            }
        });
    }

    /**
     * Runs on every tab click. Until hasUserInfo is set, a user info fetch that failed or never
     * returned is retried, using the login account (or a blank one) for the ids.
     */
    public final void updateAccountInfo() {
        if (hasUserInfo) return;
        Acct mAcct = AppEnvironment.getInstance().getLoginInfo().acct;
        if (null == mAcct) {
            mAcct = new Acct();
        }
        presenter.fetchUserInfo(mAcct.id, mAcct.id, mAcct.reg);
    }

    @Override
    public void showEventPower(EventPowerResult eventPowerResult) {
        if (isFinishing()) {
            return;
        }
        // Stores the result before refreshing the profile menu, so the menu can read the new value
        // through getEventPowerResult.
        setEventPowerResult(eventPowerResult);
        // 通知我的页面刷新数据
        if (myFragment != null) {
            myFragment.refreshMenu();
        }
    }

    /**
     * A null result is ignored. Otherwise the user becomes the global user, reg is cleared on the
     * login account, both are persisted, the service page gets the user, code 10005 is posted on
     * EventDispatcher, and the language-page check starts.
     */
    @Override
    public void showUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            hasUserInfo = true;
            AppEnvironment.getInstance().setUserInfo(userInfo);
            LoginInfo info = AppEnvironment.getInstance().getLoginInfo();
            if (info.acct == null) info.acct = new Acct();
            info.acct.reg = false;
            AppEnvironment.getInstance().setLoginInfo(info);
            SpCache.putObject(info);
            serviceFragment.setUserInfo(userInfo);
            EventDispatcher.getInstance().post(10005);
            SpCache.putObject(userInfo);

            presenter.fetchLngPages();
        }
    }

    @Override
    public void showConfigs(List<ConfigItem> configItems) {
        // Applying config items and the follow-up version check run on the worker thread, not on
        // the callback's thread.
        AppEnvironment.postToWorker(() -> saveConfigItems(configItems));
    }

    /**
     * Applying the items first means getSystemConfig already holds the new values when
     * checkVersionUpdate reads them.
     */
    private void saveConfigItems(List<ConfigItem> configItems) {
        // 系统配置
        CommonUtils.applyConfigItems(configItems);

        // 开始检查版本更新
        WDSystemConfigsInfo sysConfig = AppEnvironment.getInstance().getSystemConfig();

        checkVersionUpdate(sysConfig);

    }

    /**
     * If the system config has no latest version yet, the config is loaded first: loadConfig leads
     * to showConfigs, then saveConfigItems, then checkVersionUpdate. Otherwise the check runs
     * directly.
     */
    public final void checkAppVersion() {
        // 确保授权已经完成
        if (TextUtils.isEmpty(AppEnvironment.getInstance().getLoginInfo().accessToken)) return;
        WDSystemConfigsInfo sysConfig = AppEnvironment.getInstance().getSystemConfig();
        if (TextUtils.isEmpty(sysConfig.android_latest_version)) {
            presenter.loadConfig();
        } else {
            checkVersionUpdate(sysConfig);
        }
    }

    /**
     * The forced path wins: a minimum compatible version above 9 asks for a forced update even if
     * auto-check is off. For example, "10" forces an update, while "9" falls through. The optional
     * path needs auto-check set to "1", both version names non-empty and the local version older
     * than the latest.
     */
    public final void checkVersionUpdate(WDSystemConfigsInfo sysConfig) {
        String min_version = sysConfig.min_compatible_version_android;
        // 强制更新，不管本地是否有更新包
        if (!TextUtils.isEmpty(min_version) && 9 < Integer.parseInt(min_version)) {
            presenter.checkVersion(null, true);
        } else {
            // 是否自动检查更新并提示更新
            String android_auto_check_for_update = sysConfig.android_auto_check_for_update;
            if (!TextUtils.isEmpty(android_auto_check_for_update) && "1".equals(android_auto_check_for_update)) {
                String local_version = AppUtils.getAppVersionName();
                String latest_version = sysConfig.android_latest_version;
                if (!TextUtils.isEmpty(local_version) && !TextUtils.isEmpty(latest_version)) {
                    // Versions are compared part by part as numbers between the dots. For example,
                    // local "1.2.3" against latest "1.3.0" offers an optional update because
                    // 2 < 3. A part that is not digits offers no update.
                    if (compareVersions(local_version, latest_version) < 0) {
                        presenter.checkVersion(null, false);
                    }
                }
            }
        }
    }

    /**
     * Missing trailing parts count as 0, so "1.2" equals "1.2.0". The first differing part
     * decides, so "1.10" is newer than "1.9" because 10 > 9. A part that does not parse as a long,
     * including one too long for it, makes the result 0.
     */
    private static int compareVersions(String local, String latest) {
        String[] a = local.split("\\.");
        String[] b = latest.split("\\.");
        try {
            for (int i = 0; i < Math.max(a.length, b.length); i++) {
                long x = i < a.length ? Long.parseLong(a[i].trim()) : 0L;
                long y = i < b.length ? Long.parseLong(b[i].trim()) : 0L;
                if (x != y) return Long.compare(x, y);
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return 0;
    }

    @Override
    public void showVersion(VersionInfo versionInfo, boolean isForceUpdate) {
        // The version name shown comes from the system config, not from versionInfo; the forced
        // flag is passed through to the upgrade dialog unchanged.
        String latest_version = AppEnvironment.getInstance().getSystemConfig().android_latest_version;
        AppUpgradeUtil.getInstance(MainActivity.this).showUpgrade(latest_version, versionInfo, isForceUpdate);
    }

    /**
     * Each call creates a new layout manager and a new adapter that is bound directly to the
     * joinedOrgs list, and shows the list and its header only when that list has entries.
     */
    public final void initOrgList() {
        if (joinedOrgs.size() == 0) {
            orgRecycler.setVisibility(View.GONE);
            tvIJoin.setVisibility(View.GONE);
        } else {
            orgRecycler.setVisibility(View.VISIBLE);
            tvIJoin.setVisibility(View.VISIBLE);
        }
        orgRecycler.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        orgAdapter = new BaseQuickAdapter<OrgListDetail.OrgJoinedInfo, BaseViewHolder>(
                R.layout.item_draw_org,
                joinedOrgs) {
            @Override
            public void convert(BaseViewHolder holder, OrgListDetail.OrgJoinedInfo infoBean) {
                // The position is needed only to hide the divider under the last row.
                final int position = holder.getBindingAdapterPosition();
                ImageView cover = (ImageView) holder.findView(R.id.img_cover);
                ImageView select = (ImageView) holder.findView(R.id.img_select);
                TextView title = (TextView) holder.findView(R.id.tv_name);
                if (infoBean.org != null) {
                    ImageLoader2.getInstance().loadImage(MainActivity.this, cover,
                            infoBean.org.cover, R.drawable.ic_empty_org, R.drawable.ic_empty_org);
                    title.setText(infoBean.org.title);
                }
                // The gray icon is set before the active check because a recycled holder can still
                // show the selected icon from an earlier row.
                select.setImageResource(R.drawable.ic_more_gray);
                if (infoBean.active) {
                    select.setImageResource(R.drawable.ic_selected_);
                }
                holder.getView(R.id.v_line).setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);
            }
        };

        orgRecycler.setAdapter(orgAdapter);
        // Clicking the active org does nothing. Clicking an inactive one fetches its detail, and
        // showOrgDetail then switches to it.
        orgAdapter.setOnItemClickListener((adapter, view, position) -> onOrgItemClick(adapter, view, position));
    }

    private void onOrgItemClick(BaseQuickAdapter adapter, View view, int position) {
        OrgListDetail.OrgJoinedInfo joinedInfo =
                (OrgListDetail.OrgJoinedInfo) adapter.getData().get(position);
        if (!joinedInfo.active) {
            presenter.fetchOrgDetail(AppEnvironment.getInstance().getUserInfo().userId, joinedInfo.org.orgId);
        }
    }

    /**
     * Cleared and refilled in place by showOrgList. It never contains the first founded org, which
     * is shown in the separate row above the list.
     */
    public List<OrgListDetail.OrgJoinedInfo> joinedOrgs = new ArrayList<>();

    /**
     * Switching orgs copies the id, cover and title into the global UserInfo, and the role flags
     * only when observer is present. It persists the user, fetches the org list again so the
     * active marks update, closes the drawer and reloads all three pages.
     */
    @Override
    public void showOrgDetail(OrgDetail orgDetail) {
        // 1.获取新orgId，切换会议功能
        // 2.更新本地UserInfo并请求刷新UserInfo
        UserInfo userInfo = AppEnvironment.getInstance().getUserInfo();
        userInfo.orgId = orgDetail.orgId;
        userInfo.orgCover = orgDetail.cover;
        userInfo.orgTitle = orgDetail.title;
        if (orgDetail.observer != null) {
            userInfo.orgFounder = orgDetail.observer.founder;
            userInfo.orgAdmin = orgDetail.observer.admin;
            userInfo.translator = orgDetail.observer.translator;
        }
        AppEnvironment.getInstance().setUserInfo(userInfo);
        SpCache.putObject(userInfo);

        // 请求刷新orgList，及联动通知其他页面刷新数据
        presenter.fetchOrgList(AppEnvironment.getInstance().getUserInfo().userId, false);

        toggleDrawer(false);
        if (msgFragment != null)
            msgFragment.reloadMessages();
        if (myFragment != null)
            myFragment.reloadData();
        if (serviceFragment != null)
            serviceFragment.refreshUserInfo();

    }

    /**
     * Only the first entry with founder set is removed from the response list and shown in the top
     * row. For example, joined [A(founder), B, C] gives a top row of A and a drawer list of [B,
     * C]. A second founded org would stay in the list.
     */
    @Override
    public void showOrgList(OrgListDetail orgList) {
        if (isFinishing()) {
            return;
        }
        if (this.joinedOrgs == null) {
            this.joinedOrgs = new ArrayList<>();
        } else {
            this.joinedOrgs.clear();
        }
        OrgListDetail.OrgJoinedInfo myOrg = null;
        if (orgList.joined != null && orgList.joined.size() > 0) {
            for (Iterator<OrgListDetail.OrgJoinedInfo> iterator = orgList.joined.iterator(); iterator.hasNext(); ) {
                OrgListDetail.OrgJoinedInfo orgJoinedInfo = iterator.next();
                if (orgJoinedInfo.founder) {
                    iterator.remove();
                    myOrg = orgJoinedInfo;
                    break;
                }
            }
            this.joinedOrgs.addAll(orgList.joined);
        }
        initOrgList();
        // The gray icon is reset before the branches, so only an active founded org ends with the
        // selected mark.
        ivOrgSelect.setImageResource(R.drawable.ic_more_gray);
        if (myOrg != null && myOrg.org != null) {
            ImageLoader2.getInstance().loadImage(this, orgCoverIv,
                    myOrg.org.cover, R.drawable.ic_empty_org, R.drawable.ic_empty_org);
            tvOrgName.setText(myOrg.org.title);
            tvOrgName.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h1));

            // An active founded org gets the selected icon and loses its click handler. An
            // inactive one switches to that org on click. With no founded org, a placeholder text
            // is shown and a click opens the org join/create route.
            if (myOrg.active) {
                ivOrgSelect.setImageResource(R.drawable.ic_selected_);
                findViewById(R.id.ic_item_org).setOnClickListener(null);
            } else {
                final OrgListDetail.OrgJoinedInfo founder = myOrg;
                findViewById(R.id.ic_item_org).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.fetchOrgDetail(AppEnvironment.getInstance().getUserInfo().userId, founder.org.orgId);
                    }
                });
            }
        } else {
            ImageLoader2.getInstance().loadImage(this, orgCoverIv,
                    "", R.drawable.ic_empty_org, R.drawable.ic_empty_org);
            tvOrgName.setTextColor(ContextCompat.getColor(this, R.color.clr_main));
            tvOrgName.setText(getString(R.string.org_empty_to_creat));
            findViewById(R.id.ic_item_org).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/user/orgjoincreat").withBoolean("hasJump", false).navigation();
                }
            });
        }

    }

    /**
     * Opening the drawer also fetches the org list (flag true) so the drawer shows fresh entries;
     * closing it fetches nothing.
     */
    public void toggleDrawer(boolean open) {
        if (open) {
            drawerLayout.openDrawer(navView);
            presenter.fetchOrgList(AppEnvironment.getInstance().getUserInfo().userId, true);
        } else {
            drawerLayout.closeDrawer(navView);
        }
    }

    /**
     * Codes other than 10001 and 10008 are ignored, and data and type are never read.
     */
    @Override
    public void onResult(Object data, int type, int code) {
        // Both codes push the current user info to the service page, and 10008 also finishes
        // JoinCreatOrgActivity.
        if (code == 10001) {
            serviceFragment.setUserInfo(AppEnvironment.getInstance().getUserInfo());
        } else if (code == 10008) {
            serviceFragment.setUserInfo(AppEnvironment.getInstance().getUserInfo());
            ActivityUtils.finishActivity(JoinCreatOrgActivity.class);
        }
    }

    /**
     * The token is cached under the RcToken key that initData reads on the next launch and logout
     * removes, so a later start can connect without fetching a token.
     */
    @Override
    public void onRongTokenLoaded(RcTokenRes rcTokenRes) {
        // Save rongToken and connect to RongCloud
        SpCache.putString("RcToken", rcTokenRes.imToken);
        connectRongIm(rcTokenRes.imToken);
    }

    /**
     * These are global listeners on RongIMClient. Status changes go to onConnectionStatusChanged,
     * and every received message is logged before it is routed.
     */
    public void initRongListeners() {
        RongIMClient.setConnectionStatusListener(s -> {
            onConnectionStatusChanged(s);
        });
        //设置融云onReceive Message的监听器
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageWrapperListener() {
            @Override
            public boolean onReceived(Message message, int i, boolean b, boolean b1) {
                LogUtils.logDebugWithTag("RongIM", "【onReceived】left:" + i + ", hasPackage:" + b + ", offline:" + b1 + ", message:" + message.toString());
                JobManager.getLogger("ccer").log(new Gson().toJson(message));

                // Messages of this content type are dropped here, with no dispatch or logging
                // beyond the lines above.
                if (message.getContent() instanceof WDMeetingSystemUnifyMessage) {
                    return false;
                }

                // Chat-room messages go to MessageDispatcher. All others go to
                // handleConferenceMessage with the offline flag. Both run on the worker thread,
                // off the SDK's callback thread.
                if (message.getConversationType() == Conversation.ConversationType.CHATROOM) {
                    AppEnvironment.postToWorker(() -> dispatchChatRoomMessage(message));
                } else {
                    AppEnvironment.postToWorker(() -> handleConferenceMessage(message, b1));
                }
                return false;
            }

            private void dispatchChatRoomMessage(Message message) {
                MessageDispatcher.getInstance(MainActivity.this).dispatch(message);
            }

            // Checks run in this order: the two conference notifications are posted as
            // ConferenceEvent on EventBus, a recruit invitation triggers a recruit-list fetch
            // (answered by showRecruitList), and anything else goes to MessageRepository.
            // Exceptions are logged and not rethrown.
            private void handleConferenceMessage(Message message, boolean offline) {
                try {
                    if (message.getContent() instanceof WDConferenceSSNotify) {
                        EventBus.getDefault().post(ConferenceEvent.getInstance(null, message));
                    } else if (message.getContent() instanceof WDConferenceDSNotify) {
                        EventBus.getDefault().post(ConferenceEvent.getInstance(null, message));
                    } else if (message.getContent() instanceof WDSlcRecruitInviteNotify) {
                        FragmentActivity activity = (FragmentActivity)
                                ActivityUtils.getTopActivity();
                        if (activity == null) {
                            return;
                        }

                        // While one of these six meeting or call activities is in front, the
                        // invitation is only logged, so no recruit dialog appears over it.
                        if (activity instanceof EventActivity
                                || activity instanceof AnyCallActivity
                                || activity instanceof MeetingV2Activity
                                || activity instanceof BusinessMeetingActivity
                                || activity instanceof BusinessMeetingV2Activity
                                || activity instanceof AnyCallServiceActivity) {
                            LogUtils.logErrorWithTag(MainActivity.class.getSimpleName(), "act getTopActivity");
                        } else {
                            WDSlcRecruitInviteNotify slcMsg = (WDSlcRecruitInviteNotify) message.getContent();
                            LogUtils.logDebugWithTag("RongIM", "slcMsg.getContent()=" + slcMsg.getContent());

                            // Gson returns null for empty content, which skips the fetch;
                            // malformed JSON throws and is logged by the catch below.
                            MsgNotifyBean msgNotifyBean = new Gson().fromJson(slcMsg.getContent(), MsgNotifyBean.class);
                            if (msgNotifyBean != null) {
                                presenter.fetchRecruitList(msgNotifyBean.applyId);
                            }
                        }
                    } else {
                        LogUtils.logErrorWithTag("ccer", "-----收到融云消息-----");
                        LogUtils.logErrorWithTag("ccer", new Gson().toJson(message));
                        JobManager.log(new Gson().toJson(message));

                        MessageRepository.getInstance(MainActivity.this)
                                .handleReceivedMessage(message, offline);
                    }
                } catch (Exception e) {
                    LogUtils.logDebugWithTag("MainActivity", "RC:onReceived=" + e.toString());
                }
            }


        });
    }

    /**
     * TOKEN_INCORRECT and TIMEOUT both request a fresh token (flag true), which onRongTokenLoaded
     * then uses to reconnect. KICKED_OFFLINE_BY_OTHER_CLIENT shows the login-again dialog. Other
     * non-connected statuses are only recorded.
     */
    private void onConnectionStatusChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
        LogUtils.logDebugWithTag("RongIM", "【onChanged】connectionStatus:" + connectionStatus.getMessage());
        if (connectionStatus != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            if (connectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT) {
                if (!isFinishing() && presenter != null) {
                    presenter.fetchRcToken(AppEnvironment.getInstance().getUserInfo().userId, AppEnvironment.getInstance().getUserInfo().nickName, true);
                }
            } else if (connectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
                showKickedDialog();
            } else if (connectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.TIMEOUT) {
                if (!isFinishing() && presenter != null) {
                    presenter.fetchRcToken(AppEnvironment.getInstance().getUserInfo().userId, AppEnvironment.getInstance().getUserInfo().nickName, true);
                }
            }
        }
        // The status name is stored for every status, including CONNECTED.
        AppEnvironment.getInstance().setToken(connectionStatus.name());
    }

    /**
     * The dialog goes on the top activity so it shows over any screen; confirming runs logout on
     * the worker thread with that activity.
     */
    public void showKickedDialog() {
        FragmentActivity activity = (FragmentActivity) ActivityUtils.getTopActivity();
        if (activity == null) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        TipDialog kickedDialog = TipDialog.newInstance(getString(R.string.pls_login_again), true);
        kickedDialog.setOnConfirmListener(() -> onKickedConfirm(activity));
        activity.getSupportFragmentManager().beginTransaction().add(kickedDialog, "KickedDialog").commit();
    }

    private void onKickedConfirm(FragmentActivity activity) {
        AppEnvironment.postToWorker(() -> logout(activity));
    }

    // 清除本地登录数据并断开融云，最后回到引导页
    private void logout(FragmentActivity activity) {
        // Removing the login and user objects and the cached IM token stops the next launch from
        // restoring the old user or connecting with the old token.
        try {
            SpCache.removeObject(LoginInfo.class);
            SpCache.removeObject(UserInfo.class);
            SpCache.remove("RcToken");
            AppEnvironment.getInstance().clearSession();
            RongIMClient.getInstance().disconnect();
            RongIMClient.getInstance().logout();
            SessionCache.state = 0;
            UserStore.getInstance(this).clear();
        } catch (Exception e) {
            // the guide page is opened in any case
        } finally {
            startActivity(new Intent(activity, GuideActivity.class));
        }
    }

    /**
     * Nothing happens while the app is in the foreground. Otherwise the text is the prefix
     * followed by the help string, and the notification is set up and pushed on the main thread,
     * with the helper initialised with WDNoticeTransferActivity.
     */
    public void sendPushContent(String prefix) {
        if (!AppUtils.isAppForeground()) {
            String content = prefix + getString(R.string.wd_need_yout_help);
            AppEnvironment.postMain(new Runnable() {
                @Override
                public void run() {
                    NotificationHelper helper = NotificationHelper.getInstance();
                    helper.init(AppEnvironment.getApplication(), WDNoticeTransferActivity.class);
                    helper.pushNotification("Trans On", content, content, true, -1, null);
                    LogUtils.logErrorWithTag("hdl:", "sendPushContent content:" + content);
                }
            });
        }
    }

    /**
     * 与融云服务器建立连接
     *
     * @param rongToken rongToken
     */
    public final void connectRongIm(String rongToken) {
        // Connect success and failure are only logged; recovery from a bad token happens through
        // the status listener set in initRongListeners.
        RongIMClient.connect(rongToken, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.logDebugWithTag("RongIM", "【ConnectCallback】【onSuccess】userId:" + s);
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode connectionErrorCode) {
                LogUtils.logDebugWithTag("RongIM", "【ConnectCallback】【onError】errorCode:" + connectionErrorCode);
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {

            }
        });
    }

    /**
     * Back launches the home screen with a HOME intent instead of finishing, so this activity and
     * its IM listeners stay alive in the background.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addCategory(Intent.CATEGORY_HOME);
        startActivity(i);
        LogUtils.logErrorWithTag("hdl", "ActivityUtils.getActivityList().size=" + ActivityUtils.getActivityList().size());
    }

    /**
     * A place request shows a GrabOrderDialog on the top activity unless one of the six meeting or
     * call activities is in front. A cancel request stops the countdown and dismisses the dialog
     * whatever screen is in front. With no top activity, both are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallingOrderEvent(CallOrderEvent callOrderEvent) {
        Message message = callOrderEvent.message;
        FragmentActivity activity = (FragmentActivity) ActivityUtils.getTopActivity();
        if (activity == null) {
            return;
        }
        MessageContent content = message.getContent();
        if (content instanceof WDSPCPRequest) {
            if (!(activity instanceof EventActivity) && !(activity instanceof AnyCallActivity)
                    && !(activity instanceof MeetingV2Activity) && !(activity instanceof BusinessMeetingActivity)
                    && !(activity instanceof BusinessMeetingV2Activity) && !(activity instanceof AnyCallServiceActivity)) {
                GrabOrderDialog mGrabOrderDialog = (GrabOrderDialog) activity.getSupportFragmentManager().findFragmentByTag("WD:SPCPlaceRequest");
                if (mGrabOrderDialog != null) {
                    mGrabOrderDialog.dismissAllowingStateLoss();
                }
                // A new dialog is added only when none was found or the found one reports not
                // visible; the state-loss variants allow the commit after the top activity has
                // saved its state. A background user also gets a notification with an empty
                // prefix.
                if (mGrabOrderDialog == null || !mGrabOrderDialog.isVisible()) {
                    GrabOrderDialog grabOrderDialog = GrabOrderDialog.newInstance(message);
                    activity.getSupportFragmentManager().beginTransaction().add(grabOrderDialog, "WD:SPCPlaceRequest").commitAllowingStateLoss();
                    sendPushContent("");
                }
            }
        } else if (content instanceof WDSPCCRequest) {
            // The cancel path looks the dialog up by the same tag the place path uses, so it
            // closes whichever grab dialog is open.
            GrabOrderDialog mGrabOrderDialog = (GrabOrderDialog) activity.getSupportFragmentManager().findFragmentByTag("WD:SPCPlaceRequest");
            if (mGrabOrderDialog != null) {
                mGrabOrderDialog.countDownTimer.cancel();
                mGrabOrderDialog.dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Each tab click first retries the user info fetch if needed, then moves the pager and
     * highlights the tab.
     */
    @OnClick({R.id.main_msg_ll, R.id.main_service_ll, R.id.main_my_ll})
    public void onClick(View v) {
        updateAccountInfo();
        switch (v.getId()) {
            case R.id.main_msg_ll:
                viewPager.setCurrentItem(0);
                selectTab(msgIcon, msgText);
                break;
            case R.id.main_service_ll:
                viewPager.setCurrentItem(1);
                selectTab(serviceIcon, serviceText);
                break;
            case R.id.main_my_ll:
                viewPager.setCurrentItem(2);
                selectTab(myIcon, myText);
                break;
            default:
                break;
        }
    }

    /**
     * OK results for request 100 go to the service fragment and those for 107 to the profile
     * fragment; each fragment is found by its own tag. Other request codes and result codes are
     * not forwarded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                Fragment item = getSupportFragmentManager().findFragmentByTag(serviceFragment.getTag());
                if (item != null) {
                    item.onActivityResult(requestCode, resultCode, data);
                }
            }
        } else if (requestCode == 107) {
            if (resultCode == Activity.RESULT_OK) {
                Fragment item = getSupportFragmentManager().findFragmentByTag(myFragment.getTag());
                if (item != null) {
                    item.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Runs when an intent reaches the existing instance, so wake-up data is read for those intents
     * too.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        OpenInstall.getWakeUp(intent, openInstallListener);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.logErrorWithTag("hdl", "stop ActivityUtils.getActivityList().size=" + ActivityUtils.getActivityList().size());
    }

    /**
     * Unregisters both buses registered in initView, drops the queue, and disposes the polling
     * subscription so it cannot navigate after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        openInstallListener = null;
        EventDispatcher.getInstance().unregister(this);
        EventBus.getDefault().unregister(this);
        if (messageQueue != null) {
            messageQueue.clear();
            messageQueue = null;
        }
        if (eventDisposable != null) {
            eventDisposable.dispose();
        }
    }

    /**
     * Only WDSPCGResponse content is handled, and a message with an empty sender is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGrabOrder(GrabOrderEvent grabOrderEvent) {
        Message writtenMessage = grabOrderEvent.message;
        if (writtenMessage.getContent() instanceof WDSPCGResponse) {
            if (TextUtils.isEmpty(writtenMessage.getSenderUserId())) {
                return;
            }
            // Every "T" is removed from the sender id before comparing, so sender "T123" matches
            // userId 123. If another user grabbed the order, this user's grab dialog is closed and
            // nothing else happens.
            if (!String.valueOf(userId).equals(writtenMessage.getSenderUserId().replace("T", ""))) {
                // 融云抢单成功发送信息到不同的用户
                FragmentActivity top = (FragmentActivity) ActivityUtils.getTopActivity();
                GrabOrderDialog mGrabOrderDialog = top == null ? null
                        : (GrabOrderDialog) top.getSupportFragmentManager().findFragmentByTag("WD:SPCPlaceRequest");
                if (mGrabOrderDialog != null) {
                    mGrabOrderDialog.countDownTimer.cancel();
                    mGrabOrderDialog.dismiss();
                }
                return;
            }
            // Event is invoked only if user grab
            WDSPCGResponse grabMessage = (WDSPCGResponse) writtenMessage.getContent();
            MsgNotifyBean msgNotifyBean = new Gson().fromJson(grabMessage.getContent(), MsgNotifyBean.class);
            if (msgNotifyBean != null) {
                if (eventDisposable != null) {
                    eventDisposable.dispose();
                }
                // When the grab was this user's, ticks fire at once and then every second, each
                // calling navigateToGrabbedOrder; any previous polling is disposed first so only
                // one runs.
                eventDisposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            navigateToGrabbedOrder(msgNotifyBean, writtenMessage, aLong);
                        });
            }
        }
    }

    /**
     * Each tick waits while RtcBaseActivity.isCalling is true. On the first tick without a call,
     * polling stops and the app routes to "/event/anycall" when bizType is 0, or "/event/detail"
     * otherwise, passing the message with transJoin true.
     */
    private void navigateToGrabbedOrder(MsgNotifyBean msgNotifyBean, Message writtenMessage, Long aLong) throws Exception {
        if (!RtcBaseActivity.isCalling) {
            if (eventDisposable != null) {
                eventDisposable.dispose();
            }
            ARouter.getInstance().build(msgNotifyBean.bizType == 0 ? "/event/anycall" : "/event/detail")
                    .withParcelable("Message", writtenMessage)
                    .withBoolean("transJoin", true).navigation();
        }
    }

    /**
     * A count of 0 or less hides the badge. Counts from 1 to 99 show the number, and 100 or more
     * show "99+". The background switches at 10: 7 uses shape_ff5068_14, and 42 or 150 use
     * shape_ff5068_7.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTotalUnRead(UnReadMsg unReadMsg) {
        int count = unReadMsg.count;
        unreadText.setVisibility(count <= 0 ? View.GONE : View.VISIBLE);
        unreadText.setText(count > 0 && count < 100 ? String.valueOf(count) : "99+");
        unreadText.setBackgroundResource(count <= 9 ? R.drawable.shape_ff5068_14 : R.drawable.shape_ff5068_7);
    }
}
