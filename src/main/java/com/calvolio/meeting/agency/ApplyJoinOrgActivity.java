/*
 * Lets the logged-in user apply to join an organization, starting from either an invitation code
 * or an already loaded OrgDetail. initData picks the path: a code with an underscore loads the org
 * by its two parts and turns showCover off, a plain code loads it with the whole code, and an
 * OrgDetail is shown at once. The ParticipatorView callbacks fill the header and record orgId. A
 * remark entered through EditActivity enables the join button, showCover picks addMember or
 * addCustomer, and onJoinApplied closes the screen.
 */
package com.calvolio.meeting.agency;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.common.EditActivity;
import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.corelib.entity.org.ParticipatorDetail;
import com.calvolio.meeting.R;

import app.presenter.OrgMemberPresenter;

import app.ui.view.ParticipatorView;

import image.ImageLoader2;

import user.AppEnvironment;

/**
 * 申请加入机构
 */
@Route(path = "/agency/applyJoin")
public class ApplyJoinOrgActivity extends BaseActivity<OrgMemberPresenter> implements ParticipatorView {

    @BindView(R.id.iv_avatar)
    public ImageView avatarImage;

    @BindView(R.id.tv_name)
    public TextView nameText;

    @BindView(R.id.tv_org)
    public TextView orgText;

    @BindView(R.id.tv_value)
    public TextView valueText;

    @BindView(R.id.tv_join)
    public TextView joinText;

    public int userId, orgId;

    public String invitationCode;
    public String shortCode;
    public String remark;
    /**
     * hasJump is true here and also when the extra is absent; showCover true means the plain-code
     * or OrgDetail path, false the underscore path.
     */
    public boolean hasJump = true;
    public boolean showCover = true;

    /**
     * The detail is stored under its class's simple name, the same key initData reads back.
     */
    public static Intent newIntent(Context context, OrgDetail orgDetail, boolean hasJump) {
        Intent intent = new Intent(context, ApplyJoinOrgActivity.class);
        intent.putExtra(OrgDetail.class.getSimpleName(), orgDetail);
        intent.putExtra("hasJump", hasJump);
        return intent;
    }

    /**
     * initData reads the code before it looks for an OrgDetail, so a non-empty code always wins.
     */
    public static Intent newIntentWithCode(Context context, String code, boolean hasJump) {
        Intent intent = new Intent(context, ApplyJoinOrgActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("hasJump", hasJump);
        return intent;
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_join_org;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        // An optional title extra replaces both the screen title and the join button label;
        // without it, the default join-org string is used for the title only.
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)){
            showTitleText(getString(R.string.join_org));
        }else{
            showTitleText(title);
            joinText.setText(title);
        }
        ARouter.getInstance().inject(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        invitationCode = getIntent().getStringExtra("code");
        hasJump = getIntent().getBooleanExtra("hasJump", true);
        userId = AppEnvironment.getInstance().getLoginInfo().acct.id;
        if (!TextUtils.isEmpty(invitationCode)) {
            // Example: "abc_xyz" gives shortCode "xyz" and loads with ("abc", "xyz"). "a_b_c"
            // splits into three parts, so no load is made and shortCode keeps "b_c", everything
            // after the first underscore.
            if (invitationCode.contains("_")) {  //短网址拼接的orgcode格式
                showCover = false;
                shortCode = invitationCode.substring(invitationCode.indexOf("_")+1);
                String qrcode[] = invitationCode.split("_");
                if (qrcode.length == 2){
                    orgText.setVisibility(View.VISIBLE);
                    shortCode = qrcode[1];
                    presenter.loadOrgByInvite(userId, qrcode[0], qrcode[1]);
                }
            } else {    //正常格式
                showCover = true;
                presenter.loadOrgByInvite(userId, null, invitationCode);
            }

        } else {
            // Without a code, the OrgDetail supplies the invitation code that addMember sends
            // later; if it is missing too, nothing is shown and orgId stays 0.
            OrgDetail orgDetail = (OrgDetail) getIntent().getSerializableExtra(OrgDetail.class.getSimpleName());
            if (orgDetail != null) {
                invitationCode = orgDetail.invitationCode;
                showParticipatorOrg(orgDetail);
            }
        }

    }

    @Override
    public void showParticipatorDetail(ParticipatorDetail participatorDetail) {
        orgId = participatorDetail.org.orgId;
        ImageLoader2.getLoader().load(ApplyJoinOrgActivity.this, avatarImage, participatorDetail.participator.avatar);
        nameText.setText(participatorDetail.participator.nickName);
        orgText.setText(participatorDetail.org.title);
    }

    @Override
    public void showParticipatorOrg(OrgDetail orgDetail) {
        orgId = orgDetail.orgId;
        // With showCover, the org's cover and title fill the header; otherwise the creator's
        // avatar and nickname are shown, and the org title goes to the second line that initData
        // made visible.
        if (showCover){
            ImageLoader2.getLoader().load(ApplyJoinOrgActivity.this, avatarImage, orgDetail.cover);
            nameText.setText(orgDetail.title);
        }else{
            ImageLoader2.getLoader().load(ApplyJoinOrgActivity.this, avatarImage, orgDetail.creator.avatar);
            nameText.setText(orgDetail.creator.nickName);
            orgText.setText(orgDetail.title);
        }
    }

    @Override
    public void onMemberIdentityUpdated() {
    }

    /**
     * Shows the same waiting-for-review toast as onJoinApplied but closes without the
     * hasJump navigation.
     */
    @Override
    public void hideParticipatorLoading() {
        showToast(getString(R.string.wait_audit));
        finish();
    }

    @Override
    public OrgMemberPresenter createPresenter() {
        return new OrgMemberPresenter(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches the EditActivity launch in onClick; the join button is enabled
        // only while the returned remark is non-empty.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            String str = data.getStringExtra("RESULT_STR");
            remark = str;
            valueText.setText(str);
            joinText.setEnabled(!TextUtils.isEmpty(str));
        }
    }

    @OnClick({R.id.tv_value, R.id.tv_join})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_value) {
            Intent editIntent = EditActivity.createIntent(this, getString(R.string.apply_remark), remark, 100);
            startActivityForResult(editIntent, 100);
        } else if (id == R.id.tv_join) {
            // The flag that chose how the org was loaded also chooses the request: addMember takes
            // the invitation code, addCustomer the orgId and shortCode.
            if (showCover){
                //申请加入机构
                presenter.addMember(userId, invitationCode, remark);
            }else{
                //申请加入机构(短网址)
                presenter.addCustomer(userId, orgId, shortCode, remark);
            }

        }
    }

    @Override
    public void onJoinApplied() {
        showToast(getString(R.string.wait_audit));
        // NEW_TASK with CLEAR_TASK empties the current task stack before the main screen opens.
        if (hasJump) {
            ARouter.getInstance().build("/trans/main").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation();
        }
        finish();
    }
}
