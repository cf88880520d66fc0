/*
 * Shows one conference application for review and lets the reviewer accept it. createIntent packs
 * the application and its list position into the Intent, and initData reads them back, fills the
 * avatar, name and remark views and keeps the apply id. onAccept asks for confirmation, and then
 * submitAudit sends an accept request through the presenter. showApplyResult shows a toast,
 * returns RESULT_OK and closes the screen so the list that started it can update the row.
 */
package com.calvolio.meeting.ui.meeting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.conference.ConferenceApplyPages;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.meeting.R;

import app.ui.view.ConferenceApplyView;
import dialog.ConfirmDialog;
import image.ImageLoader2;
import net.ApiResponse;
import app.presenter.ConferenceApplyPresenter;
import user.AppEnvironment;

/**
 * 类ApplyAuditActivity作用描述 申请审核
 */
public class ApplyAuditActivity extends BaseActivity<ConferenceApplyPresenter> implements ConferenceApplyView {
    @BindView(R.id.iv_avatar)
    public ImageView avatarImg;
    @BindView(R.id.tv_name)
    public TextView nameText;
    @BindView(R.id.tv_content)
    public TextView contentText;
    /**
     * Apply id copied from the passed application in initData; it stays 0 if the extra is absent.
     */
    public int applyId;
    /**
     * Position of the application in the caller's list, passed to the presenter unchanged so its
     * callback can name the row.
     */
    public int position;

    public static Intent createIntent(Context context, ConferenceApplyPages conferenceApply, int position) {
        Intent intent = new Intent(context, ApplyAuditActivity.class);
        // The extra key is the entity's simple class name, and initData must use the same key to
        // read it back.
        intent.putExtra(ConferenceApplyPages.class.getSimpleName(), conferenceApply);
        intent.putExtra("extra_pos", position);
        return intent;
    }

    @Override
    public void showApplyPage(PagesInfo<ConferenceApplyPages> pagesInfo) {
    }

    @Override
    public void showApplyResult(ApiResponse<Boolean> response, int type, int pos) {
        // The toast is shown without looking at response, type or pos, since this screen sends
        // only the accept request.
        showToast(getString(R.string.operate_successful));
        //通知列表刷新
        setResult(RESULT_OK, null);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_audit;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        showTitleResource(R.string.audit);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Defaults to 0 when the caller gave no position.
        position = getIntent().getIntExtra("extra_pos", 0);
        ConferenceApplyPages applyPages = (ConferenceApplyPages) getIntent().getSerializableExtra(
                ConferenceApplyPages.class.getSimpleName());
        // Without the extra the views stay blank and applyId keeps 0.
        if (null != applyPages) {
            applyId = applyPages.applyId;
            ImageLoader2.getLoader().displayImage(this, avatarImg, applyPages.applyUser.avatar,
                    R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
            nameText.setText(applyPages.applyUser.nickName);
            contentText.setText(applyPages.applyMark);
        }
    }

    @Override
    public ConferenceApplyPresenter createPresenter() {
        return new ConferenceApplyPresenter(this);
    }

    public final void confirmAccept(int userId, int applyId) {
        ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.sure_agree));
        dialog.setConfirmText(getString(R.string.agree));
        dialog.setOnConfirmListener(() -> submitAudit(userId, applyId));
        dialog.show(getSupportFragmentManager(), "CommonDialog");
    }

    private void submitAudit(int userId, int applyId) {
        // Type 1 marks an accept, while the list screen sends 0 to delete; the remark is left
        // empty.
        presenter.auditApply(userId, applyId, 1, "", position);
    }

    public void onAccept(View view) {
        // The reviewer id comes from the logged-in user, not from the application.
        confirmAccept(AppEnvironment.getInstance().getUserInfo().userId, applyId);
    }
}
