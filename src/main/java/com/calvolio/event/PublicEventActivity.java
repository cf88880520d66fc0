/*
 * Shows a paged list of public events in a pull-to-refresh list inside a scroll view, whose title
 * bar fades in as the header scrolls away. initData reads the user id and requests page 1.
 * requestPage asks the presenter for the page at pageIndex with a page size of 20, and the
 * presenter answers through onEventPagesLoaded, onNetError or showNetError. The adapter, its
 * load-more module and pageIndex are shared state: a successful non-last page advances pageIndex,
 * pull-to-refresh resets it to 1, and load-more requests the current index after a short delay.
 * Tapping an item opens the "/event/intro" route for that event.
 */
package com.calvolio.event;

import com.chad.library.adapter.base.BaseQuickAdapter;
import contract.EventEditView;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.event.EventDetail;
import com.calvolio.corelib.entity.eventv2.EventPowerResult;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.event.widget.StickHeadScrollView;

import app.anycall.EventEditPresenter;
import app.event.adapter.EventCardAdapter;

import com.alibaba.android.arouter.launcher.ARouter;

import androidx.core.content.ContextCompat;


import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import user.AppEnvironment;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;

import java.util.Locale;

/**
 * 公开活动列表
 */
@Route(path = "/event/home")
public class PublicEventActivity extends BaseActivity<EventEditPresenter> implements EventEditView, SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.refresh_layout)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.scrollView)
    public StickHeadScrollView scrollView;
    @BindView(R.id.rv)
    public RecyclerView recyclerView;
    @BindView(R.id.rl_title)
    public RelativeLayout titleLayout;
    @BindView(R.id.ll_head)
    public LinearLayout headLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.tv_title)
    public TextView titleText;
    @BindView(R.id.tv_desc)
    public TextView descText;
    @BindView(R.id.rl_create)
    public RelativeLayout createLayout;
    @BindView(R.id.iv_create)
    public ImageView createImage;
    @BindView(R.id.tv_create)
    public TextView createText;

    /**
     * 1-based index of the next page to request. onEventPagesLoaded advances it and
     * reloadFirstPage resets it to 1.
     */
    public int pageIndex = 1;
    public EventCardAdapter adapter;
    public BaseLoadMoreModule loadMoreHelper;
    public int userId;
    /**
     * List position that onActivityResult overwrites with the event returned for request code 100.
     */
    public int clickPosition;
    /**
     * Permission result read from the launching intent's "eventPowerInfo" extra. Its
     * canEventCreate flag decides whether the create controls are shown.
     */
    public EventPowerResult eventPowerResult;


    // Fades the title bar in as the header scrolls out of view.
    private void updateTitleAlpha(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Scroll distance at which the title bar becomes fully opaque. Example: header 600 px and
        // title bar 150 px give top = 450, so scrollY 225 sets alpha 0.5. If top is 0 or less, any
        // positive scroll goes straight to alpha 1.
        int top = headLayout.getHeight() - titleLayout.getHeight();

        if (scrollY <= 0) {
            titleLayout.setAlpha(0f);
        } else if (scrollY < top) {
            float result = (float) scrollY / (float) top;
            titleLayout.setAlpha(result);
        } else {
            titleLayout.setAlpha(1);
        }
    }

    /**
     * Stops the spinner, shows the message and switches to the network-error empty view (type 2).
     * Unlike onNetError, it does not mark load-more as failed.
     */
    @Override
    public void showNetError(String error) {
        hideRefreshing();
        showToast(error);
        showEmptyView(2);
    }

    @Override
    public void onEventLoaded(EventDetail event) {

    }

    @Override
    public void onCoverUploaded(String url, boolean isCreate) {

    }

    @Override
    public void onEventSaved(EventDetail event, boolean created) {

    }

    @Override
    public void onEventApplied(EventDetail event, boolean hasActivity) {

    }

    public void onUpdateFinished() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.event_activity_scenes_list;
    }

    @Override
    public void onLoadMore() {
        // Waits 500 ms, then requests whatever pageIndex holds at that moment.
        refreshLayout.postDelayed(() -> requestPage(), 500);
    }

    @Override
    public void initView() {
        // Sets the static texts and icon, shows the create controls if permitted, hooks the title
        // fade to the scroll view, and configures pull-to-refresh, the list and its load-more
        // module.
        setLightStatusBar(true);
        title.setText(getString(R.string.public_event));
        titleText.setText(getString(R.string.public_event));
        descText.setText(getString(R.string.event_home_desc));
        createText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.event_ic_pe_white), null, null, null);

        eventPowerResult = (EventPowerResult) getIntent().getSerializableExtra("eventPowerInfo");
        // The create layout and image are made visible only when the extra is present and allows
        // creating; otherwise their layout visibility is left unchanged.
        if (eventPowerResult != null && eventPowerResult.canEventCreate) {
            createLayout.setVisibility(View.VISIBLE);
            createImage.setVisibility(View.VISIBLE);
        }

        bindScrollListener();


        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        refreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        adapter = new EventCardAdapter();
        recyclerView.setAdapter(adapter);
        // Item taps go to onItemClick.
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));

        loadMoreHelper = adapter.getLoadMoreModule();
        // Load-more is switched off when the first page does not fill the screen, and it starts
        // loading when one item remains before the end. Tapping the end footer does nothing.
        loadMoreHelper.setOnLoadMoreListener(this);
        loadMoreHelper.setEnableLoadMore(true);
        loadMoreHelper.setEnableLoadMoreEndClick(false);
        loadMoreHelper.checkDisableLoadMoreIfNotFullPage();
        loadMoreHelper.setPreLoadNumber(1);
    }

    private void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
        // Reads from the adapter field rather than the adapter1 parameter. The position must fall
        // within the adapter's current data.
        EventDetail eventDetail = (EventDetail) adapter.getData().get(position);
        ARouter.getInstance().build("/event/intro")
                .withInt("eventId", eventDetail.eventId)
                .navigation();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The user id is read once here and sent with every page request.
        userId = AppEnvironment.getInstance().getUserInfo().userId;

        // The spinner is shown by hand because this first load does not come from a pull gesture.
        refreshLayout.setRefreshing(true);
        requestPage();
    }

    @Override
    public void onEventPagesLoaded(PagesInfo<EventDetail> pagesInfo) {
        // Handles both the first load and each later page.
        hideRefreshing();
        boolean empty = pagesInfo.empty;
        if (!empty) {
            hideEmptyView();
            if (pagesInfo.firstPage) {
                // A first page replaces the list, so a refresh discards the older pages.
                adapter.setNewData(pagesInfo.items);
            } else {
                adapter.addData(pagesInfo.items);
                loadMoreHelper.loadMoreComplete();
            }
            // The title shows how many items are loaded so far. Example: after two full pages it
            // reads "<public event title>(40)".
            titleText.setText(String.format(Locale.getDefault(), "%s(%d)", getString(R.string.public_event), adapter.getData().size()));
            boolean lastPage = pagesInfo.lastPage;
            // pageIndex advances only when more pages remain. On the last page load-more is
            // switched off, so no further page is requested.
            if (!lastPage) {
                pageIndex++;
            }
            loadMoreHelper.setEnableLoadMore(!lastPage);
        } else {
            // An empty result shows the no-data empty view (type 1) and leaves pageIndex
            // unchanged. An empty first page clears the list; an empty later page keeps the
            // existing items and ends load-more.
            if (pagesInfo.firstPage) {
                adapter.setNewData(null);
            } else {
                loadMoreHelper.loadMoreEnd();
            }
            showEmptyView(1);
        }
    }

    @Override
    public EventEditPresenter createPresenter() {
        return new EventEditPresenter(this);
    }

    /**
     * Type 1 gives the no-data text and icon; any other type gives the network-error text and
     * icon. The view is inflated with recyclerView as parent for layout params but is not attached
     * to it.
     */
    public final View createEmptyView(int type) {
        View emptyView = getLayoutInflater().inflate(R.layout.event_layout_empty, recyclerView, false);
        TextView textView = emptyView.findViewById(R.id.tv_empty);
        textView.setText(getString(type == 1 ? R.string.empty_trans : R.string.net_error));
        textView.setCompoundDrawablesWithIntrinsicBounds(null, type == 1 ? ContextCompat.getDrawable(this, R.drawable.event_ic_empty_session) : ContextCompat.getDrawable(this, R.drawable.event_ic_net_error), null, null);
        return emptyView;
    }

    /**
     * Hides the adapter's header layout if it is currently visible. A null adapter or null header
     * leaves nothing to do.
     */
    public final void hideEmptyView() {
        if (adapter != null) {
            LinearLayout vgHeader = adapter.getHeaderLayout();
            if (vgHeader != null && vgHeader.getVisibility() == View.VISIBLE) {
                vgHeader.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK is handled. The returned event, stored under
        // EventDetail's simple class name, replaces the item at clickPosition. A null intent is
        // ignored.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                EventDetail event = (EventDetail) data.getSerializableExtra(EventDetail.class.getSimpleName());
                adapter.setData(clickPosition, event);
            }
        }
    }

    /**
     * Both back views close the screen. Both create views start CreateEventActivity with plain
     * startActivity, so no result comes back from it.
     */
    @OnClick({R.id.back, R.id.iv_back, R.id.rl_create, R.id.iv_create})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back || id == R.id.iv_back) {
            finish();
        } else if (id == R.id.rl_create || id == R.id.iv_create) {
            startActivity(CreateEventActivity.buildCreateIntent(this));
        }
    }

    @Override
    public void onRefresh() {
        reloadFirstPage();
    }

    public final void bindScrollListener() {
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) this::updateTitleAlpha);
    }

    public final void reloadFirstPage() {
        // Load-more is switched off first so a scroll cannot request a later page while page 1
        // reloads. onEventPagesLoaded switches it back on according to lastPage.
        loadMoreHelper.setEnableLoadMore(false);
        pageIndex = 1;
        requestPage();
    }

    public final void requestPage() {
        // Fixed page size of 20; the last argument is always false here.
        presenter.loadEventPages(pageIndex, 20, userId, false);
    }

    public final void showEmptyView(int type) {
        if (adapter != null) {
            View emptyView = createEmptyView(type);
            adapter.setEmptyView(emptyView);
        }
    }

    @Override
    public void onNetError(int code) {
        hideRefreshing();
        loadMoreHelper.loadMoreFail();
        showEmptyView(2);
    }

    public final void hideRefreshing() {
        // Turns the spinner off only when it is showing, and skips the call if the view field is
        // null.
        if (refreshLayout != null) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

}
