/*
 * Builds the profile tab: a header with the user's name, avatar and translator level, and a menu
 * list whose rows depend on the translator flag, the event power held by MainActivity and the
 * translator application status. Presenter callbacks (showUserInfo, showSpApply, showEventPower,
 * showTransLevel) store their results, redraw the header, and rebuild or patch the list.
 * Dispatched events arrive in onResult, which re-reads the user from AppEnvironment and refreshes.
 * The user, adapter and application result are shared fields, and several methods check views or
 * adapter for null because they can run before views are bound.
 */
package com.calvolio.transOn.ui.main;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.OnClick;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.eventv2.EventPowerResult;
import com.calvolio.corelib.entity.login.LoginInfo;
import com.calvolio.corelib.entity.my.ItemDetail;
import com.calvolio.corelib.entity.my.SpApplyResult;
import com.calvolio.corelib.entity.transCenter.TransLevelRsp;
import com.calvolio.event.order.OrderListActivity;
import com.calvolio.meeting.agency.MyCustActivity;
import com.calvolio.meeting.agency.OrgMemberActivity;
import com.calvolio.org.ui.BMListActivity;
import com.calvolio.transOn.R;
import com.calvolio.transOn.ui.login.ScanLoginActivity;
import com.calvolio.transOn.ui.my.SettingActivity;
import com.calvolio.transOn.ui.my.TranslatorManageActivity;
import com.calvolio.transOn.ui.my.UserInfoActivity;
import com.calvolio.transOn.ui.splash.GuideActivity;
import com.calvolio.user.trans.ApplyActivity;
import com.calvolio.user.ui.FriendListActivity;
import com.calvolio.corelib.common.MyWebviewActivity;


import dialog.ConfirmDialog;
import base.BaseFragment;

import app.callback.ResultCallback;
import config.AppConfig;

import app.ui.callback.TransView;

import dialog.ConferenceCodeDialog;

import event.EventDispatcher;

import image.ImageLoader2;

import io.rong.imlib.RongIMClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import app.message.UserStore;

import popup.MorePopup;

import app.presenter.user.ScanPresenter2;

import com.alibaba.android.arouter.launcher.ARouter;

import user.AppEnvironment;

import app.util.CommonUtils;
import app.util.SpCache;

/**
 * Registered with EventDispatcher in onInit and unregistered in onDestroy; onResult handles the
 * dispatched event codes.
 */
