/*
 * Lists the logged-in user's schedule messages from the local message store in a vertical list.
 * loadData calls initData, which loads the messages for the current user id, reverses their order,
 * attaches a new adapter and scrolls to the last row. The pull-to-refresh handler is registered
 * but has an empty body, so the list changes only when initData runs again.
 */
package com.calvolio.transOn.ui.msg;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.calvolio.corelib.app.WDApplication;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.greendao.GDMsgInfo;
import com.calvolio.corelib.greendao.GDMsgInfoSvr;
import com.calvolio.transOn.R;
import com.calvolio.transOn.adapter.SheduleMsgListAdapter;

import java.util.Collections;
import java.util.List;

/**
 * 日程消息
 */
public class TransInviteMessageActivity extends BaseActivity {
    @BindView(R.id.rv_msglist)
    RecyclerView rvMsgList;
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;

    /**
     * Stays null when the user id is empty, and in that case null is what gets handed to the
     * adapter.
     */
    private List<GDMsgInfo> sheduleList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shedule_mssage;
    }

    @Override
    protected void initView() {
        setTitleText("日程消息");
        setAndroidNativeLightStatusBar(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvMsgList.setLayoutManager(layoutManager);
        rvMsgList.setHasFixedSize(true);
        rvMsgList.setItemAnimator(new DefaultItemAnimator());
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        initData();
    }

    public void initData() {
        String userId = WDApplication.getInstance().getLoginUserId();
        GDMsgInfoSvr mGDSvr = GDMsgInfoSvr.getInstance(this);
        Logger.d("--MsgFragment--", "mGDSvr--" + mGDSvr);
        // Messages are loaded only when the user id is non-empty.
        if (!TextUtils.isEmpty(userId)) {
            sheduleList = mGDSvr.loadShdeuleTotalList(userId);
            // Reversed in place: if the store returns A, B, C, the rows read C, B, A.
            Collections.reverse(sheduleList);
        }
        SheduleMsgListAdapter mMsgListAdaper = new SheduleMsgListAdapter(getApplicationContext(), sheduleList);
        rvMsgList.setAdapter(mMsgListAdaper);
        // Scrolls to the last row, which after the reverse holds the first element the store
        // returned; with three rows that is position 2.
        rvMsgList.scrollToPosition(mMsgListAdaper.getItemCount() - 1);
        mMsgListAdaper.notifyDataSetChanged();
    }
}
