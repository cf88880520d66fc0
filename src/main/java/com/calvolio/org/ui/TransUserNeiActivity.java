/*
 * Shows a paged, pull-to-refresh list of in-organization translators for one language pair. When a
 * translator is tapped, it submits a substitution request naming that user and then closes.
 * newIntent packs the meeting id, group id, both languages and the meeting detail as extras, and
 * initView reads them back. initView also builds the adapter and load-more module that initData
 * and every later load rely on. Requests go through the presenter, which answers with
 * showInnerTranslators, showPageError or showErrorCode. After a successful submission an event bus
 * message asks subscribers to reload the meeting detail.
 */
package com.calvolio.org.ui;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.businessMeeting.MeetingDetail;
import com.calvolio.corelib.entity.event.CallingResult;
import com.calvolio.corelib.entity.eventbus.BMBusData;
import com.calvolio.corelib.entity.my.BMSubReq;
import com.calvolio.corelib.entity.org.InnerTransPators;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.org.R;

import app.meeting.adapter.TransParticipatorAdapter;
import app.meeting.presenter.InnerTransPresenter;
import contract.TransUserNeiView;

import org.greenrobot.eventbus.EventBus;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;

public class TransUserNeiActivity extends BaseActivity<InnerTransPresenter> implements TransUserNeiView, SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv_member)
    public RecyclerView recyclerView;

    /**
     * Read from the "meeting_id" extra; -1 when the extra is missing.
     */
    public int meetingId;
    public int groupId;
    /**
     * Next page number to request; refreshData resets it to 1 and showInnerTranslators raises it
     * only when the returned page is not the last.
     */
    public int page = 1;
    public String sourceLanguage;
    public String targetLanguage;
    /**
     * Supplies the time zone id and opening window copied into every substitution request;
     * onItemClick dereferences it and its timeZone directly.
     */
    public MeetingDetail meetingDetail;

    public BaseLoadMoreModule loadMoreModule;
    public TransParticipatorAdapter adapter;

    /**
     * The extra keys written here must match the ones initView reads; the detail is read back with
     * getSerializableExtra.
     */
    public static Intent newIntent(Context context, int meetingId, int groupId, String sourceLanguage, String targetLanguage, MeetingDetail detail) {
        Intent intent = new Intent(context, TransUserNeiActivity.class);
        intent.putExtra("meeting_id", meetingId);
        intent.putExtra("group_id", groupId);
        intent.putExtra("source_lng", sourceLanguage);
        intent.putExtra("target_lng", targetLanguage);
        intent.putExtra("detail", detail);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_trans_user_nei;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);

        showTitleText(getString(R.string.trans_er_nei));

        meetingId = getIntent().getIntExtra("meeting_id", -1);
        // A missing group id becomes 0 rather than -1, and onItemClick then sends it as "0".
        groupId = getIntent().getIntExtra("group_id", 0);
        sourceLanguage = getIntent().getStringExtra("source_lng");
        targetLanguage = getIntent().getStringExtra("target_lng");
        meetingDetail = (MeetingDetail) getIntent().getSerializableExtra("detail");

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        refreshLayout.setOnRefreshListener(this);

        // 1 列
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        // The list's own size does not depend on its contents, so adapter updates need not
        // re-measure the RecyclerView.
        recyclerView.setHasFixedSize(true);

        adapter = new TransParticipatorAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((baseAdapter, view, position) -> onItemClick(baseAdapter, view, position));

        loadMoreModule = adapter.getLoadMoreModule();
        loadMoreModule.setOnLoadMoreListener(this);
        // Load-more fires by itself when the user scrolls to within one item of the end, but not
        // while the loaded rows do not fill the screen.
        loadMoreModule.setAutoLoadMore(true);
        loadMoreModule.setEnableLoadMoreIfNotFullPage(false);
        loadMoreModule.checkDisableLoadMoreIfNotFullPage();
        loadMoreModule.setPreLoadNumber(1);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // setRefreshing only shows the spinner and does not call onRefresh, so the first request
        // is made explicitly by refreshData.
        refreshLayout.setRefreshing(true);
        refreshData();
    }

    @Override
    public InnerTransPresenter createPresenter() {
        return new InnerTransPresenter(this);
    }

    @Override
    public void onLoadMore() {
        // Waits 500 ms after the load-more trigger; the delayed call reads page when it runs, not
        // when it was scheduled.
        refreshLayout.postDelayed(() -> loadPages(), 500L);
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    private void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
        // Rows are InnerTransPators; spInner is fixed to "1" and the ids go out as strings, e.g.
        // group id 7 becomes "7".
        InnerTransPators item = (InnerTransPators) baseAdapter.getData().get(position);
        BMSubReq subReq = new BMSubReq();
        subReq.meetingId = meetingId;
        subReq.originalLanguage = sourceLanguage;
        subReq.spLanguage = targetLanguage;
        subReq.spInner = "1";
        subReq.groupId = groupId + "";
        subReq.timeZone = meetingDetail.timeZone.id;
        subReq.openingStart = meetingDetail.openingStartAt;
        subReq.openingDeadline = meetingDetail.openingDeadlineAt;
        subReq.spUser = item.participator.userId + "";
        presenter.submitSubstitutionRequest(subReq);
    }

    /**
     * Load-more is switched off before restarting at page 1, so a scroll cannot request a later
     * page while the first is pending; showInnerTranslators switches it back on.
     */
    public final void refreshData() {
        loadMoreModule.setEnableLoadMore(false);
        page = 1;
        loadPages();
    }

    public final void loadPages() {
        // The presenter receives the pair as one string, source and target joined by an arrow,
        // e.g. "en⇒fr".
        String languages = sourceLanguage + "⇒" + targetLanguage;
        presenter.loadInnerTranslators(page, languages);
    }

    /**
     * A result of 1 selects the no-translator text; any other value selects the network-error
     * text, and both error callbacks pass 2.
     */
    public final void showEmptyView(int result) {
        if (adapter != null) {
            View emptyView = createEmptyView(result);
            adapter.setEmptyView(emptyView);
        }
    }

    public final View createEmptyView(int result) {
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty, recyclerView, false);
        TextView tvEmpty = emptyView.findViewById(R.id.tv_empty);
        tvEmpty.setText(getString(result == 1 ? R.string.empty_no_trans_nei_user : R.string.net_error));
        tvEmpty.setCompoundDrawablesWithIntrinsicBounds(null, androidx.core.content.ContextCompat.getDrawable(this, R.drawable.ic_empty_check), null, null);
        return emptyView;
    }

    /**
     * Hides a leftover empty message so it is not shown over a newly loaded first page.
     */
    public final void hideEmptyView() {
        if (adapter != null) {
            FrameLayout emptyLayout = adapter.getEmptyLayout();
            if (emptyLayout != null && emptyLayout.getVisibility() == View.VISIBLE) {
                emptyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Null and state checks let every callback call this, whether or not the spinner is showing.
     */
    public final void stopRefreshing() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showInnerTranslators(PagesInfo<InnerTransPators> data) {
        stopRefreshing();
        // An empty first page shows the no-translator view; an empty later page ends load-more.
        if (!data.empty) {
            // A first page replaces the whole list, so a refresh drops earlier pages; later pages
            // are appended.
            if (data.firstPage) {
                hideEmptyView();
                refreshLayout.setEnabled(true);
                adapter.setList(data.items);
            } else {
                adapter.addData(data.items);
            }
            loadMoreModule.loadMoreComplete();

            // Example: page 1 with lastPage false moves page to 2 and keeps load-more on; if page
            // 3 comes back as lastPage, page stays 3 and load-more is switched off.
            if (!data.lastPage) {
                page += 1;
            }
            loadMoreModule.setEnableLoadMore(!data.lastPage);
        } else if (page > 1) {
            loadMoreModule.loadMoreEnd(false);
        } else {
            showEmptyView(1);
        }
    }

    @Override
    public void showPageError(String msg) {
        stopRefreshing();
        showToast(msg);
        loadMoreModule.loadMoreFail();
        showEmptyView(2);
    }

    @Override
    public void showErrorCode(int code) {
        stopRefreshing();
        loadMoreModule.loadMoreFail();
        showEmptyView(2);
    }

    @Override
    public void showSubmitResult(CallingResult result) {
        // The result is not read; posting BM_GET_DETAIL lets subscribers reload the meeting before
        // this screen closes.
        EventBus.getDefault().post(new BMBusData(BMBusData.BM_GET_DETAIL));
        finish();
    }
}
