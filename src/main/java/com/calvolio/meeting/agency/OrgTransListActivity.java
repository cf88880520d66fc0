/*
 * Shows a paged list of interpreter search results and lets the user add one to a conversation's
 * channel. initView reads the session or conference and language extras and sets up the list and
 * load-more; initData reads the user id and org id, then requests page 1. Each presenter reply
 * comes back through showAcceptSearchPage or showLoadError, which update the list, the page
 * counter, the load-more state and the empty view. Pull-to-refresh reloads from page 1, and
 * load-more requests the current page. When the activity was started with a SessionDetail, tapping
 * an item opens a confirm dialog, and a successful accept sets RESULT_OK and finishes.
 */
package com.calvolio.meeting.agency;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.SearchResultLanguageAdapter;
import app.presenter.SessionAcceptPresenter;
import app.ui.view.AcceptInfoView;

import butterknife.BindView;

import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.session.AcceptInfo;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.entity.session.SearchItem;
import com.calvolio.corelib.entity.session.SessionDetail;
import com.calvolio.meeting.R;

import dialog.ConfirmDialog;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import user.AppEnvironment;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;

public class OrgTransListActivity extends BaseActivity<SessionAcceptPresenter> implements
        AcceptInfoView, SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.srl_trans)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv_trans)
    public RecyclerView recyclerView;
    public SearchResultLanguageAdapter adapter;
    public String languageId;
    public String displayLanguageId;
    public String ids;
    /**
     * One-based page number sent with each search. refreshFirstPage resets it to 1, and it only
     * advances after a non-empty reply that is not the last page.
     */
    public int page = 1;
    public BaseLoadMoreModule loadMoreModule;
    public String userIdString;
    public int orgId;


    // Loads the next page after a short delay.
    @Override
    public void onLoadMore() {
        refreshLayout.postDelayed(this::loadPage, 500);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_org_trans_list;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        showTitleText(getString(R.string.org_trans));
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        adapter = new SearchResultLanguageAdapter();
        recyclerView.setAdapter(adapter);
        // The SessionDetail extra is keyed by its class's simple name. When it is absent, the id
        // comes from the "conferenceId" extra (default 0) and the language from the "languageId"
        // extra.
        SessionDetail snapshot = (SessionDetail) getIntent().getSerializableExtra(SessionDetail.class
                .getSimpleName());
        int conversionId;
        if (snapshot != null) {
            conversionId = snapshot.sessionId;
            languageId=snapshot.language.id;
        } else {
            conversionId =getIntent().getIntExtra("conferenceId",0);
            languageId=getIntent().getStringExtra("languageId");
        }
        Display displayLanguage = (Display) getIntent().getSerializableExtra("language");
        ids=getIntent().getStringExtra("ids");

        if (displayLanguage != null) {
            displayLanguageId=displayLanguage.id;
        }
        // The lambda captures snapshot, conversionId and displayLanguage from this method, so the
        // click handler gets them without extra fields.
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClicked(snapshot, conversionId, displayLanguage,adapter, view, position));


        loadMoreModule = adapter.getLoadMoreModule();
        loadMoreModule.setOnLoadMoreListener(this);
        loadMoreModule.setAutoLoadMore(true);
        // Load-more stays off while the first page does not fill the screen, and a preload number
        // of 1 starts loading before the very last item is reached.
        loadMoreModule.setEnableLoadMoreIfNotFullPage(false);
        loadMoreModule.checkDisableLoadMoreIfNotFullPage();
        loadMoreModule.setPreLoadNumber(1);
    }

    private void onItemClicked(SessionDetail snapshot, int conversionId, Display displayLanguage, BaseQuickAdapter adapter, View view, int position) {
        // position indexes straight into the adapter's current data, which showAcceptSearchPage
        // keeps in step with the loaded pages.
        SearchItem searchItem= (SearchItem) adapter.getData().get(position);
        // Without a SessionDetail extra, item taps do nothing.
        if(snapshot!=null){
            showAddDialog(searchItem,String.valueOf(conversionId),displayLanguage);
        }
    }

    private void addToChannel(String snapshot, SearchItem searchItem, Display displayLanguage) {
        presenter.acceptInvite(userIdString,snapshot,searchItem.user.userId,displayLanguage.id,2);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        userIdString = AppEnvironment.getInstance().getUserIdString();
        orgId=AppEnvironment.getInstance().getUserInfo().orgId;
        // Starts the spinner for the first request; stopRefreshing clears it on either a result or
        // an error.
        refreshLayout.setRefreshing(true);
        refreshFirstPage();
    }

    @Override
    public SessionAcceptPresenter createPresenter() {
        return new SessionAcceptPresenter(this);
    }

    @Override
    public void showAcceptDetail(AcceptInfo acceptInfo) {
        showToast(getString(R.string.add_success));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showLoadError(String errorMessage) {
        stopRefreshing();
        // Marks the pending load-more as failed so the footer can retry. Code 0 gives the
        // network-error empty view, because any code other than 1 does.
        loadMoreModule.loadMoreFail();
        showToast(errorMessage);
        showEmpty(0);
    }

    @Override
    public void showAcceptSearchPage(PagesInfo<SearchItem> searchItem) {
        stopRefreshing();
        // An empty response shows the empty view and leaves page unchanged; an empty later page
        // also ends load-more.
        if (!searchItem.empty){
            // A first page replaces the list; a later page is appended to it.
            if (searchItem.firstPage) {
                hideEmptyView();
                adapter.setList(searchItem.items);
            }else {
                adapter.addData(searchItem.items);
            }
            loadMoreModule.loadMoreComplete();
            // Example: if page 1 returns and is not the last page, page becomes 2 and the next
            // onLoadMore asks for page 2. On the last page, page stays put and load-more is turned
            // off.
            if (!searchItem.lastPage) {
                page++;
            }
            loadMoreModule.setEnableLoadMore(!searchItem.lastPage);
        }else {
            if (!searchItem.firstPage) {
                loadMoreModule.loadMoreEnd();
            } else {
                // An empty first page clears any rows left from an earlier load before the "no
                // results" view is shown.
                adapter.setList(null);
            }
            showEmpty(1);
        }

    }

    @Override
    public void onRefresh() {
        refreshFirstPage();
    }

    public final void refreshFirstPage() {
        // Load-more is off while page is reset, so a scroll cannot request a later page in the
        // middle of a refresh. It is turned back on only by showAcceptSearchPage.
        loadMoreModule.setEnableLoadMore(false);
        page=1;
        loadPage();
    }

    public final void loadPage() {
        // Requests 20 items per page. The language filter joins the two ids with a comma, e.g. "3"
        // and "7" give "3,7".
        presenter.searchServices(page,20,String.valueOf(userIdString),languageId+","+ displayLanguageId,String.valueOf(orgId),ids);
    }

    public final void stopRefreshing() {
        // The isRefreshing check means callers can use this on both refresh and load-more replies.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }
    public final View createEmptyView(int code) {
        View view = getLayoutInflater().inflate(R.layout.layout_empty, recyclerView, false);
        TextView tvEmpty = view.findViewById(R.id.tv_empty);
        // Code 1 picks the empty-results text and icon; every other code picks the network-error
        // ones.
        tvEmpty.setText(getString(code==1?R.string.empty_trans: R.string.net_error));
        Drawable drawableTop =  code==1?androidx.core.content.ContextCompat.getDrawable(this, R.drawable.ic_empty_check) : androidx.core.content.ContextCompat.getDrawable(this, R.drawable.ic_net_error);
        tvEmpty.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
        return view;
    }
    public final void showEmpty(int code) {
        if (adapter != null) {
            View emptyView = createEmptyView(code);
            // A new empty view is inflated on each call and replaces the old one. The layout is
            // set visible again because hideEmptyView may have set it to GONE.
            adapter.setEmptyView(emptyView);
            adapter.getEmptyLayout().setVisibility(View.VISIBLE);
        }
    }

    public final void hideEmptyView() {
        if (adapter != null) {
            FrameLayout emptyLayout = adapter.getEmptyLayout();
            // Only a visible empty layout is hidden, so repeat calls change nothing.
            if (emptyLayout != null && emptyLayout.getVisibility() == View.VISIBLE) {
                emptyLayout.setVisibility(View.GONE);
            }
        }
    }
    public final void showAddDialog(SearchItem searchItem,String conversationId,Display displayLanguage) {
        // The confirm text is formatted with the item's nickname and the display language's
        // display text.
        ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.sure_add_channel,
                searchItem.user.nickName, displayLanguage.display));
        // The accept request is sent only when the user confirms. Its success reply reaches
        // showAcceptDetail, which closes the screen.
        dialog.setOnConfirmListener(() -> addToChannel(conversationId,searchItem,displayLanguage));
        dialog.show(getSupportFragmentManager(), "showDialog");
    }

}
