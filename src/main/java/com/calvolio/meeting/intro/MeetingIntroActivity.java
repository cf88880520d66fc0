/*
 * Shows a meeting's details and lets the user apply to join it with a chosen language, an optional
 * note and, when required, a password. loadData takes a session id from a scanned string in the
 * intent or from a notification bean and asks MeetingIntroPresenter for the details.
 * onSessionDetail fills the views and decides whether the user can join, must enter a password, or
 * goes straight into MeetingActivity. The horizontal language list keeps one selection in lastPos,
 * and applyToJoin sends it with the note and password. onApplyResult reports the outcome and
 * closes this screen.
 */
package com.calvolio.meeting.intro;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaeger.library.StatusBarUtil;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.cloud.entity.MsgNotifyBean;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.LoginInfo;
import com.calvolio.corelib.entity.SessionDetail;
import com.calvolio.corelib.entity.ObserverInfo;
import com.calvolio.corelib.entity.session.ApplyResult;
import com.calvolio.corelib.utils.PreferencesHelper;
import image.ImageLoader2;
import com.calvolio.meeting.R;
import com.calvolio.meeting.detail.MeetingActivity;
import com.calvolio.meeting.presenter.MeetingIntroPresenter;
import com.calvolio.meeting.view.MeetingIntroView;

import java.util.List;

public class MeetingIntroActivity extends BaseActivity<MeetingIntroPresenter> implements MeetingIntroView {

    @BindView(R.id.meeting_cover)
    ImageView coverImage;
    @BindView(R.id.meeting_title)
    TextView titleText;
    @BindView(R.id.meeting_time)
    TextView timeText;
    @BindView(R.id.meeting_desp)
    TextView despText;
    @BindView(R.id.meeting_rv)
    RecyclerView recyclerView;
    @BindView(R.id.meeting_apply_mark)
    EditText applyMarkEdit;
    @BindView(R.id.meeting_apply)
    TextView applyText;

