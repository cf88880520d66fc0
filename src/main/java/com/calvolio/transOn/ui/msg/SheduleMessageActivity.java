/*
 * Shows the logged-in user's stored schedule messages in a vertical list. initView sets up the
 * list and a refresh listener. loadData and each pull-to-refresh call initData, which reads the
 * messages from GDMsgInfoSvr, reverses them, and installs a fresh SheduleMsgListAdapter scrolled
 * to the last row.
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
 * 日程消息列表
 */
public class SheduleMessageActivity extends BaseActivity {
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.rv_msglist)
    RecyclerView rvMsgList;

    private List<GDMsgInfo> sheduleList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shedule_mssage;
    }


    @Override
    protected void initView() {
        setTitleText("日程消息");
        setAndroidNativeLightStatusBar(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//竖直方向
        rvMsgList.setLayoutManager(layoutManager);
        rvMsgList.setHasFixedSize(true);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        rvMsgList.setItemAnimator(itemAnimator);

        // The reload happens inside the callback, so the animation ends only after initData has
        // replaced the adapter.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // 下拉刷新重新加载消息
                initData();
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // Needs rvMsgList to be bound before this runs, since initData sets its adapter.
        initData();
    }

    public void initData() {
        String userId = WDApplication.getInstance().getLoginUserId();
        GDMsgInfoSvr mGDSvr;
        mGDSvr = GDMsgInfoSvr.getInstance(this);
        Logger.d("--MsgFragment--", "mGDSvr--" + mGDSvr);
        List<GDMsgInfo> msgList = null;
        // Without a user id the query is skipped and sheduleList keeps its previous contents, null
        // on the first load.
        if (!TextUtils.isEmpty(userId)) {
            msgList = mGDSvr.loadShdeuleTotalList(userId);
            // The list is reversed in place before it is used as sheduleList.
            Collections.reverse(msgList);
            sheduleList = msgList;
        }
        // Each call builds a new adapter on the application context, so any earlier scroll
        // position is replaced by a jump to the last index, for example 4 for five items.
        SheduleMsgListAdapter adapter = new SheduleMsgListAdapter(getApplicationContext(), sheduleList);
        rvMsgList.setAdapter(adapter);
        rvMsgList.scrollToPosition(adapter.getItemCount() - 1);
        adapter.notifyDataSetChanged();
    }
}
