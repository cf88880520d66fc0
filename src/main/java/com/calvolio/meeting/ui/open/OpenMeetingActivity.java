/*
 * Shows one conference in the open API flow: a 16:9 header with cover, title and time span, and
 * two tabs for the agenda list and the description. initData joins the conference by the id put
 * into the intent by createIntent. The presenter answers through showConferenceUpdate, which on a
 * head refresh fills the header and builds the pager, and otherwise only updates the agenda
 * fragment. The manage icon appears after the first full load and opens the management screen with
 * request code 100, whose result refreshes the header, the intro tab or the agendas.
 */
package com.calvolio.meeting.ui.open;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.adapter.FragmentListAdapter;
import app.agenda.IntroFragment;
import app.presenter.AgendaConferencePresenter;
import app.ui.view.AgendaConferenceView;
import image.ImageLoader2;
import app.agenda.AgendaListFragment;
import user.AppEnvironment;
import app.util.DateUtils;
import com.blankj.utilcode.util.ScreenUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.calvolio.agora.openlive.base.RtcBaseActivity;
import com.calvolio.corelib.entity.agenda.AgendaDetail;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.conference.ConferenceDetail;
import com.calvolio.meeting.R;
import com.calvolio.meeting.ui.meeting.MeetingManageActivity;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/open/meeting")
public class OpenMeetingActivity extends RtcBaseActivity<AgendaConferencePresenter> implements View.OnClickListener, AgendaConferenceView {

    public ImageView coverView;
    public TextView titleView;
    public TextView timeView;
    public ViewPager2 viewPager;
    public AgendaListFragment agendaFragment;
    public IntroFragment descFragment;
    public int userId;

    /**
     * Latest conference detail, replaced on every non-null update. It is passed to the management
     * screen and supplies the id for a later rejoin.
     */
    public ConferenceDetail conference;

    public static Intent createIntent(Context context, int conferenceId) {
        Intent intent = new Intent(context, OpenMeetingActivity.class);
        intent.putExtra("conferenceId", conferenceId);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_meeting;
    }

    @Override
    public void initWidgets() {
        setStatusBarColor(R.color.c_1A1C28);
        bindViews();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        UserInfo userInfo = AppEnvironment.getInstance().getUserInfo();
        userId = userInfo.userId;

        // A missing extra yields conference id 0.
        int conferenceId = getIntent().getIntExtra("conferenceId", 0);
        presenter.joinConference(userId, conferenceId, null, true);
    }

    @Override
    public AgendaConferencePresenter createPresenter() {
        return new AgendaConferencePresenter(this);
    }

    @Override
    public void showConferenceUpdate(ConferenceDetail conferenceDetail, boolean refreshHead) {
        if (conferenceDetail != null) {
            this.conference = conferenceDetail;
            // A head refresh creates new fragments and a new pager adapter. The agenda-only path
            // relies on agendaFragment having been created by an earlier head refresh.
            if (refreshHead) {
                ImageLoader2.getLoader().loadImage(this, coverView, conferenceDetail.cover, R.mipmap.ic_meeting_bg, R.mipmap.ic_meeting_bg);
                titleView.setText(conferenceDetail.title);
                timeView.setText(String.format("%s - %s", DateUtils.formatDate(conferenceDetail.openingStartStampAt, "yyyy-MM-dd HH:mm"), DateUtils.formatDate(conferenceDetail.openingDeadlineStampAt, "yyyy-MM-dd HH:mm")));

                // The manage icon is wired only after a detail arrives, so conference is set by
                // the time it is clicked.
                ImageView manageView = findViewById(R.id.iv_manage);
                manageView.setOnClickListener(this);
                manageView.setVisibility(View.VISIBLE);
                setupViewPager(conferenceDetail);
            } else {
                //refresh agenda list
                agendaFragment.updateAgendas(conferenceDetail.agendas);
            }
        }

    }

    @Override
    public void showAgendaUpdate(boolean success, AgendaDetail agendaDetail, int agendaId, int deleteType) {
    }

    public final void bindViews() {
        RelativeLayout topLayout = findViewById(R.id.rl_top);
        coverView = findViewById(R.id.iv_top_bg);
        titleView = findViewById(R.id.tv_title);
        timeView = findViewById(R.id.tv_time);
        findViewById(R.id.iv_back).setOnClickListener(this);
        viewPager = findViewById(R.id.viewPager);

        int width = ScreenUtils.getScreenWidth();
        LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        // Height is 9/16 of screen width using integer division, for example 1080 * 9 / 16 = 607
        // px.
        imageLayoutParams.height = width * 9 / 16;
        topLayout.setLayoutParams(imageLayoutParams);
    }

    /**
     * 加载列表
     */
    public final void setupViewPager(ConferenceDetail conferenceDetail) {
        List<Fragment> fragments = new ArrayList<>();
        // Fragment order must match the titles list, because bindTab looks up titles by tab
        // position.
        agendaFragment = AgendaListFragment.newInstance(conferenceDetail.agendas, true, true);
        descFragment = IntroFragment.newInstance(conferenceDetail.description);
        fragments.add(agendaFragment);
        fragments.add(descFragment);
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.api_manage));
        titles.add(getString(R.string.session_intro));

        //ViewPager
        FragmentListAdapter adapter = new FragmentListAdapter(this, fragments);
        viewPager.setUserInputEnabled(true);
        // A limit of 2 keeps both tab pages alive, so the agenda and intro fragments can be
        // updated directly while off screen.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);

        TabLayout tabLayout = findViewById(R.id.tabLayout);
        //Bind tabLayout and viewpager
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, true, true, ((tab, position) -> {
            bindTab(titles, tab, position);
        }));
        tabLayoutMediator.attach();
    }

    public static void bindTab(List<String> titles, TabLayout.Tab tab, int position) {
        tab.setText(titles.get(position));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data != null) {
                // The updated detail is read under the class's simple name as the extra key.
                ConferenceDetail conferenceDetail = (ConferenceDetail) data.getSerializableExtra(ConferenceDetail.class.getSimpleName());
                if (conferenceDetail != null) {
                    boolean isUpdateTitle = data.getBooleanExtra("updateTitle", false);
                    if (isUpdateTitle) {

                        // false stores the new detail and refreshes only the agenda list; the
                        // header and intro tab are updated just below.
                        showConferenceUpdate(conferenceDetail, false);
                        ImageLoader2.getLoader().loadImage(this, coverView, conferenceDetail.cover, R.mipmap.ic_meeting_bg, R.mipmap.ic_meeting_bg);
                        titleView.setText(conferenceDetail.title);
                        timeView.setText(String.format("%s - %s", DateUtils.formatDate(conferenceDetail.openingStartStampAt, "yyyy-MM-dd HH:mm"), DateUtils.formatDate(conferenceDetail.openingDeadlineStampAt, "yyyy-MM-dd HH:mm")));
                        if (descFragment != null) {
                            descFragment.setIntroText(conferenceDetail.description);
                        }
                    }
                    // Checked independently of updateTitle, so one result can refresh both. It
                    // rejoins using the stored conference's id with the final flag false.
                    boolean isUpdateAgenda = data.getBooleanExtra("updateAgenda", false);
                    if (isUpdateAgenda) {
                        presenter.joinConference(userId, conference.conferenceId, null, false);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_manage:
                // Request code 100 routes the management screen's result to onActivityResult.
                startActivityForResult(MeetingManageActivity.getStartIntentWithApi(this, conference, true), 100);
                break;
        }
    }

}
