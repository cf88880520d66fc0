/*
 * Lists people from one of three sources in a paged, pull-to-refresh list and lets the user pick
 * them: organization members (source 0), friends (1) or customers (2). Each source's presenter
 * callback converts its own item type into BMMemberItem rows and accumulates them in members.
 * Anyone already in preselectedItems is marked with diffSource. In single mode a tap reports the
 * person to the static listener at once. Otherwise taps toggle selection, and getSelectedItems
 * later reads the selected rows back out of members. onAttach reads the arguments, and initData
 * relies on the adapter and load-more module that initView builds.
 */
package com.calvolio.org.ui.fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import base.BaseFragment;

import com.calvolio.corelib.entity.friend.FriendInfo;
import com.calvolio.corelib.entity.org.CustomerItem;
import com.calvolio.corelib.entity.org.MemberItem;
import com.calvolio.corelib.entity.orgSession.BMMemberItem;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.org.R;

import app.meeting.adapter.MeetingMemberAdapter;
import app.meeting.presenter.ContactPresenter;
import views.ContactView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;

import user.AppEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MemberFragment extends BaseFragment<ContactPresenter> implements ContactView, SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv_member)
    public RecyclerView recyclerView;

    public int page = 1;

    public BaseLoadMoreModule loadMoreModule;

    public MeetingMemberAdapter adapter;

    /**
     * When true, the current user's own row among organization members gets item type 0.
     */
    public boolean isAdmin;

    /**
     * Chooses which presenter call loadPage makes and is passed to the adapter and each row;
     * onAttach replaces this default with the argument, or 0 if the argument is absent.
     */
    public int source = 1;

    public boolean single;

    public String creator;

    /**
     * People chosen elsewhere; a loaded row whose user id matches one gets diffSource, and in
     * multi-select the click handler then refuses to toggle it.
     */
    public List<BMMemberItem> preselectedItems;

    /**
     * Rows handed to the adapter, accumulated across pages; each show callback clears it on a
     * first page and appends to it otherwise.
     */
    public List<BMMemberItem> members = new ArrayList<>();

    /**
     * Static, so each factory call replaces the listener that every MemberFragment reports to.
     */
    public static MemberFragment.OnMemberClickListener listener;

    public interface OnMemberClickListener {
        void onMemberClick(BMMemberItem item, int source);
    }

    /**
     * Passes no meeting id, admin flag or preselected items, so no row is marked diffSource and
     * none gets item type 0.
     */
    public static MemberFragment newSimpleInstance(int source, boolean single, String creator, MemberFragment.OnMemberClickListener listener) {
        MemberFragment fragment = new MemberFragment();
        Bundle b = new Bundle();
        b.putInt("source", source);
        b.putBoolean("single", single);
        b.putString("creator", creator);
        fragment.setArguments(b);
        MemberFragment.listener = listener;
        return fragment;
    }

    public static MemberFragment newInstance(int meetingId, boolean isAdmin, int source, List<BMMemberItem> preselectedItems,
                                             boolean single, String creator, MemberFragment.OnMemberClickListener listener) {
        MemberFragment fragment = new MemberFragment();
        Bundle b = new Bundle();
        b.putInt("meeting_id", meetingId);
        b.putBoolean("is_admin", isAdmin);
        b.putInt("source", source);
        b.putBoolean("single", single);
        b.putString("creator", creator);
        // Stored under the simple class name of BMMemberItem, the same key onAttach reads; the
        // cast requires the passed list to be Serializable.
        b.putSerializable(BMMemberItem.class.getSimpleName(), (Serializable) preselectedItems);
        fragment.setArguments(b);
        MemberFragment.listener = listener;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.getInt("meeting_id", -1);
            isAdmin = arguments.getBoolean("is_admin");
            source = arguments.getInt("source", 0);
            preselectedItems = (List<BMMemberItem>) arguments.getSerializable(BMMemberItem.class.getSimpleName());
            single = arguments.getBoolean("single");
            creator = arguments.getString("creator");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_meeting_member;
    }

    @Override
    public void initView(View view) {
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        refreshLayout.setOnRefreshListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);

        recyclerView.setHasFixedSize(true);

        // The adapter receives source, single and creator at construction.
        adapter = new MeetingMemberAdapter(source, single, creator);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((baseAdapter, view1, position) -> onItemClick(baseAdapter, view1, position));

        loadMoreModule = adapter.getLoadMoreModule();
        loadMoreModule.setOnLoadMoreListener(this);
        loadMoreModule.setAutoLoadMore(true);
        // Load-more fires when the user scrolls within one item of the end, but not while the rows
        // do not fill the screen.
        loadMoreModule.setEnableLoadMoreIfNotFullPage(false);
        loadMoreModule.checkDisableLoadMoreIfNotFullPage();
        loadMoreModule.setPreLoadNumber(1);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // setRefreshing does not call onRefresh, so refreshData starts the first request itself.
        refreshLayout.setRefreshing(true);
        refreshData();
    }

    @Override
    public ContactPresenter createPresenter() {
        return new ContactPresenter(this);
    }

    @Override
    public void onLoadMore() {
        // Waits 500 ms after the load-more trigger; loadPage reads page when it runs.
        refreshLayout.postDelayed(() -> loadPage(), 500L);
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    /**
     * Nothing happens without a listener, even in multi-select mode. In multi-select, diffSource
     * rows stay as they are; any other row flips selected and is redrawn with the "selected"
     * payload.
     */
    private void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
        BMMemberItem item = (BMMemberItem) baseAdapter.getData().get(position);
        if (listener != null) {
            if (single) {
                listener.onMemberClick(item, source);
            } else {
                if (item.diffSource) {
                    return;
                }
                item.selected = !item.selected;
                baseAdapter.notifyItemChanged(position, "selected");
            }
        }
    }

    /**
     * The click handler flips selected on the same row objects held in members, so this sees every
     * toggle made so far; rows from pages not yet loaded are not included.
     */
    public List<BMMemberItem> getSelectedItems() {
        List<BMMemberItem> selectedMember = new ArrayList<>();
        if (members != null && members.size() > 0) {
            for (BMMemberItem member : members) {
                if (member.selected) {
                    selectedMember.add(member);
                }
            }
        }
        return selectedMember;
    }

    public final void refreshData() {
        // Load-more is switched off while page 1 is fetched; the show callbacks switch it back on
        // unless the page is the last.
        loadMoreModule.setEnableLoadMore(false);
        page = 1;
        loadPage();
    }

    /**
     * Any source outside 0 to 2 makes no request.
     */
    public final void loadPage() {
        if (source == 0) {
            presenter.loadMembers(page);
        } else if (source == 1) {
            presenter.loadFriends(page);
        } else if (source == 2) {
            presenter.loadCustomers(page);
        }
    }

    public final void showEmptyView(int result) {
        if (adapter != null) {
            View emptyView = createEmptyView(result);
            adapter.setEmptyView(emptyView);
        }
    }

    /**
     * A result of 1 selects the empty text and any other value the network-error text;
     * showErrorCode passes 2.
     */
    public final View createEmptyView(int result) {
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty, recyclerView, false);
        TextView tvEmpty = emptyView.findViewById(R.id.tv_empty);
        tvEmpty.setText(getString(result == 1 ? R.string.empty_trans : R.string.net_error));
        tvEmpty.setCompoundDrawablesWithIntrinsicBounds(null, androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_empty_check), null, null);
        return emptyView;
    }

    /**
     * Hides a leftover empty message before a first page of rows is shown.
     */
    public final void hideEmptyView() {
        if (adapter != null) {
            FrameLayout emptyLayout = adapter.getEmptyLayout();
            if (emptyLayout != null && emptyLayout.getVisibility() == View.VISIBLE) {
                emptyLayout.setVisibility(View.GONE);
            }
        }
    }

    public final void stopRefreshing() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * start records where this page's rows begin in members, so a later page hands only its new
     * rows to addData. For example, with 20 rows loaded and 10 arriving, start is 20 and
     * subList(20, 30) is appended.
     */
    @Override
    public void showMembers(PagesInfo<MemberItem> data) {
        if (!data.empty) {
            if (data.firstPage) {
                members.clear();
            }
            int start = members.size();
            for (MemberItem item : data.items) {
                // Compares each incoming item with every preselected entry and stops at the first
                // matching user id.
                if (preselectedItems != null && preselectedItems.size() > 0) {
                    for (BMMemberItem preselectedItem : preselectedItems) {
                        if (preselectedItem.member.userId == item.participator.userId) {
                            item.diffSource = true;
                            break;
                        }
                    }
                }
                // the admin's own entry gets type 0, every other entry type 1
                int itemType = 1;
                // The current user's id comes from AppEnvironment; only an admin's own entry is
                // given type 0.
                if (isAdmin && item.participator.userId == AppEnvironment.getInstance().getUserInfo().userId) {
                    itemType = 0;
                }
                BMMemberItem bmMemberItem = new BMMemberItem(item.participator, itemType, source);
                // Both flags are copied from the source item, so a diffSource mark set above
                // carries into the row.
                bmMemberItem.selected = item.selected;
                bmMemberItem.diffSource = item.diffSource;
                members.add(bmMemberItem);
            }
            if (data.firstPage) {
                hideEmptyView();
                refreshLayout.setEnabled(true);
                adapter.setList(members);
            } else {
                adapter.addData(members.subList(start, members.size()));
            }
            loadMoreModule.loadMoreComplete();

            // Example: a first page with lastPage false moves page from 1 to 2 and leaves
            // load-more on; a page marked last leaves page unchanged and switches load-more off.
            if (!data.lastPage) {
                page += 1;
            }
            loadMoreModule.setEnableLoadMore(!data.lastPage);
        } else if (page > 1) {
            // loadMoreEnd(false) keeps the end-of-list footer visible.
            loadMoreModule.loadMoreEnd(false);
        } else {
            // An empty first page clears members and the adapter, so rows from an earlier load do
            // not remain beside the empty view.
            members.clear();
            adapter.setList(members);
            showEmptyView(1);
        }
        // Runs on every path, after the list has been updated.
        stopRefreshing();
    }

    /**
     * Same flow as showMembers, but the user id comes from item.info and every row gets type 1.
     */
    @Override
    public void showFriends(PagesInfo<FriendInfo> data) {
        if (!data.empty) {
            if (data.firstPage) {
                members.clear();
            }
            int start = members.size();
            for (FriendInfo item : data.items) {
                if (preselectedItems != null && preselectedItems.size() > 0) {
                    for (BMMemberItem preselectedItem : preselectedItems) {
                        if (preselectedItem.member.userId == item.info.userId) {
                            item.diffSource = true;
                            break;
                        }
                    }
                }
                int itemType = 1;
                BMMemberItem bmMemberItem = new BMMemberItem(item.info, itemType, source);
                bmMemberItem.selected = item.selected;
                bmMemberItem.diffSource = item.diffSource;
                members.add(bmMemberItem);
            }
            if (data.firstPage) {
                hideEmptyView();
                refreshLayout.setEnabled(true);
                adapter.setList(members);
            } else {
                adapter.addData(members.subList(start, members.size()));
            }
            loadMoreModule.loadMoreComplete();

            if (!data.lastPage) {
                page += 1;
            }
            loadMoreModule.setEnableLoadMore(!data.lastPage);
        } else if (page > 1) {
            loadMoreModule.loadMoreEnd(false);
        } else {
            members.clear();
            adapter.setList(members);
            showEmptyView(1);
        }
        stopRefreshing();
    }

    /**
     * Same flow as showMembers, but the user id comes from customerItem.customer and every row
     * gets type 1.
     */
    @Override
    public void showCustomers(PagesInfo<CustomerItem> data) {
        if (!data.empty) {
            if (data.firstPage) {
                members.clear();
            }
            int start = members.size();
            for (CustomerItem customerItem : data.items) {
                if (preselectedItems != null && preselectedItems.size() > 0) {
                    for (BMMemberItem preselectedItem : preselectedItems) {
                        if (preselectedItem.member.userId == customerItem.customer.userId) {
                            customerItem.diffSource = true;
                            break;
                        }
                    }
                }
                int itemType = 1;
                BMMemberItem bmMemberItem = new BMMemberItem(customerItem.customer, itemType, source);
                bmMemberItem.selected = customerItem.selected;
                bmMemberItem.diffSource = customerItem.diffSource;
                members.add(bmMemberItem);
            }
            if (data.firstPage) {
                hideEmptyView();
                refreshLayout.setEnabled(true);
                adapter.setList(members);
            } else {
                adapter.addData(members.subList(start, members.size()));
            }
            loadMoreModule.loadMoreComplete();

            if (!data.lastPage) {
                page += 1;
            }
            loadMoreModule.setEnableLoadMore(!data.lastPage);
        } else if (page > 1) {
            loadMoreModule.loadMoreEnd(false);
        } else {
            members.clear();
            adapter.setList(members);
            showEmptyView(1);
        }
        stopRefreshing();
    }

    @Override
    public void showErrorCode(int code) {
        // code is not used; every load failure shows the network-error view.
        stopRefreshing();
        // Shows the load-more failure footer for a pending page load.
        loadMoreModule.loadMoreFail();
        showEmptyView(2);
    }

    @Override
    public void showErrorMessage(String msg) {
        stopRefreshing();
        showToast(msg);
    }
}
