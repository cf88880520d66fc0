/*
 * Shows a user's profile for the organization screens and, when opened for a pending application,
 * lets the viewer accept or reject it. Callers choose the mode through the "status" extra: 1 or
 * absent shows an appraisal list, 0 shows audit buttons, and any other value shows neither.
 * initData asks OrgAuditPresenter for the target user, and the profile views are filled when
 * showUserAudit receives the result. The stored userInfo also gates the chat button. An audit
 * decision is sent with the stored applyId, and on success the screen returns RESULT_OK with the
 * decision and closes.
 */
package com.calvolio.meeting.ui.org;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaeger.library.StatusBarUtil;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.org.AuditResult;
import com.calvolio.meeting.R;

import app.ui.view.UserAuditView;

import image.ImageLoader2;

import com.blankj.utilcode.util.ScreenUtils;

import app.presenter.OrgAuditPresenter;

import user.AppEnvironment;

/**
 * The screen is reachable by this route as well as by the two intent builders. A routed launch
 * without extras behaves like newIntent with target user 0.
 */
@Route(path = "/agency/memInfo")
public class MemberInfoActivity extends BaseActivity<OrgAuditPresenter>
        implements UserAuditView {
    @BindView(R.id.iv_back)
    public ImageView backImage;
    @BindView(R.id.iv_bg)
    public ImageView bgImage;
    @BindView(R.id.iv_avatar)
    public ImageView avatarImage;
    @BindView(R.id.tv_name)
    public TextView nameText;
    @BindView(R.id.tv_country)
    public TextView countryText;
    @BindView(R.id.tv_lang)
    public TextView langText;
    @BindView(R.id.tv_desc)
    public TextView descText;

    /**
     * Assigned only in showAppraisalList, so this field and adapter stay null in audit mode.
     */
    public RecyclerView appraisalList;

    public BaseQuickAdapter<String, BaseViewHolder> adapter;

    public UserInfo userInfo;
    public int userId;
    public int applyId;

    /**
     * Leaves out status and applyId, which then default to 1 and -1, so the screen opens in
     * appraisal mode.
     */
    public static Intent newIntent(Context context, int userId) {
        Intent intent = new Intent(context, MemberInfoActivity.class);
        intent.putExtra("targetUserId", userId);
        return intent;
    }

    /**
     * status 0 opens audit mode, and applyId is later sent with the accept or reject decision.
     */
    public static Intent newIntentWithApply(Context context, int userId, int applyId, int status) {
        Intent intent = new Intent(context, MemberInfoActivity.class);
        intent.putExtra("targetUserId", userId);
        intent.putExtra("applyId", applyId);
        intent.putExtra("status", status);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_member;
    }

    @Override
    public void initView() {
        StatusBarUtil.setTransparentForImageView(this, backImage);

        // 控制高度
        final FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) bgImage.getLayoutParams();
        // The height is set equal to the screen width, for example 1080 pixels tall on a 1080
        // pixel wide screen.
        params1.height = ScreenUtils.getScreenWidth();
        bgImage.setLayoutParams(params1);

        int status = getIntent().getIntExtra("status", 1);

        if (status == 1) {
            showAppraisalList();
        } else if (status == 0) {
            showAuditButtons();
        }
    }

    public final void showAppraisalList() {
        findViewById(R.id.v_line).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_appraisal).setVisibility(View.VISIBLE);
        appraisalList = findViewById(R.id.rv_appraisal);
        appraisalList.setVisibility(View.VISIBLE);
        appraisalList.setLayoutManager(new LinearLayoutManager(this));
        appraisalList.setHasFixedSize(true);
        // The row binder is empty, so the adapter serves to carry the empty view set next.
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_common) {
            @Override
            public void convert(BaseViewHolder baseViewHolder, String item) {

            }
        };
        appraisalList.setAdapter(adapter);
        showEmptyView(1);
    }

    public final void showAuditButtons() {
        findViewById(R.id.v_space).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_audit_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_reject).setOnClickListener(this::onRejectClick);
        findViewById(R.id.tv_accept).setOnClickListener(this::onAcceptClick);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        userId = AppEnvironment.getInstance().getUserInfo().userId;

        int targetUserId = getIntent().getIntExtra("targetUserId", 0);
        // The request goes out now, and the fields are filled later in showUserAudit. userInfo
        // stays null until then.
        presenter.loadUserInfo(userId, targetUserId);

        // Defaults to -1 when absent, as in appraisal mode.
        applyId = getIntent().getIntExtra("applyId", -1);
    }

    @Override
    public OrgAuditPresenter createPresenter() {
        return new OrgAuditPresenter(this);
    }

    @Override
    public void showUserAudit(UserInfo userInfo) {
        this.userInfo = userInfo;

        ImageLoader2.getInstance().loadImage(this, bgImage, userInfo.avatar,
                R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
        ImageLoader2.getInstance().loadAvatar(this, avatarImage, userInfo.avatar,
                R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
        nameText.setText(userInfo.nickName);

        // The gender icon sits at the right end of the name. An id equal to "Male" picks the male
        // icon, any other id the female one, and a null sex leaves no icon.
        if (userInfo.sex != null) {
            nameText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    userInfo.sex.id.equals("Male")
                            ? getResources().getDrawable(R.drawable.ic_male)
                            : getResources().getDrawable(R.drawable.ic_female), null);
        }

        countryText.setText(userInfo.livingCountry != null
                ? userInfo.livingCountry.display
                : getString(R.string.unknow));

        // Joins the display names with "、" placed only between items. For English then French, the
        // loop appends "" plus English, then "、" plus French, giving "English、French". An empty
        // list gives empty text.
        StringBuilder sb = new StringBuilder();
        String split = "";
        for (Display lang : userInfo.serviceLanguages) {
            sb.append(split).append(lang.display);
            split = "、";
        }
        langText.setText(sb.toString());

        descText.setText(userInfo.serviceRemark);
    }

    public final View createEmptyView(int type) {
        // Inflating against appraisalList without attaching lets the list's layout params apply
        // while the adapter decides where the view goes.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty, appraisalList, false);
        TextView emptyText = emptyView.findViewById(R.id.tv_empty);
        emptyText.setPadding(0, 0, 0, 0);
        emptyText.setText(getString(type == 1
                ? R.string.empty_trans
                : R.string.net_error));
        // Type 1 pairs the empty appraisal text with its icon. Any other type shows the network
        // error text and icon, drawn above the text.
        emptyText.setCompoundDrawablesWithIntrinsicBounds(null, (type == 1
                ? androidx.core.content.ContextCompat.getDrawable(this, R.drawable.ic_empty_appraisal)
                : androidx.core.content.ContextCompat.getDrawable(this, R.drawable.ic_net_error)), null, null);

        return emptyView;
    }

    public final void showEmptyView(int type) {
        // Does nothing in audit mode, where no adapter exists.
        if (null != adapter) {
            View emptyView = createEmptyView(type);
            adapter.setEmptyView(emptyView);
        }
    }

    private void onAcceptClick(View view) {
        submitAudit(1);
    }

    private void onRejectClick(View view) {
        submitAudit(0);
    }

    @OnClick({R.id.iv_back, R.id.tv_chat})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_chat:
                // The chat tap is ignored until showUserAudit has stored the profile, because the
                // route needs its id, name and avatar.
                if (userInfo == null) {
                    break;
                }
                ARouter.getInstance().build("/msg/chat")
                        .withString("TARGET_ID", String.valueOf(userInfo.userId))
                        .withString("TARGET_NAME", userInfo.nickName)
                        .withString("TARGET_AVATAR", userInfo.avatar)
                        .withBoolean("TARGET_TRANSLATOR", userInfo.translator)
                        .navigation();
                break;
        }
    }

    public final void submitAudit(int op) {
        // op is 1 for accept and 0 for reject, sent with the current user's id and applyId. The
        // third argument is always null here.
        presenter.auditApply(userId, applyId, null, op);
    }

    @Override
    public void showAuditStatus(AuditResult auditResult, int passed) {
        // passed 1 shows the agreed text, and any other value the rejected text.
        showToast(getString(passed == 1 ? R.string.agreed : R.string.rejected));

        // The caller gets RESULT_OK and reads the decision from the "passed" extra.
        setResult(RESULT_OK, new Intent().putExtra("passed", passed));
        finish();
    }
}
