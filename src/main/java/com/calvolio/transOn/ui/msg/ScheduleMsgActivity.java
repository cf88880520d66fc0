/*
 * Lists scheduling messages for the current user, 20 rows per page, in a pull-to-refresh list, and
 * opens the meeting or event an item refers to. Item actions arrive through the adapter's
 * onEnterMeeting and onOpenSession, which show a loading view and hand a blocking Retrofit call to
 * AppEnvironment.postToWorker. The worker then navigates or returns, and dismissLoading posts
 * hideLoading back to the main thread. Opening the screen also resets an unread counter and may
 * post an UnReadMsg event.
 */
package com.calvolio.transOn.ui.msg;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.businessMeeting.BMObserver;
import com.calvolio.corelib.entity.businessMeeting.MeetingDetail;
import com.calvolio.corelib.entity.common.UnReadMsg;
import com.calvolio.corelib.entity.event.EventDetail;
import com.calvolio.corelib.entity.msg.MsgInfo;
import com.calvolio.org.ui.BMSettingActivity;
import com.calvolio.org.ui.BusinessMeetingV2Activity;
import com.calvolio.transOn.R;

import api.TransApi;

import app.chat.MsgScheduleAdapter;

import app.message.MessageRepository;
import app.message.UserStore;

import config.AppConfig;

import dialog.ConfirmDialog;

import net.ApiClient;
import net.ApiResponse;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

import user.AppEnvironment;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/msg/schedule")
public class ScheduleMsgActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, MsgScheduleAdapter.ScheduleActionListener {

