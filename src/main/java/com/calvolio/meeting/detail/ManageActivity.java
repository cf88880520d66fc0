/*
 * Lets a meeting's manager change two settings, a password requirement and an entrance mode, while
 * showing current participants in a horizontal list and linking to search, application-review and
 * QR screens. initView reads the SessionDetail from the intent into baseline values (needPwd,
 * entranceType) and working copies (curNeedPwd, curEntranceType); the switch and text listeners
 * change only the working copies. judgeSave compares working against baseline, saveModify sends
 * the result through the presenter, and onSessionModify makes the server's reply the new baseline.
 * After any successful save, finish returns the updated session to the caller as the activity
 * result.
 */
package com.calvolio.meeting.detail;

import com.calvolio.meeting.ui.meeting.ApplyPagesActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kyleduo.switchbutton.SwitchButton;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.SessionDetail;
import com.calvolio.corelib.entity.session.SessionParticipator;
import image.ImageLoader2;
import com.calvolio.corelib.widget.CommonDialog;
import com.calvolio.meeting.R;
import com.calvolio.meeting.presenter.ManagePresenter;
import com.calvolio.meeting.view.ManageView;

import java.util.List;

public class ManageActivity extends BaseActivity<ManagePresenter> implements ManageView, View.OnClickListener {

    @BindView(R.id.manage_rv)
    RecyclerView recyclerView;
    @BindView(R.id.manage_pwd_sb)
    SwitchButton pwdBtn;
    @BindView(R.id.manage_pwd)
    EditText pwdEdit;
    @BindView(R.id.manage_check_sb)
    SwitchButton checkBtn;

    private String userId;
    private String sessionId;
    private SessionDetail session;

    private BaseQuickAdapter<SessionParticipator, BaseViewHolder> mAdapter;

    /**
     * needPwd and entranceType hold the last saved state, the cur* fields what the switches show
     * now, and pwdStr the typed password; judgeSave rewrites pwdStr and curEntranceType so that
     * null marks a field with nothing to send. Entrance "1" is the checked state, "0" unchecked.
     */
    private boolean needPwd = false;
    private boolean curNeedPwd;
    private String pwdStr = null;
    private String entranceType = "0";
    private String curEntranceType = null;
    /**
     * isQuit tells onSessionModify whether to close after saving; isNeedData records a successful
     * save so finish returns a result.
     */
    private boolean isQuit = false;
    private boolean isNeedData = false;

    public static Intent getLaunchIntent(Context context, SessionDetail session) {
        Intent intent = new Intent(context, ManageActivity.class);
        intent.putExtra(SessionDetail.class.getSimpleName(), session);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manage;
    }

    @Override
    public ManagePresenter createPresenter() {
        return new ManagePresenter(this);
    }


    @Override
    protected void initView() {
        setAndroidNativeLightStatusBar(true);

        // Without the extra, session stays null, the ids stay null, and initUI falls back to the
        // field defaults.
        session = (SessionDetail) getIntent().getSerializableExtra(SessionDetail.class.getSimpleName());
        if (session != null) {
            sessionId = String.valueOf(session.sessionId);
            userId = String.valueOf(session.observer.observer);
            String title = TextUtils.isEmpty(session.title) ? "Title" : session.title;
            setTitleText(title);

            setRightText("保存");
            getRightText().setOnClickListener(this);

            setLeftClickListener(this);

            // Baseline and working copy start equal, so judgeSave reports no change until the user
            // toggles a switch or types.
            needPwd = curNeedPwd = session.needPassword;
            if (needPwd) {
                pwdEdit.setVisibility(View.VISIBLE);
            }

            entranceType = curEntranceType = String.valueOf(session.entranceType);
        }

        initRv();
        initUI(session);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        mPresenter.participatorPages(userId, sessionId, 2);
    }

    private void initRv() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        mAdapter = new BaseQuickAdapter<SessionParticipator, BaseViewHolder>(R.layout.item_manage) {
            @Override
            protected void convert(BaseViewHolder helper, SessionParticipator item) {
                //头像
                ImageView translatorAvatar = helper.getView(R.id.item_translator_avatar);
                ImageLoader2.getInstance().displayCircle(getContext(), translatorAvatar, item.participator.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
                //国旗
                ImageView translatorFlag = helper.getView(R.id.item_translator_flag);
                ImageLoader2.getInstance().displayCircle(getContext(), translatorFlag, item.language.extra, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
            }
        };
        recyclerView.setAdapter(mAdapter);
    }

    private void initUI(SessionDetail session) {
        // With a session the switches mirror its fields (entrance type 1 checks the second
        // switch). Listeners are attached only after setChecked, so this initial state does not
        // alter the working copies.
        pwdBtn.setChecked(session != null ? session.needPassword : needPwd);
        checkBtn.setChecked(session != null ? session.entranceType == 1 : "1".equals(entranceType));

        pwdBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Hiding the box keeps pwdStr; judgeSave replaces it when the switch ends up off.
            pwdEdit.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            curNeedPwd = isChecked;
        });

