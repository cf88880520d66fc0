/*
 * Shows one paged, pull-to-refresh list of orders for the mode and status filter taken from its
 * arguments. It asks OrderListPresenter for pages, and the presenter's callbacks update the
 * adapter, the page counter and the empty view. Row actions from OrderAdapter go to the presenter,
 * to dialogs or to other screens. The fragment also listens on the default EventBus. Results that
 * refer to a row are checked against the current list by position, and event and payment results
 * also by order id, before the list is reloaded or updated.
 */
package com.calvolio.event.order;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.event.adapter.OrderAdapter;

import base.BaseDialog;
import base.BaseFragment;

import butterknife.BindView;

import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.event.DurationReportRsp;
import com.calvolio.corelib.entity.event.OrderItem;
import com.calvolio.corelib.entity.eventbus.OrderBusData;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.event.R;
import com.calvolio.event.dialog.MatchCardPayDialog;

import androidx.core.content.ContextCompat;

import contract.OrderListView;

import dialog.ConfirmDialog;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;

import net.ApiResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import presenter.OrderListPresenter;

import com.alibaba.android.arouter.launcher.ARouter;

public class OrderListFragment extends BaseFragment<OrderListPresenter> implements OrderListView, SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    /**
     * Number of rows requested per page from the presenter.
     */
    private static final int PAGE_SIZE = 20;

    public static OrderListFragment newInstance(int from, int status) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("from", from);
        bundle.putInt("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.srl)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv)
    public RecyclerView recyclerView;

    public int fromType;
    public OrderAdapter adapter;
    public int status;
    public BaseLoadMoreModule loadMoreHelper;
    /**
     * Next page to request. It is reset to 1 on reload and goes up only after a page that is not
     * the last one arrives.
     */
    public int page = 1;
    /**
     * Set only by action 10.
     */
    public int position;

    @Override
    public OrderListPresenter createPresenter() {
        return new OrderListPresenter(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        if (arguments != null) {
            fromType = arguments.getInt("from", 0);
            // Without arguments both fields stay 0. With arguments but no "status" key, the filter
            // becomes -1.
            status = arguments.getInt("status", -1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy. Every tab's fragment registers, so each
        // one receives every order event, not only the visible tab.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_list;
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        // The spinner is shown before the reload, and hideRefreshing clears it once a page or an
        // error arrives.
        refreshLayout.setRefreshing(true);
        reloadFirstPage();
    }

    @Override
    public void initView(View rootView) {
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        refreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        // Action codes are 0 confirm, 1 cancel, 2 open remarks, 3 report duration and 10 check
        // evaluation. pos is the row index that the later result callbacks check against the list.
        adapter = new OrderAdapter(new OrderAdapter.OrderActionListener() {
            @Override
            public void onAction(int action, int pos, OrderItem orderItem) {
                switch (action) {
                    case 0:
                        presenter.confirmOrder(pos, orderItem.orderId);
                        break;
                    case 1:
                        // Only spInner orders get a confirmation dialog before cancelling, and the
                        // others send the cancel request directly.
                        if (orderItem.spInner) {
                            //弹出确认框
                            showCancelDialog(pos, orderItem.orderId);
                        } else {
                            presenter.requestCancelOrder(pos, orderItem.orderId);
                        }
                        break;
                    case 2:
                        startActivity(OrderRemarkActivity.createIntent(getActivity(), orderItem.orderId, "", orderItem.bizType.id, pos));
                        break;
                    case 3:
                        presenter.reportDuration();
                        break;
                    case 10:
                        position = pos;
                        presenter.checkEvaluated(orderItem.orderId);
                        break;
                    default:
                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);

        // Load-more fires automatically near the end of the list, with a lead of one row, and
        // tapping the end view does nothing.
        loadMoreHelper = adapter.getLoadMoreModule();
        loadMoreHelper.setOnLoadMoreListener(this);
        loadMoreHelper.setAutoLoadMore(true);
        loadMoreHelper.setEnableLoadMoreEndClick(false);
        loadMoreHelper.setLoadMoreView(new com.chad.library.adapter.base.loadmore.SimpleLoadMoreView());
        loadMoreHelper.setPreLoadNumber(1);
    }

    @Override
    public void onLoadMore() {
        // The 500 ms delay defers the request, and loadData then asks for whatever page holds at
        // that moment.
        refreshLayout.postDelayed(() -> loadData(), 500);
    }

    @Override
    public void onRefresh() {
        reloadFirstPage();
    }

    @Override
    public void onPageLoaded(PagesInfo<OrderItem> pagesInfo) {
        hideRefreshing();
        // For example, page 1 arrives not marked last, so page becomes 2 and load-more stays on.
        // When a page marked last arrives, page is kept and load-more is switched off.
        if (!pagesInfo.empty) {
            if (pagesInfo.firstPage) {
                hideEmptyView();
                adapter.setNewData(pagesInfo.items);
            } else {
                adapter.addData(pagesInfo.items);
            }
            loadMoreHelper.loadMoreComplete();
            if (!pagesInfo.lastPage) {
                page++;
            }
            loadMoreHelper.setEnableLoadMore(!pagesInfo.lastPage);
        } else {
            // An empty first page clears the list and shows the empty view. An empty later page
            // keeps the existing rows and ends load-more.
            if (pagesInfo.firstPage) {
                adapter.setNewData(null);
                adapter.notifyDataSetChanged();
                showEmptyView(1);
            } else {
                loadMoreHelper.loadMoreEnd();
            }
        }
    }

    @Override
    public void onChatClick(UserSimpleInfo userSimpleInfo) {
        if (null != userSimpleInfo) {
            ARouter.getInstance().build("/msg/chat")
                    .withString("TARGET_ID", "" + userSimpleInfo.userId)
                    .withString("TARGET_NAME", userSimpleInfo.nickName)
                    .withString("TARGET_AVATAR", userSimpleInfo.avatar)
                    .navigation();
        }
    }

    @Override
    public void onLoadMoreFailed(int errorCode) {
        // The network-error empty view is shown even if rows are already listed.
        hideRefreshing();
        loadMoreHelper.loadMoreFail();
        showEmptyView(2);
    }

    @Override
    public void onItemClick(OrderItem item) {
        // The status comes from the tapped item.
        int viewStatus = item.orderViewStatus;
        // The detail screen maps the statuses -1, 1, 2 and 3 to status text and leaves any other
        // value as laid out.
        startActivity(OrderDetailInfoActivity.createIntent(getContext(), item, viewStatus));
    }

    @Override
    public void onCardPayClick(int position, DurationReportRsp reportRsp) {
        showCardPayDialog(position, reportRsp);
    }

    @Override
    public void onItemActionFailed(int position, ApiResponse response) {
        // A position outside the current list is ignored; for example, 5 with only 3 rows loaded
        // causes no reload.
        if (position > -1 && adapter.getData().size() > position) {
            reloadFirstPage();
        }
    }

    public final void loadData() {
        // Modes other than 0 and 1 request nothing, so such a list never gets a page.
        if (fromType == 0) {
            presenter.loadConsumerOrders(page, PAGE_SIZE, status);
        } else if (fromType == 1) {
            presenter.loadServiceOrders(page, PAGE_SIZE, status, -1);
        }
    }

    public final void reloadFirstPage() {
        // Load-more is switched off first so it cannot fire during the page 1 reload, and
        // onPageLoaded turns it back on.
        loadMoreHelper.setEnableLoadMore(false);
        page = 1;
        loadData();
    }

    public final void hideRefreshing() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderBusData(OrderBusData busData) {
        // Runs on the main thread, and events that arrive while the host activity is finishing are
        // dropped.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (busData == null) {
            return;
        }

        //刷新第一页
        if (busData.type == OrderBusData.ORDER_CANCEL) {
            // Every tab receives the event, so the row at pos is checked against the order id.
            // Only a list that holds that order at that position reacts.
            if (busData.pos > -1 && adapter.getData().size() > busData.pos) {
                if (TextUtils.equals(busData.orderId, adapter.getData().get(busData.pos).orderId)) {
                    reloadFirstPage();
                }
            }
        } else if (busData.type == OrderBusData.ORDER_REMARK) {
            if (busData.pos > -1 && adapter.getData().size() > busData.pos) {
                if (TextUtils.equals(busData.orderId, adapter.getData().get(busData.pos).orderId)) {
                    // The row is updated in place instead of being reloaded, which keeps the
                    // loaded pages and the page counter.
                    adapter.getData().get(busData.pos).hasObserverEval = true;
                    adapter.notifyItemChanged(busData.pos);
                }
            }
        }
    }

    @Override
    public void showSubCancelDialog(int position, DurationReportRsp reportRsp) {
        // navigation returns the object registered for the route, which must be a BaseDialog for
        // this cast to succeed.
        BaseDialog subCancelDialog = (BaseDialog) ARouter.getInstance().build("/business/subcancel")
                .withInt("pos", position)
                .withString("order_id", reportRsp.orderNo)
                .withSerializable("report_rsp", reportRsp).navigation();
        subCancelDialog.show(getFragmentManager(), "");
    }

    public final void showCardPayDialog(int position, DurationReportRsp reportRsp) {
        // Without payment sources no dialog opens, and a toast is shown instead.
        if (reportRsp == null || reportRsp.slpSources == null || reportRsp.slpSources.size() == 0) {
            showToast(getString(R.string.empty_lng_card_0));
            return;
        }

        MatchCardPayDialog.PayResultCallback callback = new MatchCardPayDialog.PayResultCallback() {
            @Override
            public void onResult(String orderId, int pos) {
                // The same position and order id check as in the event handler is used, so a
                // payment result for a row that has since moved causes no reload.
                if (pos > -1 && adapter.getData().size() > pos) {
                    if (TextUtils.equals(orderId, adapter.getData().get(pos).orderId)) {
                        reloadFirstPage();
                    }
                }
            }
        };
        MatchCardPayDialog dialog = MatchCardPayDialog.newInstance(reportRsp.slpSources, reportRsp.orderNo, reportRsp.chargeableExpenditure, position, callback);
        dialog.show(getFragmentManager(), "CardPayListDialog");
    }

    public final void showCancelDialog(int pos, String orderId) {
        String title = getString(R.string.prompt);
        String content = getString(R.string.sure_to_cancel);
        ConfirmDialog dialog = ConfirmDialog.newInstance(title, content);
        dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // pos and orderId are captured when the dialog is built, and the cancel is sent
                // only on confirm.
                presenter.cancelOrder(pos, orderId);
            }
        });
        dialog.show(getFragmentManager(), "bindDialog");
    }

    // type 1: empty list, any other value: network error
    public final void showEmptyView(int type) {
        // The layout is looked up from the content view the first time and then cached in
        // emptyLayout.
        if (emptyLayout == null) {
            emptyLayout = (RelativeLayout) getContentView().findViewById(R.id.empty_layout);
        }

        String emptyTxt = getString(R.string.empty_trans);
        // Any type other than 1 switches both the text and the icon to the network-error variants.
        if (type != 1) emptyTxt = getString(R.string.net_error);
        TextView tvEmpty = (TextView) emptyLayout.findViewById(R.id.tv_empty);
        tvEmpty.setText(emptyTxt);
        tvEmpty.setCompoundDrawablesWithIntrinsicBounds(null, type == 1 ? ContextCompat.getDrawable(context, R.drawable.empty_yyk) : ContextCompat.getDrawable(context, R.drawable.event_ic_net_error), null, null);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    public final void hideEmptyView() {
        // Does nothing until showEmptyView has looked up the layout.
        if (emptyLayout != null && emptyLayout.getVisibility() == View.VISIBLE) {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    public RelativeLayout emptyLayout;

    @Override
    public void showLoadError(String message) {
        hideRefreshing();
        showToast(message);
        // A load error shows a toast together with the empty-list variant, not the network-error
        // one.
        showEmptyView(1);
    }

}