    @BindView(R.id.schedule_sfl)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.schedule_rv)
    public RecyclerView recyclerView;
    public MsgScheduleAdapter adapter;
    public String userId;
    public int offset = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_schedule_msg;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        showTitleText(getString(R.string.schedule_msg));

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        adapter = new MsgScheduleAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initData();
        // Resets the unread count under this fixed key; a positive return posts an event carrying
        // AppConfig.count.
        int unRead = UserStore.getInstance(this).updateUnRead("99999999", 0);
        if (unRead > 0) {
            EventBus.getDefault().post(new UnReadMsg(AppConfig.count));
        }
    }

    public void initData() {
        showLoading();
        userId = AppEnvironment.getInstance().getUserIdString();
        loadMessages();
    }

    public final void loadMessages() {
        List<MsgInfo> list = MessageRepository.getInstance(this).querySchedulingMsgs(userId, offset, 20);
        if (list != null && !list.isEmpty()) {
            int count = list.size();
            if (offset == 0) {
                adapter.setList(list);
                // First page of, e.g., 20 rows: the list is replaced and jumps to position 19.
                recyclerView.scrollToPosition(count - 1);
            } else {
                // Rows inserted at the top push the old first row to position count, so the scroll
                // targets count - 1, the last inserted row.
                adapter.addData(0, list);
                recyclerView.smoothScrollToPosition(count - 1);
            }
            // A full page of 20 rows advances offset by 20. Fewer than 20 disables pull-to-refresh
            // and keeps offset.
            if (count < 20) {
                // no more older messages: disable pull-to-refresh
                refreshLayout.setEnabled(false);
            } else {
                offset += 20;
            }
        }
        // Also reached for null or empty pages, so both indicators clear every time.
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
        loadMessages();
    }

    @Override
    public void onEnterMeeting(int meetingId, int type) {
        showLoading();
        // The map holds Integer values, so userId comes from the user info object rather than the
        // String field.
        Map<String, Integer> params = new HashMap<>();
        params.put("userId", AppEnvironment.getInstance().getUserInfo().userId);
        params.put("targetUserId", AppEnvironment.getInstance().getUserInfo().userId);
        params.put("meetingId", meetingId);
        // The call below blocks, so it runs on the worker thread instead of the main thread.
        AppEnvironment.postToWorker(() -> loadMeetingDetail(params)
        );
    }

    private void loadMeetingDetail(Map<String, Integer> params) {
        try {
            // execute() is synchronous and throws IOException on a network failure, which is
            // caught below.
            Response<ApiResponse<MeetingDetail>> response = ApiClient.getInstance().getRetrofit().create(TransApi.class).getMeetingDetailCall(params).execute();
            if (response.isSuccessful()) {
                ApiResponse<MeetingDetail> baseResponse = response.body();
                // An HTTP error, empty body or code other than 200 falls through to the finally
                // block with no navigation.
                if (baseResponse != null && baseResponse.code == 200) {
                    MeetingDetail meetingDetail = baseResponse.result;
                    if (meetingDetail == null) {
                        return;
                    }

                    dismissLoading();
                    // The organization check comes after the fetch; with orgId of zero or less the
                    // dialog is shown and no meeting opens.
                    if (AppEnvironment.getInstance().getUserInfo().orgId <= 0) {//未加入组织要先加入
                        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getString(R.string.pl_add_join_org));
                        confirmDialog.setConfirmText(getString(R.string.add_join));
                        confirmDialog.setConfirmListener(new OrgJoinDialogListener(this));
                        // Goes through runOnUiThread because this method runs on the worker
                        // thread.
                        runOnUiThread(() -> confirmDialog.show(getSupportFragmentManager(), "orgDialog"));
                        return;
                    }

                    BMObserver observer = meetingDetail.observer;
                    if (observer == null) {
                        return;
                    }

                    // A stranger observer returns without opening anything; the finally block
                    // still hides the loading view.
                    if (observer.stranger) {
                        //不是会议成员
                        return;
                    } else {
                        // An ended meeting opens BMSettingActivity with a null second argument;
                        // otherwise BusinessMeetingV2Activity opens for the same meetingId.
                        if (meetingDetail.isEndByHintId()) {
                            //会议结束，对象是与会人员
                            startActivity(BMSettingActivity.newIntent(this, null, meetingDetail.meetingId));
                        } else {
                            startActivity(BusinessMeetingV2Activity.createIntent(this, meetingDetail.meetingId));
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit, including the early returns and a caught IOException, so the
            // loading view is always hidden; dismissLoading can therefore run twice.
            dismissLoading();
        }
    }

    @Override
    public void onOpenSession(int sessionId) {
        showLoading();
        Map<String, String> dataMap = new HashMap<>();
        // userId is the String field set in initData, so onOpenSession relies on initData having
        // run first.
        dataMap.put("userId", String.valueOf(userId));
        dataMap.put("eventId", String.valueOf(sessionId));
        AppEnvironment.postToWorker(() ->
                loadEventDetail(dataMap, sessionId)
        );
    }

    private void loadEventDetail(Map<String, String> dataMap, int sessionId) {
        try {
            Response<ApiResponse<EventDetail>> response = ApiClient.getInstance().getRetrofit().create(TransApi.class).getEventDetailAsync(dataMap).execute();
            if (response.isSuccessful()) {
                ApiResponse<EventDetail> baseResponse = response.body();
                if (baseResponse != null && baseResponse.code == 200) {
                    EventDetail eventDetail = baseResponse.result;
                    // Only a founder or participator takes this branch, and the return skips the
                    // fallback below.
                    if (eventDetail != null
                            && (eventDetail.observer.founder || eventDetail.observer.participator)) {
                        dismissLoading();
                        ARouter.getInstance().build("/event/intro").withInt("eventId", sessionId).navigation();
                        return;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached after an HTTP failure, a non-200 code, a null detail, another role or an
        // IOException; it opens the same /event/intro route, so each of these outcomes also ends
        // there.
        openEventIntro(sessionId);//进入event intro
    }

    public final void dismissLoading() {
        // Posts hideLoading to the main thread, so the worker methods above can call it.
        AppEnvironment.postMain(this::hideLoading);
    }

    public final void openEventIntro(int sessionId) {
        dismissLoading();
        ARouter.getInstance().build("/event/intro").withInt("eventId", sessionId).navigation();
    }
}