        checkBtn.setOnCheckedChangeListener((buttonView, isChecked) ->
                curEntranceType = isChecked ? "1" : "0");

        pwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so a password of only spaces becomes empty and is treated as no
                // password by judgeSave.
                pwdStr = s.toString().trim();
            }
        });
    }


    @OnClick({R.id.manage_add, R.id.manage_audit_list_rl, R.id.manage_qr_rl})
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.manage_add) {
            startActivity(SearchTranslatorActivity.newIntent(this));
        } else if (id == R.id.top_left_iv) {
            if (judgeSave())
                showSaveDialog();
            else
                finish();
        } else if (id == R.id.manage_audit_list_rl) {
            startActivity(ApplyPagesActivity.createIntent(this, Integer.parseInt(userId), Integer.parseInt(sessionId)));
        } else if (id == R.id.manage_qr_rl) {
            startActivity(SessionQrActivity.getLaunchIntent(this, session));
        } else if (id == R.id.top_right_tv) {
            if (judgeSave())
                showConfirmSaveDialog();
            else
                showToast("未做任何修改");
        }
    }

    /**
     * Normalises pwdStr and curEntranceType into what saveModify sends and returns whether
     * anything remains to send. Turning an existing password off sends an empty string. With the
     * switch on, only a non-empty typed password is sent; with it off and originally off, nothing
     * is sent. An unchanged entrance type becomes null. Example: originally no password and
     * entrance "0", the user turns the password on, types "abc" and leaves the check switch off;
     * the result is pwdStr "abc", curEntranceType null, return true, and a save sends ("abc",
     * null).
     */
    private boolean judgeSave() {
        if (needPwd) {
            if (!curNeedPwd) {
                pwdStr = "";
            } else {
                if (TextUtils.isEmpty(pwdStr)) pwdStr = null;
            }
        } else {
            if (curNeedPwd) {
                if (TextUtils.isEmpty(pwdStr)) pwdStr = null;
            } else {
                pwdStr = null;
            }
        }

        // Once nulled, curEntranceType stays null on later calls until the check switch fires
        // again, because equals(null) is false.
        if (entranceType.equals(curEntranceType)) {
            curEntranceType = null;
        }

        return pwdStr != null || curEntranceType != null;
    }

    private void showSaveDialog() {
        CommonDialog dialog = CommonDialog.getInstance("提示", "是否需要保存修改？");

        dialog.setCancelText("暂不保存");
        // Discarding goes through the overridden finish, so a result from an earlier successful
        // save is still returned.
        dialog.setCancelListener(this::finish);

        dialog.setConfirmText("保存");
        dialog.setConfirmListener(() -> {
            // The save is asynchronous; closing waits for onSessionModify, which reads this flag.
            isQuit = true;
            saveModify();
        });

        dialog.show(getSupportFragmentManager(), "CommonDialog");
    }

    private void showConfirmSaveDialog() {
        CommonDialog dialog = CommonDialog.getInstance("提示", "确认保存修改？");

        dialog.setCancelText("再看看");

        dialog.setConfirmText("保存");
        dialog.setConfirmListener(() -> {
            isQuit = false;
            saveModify();
        });

        dialog.show(getSupportFragmentManager(), "CommonDialog");
    }

    @Override
    public void onBackPressed() {
        // When the right text is disabled, back leaves without prompting even if changes are
        // pending.
        if (getRightText().isEnabled() && judgeSave())
            showSaveDialog();
        else {
            super.onBackPressed();
        }
    }

    private void saveModify() {
        mPresenter.sessionModify(userId, sessionId, pwdStr, curEntranceType);
    }

    @Override
    public void onSessionModify(SessionDetail session) {
        showToast("修改成功！");

        isNeedData = true;

        pwdEdit.clearFocus();
        // The returned values become both baseline and working copy, and pwdStr is cleared, so an
        // immediate judgeSave reports no change; the held session is patched so finish can return
        // it.
        this.session.needPassword = needPwd = curNeedPwd = session.needPassword;
        this.session.entranceType = session.entranceType;
        entranceType = curEntranceType = String.valueOf(session.entranceType);
        pwdStr = null;

        if (isQuit) finish();
    }

    @Override
    public void onParticipatorPages(List<SessionParticipator> participators) {
        mAdapter.setNewData(participators);
    }

    @Override
    public void finish() {
        if (isNeedData) {
            // With no successful save nothing is set, and the caller gets the default result.
            Intent returnIntent = new Intent();
            returnIntent.putExtra(SessionDetail.class.getSimpleName(), session);
            setResult(RESULT_OK, returnIntent);
        }
        super.finish();
    }
}
