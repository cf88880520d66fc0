/*
 * Shows a conference intro (16:9 cover, title, time range, language choice, and agenda and
 * description tabs) to a user who is not yet inside the conference. From here the user can join,
 * apply with a reason, buy a ticket or accept an invitation. initData chooses the request: an
 * invitation code extra sends joinByCode, otherwise a serialized MsgNotifyBean sends
 * loadConferenceDetail. The presenter answers through the ApplyResultView callbacks.
 * showConferenceJoin either forwards to MeetingV2Activity or binds the detail and sets the apply
 * button's tag ("join", "buy" or "tips"), which onClick reads to choose an action. selectedIndex
 * links the language list, bindDetail, submitAudit and checkTicketPurchase.
 */
package com.calvolio.meeting.ui.meeting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import app.adapter.FragmentListAdapter;
import app.agenda.AgendaListFragment;
import app.agenda.IntroFragment;
import image.ImageLoader2;
import app.presenter.ConferenceJoinPresenter;
import app.share.ShareUtils;
import user.AppEnvironment;
import app.util.DateUtils;
import com.blankj.utilcode.util.ScreenUtils;
import app.ui.view.ApplyResultView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.conference.CFObserver;
import com.calvolio.corelib.entity.conference.ConferenceDetail;
import com.calvolio.corelib.entity.session.AcceptInfo;
import com.calvolio.corelib.entity.session.ApplyResult;
import com.calvolio.meeting.R;
import com.calvolio.meeting.ui.ticket.TicketBuyDescActivity;
import com.calvolio.rc.cloud.entity.MsgNotifyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * MeetingIntroActivity
 */
