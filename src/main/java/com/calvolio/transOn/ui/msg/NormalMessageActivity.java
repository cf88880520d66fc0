/*
 * Shows the logged-in user's stored normal messages, titled as system messages, in a vertical
 * list. initView sets up the list and the refresh layout and then calls initData. initData reads
 * the messages from GDMsgInfoSvr, reverses them, and hands them to a new NormalMsgListAdapter
 * scrolled to its last row. loadData does nothing, so the list is filled only from initView.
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
import com.calvolio.transOn.adapter.NormalMsgListAdapter;

import java.util.Collections;
import java.util.List;

/**
 * 普通消息列表
 */
public class NormalMessageActivity extends BaseActivity {
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.rv_msglist)
    RecyclerView rvMsgList;

    private List<GDMsgInfo> normalList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shedule_mssage;
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        setAndroidNativeLightStatusBar(true);
        setTitleText("系统消息");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//竖直方向
        rvMsgList.setLayoutManager(layoutManager);
        rvMsgList.setHasFixedSize(true);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        rvMsgList.setItemAnimator(itemAnimator);

        // Pull-to-refresh only ends the animation; messages that arrive later appear only when
        // initData runs again.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // 下拉刷新不重新加载数据，直接结束刷新
                refreshLayout.finishRefresh();
            }
        });
        initData();
    }

    public void initData() {
        String userId = WDApplication.getInstance().getLoginUserId();
        GDMsgInfoSvr mGDSvr;
        mGDSvr = GDMsgInfoSvr.getInstance(this);
        Logger.d("--MsgFragment--", "mGDSvr--" + mGDSvr);
        List<GDMsgInfo> msgList = null;
        // With no logged-in user the query is skipped and normalList keeps its earlier value, null
        // on the first run, which the adapter then receives.
        if (!TextUtils.isEmpty(userId)) {
            msgList = mGDSvr.loadNormalMsgTotalList(userId);
            // Reverses the returned list in place, and that same list object becomes normalList.
            Collections.reverse(msgList);
            normalList = msgList;
        }
        NormalMsgListAdapter adapter = new NormalMsgListAdapter(NormalMessageActivity.this, normalList);
        rvMsgList.setAdapter(adapter);
        // Scrolls to the last index, for example position 9 for ten messages.
        rvMsgList.scrollToPosition(adapter.getItemCount() - 1);
        adapter.notifyDataSetChanged();
    }
}
