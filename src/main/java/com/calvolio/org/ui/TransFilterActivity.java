/*
 * Shows recommended candidates for a translation order in batches of three and lets the user
 * contact one of them, or cancel the order. initData loads the meeting details and the search
 * results through the presenter, which calls back into showMeetingInfo and showSearchPages. The
 * right title button moves to the next batch of three from the stored items. Tapping a candidate
 * opens a chat that carries a meeting summary bean. The cancel button loads a duration report and
 * then opens a cancel dialog. The kefu button loads user info, opens a chat with that user and
 * closes this screen.
 */
package com.calvolio.org.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.businessMeeting.MeetingDetail;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.event.DurationReportRsp;
import com.calvolio.corelib.entity.eventbus.BMBusData;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.entity.session.SearchItem;
import com.calvolio.org.R;
import com.calvolio.rc.cloud.entity.MsgBMSpBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.meeting.adapter.SearchResultAdapter;

import app.dialog2.SubCancelDialog;

import app.meeting.presenter.UserInfoPresenter;

import contract.TransFilterView;

public class TransFilterActivity extends BaseActivity<UserInfoPresenter> implements TransFilterView, SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv_member)
    RecyclerView recyclerView;
    @BindView(R.id.rela_empty)
    RelativeLayout mRelaEmpty;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_kefu)
    TextView mTvKefu;

    /**
     * Stays null until showMeetingInfo runs; onItemClick needs it and asks for it again while it
     * is missing.
     */
    private MeetingDetail meetingDetail;
    private int meetingId;
    private int groupId;
    private String orderId;

    /**
     * Page number sent to loadSearchPages; reloadFirstPage sets it back to 1.
     */
    private int page = 1;
    /**
     * Number of three-item batches already shown; batch n covers items[3n, min(size, 3n+3)).
     */
    private int pageCount = 0;
    private SearchResultAdapter adapter;
    /**
     * Full result list from the last non-empty response; batches are subList views into it.
     */
    private List<SearchItem> items;

    @Override
    public int getLayoutId() {
        return R.layout.activity_trans_filter;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        showTitleText(getString(R.string.trans_er_select));

        meetingId = getIntent().getIntExtra("meeting_id", -1);
        orderId = getIntent().getStringExtra("order_id");
        // group_id selects which industry, level and language entries onItemClick reads from the
        // meeting details.
        groupId = getIntent().getIntExtra("group_id", 0);

        refreshLayout.setEnabled(false);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        refreshLayout.setOnRefreshListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        adapter = new SearchResultAdapter(R.layout.bm_item_search_trans);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));

        showRightText(getString(R.string.change_tuijian));
        setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 每批显示3条
                if (items != null && items.size() > 0 && pageCount * 3 <= items.size()) {
                    int realStart = pageCount * 3;
                    int realEnd = Math.min(items.size(),3*pageCount+3);
                    List<SearchItem> sublist = items.subList(realStart, realEnd);
                    adapter.setList(sublist);
                    if (sublist.size() == 0) {
                        showEmptyView(1);
                    } else {
                        showToast(getString(R.string.trans_ser_change_succ));
                    }
                    pageCount++;
                } else {
                    adapter.setList(null);
                    showEmptyView(1);
                }
            }
        });

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling first loads the duration report. The cancel dialog opens from
                // showDurationReport once it arrives.
                presenter.loadDurationReport(orderId);
            }
        });

        mTvKefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result arrives in showUserInfo, which opens the chat and closes this screen.
                presenter.loadUserInfo();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Meeting details and the first search page are requested together, and their callbacks
        // can arrive in either order.
        presenter.loadMeetingInfo(meetingId);

        // Shows the spinner until one of the result or error callbacks calls stopRefreshing.
        refreshLayout.setRefreshing(true);
        reloadFirstPage();
    }

    @Override
    public void showUserInfo(UserSimpleInfo userSimpleInfo) {
        if (userSimpleInfo != null) {
            ARouter.getInstance().build("/msg/chat")
                    .withString("TARGET_ID", "" + userSimpleInfo.userId)
                    .withString("TARGET_NAME", userSimpleInfo.nickName)
                    .withString("TARGET_AVATAR", userSimpleInfo.avatar)
                    .navigation();
        }
        // The screen closes even when no user info came back.
        finish();
    }

    @Override
    public void showDurationReport(DurationReportRsp durationReportRsp) {
        // The dialog's result is not inspected: any outcome posts BM_GET_DETAIL on the default
        // EventBus and closes the screen.
        SubCancelDialog.newInstance(orderId, durationReportRsp, new SubCancelDialog.CancelResultListener() {
            @Override
            public void onResult(int result, String message) {
                EventBus.getDefault().post(new BMBusData(BMBusData.BM_GET_DETAIL));
                finish();
            }
        }).show(getSupportFragmentManager(), "");
    }

    @Override
    public void showMeetingInfo(MeetingDetail meetingDetail) {
        this.meetingDetail = meetingDetail;
    }

    private void reloadFirstPage() {
        page = 1;
        requestPage();
    }

    private void requestPage() {
        presenter.loadSearchPages(page, orderId);
    }

    private void onItemClick(BaseQuickAdapter mAdapter, View view, int position) {
        // Fetches the details and ignores this tap, so the user has to tap again after
        // showMeetingInfo has stored them.
        if (meetingDetail == null) {
            presenter.loadMeetingInfo(meetingId);
            return;
        }
        SearchItem searchItem = (SearchItem) mAdapter.getData().get(position);
        // Builds the summary bean (showType 0) from the meeting's title, time zone display,
        // opening window, multi-party mode and this order id, with industry and level filled in
        // only when the group has them.
        MsgBMSpBean msgBMSpBean = new MsgBMSpBean();
        msgBMSpBean.showType = 0;
        msgBMSpBean.meetingId = meetingDetail.meetingId;
        msgBMSpBean.meetingTitle = meetingDetail.title;
        msgBMSpBean.meetingType = getString(R.string.business_meeting);

        msgBMSpBean.gmt = meetingDetail.timeZone.display;
        msgBMSpBean.startTime = meetingDetail.openingStartAt;
        msgBMSpBean.endTime = meetingDetail.openingDeadlineAt;

        Display industry = meetingDetail.getTransIndustry(groupId);
        if (industry != null)
            msgBMSpBean.industry = industry.display;

        Display level = meetingDetail.getTransTransLv(groupId);
        if (level != null)
            msgBMSpBean.level = level.display;

        msgBMSpBean.orderId = orderId;

        Display lng = meetingDetail.getServiceLng(groupId);
        msgBMSpBean.lan = lng.display;

        msgBMSpBean.transType = meetingDetail.multiPartyMode;

        msgBMSpBean.targetId = "" + searchItem.user.userId;
        msgBMSpBean.targetName = searchItem.user.nickName;

        // The chat is opened with the tapped candidate as target, and the bean goes along as a
        // serializable extra.
        ARouter.getInstance().build("/msg/chat")
                .withString("TARGET_ID", String.valueOf(searchItem.user.userId))
                .withString("TARGET_NAME", searchItem.user.nickName)
                .withString("TARGET_AVATAR", searchItem.user.avatar)
                .withSerializable("TARGET_BMSP_BEAN", msgBMSpBean)
                .navigation();
    }

    @Override
    public void onRefresh() {
        reloadFirstPage();
    }

    @Override
    public void showSearchPages(PagesInfo<SearchItem> pagesInfo) {
        stopRefreshing();
        // A non-empty response replaces items, hides every empty view and shows the batch at the
        // current pageCount, then advances pageCount so the title button continues from the
        // following batch.
        if (!pagesInfo.empty) {
            hideEmptyView();
            refreshLayout.setEnabled(false);
            items = pagesInfo.items;
            // A null item list is treated as an empty one, so nothing is shown and pageCount stays
            // as it is.
            if (items == null) {
                items = new ArrayList<SearchItem>();
            }
            if (items.size() > 0) {
                int realStart = pageCount * 3;
                int realEnd = Math.min(items.size(),3*pageCount+3);
                List<SearchItem> sublist = items.subList(realStart, realEnd);
                adapter.setList(sublist);
                if (sublist.size() == 0) {
                    showEmptyView(1);
                }
                pageCount++;
            }
        } else {
            showEmptyView(1);
        }
    }

    @Override
    public void showErrorCode(int statusCode) {
        stopRefreshing();
        // Code 2 selects the network error text and leaves the mRelaEmpty overlay alone.
        showEmptyView(2);
    }

    @Override
    public void showPageError(String err) {
        stopRefreshing();
        showToast(err);
        // The message is shown in a toast, and the empty state is the same one used for no
        // results.
        showEmptyView(1);
    }

    // 显示空界面
    private void showEmptyView(int errCode) {
        if (errCode == 1) {
            mRelaEmpty.setVisibility(View.VISIBLE);
        }
        if (adapter != null) {
            View emptyView = createEmptyView(errCode);
            adapter.setEmptyView(emptyView);
        }
    }

    // 隐藏空界面
    private void hideEmptyView() {
        // Hides the adapter's empty layout if it is visible and always hides the overlay, undoing
        // both effects of showEmptyView.
        if (adapter != null) {
            FrameLayout emptyLayout = adapter.getEmptyLayout();
            if (emptyLayout != null && emptyLayout.getVisibility() == View.VISIBLE) {
                emptyLayout.setVisibility(View.GONE);
            }
        }
        mRelaEmpty.setVisibility(View.GONE);
    }

    /**
     * 停止刷新
     */
    private void stopRefreshing() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    private View createEmptyView(int errCode) {
        // recyclerView is passed only for layout params; attachToRoot is false, so the adapter
        // decides where the view goes.
        View view = getLayoutInflater().inflate(R.layout.layout_empty, recyclerView, false);
        String str;
        if (errCode == 1) {
            str = getString(R.string.empty_trans);
        } else {
            str = getString(R.string.net_error);
        }
        TextView textView = (TextView) view.findViewById(R.id.tv_empty);
        textView.setText(str);

        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_empty_check);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

        return view;
    }

    @Override
    public void onLoadMore() {
        // Asks for the current page again after a 500 ms delay, posted on the refresh layout's
        // message queue.
        refreshLayout.postDelayed(() -> requestPage(), 500L);
    }

    @Override
    public UserInfoPresenter createPresenter() {
        return new UserInfoPresenter(this);
    }

    /**
     * The extra keys must match the ones initView reads: meeting_id (default -1), order_id and
     * group_id (default 0).
     */
    public static Intent newIntent(Context c, int meetingId,String orderId,int groupId) {
        Intent i = new Intent(c, TransFilterActivity.class);
        i.putExtra("meeting_id", meetingId);
        i.putExtra("order_id", orderId);
        i.putExtra("group_id", groupId);
        return i;
    }
}
