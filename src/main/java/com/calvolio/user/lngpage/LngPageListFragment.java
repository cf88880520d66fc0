/*
 * Shows one filtered, paged list of the user's cards for an organisation, chosen by the status
 * argument, with pull-to-refresh and scroll-to-load-more. onAttach reads the arguments, initViews
 * builds the adapter and load-more module, and onInitData asks LngPagePresenter for page 1.
 * Results come back through showUserLngPages, and failures through onLoadError or onLoadMoreError.
 * pageIndex is the shared cursor: reloadFirstPage resets it to 1 and showUserLngPages advances it.
 * The fragment also listens on EventBus for PayEvent, so that instances with different statuses
 * can refresh one another after a card changes.
 */
package com.calvolio.user.lngpage;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.UserLngCardAdapter;
import base.BaseFragment;
import butterknife.BindView;
import androidx.core.content.ContextCompat;
import app.view.LngPageView;
import dialog.ConfirmDialog;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import app.presenter2.LngPagePresenter;
import app.util.LogUtils;

import com.calvolio.corelib.entity.lngapge.LngPageByUserRsp;
import com.calvolio.corelib.entity.lngapge.LngPageDetailsByUserRsp;
import com.calvolio.corelib.entity.lngapge.LngPageDetailsRsp;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.rc.cloud.entity.PayEvent;
import com.calvolio.user.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LngPageListFragment extends BaseFragment<LngPagePresenter> implements LngPageView, SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.srl)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv)
    RecyclerView recyclerView;

    /**
     * Looked up from the root view on the first showEmptyState call, so it stays null until an
     * empty or error state has been shown; hideEmptyLayout allows for that.
     */
    private RelativeLayout emptyLayout;

    private UserLngCardAdapter adapter;
    private BaseLoadMoreModule loadMoreHelper;

    /**
     * 1-based page number that the next requestPage call sends; it only moves forward in
     * showUserLngPages, and only while more pages remain.
     */
    private int pageIndex = 1;

    /**
     * orgId, status and title are copied from the arguments in onAttach. status selects which
     * cards the presenter returns, what tapping a card opens and which empty message appears.
     */
    private int orgId;
    private int status;
    private String title;

    /**
     * Keys written here must match those read in onAttach. A missing bundle leaves orgId and
     * status at the field default 0, while a bundle without the status key gives -1.
     */
    public static LngPageListFragment newInstance(int orgId, String title, boolean isAdmin, int status) {
        LngPageListFragment fragment = new LngPageListFragment();
        Bundle args = new Bundle();
        args.putInt("org_id", orgId);
        args.putString("title", title);
        args.putBoolean("is_admin", isAdmin);
        args.putInt("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lngpage_list;
    }

    @Override
    public LngPagePresenter createPresenter() {
        return new LngPagePresenter(this);
    }

    private void hideEmptyLayout() {
        if (emptyLayout != null && emptyLayout.getVisibility() == View.VISIBLE) {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageBound(boolean bound) {
        // Let the other card lists refresh, then reload this one
        EventBus.getDefault().post(PayEvent.getInstance(0));
        // The direct reload is still needed, because onChangeList reloads this fragment only when
        // its status is 0 or equals the event's payStatus.
        reloadFirstPage();
    }

    @Override
    public void onPageReceived(boolean received) {

    }

    @Override
    public void onLoadError(String msg) {
        stopRefreshing();
        showToast(msg);
        // The network-error empty view appears only when the list holds no rows, so a failed
        // refresh leaves existing cards on screen.
        if (adapter == null || adapter.getData() == null || adapter.getData().size() <= 0) {
            showEmptyState(2);
        }
    }

    @Override
    public void showUserLngPages(PagesInfo<LngPageByUserRsp> pagesInfo) {
        stopRefreshing();

        // Non-empty results replace the rows on the first page and append on later ones. For
        // example, a first page of 20 with lastPage false sets pageIndex to 2 and keeps load-more
        // on, while lastPage true turns it off.
        if (!pagesInfo.empty) {
            if (pagesInfo.firstPage) {
                hideEmptyLayout();
                adapter.setNewData(pagesInfo.items);
            } else {
                adapter.addData(pagesInfo.items);
            }
            loadMoreHelper.loadMoreComplete();
            if (!pagesInfo.lastPage) {
                pageIndex++;
            }
            loadMoreHelper.setEnableLoadMore(!pagesInfo.lastPage);
        } else {
            // An empty first page clears the rows and shows the status-specific empty message; an
            // empty later page only marks the load-more footer as ended.
            if (pagesInfo.firstPage) {
                adapter.setNewData(null);
                adapter.notifyDataSetChanged();
                showEmptyState(1);
            } else {
                loadMoreHelper.loadMoreEnd();
            }
        }
    }

    @Override
    public void showUserLngPageDetail(LngPageDetailsByUserRsp lngPageDetailsRsp) {

    }

    @Override
    public void showLngPageDetails(PagesInfo<LngPageDetailsRsp> pagesInfo) {

    }

    @Override
    public void showMoreLngPageDetails(PagesInfo<LngPageDetailsRsp> pagesInfo) {

    }

    @Override
    public void initViews(View root) {
        // Registered here and unregistered in onDestroy, so PayEvents posted by any list,
        // including this one, reach onChangeList for the fragment's whole lifetime.
        EventBus.getDefault().register(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        refreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);

        (adapter = new UserLngCardAdapter(new UserLngCardAdapter.CardActionListener() {
            @Override
            public void onItemClick(int position, LngPageByUserRsp pageByUserRsp) {
                // Status 3 opens the buy detail screen with the bill number; every other status
                // opens the plain detail screen.
                if (status == 3) {
                    startActivity(LngPageDetailBuyActivity.createIntent(getActivity(), orgId, pageByUserRsp.billNo, pageByUserRsp.slpId, null));
                } else {
                    startActivity(LngPageDetailActivity.newIntent(getActivity(), orgId, pageByUserRsp.slpId, pageByUserRsp.slpuId));
                }
            }

            @Override
            public void onActionClick(int position, LngPageByUserRsp pageByUserRsp) {
                // Only status 1 responds to the action button, by asking to bind the card to this
                // organisation.
                if (status == 1) {
                    showBindDialog(pageByUserRsp.slpuId);
                }
            }
        }, getContext())).setStatus(status);
        recyclerView.setAdapter(adapter);

        loadMoreHelper = adapter.getLoadMoreModule();
        loadMoreHelper.setOnLoadMoreListener(this);
        // Auto load-more calls onLoadMore when the list reaches its end;
        // checkDisableLoadMoreIfNotFullPage turns it off when the rows do not fill the screen.
        loadMoreHelper.setAutoLoadMore(true);
        loadMoreHelper.setEnableLoadMoreEndClick(false);
        loadMoreHelper.checkDisableLoadMoreIfNotFullPage();
    }

    @Override
    public void onInitData(Bundle bundle) {
        // The spinner is turned on here because a programmatic load does not start the swipe
        // gesture; stopRefreshing hides it when any result or error arrives.
        refreshLayout.setRefreshing(true);
        reloadFirstPage();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            orgId = bundle.getInt("org_id", 0);
            // When a key is absent, orgId becomes 0 and status -1; title stays null and then fills
            // the bind dialog's message.
            status = bundle.getInt("status", -1);
            title = bundle.getString("title");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeList(PayEvent payEvent) {
        if (payEvent != null) {
            LogUtils.logValue("LngPageListFragment payEvent.payStatus=" + payEvent.payStatus);
            // Status 0 reloads on every PayEvent; other statuses reload only when payStatus
            // matches, so status 2 ignores an event carrying 1.
            if (status == 0 || payEvent.payStatus == status) {
                reloadFirstPage();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        reloadFirstPage();
    }

    private void stopRefreshing() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onLoadMore() {
        // Waits 500 ms, then requests the current pageIndex, which the last successful response
        // has already advanced.
        refreshLayout.postDelayed(() -> requestPage(), 500);
    }

    @Override
    public void onLoadMoreError(int errCode) {
        stopRefreshing();
        // Marks the footer as failed. pageIndex was not advanced, so the next load-more asks for
        // the same page again.
        loadMoreHelper.loadMoreFail();
        if (adapter == null || adapter.getData() == null || adapter.getData().size() <= 0) {
            showEmptyState(2);
        }
    }

    private void reloadFirstPage() {
        // Load-more stays off until showUserLngPages turns it back on, so the footer cannot
        // request a later page while page 1 is loading; an empty first page leaves it off.
        loadMoreHelper.setEnableLoadMore(false);
        pageIndex = 1;
        requestPage();
    }

    private void requestPage() {
        // Page size is fixed at 20, and the query is scoped by orgId and status.
        presenter.loadPagesByOrg(pageIndex, 20, orgId, status);
    }

    private void showBindDialog(String slpuId) {
        String msg = getString(R.string.lng_card_bind_tips2, title);
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getString(R.string.prompt), msg);
        confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                presenter.bindPageToOrg(slpuId, orgId);
            }
        });
        confirmDialog.show(getChildFragmentManager(), "bindDialog");
    }

    private void showEmptyState(int type) {
        if (emptyLayout == null) {
            emptyLayout = (RelativeLayout) getRootView().findViewById(R.id.empty_layout);
        }
        String emptyMsg = getString(R.string.empty_trans);
        // Type 1 means no data and shows the message for this status, or empty_trans for a status
        // outside 0 to 3; any other type shows the network-error text and icon.
        if (status == 0) {
            emptyMsg = getString(R.string.empty_lng_card_0);
        } else if (status == 1) {
            emptyMsg = getString(R.string.empty_lng_card_1);
        } else if (status == 2) {
            emptyMsg = getString(R.string.empty_lng_card_2);
        } else if (status == 3) {
            emptyMsg = getString(R.string.empty_lng_card_3);
        }
        TextView textView = (TextView) emptyLayout.findViewById(R.id.tv_empty);
        textView.setText(type == 1 ? emptyMsg : getString(R.string.net_error));
        textView.setCompoundDrawablesWithIntrinsicBounds(null, type == 1 ? ContextCompat.getDrawable(context, R.drawable.empty_yyk) : ContextCompat.getDrawable(context, R.drawable.user_error_net), null, null);
        emptyLayout.setVisibility(View.VISIBLE);
    }
}