@Route(path = "/meeting/intro")
public class MeetingIntroActivity extends BaseActivity<ConferenceJoinPresenter> implements ApplyResultView {
    @BindView(R.id.meeting_cover)
    public ImageView coverImage;
    @BindView(R.id.meeting_title)
    public TextView titleText;
    @BindView(R.id.meeting_time)
    public TextView timeText;
    @BindView(R.id.meeting_rv)
    public RecyclerView recyclerView;
    @BindView(R.id.edt_audit)
    public EditText edtAudit;
    @BindView(R.id.meeting_apply)
    public TextView applyText;
    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.viewPager)
    public ViewPager2 viewPager;
    @BindView(R.id.rl_top)
    public RelativeLayout topLayout;

    public ConferenceDetail conferenceDetail;
    public BaseQuickAdapter<Display, BaseViewHolder> languageAdapter;
    public int userId;
    /**
     * Holds -1 while no language is chosen. bindDetail sets it to 0 when the detail has languages
     * and no earlier choice exists.
     */
    public int selectedIndex = -1;
    /**
     * Kept so the accept button can send its applyId.
     */
    public MsgNotifyBean notifyMessage;
    private TextWatcher auditWatcher;

    public MeetingIntroActivity() {
        // watcher for the audit input; it is attached to edtAudit in initView
        auditWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString().trim();
                applyText.setSelected(!TextUtils.isEmpty(content));
                applyText.setEnabled(!TextUtils.isEmpty(content));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
    }

    @Deprecated
    public static Intent createIntent(Context context, int conferenceId, boolean isAudit) {
        Intent intent = new Intent(context, MeetingIntroActivity.class);
        // Packs the conference id under "sessionId" and the audit flag under "show".
        intent.putExtra("sessionId", conferenceId);
        intent.putExtra("show", isAudit);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_meeting_intro;
    }

    @Override
    public void initView() {
        ARouter.getInstance().inject(this);
        com.jaeger.library.StatusBarUtil.setColor(this, getResources().getColor(R.color.black), 1);
        int width = ScreenUtils.getScreenWidth();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        // Sets the top area to a 16:9 ratio of the screen width using integer math; a width of
        // 1080 gives 1080 * 9 / 16 = 607.
        params.height = width * 9 / 16;
        topLayout.setLayoutParams(params);
        edtAudit.addTextChangedListener(auditWatcher);
        initLanguageList();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        userId = AppEnvironment.getInstance().getUserInfo().userId;
        String invitationCode = getIntent().getStringExtra("invitationCode");
        // An invitation code takes priority, and the return skips the notification path. With
        // neither extra present, no request is sent.
        if (!TextUtils.isEmpty(invitationCode)) {
            presenter.joinByCode(userId, invitationCode);
            return;
        }
        MsgNotifyBean notifyBean = (MsgNotifyBean) getIntent().getSerializableExtra(MsgNotifyBean.class.getSimpleName());
        if (notifyBean != null) {
            notifyMessage = notifyBean;
            boolean isInviteMeeting = getIntent().getBooleanExtra("Trans_invite", false);
            presenter.loadConferenceDetail(userId, userId, notifyBean.si, null, isInviteMeeting);
        }
    }

    /**
     * submit
     */
    public final void submitAudit() {
        String applyContent = edtAudit.getText().toString().trim();
        Display display = null;
        // With no language chosen, an empty string is sent as the language id.
        if (selectedIndex > -1) display = languageAdapter.getData().get(selectedIndex);
        presenter.submitJoinApply(userId, conferenceDetail.conferenceId, conferenceDetail.invitationCode, display == null ? "" : display.id, applyContent);
    }

    @Override
    public ConferenceJoinPresenter createPresenter() {
        return new ConferenceJoinPresenter(this);
    }

    /**
     * checkTicketPurchase
     */
    public final void checkTicketPurchase() {
        Display display = null;
        if (selectedIndex > -1) display = languageAdapter.getData().get(selectedIndex);
        // When sendMiniProgramInvite returns false, the in-app ticket description screen opens
        // instead.
        boolean result = ShareUtils.sendMiniProgramInvite(AppEnvironment.getApplication(),
                conferenceDetail.invitationCode, display == null ? "" : display.id);
        if (!result) {
            startActivity(TicketBuyDescActivity.getStartIntent(this));
        }
    }

    @OnClick({R.id.meeting_back, R.id.meeting_apply, R.id.tv_agree, R.id.tv_reject})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.meeting_back:
                finish();
                break;
            case R.id.meeting_apply:
                // The tag comes from showConferenceJoin. "tips" matches neither branch, so a click
                // while a status is shown does nothing.
                if ("buy".equalsIgnoreCase(applyText.getTag().toString())) {
                    checkTicketPurchase();
                } else if ("join".equalsIgnoreCase(applyText.getTag().toString())) {
                    submitAudit();
                }
                break;
            case R.id.tv_agree:
                // Accepts using the notification's applyId; the reply arrives in showAcceptInfo.
                presenter.acceptApply(userId, notifyMessage.applyId);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        languageAdapter = null;
        conferenceDetail = null;
        notifyMessage = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume conferenceDetail is still null, so this does not repeat the initData
        // call. Later resumes reload only for ticket-managed conferences, which fetches the
        // purchase state again.
        if (conferenceDetail != null && conferenceDetail.ticketManagement == 1) {
            initData(null);
        }
    }

    @Override
    public void showConferenceJoin(ConferenceDetail detail, boolean isAudit) {
        this.conferenceDetail = detail;
        // A user who is not a stranger goes straight into the meeting, and this screen closes.
        if (!detail.observer.stranger) {
            startActivity(MeetingV2Activity.createIntent(this, detail.conferenceId));
            finish();
        } else {
            bindDetail(detail);
            initTabs(detail.description);
            // In the audit case the apply button is replaced by the ll_audit row: the reject
            // button is hidden and the agree button is relabelled as accept.
            if (isAudit) {
                applyText.setVisibility(View.GONE);
                findViewById(R.id.ll_audit).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_reject).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.tv_agree)).setText(getString(R.string.accept));
            } else {
                applyText.setVisibility(View.VISIBLE);
                applyText.setSelected(true);
                applyText.setEnabled(true);
                // The default is an enabled "join". Ticket management overrides it with "tips" or
                // "buy", and audit == 1 shows the reason field and ties the button's enabled state
                // to its text.
                applyText.setTag("join");
                if (conferenceDetail.ticketManagement == 1) {
                    // An existing apply status turns the button into a "tips" label that shows the
                    // status display text.
                    if (conferenceDetail.observer.apply != null && conferenceDetail.observer.apply.status != null) {
                        applyText.setTag("tips");
                        applyText.setText(conferenceDetail.observer.apply.status.display);
                    } else {
                        applyText.setTag("buy");
                        applyText.setText(getString(R.string.tickte_buy));
                    }
                } else if (conferenceDetail.audit == 1) {
                    edtAudit.setVisibility(View.VISIBLE);
                    boolean hasContent = !TextUtils.isEmpty(edtAudit.getText().toString().trim());
                    applyText.setSelected(hasContent);
                    applyText.setEnabled(hasContent);
                }
            }
        }
    }

    @Override
    public void showConferenceApply(ApplyResult<CFObserver> applyResult) {
        if (applyResult.payload != null) {
            // A payload id of "0" shows the waiting-for-audit toast, any other id opens the
            // meeting, and the screen finishes in every case, including a null payload.
            if ("0".equals(applyResult.payload.id)) {
                showToast(getString(R.string.wait_audit));
            } else {
                startActivity(MeetingV2Activity.createIntent(this, conferenceDetail.conferenceId));
            }
        }
        finish();
    }

    @Override
    public void showAcceptInfo(AcceptInfo acceptInfo) {
        showToast(getString(R.string.accepted_the_invitation));
        startActivity(MeetingV2Activity.createIntent(this, acceptInfo.id.sessionId));
        finish();
    }

    /**
     * initLanguageList
     */
    public final void initLanguageList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        languageAdapter = new BaseQuickAdapter<Display, BaseViewHolder>(R.layout.item_language) {
            @Override
            public void convert(BaseViewHolder holder, Display item) {
                // item.selected drives both the background shape and the text colour.
                holder.setBackgroundResource(R.id.item_language_root, item.selected ? R.drawable.shape_52c8ff_23 : R.drawable.shape_252732_23);
                ImageLoader2.getInstance().loadImage(getContext(), holder.getView(R.id.item_language_iv), item.extra);
                holder.setTextColor(R.id.item_language_tv, item.selected ? getResources().getColor(R.color.white) : getResources().getColor(R.color.c_B0B8C7));
                holder.setText(R.id.item_language_tv, item.display);
            }

            @Override
            public void convert(BaseViewHolder holder, Display item, List<?> payloads) {
                super.convert(holder, item, payloads);
                // notifyItemChanged with "payload" from onLanguageClick reaches this overload, and
                // a non-empty payload list triggers a full rebind through convert.
                if (!payloads.isEmpty()) {
                    convert(holder, item);
                }
            }
        };
        recyclerView.setAdapter(languageAdapter);
        languageAdapter.setOnItemClickListener((adapter, view, position) -> onLanguageClick(adapter, view, position));
    }

    private void onLanguageClick(BaseQuickAdapter adapter, View view, int position) {
        // Tapping the chosen language does nothing, so a selection cannot be cleared. For example,
        // with 0 chosen, a tap on 2 marks item 2, unmarks item 0, refreshes both rows and sets
        // selectedIndex to 2.
        if (selectedIndex == position) {
            return;
        }
        Display display = (Display) adapter.getData().get(position);
        display.selected = !display.selected;
        adapter.notifyItemChanged(position, "payload");
        if (selectedIndex != -1) {
            Display selectedDisplay = (Display) adapter.getData().get(selectedIndex);
            selectedDisplay.selected = false;
            adapter.notifyItemChanged(selectedIndex, "payload");
        }
        selectedIndex = position;
    }

    public final void initTabs(String description) {
        //agenda
        AgendaListFragment scheduleFragment = AgendaListFragment.newInstance(conferenceDetail.agendas, false, true);

        IntroFragment roomFragment = IntroFragment.newInstanceWithIntro(description, true);

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(scheduleFragment);
        fragmentList.add(roomFragment);

        final List<String> titleList = new ArrayList<>();
        titleList.add(getString(R.string.meeting_schedule));
        titleList.add(getString(R.string.session_intro));

        FragmentListAdapter myFragmentAdapter = new FragmentListAdapter(this, fragmentList);
        viewPager.setUserInputEnabled(true);
        //限定加载的页面个数
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(myFragmentAdapter);
        // Titles are looked up by position, so titleList must stay in the same order as
        // fragmentList.
        TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager, true, true,
                (tab, position) -> bindTabTitle(titleList, tab, position));
        mediator.attach();
    }

    public static void bindTabTitle(List<String> titleList, TabLayout.Tab tab, int position) {
        tab.setText(titleList.get(position));
    }

    /**
     * bindDetail
     */
    public final void bindDetail(ConferenceDetail detail) {
        ImageLoader2.getInstance().displayImage(MeetingIntroActivity.this, coverImage, detail.cover);

        titleText.setText(detail.title);
        timeText.setText(String.format("%s - %s", DateUtils.formatDate(detail.openingStartStampAt, "yyyy/MM/dd HH:mm"),
                DateUtils.formatDate(detail.openingDeadlineStampAt, "yyyy/MM/dd HH:mm")));

        List<Display> displays = detail.supportLanguages;
        if (displays != null && displays.size() > 0) {
            // On a reload the earlier selectedIndex is applied by index to the new list; otherwise
            // the first language becomes the default.
            if (selectedIndex > -1) {
                detail.supportLanguages.get(selectedIndex).selected = true;
            } else {
                detail.supportLanguages.get(0).selected = true;
                selectedIndex = 0;
            }
        }

        languageAdapter.setList(detail.supportLanguages);
    }
}