public class MyFragment extends BaseFragment<ScanPresenter2> implements TransView, ResultCallback, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Copy of the session user; many handlers overwrite it from AppEnvironment before reading it,
     * and showUserInfo replaces it with fetched data.
     */
    public UserInfo userInfo;
    public BaseQuickAdapter<ItemDetail, BaseViewHolder> adapter;
    /**
     * Latest translator application result from showSpApply; while it is null, buildItemList gives
     * the translator row status -2.
     */
    public SpApplyResult applyResult;

    public ImageView avatar;
    public TextView name;
    public TextView role;
    public TextView trans;
    public TextView transLng;
    public ImageView myCard;
    public ImageView more;
    public RecyclerView recycler;

    public SwipeRefreshLayout refreshLayout;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public ScanPresenter2 createPresenter() {
        return new ScanPresenter2(this, getActivity());
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        // updateUserInfoView has no effect while userInfo or the name view is still null, so this
        // call does nothing if views are not yet bound.
        EventDispatcher.getInstance().register(this);
        updateUserInfoView();
    }

    /**
     * userInfo is refreshed first because updateUserInfoView and the fetch both read it;
     * setupRecyclerView replaces the adapter rather than updating it.
     */
    public void reloadData() {
        userInfo = AppEnvironment.getInstance().getUserInfo();
        setupRecyclerView();
        updateUserInfoView();
        if (null != presenter) {
            presenter.fetchUserInfo(userInfo.userId, userInfo.userId, false);
        }
    }

    @Override
    public void onViewCreated(View view) {
        bindViews(view);
        userInfo = AppEnvironment.getInstance().getUserInfo();
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        // Pulling down calls onRefresh, which reloads event power; showEventPower then stops the
        // spinner and rebuilds the list.
        refreshLayout.setOnRefreshListener(this);
        // Builds the list with whatever event power and application status are known now; later
        // callbacks rebuild it with setNewData.
        setupRecyclerView();
    }

    /**
     * Looks up header views and the list by id; it must run before any method that touches these
     * fields, which is why onViewCreated calls it first.
     */
    public final void bindViews(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        avatar = (ImageView) view.findViewById(R.id.iv_avatar);
        name = (TextView) view.findViewById(R.id.tv_name);
        role = (TextView) view.findViewById(R.id.tv_role);
        trans = (TextView) view.findViewById(R.id.tv_trans);
        transLng = (TextView) view.findViewById(R.id.tv_trans_lng);
        myCard = (ImageView) view.findViewById(R.id.iv_my_card);
        more = (ImageView) view.findViewById(R.id.iv_more);
        recycler = (RecyclerView) view.findViewById(R.id.my_rv);
    }

    /**
     * Clicks are wired by MyFragment_ViewBinding; iv_kefu is bound but its case does nothing.
     */
    @OnClick({R.id.rl_my_info, R.id.iv_more, R.id.iv_kefu, R.id.rela_qrcode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_my_info:
                // Request code 100 is matched in onActivityResult to redraw name and avatar when
                // the profile screen returns RESULT_OK.
                startActivityForResult(UserInfoActivity.newIntent(context), 100);
                break;
            case R.id.iv_more:
                showMoreMenu();
                break;
            case R.id.iv_kefu:
                break;
            case R.id.rela_qrcode:
                ARouter.getInstance().build("/my/card").navigation();
                break;
        }
    }

    public final void showMoreMenu() {
        // The popup reports the chosen row index; onMoreMenuSelected maps it to an action.
        MorePopup morePopup = new MorePopup(context, index -> onMoreMenuSelected(index));
        morePopup.show(more);
    }

    /**
     * Indexes 0 to 4 map to scanning, the conference-code dialog, FriendListActivity,
     * MyCustActivity and OrgMemberActivity; any other index does nothing.
     */
    private void onMoreMenuSelected(int index) {
        if (index == 0) {
            // 启动扫描
            presenter.startScan(this);
        } else if (index == 1) {
            // The dialog forwards the confirmed code and type to ActionSheetListener, which acts
            // on them through this fragment's presenter.
            ConferenceCodeDialog dialog = ConferenceCodeDialog.newInstance(new ActionSheetListener(MyFragment.this));
            // Shown with the child fragment manager, so the dialog belongs to this fragment rather
            // than to the activity.
            dialog.show(getChildFragmentManager(), "child");
        } else if (index == 2) {
            startActivity(FriendListActivity.newIntent(getContext(), AppEnvironment.getInstance().getUserInfo().userId));
        } else if (index == 3) {
            startActivity(MyCustActivity.newIntent(getContext(), AppEnvironment.getInstance().getUserInfo().orgId));
        } else if (index == 4) {
            startActivity(OrgMemberActivity.createOrgDetailIntent(getContext(), null));
        }
    }

    /**
     * Draws the header only when a user with a nonzero userId is loaded and the views are bound;
     * for translators it also shows the two level views and asks the presenter for the level.
     */
    public void updateUserInfoView() {
        if (null != userInfo && 0 != userInfo.userId && null != name) {
            name.setText(userInfo.nickName);
            ImageLoader2.getInstance().loadImage(context, avatar, userInfo.avatar,
                    R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);

            role.setText(getString(R.string.personal));
            trans.setVisibility(userInfo.translator ? View.VISIBLE : View.GONE);
            transLng.setVisibility(userInfo.translator ? View.VISIBLE : View.GONE);
            myCard.setVisibility(View.VISIBLE);

            if (userInfo.translator) {
                presenter.loadTransLevel();
            }
        }
    }


    /**
     * Produces rows in a fixed order: five fixed rows, an optional event row, one translator row
     * and settings. Example: a non-translator with no event power and no application result gets 7
     * rows, with the translator row titled apply_to_translator and status -2.
     */
    public final List<ItemDetail> buildItemList() {
        List<ItemDetail> data = new ArrayList<>();
        data.add(new ItemDetail(R.drawable.ic_my_friend, getString(R.string.my_friend)));
        data.add(new ItemDetail(R.drawable.ic_my_org, getString(R.string.my_org)));
        data.add(new ItemDetail(R.drawable.ic_my_xf, getString(R.string.my_consumer_orders)));
        data.add(new ItemDetail(R.drawable.ic_forum_summit, getString(R.string.forum_summit)));
        data.add(new ItemDetail(R.drawable.ic_business_meeting, getString(R.string.business_meeting)));
        // The cast requires MainActivity as host; event power lives there and is shared with the
        // event row click.
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity.getEventPowerResult() != null) {
            // The event row appears if the user can create events or has a current or serviced
            // event.
            if (mainActivity.getEventPowerResult().canEventCreate
                    || mainActivity.getEventPowerResult().currentEvent != null
                    || mainActivity.getEventPowerResult().servicedEvent != null) {
                data.add(new ItemDetail(R.drawable.ic_public_event, getString(R.string.public_event)));
            }
        }
        // -2 marks a status not yet loaded; the adapter shows empty status text for it and the
        // click handler opens the apply form.
        int status = -2;
        if (applyResult != null) {
            status = applyResult.status;
        }
        // Re-reads the user so the translator flag reflects the latest session even when called
        // from a callback.
        userInfo = AppEnvironment.getInstance().getUserInfo();
        if (userInfo.translator) {
            data.add(new ItemDetail(R.drawable.ic_translator, getString(R.string.translator_manage), status));
        } else {
            data.add(new ItemDetail(R.drawable.ic_translator, getString(R.string.apply_to_translator), status));
        }
        data.add(new ItemDetail(R.drawable.ic_setting, getString(R.string.setting)));
        return data;
    }

    /**
     * Creates a new layout manager and adapter on each call, dropping the previous adapter and its
     * click listener; returns early while views are unbound.
     */
    public final void setupRecyclerView() {
        if (null == recycler) {
            return;
        }
        List<ItemDetail> data = buildItemList();
        LinearLayoutManager manager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        recycler.setLayoutManager(manager);

        adapter = new BaseQuickAdapter<ItemDetail, BaseViewHolder>(R.layout.item_my, data) {
            @Override
            public void convert(@NonNull BaseViewHolder helper, ItemDetail item) {
                int position = helper.getBindingAdapterPosition();

                helper.setImageResource(R.id.iv_icon, item.icon);
                helper.setText(R.id.tv_title, item.title);
                helper.setGone(R.id.v_space_top, true);
                helper.setGone(R.id.v_space_btm, true);
                helper.setGone(R.id.tv_status, true);
                helper.setVisible(R.id.v_line, true);

                if (item.icon == R.drawable.ic_my_xf) {
                    helper.setGone(R.id.v_space_btm, false);
                    helper.setVisible(R.id.v_line, false);
                } else if (item.icon == R.drawable.ic_translator) {
                    // Status -1 shows audit_failure and 0 shows reviewing; 1 and any other value,
                    // including the -2 default, show empty text.
                    if (item.status == -1) {
                        helper.setText(R.id.tv_status, getString(R.string.audit_failure));
                    } else if (item.status == 0) {
                        helper.setText(R.id.tv_status, getString(R.string.reviewing));
                    } else if (item.status == 1) {
                        helper.setText(R.id.tv_status, "");
                    } else {
                        helper.setText(R.id.tv_status, "");
                    }
                    // The status view stays visible for the translator row whatever the status,
                    // sometimes with empty text.
                    helper.setGone(R.id.tv_status, false);
                    helper.setGone(R.id.v_space_top, false);
                    helper.setGone(R.id.v_space_btm, false);
                    helper.setVisible(R.id.v_line, false);
                }
            }

            @Override
            public void convert(@NonNull BaseViewHolder helper, ItemDetail item, @NonNull List<?> payloads) {
                super.convert(helper, item, payloads);
                if (payloads.isEmpty()) {
                    convert(helper, item);
                } else {
                    if (item.icon == R.drawable.ic_translator) {
                        if (item.status == -1) {
                            helper.setText(R.id.tv_status, getString(R.string.audit_failure));
                        } else if (item.status == 0) {
                            helper.setText(R.id.tv_status, getString(R.string.reviewing));
                        } else if (item.status == 1) {
                            helper.setText(R.id.tv_status, "");
                        } else {
                            helper.setText(R.id.tv_status, "");
                        }
                        helper.setGone(R.id.tv_status, false);
                    } else {
                        helper.setGone(R.id.tv_status, true);
                    }
                }
            }
        };
        recycler.setAdapter(adapter);

        // Click handling goes by the row's icon, not its position, because the optional event row
        // shifts the positions of the rows after it.
        adapter.setOnItemClickListener(this::handleItemClick);

    }

    /**
     * Replaces the rows with a freshly built list; does nothing until setupRecyclerView has
     * created the adapter.
     */
    public void refreshMenu() {
        if (adapter != null) {
            adapter.setNewData(buildItemList());
        }
    }

    /**
     * Dispatches on the icon resource, so each icon must belong to only one row.
     */
    private void handleItemClick(BaseQuickAdapter adapter, View view, int position) {
        ItemDetail item = (ItemDetail) adapter.getData().get(position);

        if (item.icon == R.drawable.ic_my_friend) {
            startActivity(FriendListActivity.newIntent(getContext(), userInfo.userId));
        } else if (item.icon == R.drawable.ic_my_org) {
            userInfo = AppEnvironment.getInstance().getUserInfo();
            if (userInfo.orgId > 0) {//已加入机构
                ARouter.getInstance().build("/agency/mylist").navigation(getActivity(), 100);
            } else {//未加入机构
                ARouter.getInstance().build("/user/orgjoincreat").withBoolean("hasJump", false).navigation();
            }
        } else if (item.icon == R.drawable.ic_my_xf) {
            startActivity(OrderListActivity.createIntent(getContext(), 0));
        } else if (item.icon == R.drawable.ic_forum_summit) {
            ARouter.getInstance().build("/meeting/conference").navigation();
        } else if (item.icon == R.drawable.ic_business_meeting) {
            startActivity(BMListActivity.getStartIntent(getContext()));
        } else if (item.icon == R.drawable.ic_public_event) {
            MainActivity mainActivity = (MainActivity) getActivity();
            // Passes MainActivity's event power as a Serializable extra; the row exists only if
            // that value was non-null when the list was built.
            ARouter.getInstance().build("/event/home")
                    .withSerializable("eventPowerInfo", mainActivity.getEventPowerResult())
                    .navigation();
        } else if (item.icon == R.drawable.ic_translator) {
            // Translators go straight to management. For others the row status decides: 0 shows
            // the auditing dialog, 1 opens management, and -1 or any other value, including -2,
            // opens the apply form with request code 107.
            if (userInfo.translator) {
                startActivity(TranslatorManageActivity.newIntent(context, applyResult));
            } else {
                int status = item.status;
                if (status == 0) {
                    showAuditingDialog();
                } else if (status == -1) {
                    startActivityForResult(ApplyActivity.newIntent(getContext(), applyResult), 107);
                } else if (status == 1) {
                    startActivity(TranslatorManageActivity.newIntent(context, applyResult));
                } else {
                    startActivityForResult(ApplyActivity.newIntent(getContext(), applyResult), 107);
                }
            }
        } else if (item.icon == R.drawable.ic_setting) {
            startActivity(SettingActivity.newIntent(context));
        }
    }

    /**
     * Code 100, from the profile screen, redraws only name and avatar from AppEnvironment; code
     * 107, from the apply form, calls refreshAll. Results other than RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                userInfo = AppEnvironment.getInstance().getUserInfo();
                ImageLoader2.getInstance().loadImage(context, avatar, userInfo.avatar,
                        R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
                name.setText(userInfo.nickName);
            }
        } else if (requestCode == 107) {
            if (resultCode == Activity.RESULT_OK) {
                refreshAll();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventDispatcher.getInstance().unregister(this);
        // With the adapter cleared, refreshMenu, showUserInfo and showEventPower skip list updates
        // after destruction.
        adapter = null;
        userInfo = null;
        applyResult = null;
    }

    /**
     * Treats the message as a URL and opens it in the web view with user id, URL-encoded access
     * token, language and app name appended; it appends with "&", so the message is expected to
     * already hold a query string.
     */
    @Override
    public void showErrorMessage(String message) {
        try {
            String symbol = AppEnvironment.getInstance().getLoginInfo().accessToken;
            // UTF-8 is always supported, so the catch exists only because the exception is
            // checked.
            String encode = URLEncoder.encode(symbol, "utf-8");

            StringBuffer urlStr = new StringBuffer();
            urlStr.append(message).append("&userId=").append(AppEnvironment.getInstance().getAcctIdString()).append("&token=").
                    append(encode).append("&lang=").append(CommonUtils.getLanguageName()).append("&app=android");
            MyWebviewActivity.start(getContext(), urlStr.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Event codes: 250 shows the login-invalid toast and logs out; 10005 redraws and rebuilds the
     * list from the stored user; 10006 refetches; 10007 and 10008 redraw then refetch; 10010 only
     * re-reads the user; 10016 reloads the application status. Other codes are ignored.
     */
    @Override
    public void onResult(Object object, int tag, int eventCode) {
        if (eventCode == 250) {
            showToast(getString(R.string.login_invaid_pls_login_again));
            logoutToGuide();
        } else if (eventCode == 10005) {
            userInfo = AppEnvironment.getInstance().getUserInfo();
            updateUserInfoView();
            adapter.setNewData(buildItemList());
        } else if (eventCode == 10006) {
            if (null != presenter) {
                presenter.fetchUserInfo(userInfo.userId, userInfo.userId, false);
            }
        } else if (eventCode == 10007) {
            userInfo = AppEnvironment.getInstance().getUserInfo();
            updateUserInfoView();
            if (null != presenter) {
                presenter.fetchUserInfo(userInfo.userId, userInfo.userId, false);
            }
        } else if (eventCode == 10008) {
            userInfo = AppEnvironment.getInstance().getUserInfo();
            updateUserInfoView();
            if (null != presenter) {
                presenter.fetchUserInfo(userInfo.userId, userInfo.userId, false);
            }
        } else if (eventCode == 10010) {
            userInfo = AppEnvironment.getInstance().getUserInfo();
        } else if (eventCode == 10016) {
            userInfo = AppEnvironment.getInstance().getUserInfo();
            if (null != userInfo) {
                presenter.loadSpApply(userInfo.userId);
            }
        }
    }

    /**
     * 登出
     */
    public final void logoutToGuide() {
        // Session clearing is posted to a worker while the guide screen starts at once, so the two
        // steps run in no fixed order.
        AppEnvironment.postToWorker(this::logout);
        startActivity(new Intent(context, GuideActivity.class));
    }

    /**
     * Removes cached login, user and the RcToken entry, clears the session, disconnects and logs
     * out of RongIM, resets AppConfig.count and marks all messages read. An exception skips the
     * remaining steps with no report.
     */
    private void logout() {
        try {
            SpCache.removeClass(LoginInfo.class);
            SpCache.removeClass(UserInfo.class);
            SpCache.remove("RcToken");
            AppEnvironment.getInstance().clearSession();
            RongIMClient.getInstance().disconnect();
            RongIMClient.getInstance().logout();
            AppConfig.count = 0;
            UserStore.getInstance(context).markAllRead();
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void onRequestFinished() {
        // Stops the refresh spinner; showUserInfo and showEventPower stop it as well.
        stopRefreshing();
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        stopRefreshing();
        this.userInfo = userInfo;
        updateUserInfoView();
        AppEnvironment.getInstance().setUserInfo(userInfo);
        SpCache.putObject(userInfo);
        if (adapter != null) {
            adapter.setNewData(buildItemList());
        }
    }

    @Override
    public void showErrorCode(int errorCode, String syncToken) {
        ScanLoginActivity.launch(getActivity(), errorCode, syncToken, null);
    }

    /**
     * The null check lets this run before views are bound.
     */
    public final void stopRefreshing() {
        if (null != refreshLayout && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showTransLevel(TransLevelRsp transLevel) {
        if (null != transLevel.serviceHierarchy) {
            trans.setText(transLevel.serviceHierarchy.display);
        }

        // With no constraints, the language text keeps its previous value.
        if (null == transLevel.spConstraints || transLevel.spConstraints.size() <= 0) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (TransLevelRsp.SpConstraints spConstraint : transLevel.spConstraints) {

            if (null != spConstraint.serviceTransLanguage
                    && null != spConstraint.serviceTransLanguage.langA
                    && null != spConstraint.serviceTransLanguage.langB) {

                builder.append(spConstraint.serviceTransLanguage.langA.display);
                builder.append("\u21d4");
                builder.append(spConstraint.serviceTransLanguage.langB.display);
                builder.append(" ");
            }

            // Only the first sub-constraint is shown.
            if (null != spConstraint.subs && spConstraint.subs.size() > 0) {
                builder.append(spConstraint.subs.get(0).constraint.display);
            }
            builder.append("   ");
        }

        transLng.setText(builder.toString().trim());
    }

    @Override
    public void showEventPower(EventPowerResult eventPowerResult) {
        stopRefreshing();
        MainActivity mainActivity = (MainActivity) this.getActivity();
        mainActivity.setEventPowerResult(eventPowerResult);
        if (adapter != null) {
            adapter.setNewData(buildItemList());
        }

    }

    @Override
    public void onRefresh() {
        if (null != presenter) {
            presenter.loadEventPower();
        }
    }

    /**
     * Reloads application status and event power; onActivityResult calls it when the apply form
     * returns RESULT_OK.
     */
    public void refreshAll() {
        if (null != userInfo) {
            presenter.loadSpApply(userInfo.userId);
        }
        if (null != presenter) {
            presenter.loadEventPower();
        }
    }

    @Override
    public void showSpApply(SpApplyResult applyResult) {
        if (null != applyResult) {
            this.applyResult = applyResult;

            if (null != presenter) {

                presenter.fetchUserInfo(userInfo.userId, userInfo.userId, false);
            }

            List<ItemDetail> data = adapter.getData();
            for (int i = 0, size = data.size(); i < size; i++) {
                ItemDetail item = data.get(i);
                if (item.icon == R.drawable.ic_translator) {
                    item.status = applyResult.status;

                    // The payload makes the adapter call the three-argument convert, which updates
                    // only the status text.
                    adapter.notifyItemChanged(i, "payload");
                    break;
                }
            }
        }
    }

    /**
     * 译员身份审核中点击情况提示
     */
    public final void showAuditingDialog() {
        // Returns without showing anything when the fragment has no fragment manager.
        FragmentManager fragmentManager = getFragmentManager();
        if (null == fragmentManager) {
            return;
        }
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getString(R.string.your_application_is_auditing), true);
        confirmDialog.setConfirmText(getString(R.string.i_know));
        confirmDialog.show(fragmentManager, "showCheckDialog");
    }

}
