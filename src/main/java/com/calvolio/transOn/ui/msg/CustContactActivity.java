/*
 * Pages through order messages for the current user in a pull-to-refresh list, asking
 * MessageRepository for 20 rows per query. initData loads the first page and resets an unread
 * counter; each pull then inserts the next page at the top of the adapter. The meeting and session
 * callbacks from the adapter do nothing on this screen.
 */
package com.calvolio.transOn.ui.msg;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.common.UnReadMsg;
import com.calvolio.corelib.entity.msg.MsgInfo;
import com.calvolio.transOn.R;

import app.chat.MsgScheduleAdapter;

import app.message.MessageRepository;
import app.message.UserStore;

import config.AppConfig;

import org.greenrobot.eventbus.EventBus;

import user.AppEnvironment;

import java.util.List;

@Route(path = "/msg/cust")
public class CustContactActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, MsgScheduleAdapter.ScheduleActionListener {

    @BindView(R.id.schedule_sfl)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.schedule_rv)
    public RecyclerView recyclerView;
    public MsgScheduleAdapter adapter;
    public String userId;
    /**
     * Row offset passed to queryOrderMsgs; only loadMessages advances it, in steps of 20, and
     * nothing here resets it.
     */
    public int offset = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_schedule_msg;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        showTitleText(getString(R.string.cust_contact));

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        adapter = new MsgScheduleAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showLoading();
        userId = AppEnvironment.getInstance().getUserIdString();
        loadMessages();
        // Resets the unread count stored under this fixed key when the screen opens; the event
        // below carries AppConfig.count, not the value returned here.
        int unRead = UserStore.getInstance(this).updateUnRead("77777777", 0);
        if (unRead > 0) {
            EventBus.getDefault().post(new UnReadMsg(AppConfig.count));
        }
    }

    public final void loadMessages() {
        List<MsgInfo> list = MessageRepository.getInstance(this).queryOrderMsgs(userId, offset, 20);
        if (list != null && !list.isEmpty()) {
            int count = list.size();
            if (offset == 0) {
                adapter.setList(list);
                // The first page replaces the list and jumps to its last row, e.g. position 19 for
                // 20 rows.
                recyclerView.scrollToPosition(count - 1);
            } else {
                // Rows inserted at position 0 push the old first row to position count, so
                // scrolling to count - 1 shows the last inserted row, e.g. 19 when 20 rows arrive.
                adapter.addData(0, list);
                recyclerView.smoothScrollToPosition(count - 1);
            }
            if (count < 19) {
                // no more older messages: disable pull-to-refresh
                refreshLayout.setEnabled(false);
            } else {
                offset += 20;
            }
        }
        // Also reached for a null or empty result, so the loading view and refresh spinner are
        // cleared every time.
        hideLoading();
        hideRefreshing();
    }

    public final void hideRefreshing() {
        // refreshLayout is null once the binding is cleared, so a late call does nothing.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        loadMessages();
    }

    @Override
    public void onEnterMeeting(int meetingId, int role) {

    }

    @Override
    public void onOpenSession(int sessionId) {

    }
}
