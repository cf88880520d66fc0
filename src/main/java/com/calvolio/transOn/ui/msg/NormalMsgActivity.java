/*
 * Shows the current user's normal messages in a pull-to-refresh list, fetched from
 * MessageRepository 20 rows at a time. The first page fills the list; each later pull inserts the
 * next page at the top, and offset advances only after a full page. Opening the screen resets an
 * unread counter and may post an UnReadMsg event. The adapter's meeting and session callbacks are
 * left empty.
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

@Route(path = "/msg/normal")
public class NormalMsgActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, MsgScheduleAdapter.ScheduleActionListener {

    @BindView(R.id.schedule_sfl)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.schedule_rv)
    public RecyclerView recyclerView;
    public MsgScheduleAdapter adapter;
    public String userId;
    /**
     * Row offset of the next page. Each full page of 20 rows adds 20, giving 0, 20, 40.
     */
    public int offset = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_schedule_msg;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        showTitleText(getString(R.string.normal_msg));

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
        // Resets the unread count stored under this fixed key; the event is posted only for a
        // positive return and carries AppConfig.count rather than that value.
        int unRead = UserStore.getInstance(this).updateUnRead("88888888", 0);
        if (unRead > 0) {
            EventBus.getDefault().post(new UnReadMsg(AppConfig.count));
        }
    }

    public final void loadMessages() {
        List<MsgInfo> list = MessageRepository.getInstance(this).queryNormalMsgs(userId, offset, 20);
        if (list != null && !list.isEmpty()) {
            int count = list.size();
            if (offset == 0) {
                adapter.setList(list);
                // For a first page of, e.g., 20 rows the list jumps to position 19, its last row.
                recyclerView.scrollToPosition(count - 1);
            } else {
                // Inserting at 0 shifts existing rows down by count, so
                // smoothScrollToPosition(count - 1) lands on the last new row, just above the
                // previous first one.
                adapter.addData(0, list);
                recyclerView.smoothScrollToPosition(count - 1);
            }
            // A page of fewer than 20 rows disables pull-to-refresh for good, since nothing on this
            // screen re-enables it.
            if (count < 20) {
                // no more older messages: disable pull-to-refresh
                refreshLayout.setEnabled(false);
            } else {
                offset += 20;
            }
        }
        // Reached for null and empty results too, so the loading and refresh indicators are always
        // cleared.
        hideLoading();
        hideRefreshing();
    }

    public final void hideRefreshing() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter = null;
    }

    @Override
    public void onRefresh() {
        // Each pull fetches the page at the current offset; once a short page has disabled the
        // layout, this is no longer triggered.
        loadMessages();
    }

    @Override
    public void onEnterMeeting(int meetingId, int role) {

    }

    @Override
    public void onOpenSession(int sessionId) {

    }
}
