/*
 * Shows a paged list of sponsors that the user can select, add, edit or delete, and returns the
 * selected sponsors to the caller. The caller passes the sponsors already chosen in the start
 * intent, and every loaded page marks rows with a matching sponsorId as selected. initData
 * requests the first page and onLoadMore requests later ones, 20 per page. The presenter answers
 * through showSponsorPage or one of the error callbacks. Deleting a row sends a request to the
 * presenter, and the row is removed in showSponsorStatus. Save returns the selected rows with
 * RESULT_OK.
 */
package com.calvolio.meeting.ui.org;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.SponsorAdapter;
import app.presenter.SponsorEditPresenter;
import app.ui.view.SponsorDetailView;

import butterknife.BindView;

import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.entity.sponsor.SponsorDetailRsp;
import com.calvolio.meeting.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import androidx.core.content.ContextCompat;

import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuItem;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import user.AppEnvironment;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 主办方列表
 */
public class SponsorsActivity extends BaseActivity<SponsorEditPresenter> implements OnLoadMoreListener, SponsorDetailView {

    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv)
    public SwipeRecyclerView recyclerView;
    @BindView(R.id.tv_save)
    public TextView mTvSave;

    public SponsorAdapter sponsorAdapter;
    public BaseLoadMoreModule loadMoreModule;
    /**
     * Holds the next page number to request. It starts at 1 and grows only after a page arrives
     * that is not the last.
     */
    public int page = 1;
    public int userId, orgId;

    /**
     * The sponsors preselected by the caller. This is null when the start intent carried no list.
     */
    public List<SponsorDetailRsp> sponsors;
    /**
     * The position of the last tapped row, which onActivityResult uses to replace an edited
     * sponsor. It stays -1 until the first tap.
     */
    public int selectedPosition = -1;

    public static Intent getStartIntent(Context context, List<SponsorDetailRsp> sponsors) {
        Intent intent = new Intent(context, SponsorsActivity.class);
        // The list has to be Serializable at runtime for the cast to succeed. The class's simple
        // name is the key both for this extra and for the result sent back on save.
        intent.putExtra(SponsorDetailRsp.class.getSimpleName(), (Serializable) sponsors);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sponsors;
    }

    @Override
    public void onLoadMore() {
        // The next page is requested 500 ms later through the refresh layout's post queue, not
        // right away.
        refreshLayout.postDelayed(SponsorsActivity.this::requestSponsors, 500);
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        showTitleResource(R.string.sponsor);

        sponsors = (List<SponsorDetailRsp>) getIntent().getSerializableExtra(SponsorDetailRsp.class.getSimpleName());

        userId = AppEnvironment.getInstance().getUserInfo().userId;
        orgId = AppEnvironment.getInstance().getUserInfo().orgId;

        showRightIcon(R.drawable.ic_create);
        setRightClickListener(this::onAddClick);
        mTvSave.setEnabled(true);

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        // Pull-to-refresh is turned off, so the refresh layout serves only as the spinner that
        // initData shows for the first request.
        refreshLayout.setEnabled(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setOnItemMenuClickListener(menuClickListener);
        // Whole-row swiping is turned off. Deletion comes only from the swipe menu set above.
        recyclerView.setItemViewSwipeEnabled(false);

        sponsorAdapter = new SponsorAdapter();
        recyclerView.setAdapter(sponsorAdapter);
        sponsorAdapter.setOnItemClickListener(this::onItemClick);

        loadMoreModule = sponsorAdapter.getLoadMoreModule();
        loadMoreModule.setOnLoadMoreListener(this);
        loadMoreModule.setAutoLoadMore(true);
        // Load-more does not fire when the first page does not fill the screen. With a preload
        // number of 1, it fires as the list nears its end.
        loadMoreModule.setEnableLoadMoreIfNotFullPage(false);
        loadMoreModule.checkDisableLoadMoreIfNotFullPage();
        loadMoreModule.setPreLoadNumber(1);

        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only rows already loaded into the adapter are checked. With no rows, or with
                // none selected, a prompt is shown and the screen stays open.
                if (sponsorAdapter != null && sponsorAdapter.getData().size() > 0) {
                    List<SponsorDetailRsp> listSelecteds = new ArrayList<>();
                    for (SponsorDetailRsp sponsor : sponsorAdapter.getData()) {
                        if (sponsor.selected) {
                            listSelecteds.add(sponsor);
                        }
                    }
                    if (listSelecteds.size() > 0) {
                        Intent intent = new Intent();
                        intent.putExtra(SponsorDetailRsp.class.getSimpleName(), (Serializable) listSelecteds);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        showMessage("请选择主办方");
                    }

                } else {
                    showMessage("请选择主办方");
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The spinner is turned on before the first request, and hideRefreshing turns it off in
        // every response callback.
        refreshLayout.setRefreshing(true);
        requestSponsors();
    }

    @Override
    public SponsorEditPresenter createPresenter() {
        return new SponsorEditPresenter(this);
    }

    public final void requestSponsors() {
        // Always asks for 20 items on the current page, using the user and org ids read in
        // initView.
        presenter.loadSponsors(page, 20, userId, orgId, null);
    }

    @Override
    public void showSponsorPage(PagesInfo<SponsorDetailRsp> pagesInfo) {
        hideRefreshing();

        // An empty result shows the empty placeholder and returns early. The list and page are
        // left as they were, and load-more is completed and turned off.
        if (pagesInfo.empty) {
            showPlaceholder(1);
            loadMoreModule.loadMoreComplete();
            loadMoreModule.setEnableLoadMore(false);
            return;
        }
        // Each incoming item is compared by sponsorId with every preselected sponsor. If the
        // caller passed sponsor 7 and this page contains 7, that row arrives already selected.
        if (null != sponsors && sponsors.size() > 0) {
            for (SponsorDetailRsp sponsorDetailRsp : pagesInfo.items) {
                for (SponsorDetailRsp itemSp : sponsors) {
                    if (sponsorDetailRsp.sponsorId == itemSp.sponsorId) {
                        sponsorDetailRsp.selected = true;
                    }
                }
            }
        }
        // The first page replaces the list and hides any placeholder from an earlier empty or
        // error result. Later pages are appended.
        if (pagesInfo.firstPage) {
            hideEmptyView();
            sponsorAdapter.setList(pagesInfo.items);
        } else {
            sponsorAdapter.addData(pagesInfo.items);
        }
        // The title counts loaded rows, not the server total, so two full pages read "(40)".
        showTitleText(getString(R.string.sponsor) + "(" + sponsorAdapter.getData().size() + ")");

        loadMoreModule.loadMoreComplete();

        // On the last page the counter stays put and load-more is turned off, so no further
        // request is made.
        if (!pagesInfo.lastPage) {
            page++;
        }
        loadMoreModule.setEnableLoadMore(!pagesInfo.lastPage);
    }

    @Override
    public void onCoverUploadError() {

    }

    @Override
    public void showPageError(String message) {
        // A message error shows the empty-list placeholder (type 1). A code error below shows the
        // network placeholder (type 2) and also marks the pending load-more as failed.
        hideRefreshing();

        showMessage(message);
        showPlaceholder(1);
    }

    @Override
    public void showErrorCode(int errorCode) {
        hideRefreshing();

        loadMoreModule.loadMoreFail();
        showPlaceholder(2);
    }

    @Override
    public void showSponsorDetail(SponsorDetailRsp sponsorDetailRsp) {

    }

    @Override
    public void showSponsorStatus(int status, int statusCode) {
        // statusCode is used as the adapter position to remove. The swipe-menu delete passes the
        // row position to the presenter as its last argument.
        sponsorAdapter.removeAt(statusCode);
        sponsorAdapter.notifyDataSetChanged();
    }

    @Override
    public void showSponsorMessage(String msg) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches the one used in onAddClick. When the "ADD" flag is missing, it
        // defaults to true, so the returned sponsor is inserted at the top. Otherwise it replaces
        // the row at selectedPosition.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK && data != null) {
                SponsorDetailRsp sponsor = (SponsorDetailRsp) data.getSerializableExtra(SponsorDetailRsp.class.getSimpleName());
                boolean isAdd = data.getBooleanExtra("ADD", true);
                if (isAdd) {
                    sponsorAdapter.addData(0, sponsor);
                } else if (selectedPosition != -1) {
                    sponsorAdapter.getData().set(selectedPosition, sponsor);
                    sponsorAdapter.notifyItemChanged(selectedPosition);
                }
            }
        }
    }

    /**
     * Called from every presenter callback, so it guards against a missing layout and only stops a
     * spinner that is running.
     */
    public final void hideRefreshing() {
        if (null != refreshLayout) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Type 1 gives the empty-list text and icon. Any other value gives the network-error text and
     * icon.
     */
    public final void showPlaceholder(int type) {
        if (null != sponsorAdapter) {
            View emptyView = createEmptyView(type);
            sponsorAdapter.setEmptyView(emptyView);
        }
    }

    public final View createEmptyView(int type) {
        // The placeholder is inflated with the list as its parent so that it gets the right layout
        // params, but it is not attached, because the adapter places it.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty, recyclerView, false);
        TextView tvEmptyView = emptyView.findViewById(R.id.tv_empty);
        tvEmptyView.setText(getString(type == 1 ? R.string.empty_trans : R.string.net_error));
        tvEmptyView.setCompoundDrawablesWithIntrinsicBounds(null, type == 1 ? ContextCompat.getDrawable(this, R.drawable.ic_empty_session) : ContextCompat.getDrawable(this, R.drawable.ic_net_error), null, null);
        return emptyView;
    }

    /**
     * Hides the adapter's empty-view container only when it exists and is visible, so a page with
     * data is not covered by an earlier placeholder.
     */
    public final void hideEmptyView() {
        if (null != sponsorAdapter) {
            FrameLayout flEmptyView = sponsorAdapter.getEmptyLayout();
            if (null != flEmptyView) {
                int visibility = flEmptyView.getVisibility();
                if (visibility == View.VISIBLE) {
                    flEmptyView.setVisibility(View.GONE);
                }
            }
        }
    }

    private void onAddClick(View v) {
        startActivityForResult(AddSponsorActivity.createIntent(this), 100);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Records the tapped position for a later edit result, then flips that row's selection.
        // The whole list is redrawn, not just that row.
        selectedPosition = position;
        SponsorDetailRsp sponsorDetailRsp = (SponsorDetailRsp) adapter.getData().get(position);
        sponsorDetailRsp.selected = !sponsorDetailRsp.selected;
        sponsorAdapter.notifyDataSetChanged();
    }

    /**
     * Every row gets a right-side menu with a single red delete item, sized by a dimension
     * resource and as tall as the row.
     */
    public final SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, viewType) -> configSwipeMenu(leftMenu, rightMenu, viewType);

    private void configSwipeMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
        int width = getResources().getDimensionPixelSize(R.dimen.DIMEN_86DP);
        SwipeMenuItem deleteItem = new SwipeMenuItem(this)
                .setBackground(R.color.c_FF5068)
                .setText(getString(R.string.delete))
                .setTextColor(Color.WHITE)
                .setTextSize(15)
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rightMenu.addMenuItem(deleteItem);
    }

    public final OnItemMenuClickListener menuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            // Only right-menu clicks act. The menu closes before the delete request, and the row
            // stays in the list until showSponsorStatus removes it.
            if (menuBridge.getDirection() == SwipeRecyclerView.RIGHT_DIRECTION) {
                // 先关闭菜单
                menuBridge.closeMenu();
                SponsorDetailRsp sponsor = sponsorAdapter.getData().get(position);
                presenter.deleteSponsor(userId, sponsor.sponsorId, position);
            }
        }
    };

}
