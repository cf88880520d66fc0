/*
 * Shows an organization's invitation card, with its cover, name, invitation code and QR image, and
 * a button that copies the code. initData reads the org id from the intent and asks the presenter
 * for the org by invitation; the answer arrives in showParticipatorOrg, which fills the views and
 * stores the code for copying. The top bar is transparent, with a white title and a back arrow
 * that finishes the activity.
 */
package com.calvolio.meeting.agency;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.corelib.entity.org.ParticipatorDetail;
import com.calvolio.meeting.R;

import app.presenter.OrgMemberPresenter;
import app.ui.view.ParticipatorView;
import image.ImageLoader2;
import app.util.CommonUtils;
import user.AppEnvironment;

public class OrgQrActivity extends BaseActivity<OrgMemberPresenter> implements ParticipatorView {

    @BindView(R.id.org_top)
    public RelativeLayout topLayout;
    @BindView(R.id.iv_cover)
    public ImageView coverImage;
    @BindView(R.id.tv_name)
    public TextView nameText;
    @BindView(R.id.tv_code)
    public TextView codeText;
    @BindView(R.id.tv_copy)
    public TextView copyText;
    @BindView(R.id.iv_qr_code)
    public ImageView qrImage;

    /**
     * Null until showParticipatorOrg runs, so a copy tap before the load finishes passes null.
     */
    public String invitationCode;
    public int orgId;

    /**
     * The id is the only extra; initData reads it back with 0 as the fallback.
     */
    public static Intent createOrgQrIntent(Context context, int orgId) {
        Intent intent = new Intent(context, OrgQrActivity.class);
        intent.putExtra("extra_org_id", orgId);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_org_qr;
    }

    @Override
    public void initView() {
        // Lets the header sit under the status bar before setupTopBar styles its title and back
        // arrow.
        StatusBarUtil.setTransparentForImageView(this, topLayout);
        setupTopBar();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        orgId = getIntent().getIntExtra("extra_org_id", 0);
        // The org id goes out as a string and the third argument is null; the result comes back
        // through showParticipatorOrg.
        presenter.loadOrgByInvite(AppEnvironment.getInstance().getUserInfo().userId, orgId + "", null);
    }

    @Override
    public void showParticipatorOrg(OrgDetail orgDetail) {
        ImageLoader2.getInstance().loadImage(this, coverImage, orgDetail.cover);
        nameText.setText(orgDetail.title);
        invitationCode = orgDetail.invitationCode;
        codeText.setText(orgDetail.invitationCode);
        ImageLoader2.getInstance().loadQrCode(this, qrImage, orgDetail.invitationQrCodeUrl);
    }

    @Override
    public void onJoinApplied() {

    }

    @Override
    public void showParticipatorDetail(ParticipatorDetail participatorDetail) {

    }

    @Override
    public void onMemberIdentityUpdated() {

    }

    @Override
    public void hideParticipatorLoading() {

    }

    @Override
    public OrgMemberPresenter createPresenter() {
        return new OrgMemberPresenter(this);
    }

    public final void setupTopBar() {
        topLayout.setVisibility(View.VISIBLE);
        topLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        TextView topTitleTv = topLayout.findViewById(R.id.top_title_tv);
        topTitleTv.setText(getString(R.string.org_invitation_code));
        topTitleTv.setTextColor(getResources().getColor(R.color.white));
        ImageView leftIv = topLayout.findViewById(R.id.top_left_iv);
        leftIv.setImageResource(R.mipmap.ic_back_white);
        leftIv.setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View v) {
        finish();
    }

    @OnClick(R.id.tv_copy)
    public void onClick(View view) {
        CommonUtils.copyToClipboard(this, invitationCode);
    }

}
