/*
 * Shows a fixed menu of session entries and opens another screen for the tapped one. initData
 * builds VCode rows, adds the audit row only when the current user's info has orgFounder set, and
 * binds them to the RecyclerView through an inline BaseQuickAdapter. Taps are dispatched by row
 * position, so the order in which rows are added in initData must match the cases in
 * onSessionItemClick.
 */
package com.calvolio.meeting.ui.session;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.login.VCode;
import com.calvolio.meeting.R;
import com.calvolio.meeting.ui.meeting.ConferenceListActivity;
import com.calvolio.meeting.ui.meeting.CreateMeetingActivity;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;

import user.AppEnvironment;

/**
 * Session列表界面
 */
@SuppressWarnings("unchecked")
@Deprecated
@Route(path = "/meeting/session")
public class SessionActivity extends BaseActivity {
    @BindView(R.id.session_rv)
    public RecyclerView recyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_session;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        showTitleText(getString(R.string.session));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        UserInfo userInfo = AppEnvironment.getInstance().getUserInfo();

        List<VCode> list = new ArrayList<>();
        list.add(new VCode(R.drawable.ic_create_session, getString(R.string.create_session)));
        list.add(new VCode(R.drawable.ic_my_session, getString(R.string.my_session)));
        // The audit row is always third, so position 2 exists only for org founders and other
        // users can never reach case 2.
        if (userInfo.orgFounder)
            list.add(new VCode(R.drawable.ic_audit, getString(R.string.audit)));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        BaseQuickAdapter adapter = new BaseQuickAdapter<VCode, BaseViewHolder>(R.layout.item_common, list) {
            @Override
            public void convert(BaseViewHolder viewHolder, VCode item) {
                // Each row reads its icon from the cc field, used as a drawable resource id, and
                // its label from the mobile field.
                viewHolder.setImageResource(R.id.iv_icon, item.cc);
                viewHolder.setText(R.id.tv_title, item.mobile);
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onSessionItemClick);
    }

    private void onSessionItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions follow the insertion order in initData: 0 opens creation, 1 the session list
        // and 2 the audit screen; any other position does nothing.
        switch (position) {
            case 0:
                startActivity(new Intent(this, CreateMeetingActivity.class));
                break;

            case 1:
                startActivity(new Intent(this, ConferenceListActivity.class));
                break;

            case 2:
                startActivity(SessionAuditActivity.getStartIntent(this));
                break;
        }
    }
}
