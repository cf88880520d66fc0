/*
 * Settings screen with two lists. One is a menu whose titles come from a string array and whose
 * rows open the language, report, feedback, about and account-cancellation screens. The other
 * holds switch rows for the current user's privacy flags. A switch toggle goes through
 * SwitchConfigAdapter and SwitchCheckedListener to SettingsPresenter, and the result comes back
 * through setFlags, which updates the shared UserInfo and persists it. Logging out asks for
 * confirmation and asks the presenter to refresh status; after a short delay it clears stored
 * login data and the IM session on a worker thread and restarts at the splash screen in a fresh
 * task.
 */
package com.calvolio.transOn.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.login.LoginInfo;
import com.calvolio.corelib.entity.login.VCode;
import com.calvolio.transOn.R;
import com.calvolio.transOn.ui.my.cancellation.AccountCancelActivity;
import com.calvolio.transOn.ui.splash.SplashActivity;

import app.presenter.user.SettingsPresenter;
import app.ui.callback.FlagView;
import app.message.UserStore;
import config.AppConfig;
import com.chad.library.adapter.base.BaseQuickAdapter;
import dialog.ConfirmDialog;
import user.AppEnvironment;
import app.util.SpCache;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingActivity extends BaseActivity<SettingsPresenter> implements FlagView {

    /**
     * Shared user object from AppEnvironment; setFlags changes it in place and stores it back, and
     * logout reads its userId.
     */
    public UserInfo userInfo;
    public RecyclerView recyclerView;
    /**
     * Each of these three flags starts from userInfo in initData and changes only through a
     * successful setFlags call.
     */
    public boolean anyCallEnabled;   // 关闭翻译
    public boolean serviceEnabled;   // 关闭服务
    public boolean friendAuditEnabled;    // 加好友需要验证


    public static Intent newIntent(Context context) {
        return new Intent(context, SettingActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        showTitleText(getString(R.string.setting));

        // 设置列表
        initSettingList();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Expects a logged-in user; the flags are copied here so the switch rows open in their
        // stored state.
        userInfo = AppEnvironment.getInstance().getUserInfo();
        int uid = userInfo.userId;
        serviceEnabled = userInfo.enableService;
        anyCallEnabled = userInfo.enableAnyCall;
        friendAuditEnabled = userInfo.friendAudit;

        // 配置列表
        List<VCode> vCodes = new ArrayList<>();
        // Each VCode carries icon id, title and initial checked state. SwitchCheckedListener uses
        // the icon id to decide which flag a toggle changes, so it must stay one of the ids that
        // listener checks.
        vCodes.add(new VCode(R.drawable.tr_ic_add_friend, getString(R.string.add_mine_need), friendAuditEnabled));
        // The order-grabbing switch is added only for translators, so other users see a single
        // row.
        if (userInfo.translator) {
            vCodes.add(new VCode(R.drawable.ic_grab_order, getString(R.string.grab_order_status), serviceEnabled));
        }

        RecyclerView rvConfig = findViewById(R.id.rv_sp_config);
        rvConfig.setLayoutManager(new LinearLayoutManager(this));
        // uid goes to the adapter so every toggle request names this user.
        SwitchConfigAdapter adapter = new SwitchConfigAdapter(this, R.layout.item_switch_config, vCodes, uid);
        rvConfig.setAdapter(adapter);
    }

    @Override
    public SettingsPresenter createPresenter() {
        return new SettingsPresenter(this);
    }


    public final void initSettingList() {
        RecyclerView recyclerView = findViewById(R.id.setting_rv);
        List<String> titles = Arrays.asList(getResources().getStringArray(R.array.setting_list));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(false);
        // Icons are picked by row position and must line up with the order of R.array.setting_list
        // and with the cases in handleItemClick.
        final int[] imgArrays = {R.drawable.ic_language, R.drawable.ic_report, R.drawable.ic_feedback, R.drawable.ic_about, R.drawable.ic_cancellation};
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(
                R.layout.item_my, titles) {

            @Override
            public void convert(BaseViewHolder helper, String item) {
                // The adapter position picks the icon and decides the row-specific layout tweaks
                // below.
                int pos = helper.getBindingAdapterPosition();
                helper.setImageResource(R.id.iv_icon, imgArrays[pos])
                        .setText(R.id.tv_title, item)
                        .setGone(R.id.v_space_top, true);

                // Every row first hides its top spacer. The row at index 3 makes its divider
                // invisible but keeps its height, and the row at index 4 shows the spacer again,
                // so the last entry stands apart as its own group.
                if (pos == 3) {
                    helper.getView(R.id.v_line).setVisibility(View.INVISIBLE);
                } else if (pos == 4) {
                    helper.setGone(R.id.v_space_top, false);
                }
            }
        };

        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((dapter, view, position) -> handleItemClick(dapter, view, position));

    }

    private void handleItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions follow the same order as the titles and icons; for example, a tap on index 2
        // opens the feedback screen. Any other position does nothing.
        switch (position) {
            case 0:
                // 语言选择
                startActivity(LanguageActivity.newIntent(this));
                break;
            case 1:
                // 举报管理
                startActivity(ReportKActivity.Companion.createIntent(this));
                break;
            case 2:
                // 反馈
                startActivity(FeedBackActivity.newIntent(this));
                break;
            case 3:
                // 关于
                startActivity(AboutActivity.newIntent(this));
                break;
            case 4:
                // 账号注销
                startActivity(AccountCancelActivity.newIntent(this));
                break;
            default:
                break;
        }
    }


    /**
     * 设置 service，any 和 需要认证
     *
     * @param success
     * @param any     关闭翻译  1：开启，0：关闭
     * @param service 关闭服务 1：开启，0：关闭
     */
    @Override
    public void setFlags(boolean success, int any, int service, int isNeedVerify) {
        // Each flag argument above -1 is applied, with 1 meaning on and any other value off; a -1
        // skips that flag. For example, setFlags(true, -1, 1, 0) sets serviceEnabled true, sets
        // friendAuditEnabled false and keeps anyCallEnabled.
        if (success) {
            if (any > -1) {
                // 1:开启，0:关闭
                anyCallEnabled = any == 1;
                userInfo.enableAnyCall = anyCallEnabled;
            }
            if (service > -1) {
                // 1:开启，0:关闭
                serviceEnabled = service == 1;
                userInfo.enableService = serviceEnabled;
            }
            if(isNeedVerify > -1){
                // 1:需要验证，0:不需要
                friendAuditEnabled = isNeedVerify == 1;
                userInfo.friendAudit = friendAuditEnabled;
            }
            showToast(getString(R.string.operate_successful));
            // 更新用户信息
            AppEnvironment.getInstance().setUserInfo(userInfo);
            SpCache.putObject(userInfo);
        } else {
            showToast(getString(R.string.operate_fail));
        }
    }

    @Override
    public void setFlag(boolean enabled) {

    }

    /**
     * Only asks for confirmation. Logging out happens in logout when the user confirms.
     */
    public void onLogout(View v) {

        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getString(R.string.are_you_sure_sign_out));
        confirmDialog.setOnConfirmListener(() -> {
            logout();
        });
        confirmDialog.show(getSupportFragmentManager(), "LogoutDialog");
    }

    /**
     * 退出会话
     */
    public final void logout() {

        //退出
        presenter.refreshStatus(userInfo.userId);

        // The loading view covers the 1.5-second delay before the local session is torn down.
        showLoading();
        AppEnvironment.postMainDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // Cleanup runs on a worker thread. An exception inside it stops the remaining
                // steps of this block but does not affect the navigation that follows.
                AppEnvironment.postToWorker(() -> {
                    try {
                        // Removes the cached login and user objects and the stored IM token, then
                        // resets the shared session, disconnects and logs out of the RongIM
                        // client, zeroes AppConfig.count and calls markAllRead on UserStore.
                        SpCache.removeClass(LoginInfo.class);
                        SpCache.removeClass(UserInfo.class);
                        SpCache.remove("RcToken");
                        AppEnvironment.getInstance().clearSession();
                        RongIMClient.getInstance().disconnect();
                        RongIMClient.getInstance().logout();
                        AppConfig.count = 0;
                        UserStore.getInstance(SettingActivity.this).markAllRead();
                    } catch (Exception e) {
                    }

                });
                // The splash screen is started on the main thread right after the cleanup is
                // handed to the worker.
                Intent intent = new Intent(SettingActivity.this, SplashActivity.class);
                // NEW_TASK together with CLEAR_TASK drops every activity of the current task, this
                // one included, so Back cannot return to the logged-in screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }, 1500L);
    }

}
