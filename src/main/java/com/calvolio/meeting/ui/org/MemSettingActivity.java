/*
 * Lets an organization manager toggle whether a member is an admin, or remove the member, through
 * OrgPresenter2 requests whose outcome comes back on the OrgMemberView callbacks. initData reads
 * the member from the intent and keeps the current user's id, the organization id and the member's
 * user id, which every request then sends. A switch click sends the new identity at once.
 * showError flips the switch back, and onSuccess or showMemberUser post event 10002. The remaining
 * view callbacks are empty here.
 */
package com.calvolio.meeting.ui.org;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.kyleduo.switchbutton.SwitchButton;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.org.ApplyItem;
import com.calvolio.corelib.entity.org.AuditResult;
import com.calvolio.corelib.entity.org.CustomerItem;
import com.calvolio.corelib.entity.org.MemberItem;
import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.corelib.entity.org.TransMemberItem;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.meeting.R;

import app.ui.view.OrgMemberView;

import dialog.ConfirmDialog;

import event.EventDispatcher;

import app.presenter.OrgPresenter2;

import user.AppEnvironment;

public class MemSettingActivity extends BaseActivity<OrgPresenter2> implements OrgMemberView {
    @BindView(R.id.sb_admin)
    public SwitchButton switchButton;

    /**
     * These ids are filled in initData. orgId and participantId stay 0 when the intent carries no
     * member.
     */
    public int userId;
    public int orgId;
    public int participantId;
    public MemberItem member;

    public static Intent newIntent(Context context, MemberItem member) {
        Intent intent = new Intent(context, MemSettingActivity.class);
        intent.putExtra(MemberItem.class.getSimpleName(), member);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mem_setting;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        showTitleText(getString(R.string.setting));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        userId = AppEnvironment.getInstance().getUserInfo().userId;

        MemberItem memberItem = (MemberItem) getIntent().getSerializableExtra(MemberItem.class.getSimpleName());
        member = memberItem;

        if (memberItem != null) {
            orgId = memberItem.orgId;
            participantId = memberItem.participator.userId;

            // Seeds the switch from the stored admin flag, so the screen opens showing the
            // member's current role.
            switchButton.setChecked(memberItem.admin);
        }

        switchButton.setOnClickListener(this::saveAdminSetting);
    }

    private void saveAdminSetting(View view) {
        // Sends the identity the switch shows when clicked: checked maps to 99 and unchecked to 1.
        // Turning the switch on therefore requests 99 for participantId in orgId.
        presenter.updateMemberIdentity(userId, orgId, participantId,
                switchButton.isChecked()
                        ? 99
                        : 1);
    }

    @Override
    public OrgPresenter2 createPresenter() {
        return new OrgPresenter2(this);
    }

    @Override
    public void showMemberPage(PagesInfo<MemberItem> memberPageInfo, int tag) {

    }

    @Override
    public void showMemberApplyPage(PagesInfo<ApplyItem> applyPageInfo) {

    }

    @Override
    public void showMemberCustomer(CustomerItem customer, int pos, int tag) {

    }

    @Override
    public void showMemberOrg(OrgDetail orgDetail) {

    }

    @Override
    public void showMemberAudit(AuditResult auditResult, int tag, int result) {

    }

    @Override
    public void setMemberEnabled(boolean enable) {

    }

    /**
     * Runs after a change succeeds: posts event 10002, finishes MemIntroActivity and closes
     * this screen.
     */
    @Override
    public void showMemberUser(UserSimpleInfo user, int tag) {
        showToast(getString(R.string.operate_successful));

        // Finishes every open MemIntroActivity as well as this screen, so back navigation skips
        // the profile that launched the settings.
        EventDispatcher.getInstance().post(10002);
        com.blankj.utilcode.util.ActivityUtils.finishActivity(MemIntroActivity.class);

        finish();
    }

    @Override
    public void showMemberItem(MemberItem member, int tag, int result) {

    }

    @Override
    public void showTransMemberPage(PagesInfo<TransMemberItem> transMemberPageInfo, int tag) {

    }

    @Override
    public void showError(String msg) {
        // Every error reaching this screen inverts the switch, whichever request failed. With one
        // toggle in flight, a single inversion undoes the user's click.
        super.showError(msg);
        showToast(msg);

        // 设置失败后回滚状态
        switchButton.setChecked(!switchButton.isChecked());
    }

    @Override
    public void onSuccess(Object obj) {
        // obj must be a Boolean. The cast unboxes it, so null or any other type throws here.
        boolean flag = (boolean) obj;

        if (flag) {
            // Records the new role on the member object so it matches the switch. Setting the
            // switch to its own state leaves it unchanged.
            member.admin = switchButton.isChecked();
            switchButton.setChecked(switchButton.isChecked());

            // Event 10002 is posted only when the flag is true. A false result changes nothing,
            // not even the switch.
            EventDispatcher.getInstance().post(10002);
        }
    }

    public void onRemove(View view) {
        showRemoveDialog();
    }

    /**
     * Runs only from the confirm dialog's listener, so a removal always follows an explicit
     * confirmation. The member sent is built from participantId alone.
     */
    private void removeParticipant() {
        presenter.inviteMember(userId, orgId,
                new UserSimpleInfo(participantId, null), 1, -1);
    }

    public final void showRemoveDialog() {
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getString(R.string.sure_to_remove));
        confirmDialog.setConfirmText(getString(R.string.remove));
        // The confirm action is bound as a method reference, and the dialog is shown under the tag
        // "showDelDialog".
        confirmDialog.setOnConfirmListener(this::removeParticipant);
        confirmDialog.show(getSupportFragmentManager(), "showDelDialog");
    }
}
