/*
 * Shows one organization's profile card and a feature menu, loading the details again on every
 * resume. initView injects orgId and puts the card into a blank, disabled state. onResume asks
 * OrgPresenter3 for the detail, and showOrgDetailInfo stores it, styles the card by level and
 * rebuilds the menu through setupMenu. Menu taps pass through handleMenuItemClick and
 * navigateToFeature to other screens, each receiving orgId or orgDetail. Leaving goes
 * showLeaveDialog, quitOrg, updateIdentity; onIdentityUpdated then either reloads user info, whose
 * result showOrgUser saves before finishing, or finishes at once.
 */
package com.calvolio.meeting.agency;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.login.LoginInfo;
import com.calvolio.corelib.entity.org.Org;
import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.corelib.entity.org.OrgListDetail;
import com.calvolio.corelib.entity.org.OrgObserver;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.meeting.R;
import com.calvolio.meeting.ui.org.VisitantActivity;

import app.presenter.OrgPresenter3;

import app.ui.view.OrgView;

import image.ImageLoader2;

import event.EventDispatcher;

import dialog.ConfirmDialog;

import user.AppEnvironment;

import app.util.CommonUtils;
import app.util.DateUtils;
import app.util.SpCache;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/agency/my")
public class OrgActivity extends BaseActivity<OrgPresenter3> implements OrgView, View.OnClickListener {

    /**
     * ARouter injection in initView fills this from "extra_org_id". It stays 0 when the extra is
     * absent.
     */
    @Autowired(name = "extra_org_id")
    public int orgId;
    //organization
    @BindView(R.id.agency_rl)
    public RelativeLayout agencyLayout;
    @BindView(R.id.agency_cover)
    public ImageView coverImage;
    @BindView(R.id.agency_name)
    public TextView nameText;
    @BindView(R.id.tv_version)
    public TextView versionText;
    @BindView(R.id.tv_auth)
    public TextView authText;
    @BindView(R.id.tv_identity)
    public TextView mTvIdentity;
    @BindView(R.id.tv_trial_time)
    public TextView mTvTrialTime;
    @BindView(R.id.tv_upgrade)
    public TextView mTvUpgrade;
    @BindView(R.id.img_cover_icon)
    public ImageView mImgCoverIcon;
    @BindView(R.id.ll_status)
    public LinearLayout mLLStatus;
    @BindView(R.id.rv)
    public RecyclerView mRv;
    @BindView(R.id.tv_leave)
    public TextView leaveText;

    /**
     * Null until the first showOrgDetailInfo call. The menu and the enabled card only exist after
     * that call, so their handlers use this field without a check; the upgrade click checks it
     * explicitly.
     */
    public OrgDetail orgDetail = null;

