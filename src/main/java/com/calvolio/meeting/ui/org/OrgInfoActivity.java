/*
 * Shows an organization passed in as an Org extra and loads its details through OrgMemberPresenter
 * to learn the creator. The user can chat with the creator or, after confirming a dialog, update
 * their own member identity. On success the screen returns RESULT_OK and finishes, which lets
 * MyOrgActivity remove the matching row.
 */
package com.calvolio.meeting.ui.org;

import com.alibaba.android.arouter.launcher.ARouter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.org.Org;
import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.corelib.entity.org.ParticipatorDetail;
import com.calvolio.meeting.R;

import app.presenter.OrgMemberPresenter;

import app.ui.view.ParticipatorView;

import dialog.ConfirmDialog;

import image.ImageLoader2;

import user.AppEnvironment;

public class OrgInfoActivity extends BaseActivity<OrgMemberPresenter> implements ParticipatorView {
    @BindView(R.id.iv_bg)
    public ImageView bgImage;
    @BindView(R.id.iv_back)
    public ImageView backImage;
    @BindView(R.id.iv_avatar)
    public ImageView avatarImage;
    @BindView(R.id.tv_name)
    public TextView nameText;
    @BindView(R.id.tv_admin)
    public TextView adminText;
    /**
     * Null until showParticipatorOrg runs, so chat clicks before then do nothing.
     */
    public UserInfo creator;
    public int userId;
    /**
     * Taken from the intent's Org; it stays 0 if no Org was passed.
     */
    public int orgId;

    /**
     * The extra key is the simple class name, the same key initData uses to read it back.
     */
    public static Intent createIntent(Context context, Org org) {
        Intent intent = new Intent(context, OrgInfoActivity.class);
        intent.putExtra(Org.class.getSimpleName(), org);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_org_info;
    }

    @Override
    public void initView() {
        StatusBarUtil.setTransparentForImageView(this, backImage);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        userId = AppEnvironment.getInstance().getUserInfo().userId;
        Org org = (Org) getIntent().getSerializableExtra(Org.class.getSimpleName());
        if (org != null) {
            orgId = org.orgId;
            // Requests the org with its id as a string and null as the third argument. The header
            // below is filled from the intent without waiting for the response.
            presenter.loadOrgByInvite(userId, String.valueOf(orgId), null);
            ImageLoader2.getInstance().loadBackground(this, bgImage, org.cover);
            ImageLoader2.getInstance().loadAvatar(this, avatarImage, org.cover);
            nameText.setText(org.title);
        }
    }


    @OnClick({R.id.iv_back, R.id.iv_chat, R.id.tv_cancel})
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.iv_chat && creator != null) {
            ARouter.getInstance().build("/msg/chat")
                    .withString("TARGET_ID", String.valueOf(creator.userId))
                    .withString("TARGET_NAME", creator.nickName)
                    .withString("TARGET_AVATAR", creator.avatar)
                    .navigation();
        } else if (view.getId() == R.id.tv_cancel) {
            // Cancelling always goes through a confirm dialog first.
            showCancelDialog();
        }
    }

    private void cancelOrg() {
        // Passes the identity value 10 for this user and org; success comes back through
        // onMemberIdentityUpdated.
        presenter.updateMemberIdentity(userId, orgId, 10);
    }

    @Override
    public void onJoinApplied() {

    }

    @Override
    public void hideParticipatorLoading() {

    }

    @Override
    public void onMemberIdentityUpdated() {
        showToast(getString(R.string.operate_successful));
        // RESULT_OK tells the caller, which used request code 100, to remove this org's row.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void showParticipatorDetail(ParticipatorDetail participatorDetail) {

    }

    @Override
    public void showParticipatorOrg(OrgDetail orgDetail) {
        creator = orgDetail.creator;
        // Uses the same format as the audit screen: the admin label, a space and then the
        // creator's nickname.
        adminText.setText(String.format("%s %s", getString(R.string.admin), orgDetail.creator.nickName));
    }

    public final void showCancelDialog() {
        ConfirmDialog exitDialog = ConfirmDialog.newInstance(getString(R.string.sure_to_cancel));
        // Only the confirm action does anything; dismissing the dialog leaves the membership
        // unchanged.
        exitDialog.setConfirmAction(() -> cancelOrg());
        exitDialog.show(getSupportFragmentManager(), "showCancelDialog");
    }

    @Override
    public OrgMemberPresenter createPresenter() {
        return new OrgMemberPresenter(this);
    }
}