    private BaseQuickAdapter<Display, BaseViewHolder> mAdapter;
    private SessionDetail session;
    /**
     * lastPos is the chosen language's index in the adapter data, and -1 while none is chosen;
     * userId stays 0 when no login info is stored.
     */
    private int lastPos = -1, userId;
    private EditText pwdEdit;
    // true: the meeting needs a password
    private boolean isPassWord = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_meeting_intro;
    }

    @Override
    public MeetingIntroPresenter createPresenter() {
        return new MeetingIntroPresenter(this);
    }

    @Override
    protected void initView() {
        ARouter.getInstance().inject(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.black), 1);
        // Starts disabled because isPassWord starts true; onSessionDetail or the password watcher
        // enables it later.
        applyText.setEnabled(!isPassWord);
        initRv();
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // The logged-in account id is sent with each presenter request made from this screen.
        LoginInfo loginInfo = PreferencesHelper.getData(LoginInfo.class);
        if (loginInfo != null) {
            userId = loginInfo.acct.id;
        }

        String sessionId = getIntent().getStringExtra("ScanResult");
        if (sessionId != null && sessionId.length() != 0) {
            // skip "bizPayload" and the separator after it
            int markerPos = sessionId.indexOf("bizPayload");
            // The 11 covers the marker's 10 characters plus one separator, and the bound check
            // keeps substring within the string. Example: in a 30-character string with the marker
            // at index 4, the id is the 15 characters from index 15. Without the marker the whole
            // string is used as the id.
            if (markerPos >= 0 && markerPos + 11 <= sessionId.length()) {
                sessionId = sessionId.substring(markerPos + 11);
            }
            mPresenter.meetingDetail(userId, userId, sessionId);
        } else {
            // Without a scan result the id comes from a notification bean keyed by its class's
            // simple name; with neither, nothing is loaded.
            MsgNotifyBean bean = getIntent().getParcelableExtra(MsgNotifyBean.class.getSimpleName());
            if (bean != null) {
                mPresenter.meetingDetail(userId, bean.si, userId, null, false);
            }
        }
    }

    private void initRv() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,
                false));
        recyclerView.setHasFixedSize(true);
        // The adapter starts with no data; onSessionDetail later supplies the meeting's supported
        // languages.
        mAdapter = new BaseQuickAdapter<Display, BaseViewHolder>(R.layout.item_language) {
            @Override
            protected void convert(BaseViewHolder helper, Display item, List<?> payloads) {
                super.convert(helper, item, payloads);
                // A call with a payload rebinds through the two-argument convert, so only that
                // row's background, icon and text are refreshed.
                if (!payloads.isEmpty()) {
                    convert(helper, item);
                }
            }

            @Override
            protected void convert(BaseViewHolder helper, Display item) {
                helper.setBackgroundResource(R.id.item_language_root, item.selected ? R.drawable.shape_e5f7ff_23
                        : R.drawable.shape_f5f7fa_23);

                ImageLoader2.getInstance().displayCircle(getContext(),
                        (ImageView) helper.getView(R.id.item_language_iv), item.extra);
                helper.setText(R.id.item_language_tv, item.display);
            }
        };
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Single choice: a click on the chosen row is ignored, any other row becomes selected
            // and the previous one is cleared. Example: moving from row 0 to row 2 flips both rows
            // and sets lastPos to 2.
            if (lastPos != position) {
                Display item = mAdapter.getData().get(position);
                item.selected = !item.selected;
                adapter.notifyItemChanged(position, "payload");
                if (lastPos != -1) {
                    mAdapter.getData().get(lastPos).selected = false;
                    adapter.notifyItemChanged(lastPos, "payload");
                }
                lastPos = position;
            }
        });

    }

    @OnClick({R.id.meeting_back, R.id.meeting_apply})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.meeting_back:
                finish();
                break;
            case R.id.meeting_apply:
                applyToJoin();
                break;
        }
    }

    private void applyToJoin() {
        // A language must be chosen before applying; otherwise a toast is shown and nothing is
        // sent.
        if (lastPos == -1) {
            showToast("请选择语言类型");
            return;
        }
        String apply = applyMarkEdit.getText().toString().trim();
        Display item = mAdapter.getData().get(lastPos);

        // The apply button is enabled only after onSessionDetail, so session is set here, and
        // pwdEdit has been found whenever a password is needed; otherwise an empty password is
        // sent.
        if (isPassWord) {
            String password = pwdEdit.getText().toString().trim();
            mPresenter.applyJoin(userId, session.sessionId, password, item.id, apply);
        } else {
            mPresenter.applyJoin(userId, session.sessionId, "", item.id, apply);
        }
    }


    public void onLanguage() {

    }

    @Override
    public void onSessionDetail(SessionDetail session, boolean canJoin) {
        if (session != null) {
            this.session = session;
            // Replaces the initial assumption with the meeting's own password flag before the
            // layout branch is chosen.
            this.isPassWord = this.session.needPassword;

            // There are three outcomes. Without permission to join, the apply section is hidden
            // but the details still show. A non-stranger observer goes straight into the meeting
            // and this screen closes. A stranger gets either the password row or an enabled apply
            // button.
            if (!canJoin) {
                findViewById(R.id.meeting_remark_ll).setVisibility(View.GONE);
                findViewById(R.id.line1).setVisibility(View.GONE);
                applyText.setVisibility(View.GONE);
            } else if (!session.observer.stranger) {
                // 已经有observer不用密码
                startActivity(MeetingActivity.getLaunchIntent(this, session));
                finish();
                return;
            } else {
                if (isPassWord) {
                    findViewById(R.id.meeting_pwd_ll).setVisibility(View.VISIBLE);
                    findViewById(R.id.meeting_pwd_line).setVisibility(View.VISIBLE);
                    pwdEdit = findViewById(R.id.meeting_pwd);
                    pwdEdit.addTextChangedListener(textWatcher);
                } else {
                    applyText.setSelected(true);
                    applyText.setEnabled(true);
                }
            }
            ImageLoader2.getInstance().display(this, coverImage, session.cover);
            titleText.setText(session.title);
            // Shows the opening window as two millisecond timestamps formatted as yyyy/MM/dd HH:mm
            // and joined by a dash.
            timeText.setText(String.format("%s - %s", TimeUtils.millis2String(session
                            .openingStartStampAt, "yyyy/MM/dd HH:mm"),
                    TimeUtils.millis2String(session.openingDeadlineStampAt, "yyyy/MM/dd HH:mm")));
            despText.setText(session.description);
            mAdapter.setNewData(session.supportLanguages);
        }
    }

    @Override
    public void onApplyResult(ApplyResult result) {
        Display item = result.payload;
        if (item != null) {
            // An id of "0" only shows a pending message; any other id stores result.id as the
            // session's observer and opens the meeting. The screen finishes either way, also when
            // the payload is null.
            if ("0".equals(item.id)) {
                showToast("申请成功，等待审核!");
            } else {
                showToast("成功加入会议！");
                session.observer = (ObserverInfo) result.id;
                startActivity(MeetingActivity.getLaunchIntent(this, session));
            }
        }
        finish();
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Apply stays enabled and highlighted only while the trimmed password is non-empty, so
            // spaces alone do not count.
            String pwd = s.toString().trim();
            applyText.setSelected(!TextUtils.isEmpty(pwd));
            applyText.setEnabled(!TextUtils.isEmpty(pwd));
        }
    };
}