    @Override
    public OrgPresenter3 createPresenter() {
        return new OrgPresenter3(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_agency;
    }

    @Override
    public void initView() {
        // orgId has to be injected before onResume sends it in the detail request.
        ARouter.getInstance().inject(this);
        setLightStatusBar(true);
        showTitleResource(R.string.my_org);

        // INVISIBLE hides the cover but keeps its space. The card stays disabled, so a click can't
        // open the editor while orgDetail is still null, and the leave action stays hidden until
        // the observer's role is known.
        coverImage.setVisibility(View.INVISIBLE);
        nameText.setText("");

        agencyLayout.setEnabled(false);
        leaveText.setVisibility(View.GONE);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void showOrgDetailInfo(OrgDetail orgDetail) {
        this.orgDetail = orgDetail;

        // The identity and upgrade labels are hidden again on each call, because onResume reloads
        // the detail and a newer response may no longer qualify for them.
        mTvIdentity.setVisibility(View.GONE);
        mTvUpgrade.setVisibility(View.GONE);
        // The upgrade label appears only when at least one next level exists.
        if (orgDetail.institutionNextLevels != null && orgDetail.institutionNextLevels.size() > 0) {
            // 显示 升级
            mTvUpgrade.setVisibility(View.VISIBLE);
        }

        Display level = orgDetail.institutionLevel;

        Display trial = orgDetail.institutionLevelTrial;
        // A trial level replaces the regular one only when it is present and its state is 1. The
        // version label and all the styling below then follow the trial, and the trial label shows
        // its deadline through DateUtils.formatMillis.
        if (trial != null && orgDetail.institutionLevelTrialState == 1) {
            // 显示 试用期到xx
            String date = getString(R.string.org_trial_to_x, DateUtils.formatMillis(orgDetail.institutionLevelTrialDeadlineStampAt, null));
            mTvTrialTime.setText(date);
            level = trial;
        }
        // 等级
        versionText.setVisibility(View.VISIBLE);
        // The chosen level must be non-null and have a non-null id, since both display and id are
        // dereferenced.
        versionText.setText(level.display);
        // 按等级 id 设置背景与颜色
        int bgIndex = R.drawable.org_bg_v1;
        int nameColor = ContextCompat.getColor(this, R.color.white);
        int authColor = ContextCompat.getColor(this, R.color.white);
        int versionColor = ContextCompat.getColor(this, R.color.white);
        int identityColor = ContextCompat.getColor(this, R.color.white);
        int trialColor = ContextCompat.getColor(this, R.color.white);
        int levelBgIndex = R.drawable.wd_shape_22ffffff_2r;
        int levelNextBgIndex = R.drawable.wd_shape_22ffffff_20r;
        mImgCoverIcon.setVisibility(View.GONE);
        if (level.id.equals("P")) {
            bgIndex = R.drawable.org_bg_v2;
            nameColor = ContextCompat.getColor(this, R.color.c_975907);
            authColor = ContextCompat.getColor(this, R.color.c_975907);
            versionColor = ContextCompat.getColor(this, R.color.c_975907);
            identityColor = ContextCompat.getColor(this, R.color.c_975907);
            trialColor = ContextCompat.getColor(this, R.color.c_975907);
            levelBgIndex = R.drawable.wd_shape_22975907_2r;
            levelNextBgIndex = R.drawable.wd_shape_66975907_20r;
            mImgCoverIcon.setVisibility(View.VISIBLE);
            mImgCoverIcon.setImageResource(R.drawable.org_icon_v2);

        } else if (level.id.equals("U")) {
            bgIndex = R.drawable.org_bg_v3;
            mImgCoverIcon.setVisibility(View.VISIBLE);
            mImgCoverIcon.setImageResource(R.drawable.org_icon_v3);
        }

        // These values are applied after the branch, so every response rewrites each color and
        // background and nothing is left over from an earlier level.
        agencyLayout.setBackgroundResource(bgIndex);
        nameText.setTextColor(nameColor);
        authText.setTextColor(authColor);
        versionText.setTextColor(versionColor);
        mTvIdentity.setTextColor(identityColor);
        mTvTrialTime.setTextColor(trialColor);
        versionText.setBackgroundResource(levelBgIndex);
        mTvUpgrade.setBackgroundResource(levelNextBgIndex);

        // 认证
        authText.setVisibility(View.VISIBLE);
        authText.setText(getString(orgDetail.certified ? R.string.certified : R.string.uncertify));
        // With no certification the drawable is null, which clears any icon an earlier response
        // set.
        Drawable drawable = orgDetail.certified ? ContextCompat.getDrawable(this, R.drawable.org_icon_authed) : null;
        authText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        // 封面
        coverImage.setVisibility(View.VISIBLE);
        ImageLoader2.getInstance().load(this, coverImage, orgDetail.cover);
        // 标题
        nameText.setText(orgDetail.title);

        // The menu is rebuilt with a new adapter on every detail response, so role changes show up
        // after each resume. observer must be non-null.
        setupMenu(orgDetail.observer);

        // 创始人或者管理员
        if (orgDetail.observer.founder || orgDetail.observer.admin) {
            agencyLayout.setEnabled(true);

            // 管理员
            mTvIdentity.setVisibility(View.VISIBLE);
            mTvIdentity.setText(getString(R.string.admin));
            // 如果未认证
            mLLStatus.setVisibility(orgDetail.certified ? View.GONE : View.VISIBLE);
        }

        // Anyone who is not the founder, admins included, can leave.
        if (!orgDetail.observer.founder) {
            leaveText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showOrgUser(UserInfo userInfo) {
        // The refreshed user is saved to SpCache and AppEnvironment before finishing, so later
        // reads of AppEnvironment see the new org membership.
        SpCache.putObject(userInfo);
        AppEnvironment.getInstance().setUserInfo(userInfo);
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void showOrgListDetail(OrgListDetail orgListDetail) {

    }

    @Override
    public void showOrgPage(PagesInfo<Org> pagesInfo) {

    }

    /**
     * Rows are built in a fixed order. A plain member sees five: members, translation center,
     * customers, my card and invitation code. A founder or admin sees seven, with guest management
     * after customers and unassign at the end. Clicks identify rows by iconId, so each iconId in
     * the list must be unique.
     */
    public final void setupMenu(OrgObserver observer) {
        List<Display> entities = new ArrayList<>();
        // 机构成员
        Display icon = new Display();
        icon.iconId = R.drawable.ic_org_member;
        icon.display = getString(R.string.org_member);
        // 云传译中心
        Display trans = new Display();
        trans.iconId = R.drawable.ic_org_trans;
        trans.display = getString(R.string.cloud_trans_center);
        // 我的客户
        Display cust = new Display();
        cust.iconId = R.drawable.ic_my_cust;
        cust.display = getString(R.string.my_customer);
        // 来宾管理
        Display guest = new Display();
        guest.iconId = R.drawable.ic_visitant_2;
        guest.display = getString(R.string.guest_management);
        // My Card
        Display myCard = new Display();
        myCard.iconId = R.drawable.ic_my_card;
        myCard.display = getString(R.string.my_card_by_org);
        // Organization Invitation Code
        Display qr = new Display();
        qr.iconId = R.drawable.ic_qr;
        qr.display = getString(R.string.org_invitation_code);
        // Unassign Customer
        Display unassign = new Display();
        unassign.iconId = R.drawable.ic_unassign_cust;
        unassign.display = getString(R.string.unassign_cust);

        entities.add(icon);
        entities.add(trans);
        entities.add(cust);

        if (observer.founder || observer.admin) {
            entities.add(guest);
        }
        entities.add(myCard);
        entities.add(qr);
        if (observer.founder || observer.admin) {
            entities.add(unassign);
        }

        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setHasFixedSize(false);

        // Both spacer views are hidden first on every bind because rows are recycled. Only the
        // customers row and the unassign row then show a top spacer, which separates the menu into
        // groups.
        BaseQuickAdapter<Display, BaseViewHolder> commonAdapter = new BaseQuickAdapter<Display, BaseViewHolder>(R.layout.meet_item_icon_name_more, entities) {
            @Override
            public void convert(BaseViewHolder helper, Display item) {
                int position = helper.getBindingAdapterPosition();
                helper.setImageResource(R.id.iv_icon, item.iconId);
                helper.setText(R.id.tv_title, item.display);
                helper.setGone(R.id.v_space_top, true);
                helper.setGone(R.id.v_space_btm, true);

                if (item.iconId == R.drawable.ic_my_cust) {
                    helper.setGone(R.id.v_space_top, false);
                } else if (item.iconId == R.drawable.ic_unassign_cust) {
                    helper.setGone(R.id.v_space_top, false);
                }
            }
        };

        mRv.setAdapter(commonAdapter);
        // The listener captures this call's entities list, and the adapter position indexes into
        // it.
        commonAdapter.setOnItemClickListener((adapter, view, position) -> handleMenuItemClick(entities, adapter, view, position));
    }

    /**
     * The translation center opens through the ARouter path with orgDetail serialized into the
     * extra. Every other row goes to navigateToFeature.
     */
    private void handleMenuItemClick(List<Display> entities, BaseQuickAdapter<?, ?> adapter, View view, int position) {
        Display display = entities.get(position);
        switch (display.iconId) {
            case R.drawable.ic_org_trans:
                // 云传译中心
                ARouter.getInstance()
                        .build("/user/orgtrcenter")
                        .withSerializable("extra_org_detail", orgDetail)
                        .navigation();
                break;
            default:
                navigateToFeature(display.iconId);
                break;
        }
    }

    /**
     * An iconId without a case does nothing. The member screen and my card need orgDetail (my card
     * reads its title); the other screens take only orgId.
     */
    public final void navigateToFeature(int iconId) {
        switch (iconId) {
            case R.drawable.ic_org_member:
                // 机构成员管理
                Intent orgIntent = OrgMemberActivity.createOrgDetailIntent(this, orgDetail);
                startActivity(orgIntent);
                break;
            case R.drawable.ic_my_cust:
                // 客户列表管理
                Intent custIntent = MyCustActivity.newIntent(this, orgId);
                startActivity(custIntent);
                break;
            case R.drawable.ic_visitant_2:
                // 来宾管理
                Intent guestIntent = VisitantActivity.newOrgIntent(this, orgId);
                startActivity(guestIntent);
                break;
            case R.drawable.ic_my_card:
                // My Card
                ARouter.getInstance().
                        build("/my/cardbyorg").
                        withInt("extra_org_id", orgId).
                        withString("extra_org_title", orgDetail.title).
                        navigation();
                break;
            case R.drawable.ic_qr:
                // Organization Invitation Code
                Intent qrIntent = OrgQrActivity.createOrgQrIntent(this, orgId);
                startActivity(qrIntent);
                break;
            case R.drawable.ic_unassign_cust:
                // 取消分配成员
                Intent unassignIntent = ResignMemberActivity.newIntent(this, orgId);
                startActivity(unassignIntent);
                break;
        }
    }

    /**
     * One handler serves the card, upgrade label, status row and leave label, all wired by
     * OrgActivity_ViewBinding.
     */
    @OnClick({R.id.agency_rl, R.id.tv_upgrade, R.id.ll_status, R.id.tv_leave})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.agency_rl:
                // 编辑
                Intent createOrgIntent = CreateOrgActivity.createIntent(this, orgDetail);
                startActivity(createOrgIntent);
                break;
            case R.id.tv_upgrade:
                // Upgrading only shows a toast, with one message for founders and admins and
                // another for everyone else.
                if (orgDetail == null) return;
                if (orgDetail.observer.founder || orgDetail.observer.admin) {
                    showToast(getString(R.string.org_pl_go_pc_to_upgrade));
                } else {
                    showToast(getString(R.string.org_pl_contact_admin_to_upgrade));
                }
                break;
            case R.id.tv_leave:
                showLeaveDialog();
                break;
            case R.id.ll_status:
                showAuthDialog();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so the card and menu are current after returning from an edit or
        // member screen. orgId is sent as a decimal string.
        presenter.loadOrgDetail(AppEnvironment.getInstance().getUserInfo().userId, "" + orgId, null);
    }

    public final void showLeaveDialog() {
        ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.sure_leave_org));
        dialog.setConfirmText(getString(R.string.leave_org));
        // Confirming the dialog is the only path into quitOrg.
        dialog.setConfirmListener(this::quitOrg);
        dialog.show(getSupportFragmentManager(), "leaveOrgDialog");
    }

    public final void showAuthDialog() {
        // The console link comes from the system config. Confirming copies it to the clipboard; it
        // is not opened.
        final String value = AppEnvironment.getInstance().getSystemConfig().console_link_url_for_org_authentication;
        ConfirmDialog dialog = ConfirmDialog.newInstanceWithLink(getString(R.string.pl_pc_go_authentication), value);
        dialog.setConfirmText(getString(R.string.copy_link));
        dialog.setCancelText(getString(R.string.cancel));
        dialog.setConfirmTextColor(R.color.clr_main);
        dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                CommonUtils.copyToClipboard(OrgActivity.this, value);
            }
        });
        dialog.show(getSupportFragmentManager(), "CommonDialog");
    }

    /**
     * The parameter orgId is the organization just updated and shadows the field. Event 10006 is
     * dispatched before the check. For example, if the user's current orgId is 12 and orgId is 12,
     * the user info is reloaded; for any other value the screen finishes with RESULT_OK.
     */
    @Override
    public void onIdentityUpdated(int orgId) {
        // 操作成功
        showToast(getString(R.string.operate_successful));
        UserInfo userInfo = AppEnvironment.getInstance().getUserInfo();
        EventDispatcher.getInstance().dispatch(10006);
        if (userInfo.orgId == orgId) {
            // 离开的机构正好是用户所在机构 重新拿用户信息
            LoginInfo loginInfo = AppEnvironment.getInstance().getLoginInfo();
            presenter.loadUserInfo(userInfo.userId, userInfo.userId, loginInfo.acct.reg);
        } else {
            // 离开的不是正好是用户所在机构 关掉此页面
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    private void quitOrg() {
        presenter.updateIdentity(AppEnvironment.getInstance().getUserInfo().userId, orgId, 1);
    }
}
