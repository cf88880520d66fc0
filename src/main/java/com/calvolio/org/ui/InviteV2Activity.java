/*
 * Lets the user build a meeting's invite list as groups of people, one group per source, and hands
 * the groups back to the caller or syncs deletions with the server. initView reads the extras, and
 * then setupList makes sure that member, customer and friend groups exist and builds a nested list
 * with one child list per group. The add icon opens BMUserListActivity with request code 200, and
 * onActivityResult merges the people it returns into the matching group. Admins can swipe a person
 * to delete them: with no meeting id the row is removed here, otherwise the presenter is called
 * and showUpdateResult removes the row. The shared members list is the single data source for the
 * outer adapter, the swipe handlers and the Save result.
 */
package com.calvolio.org.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.eventbus.BMBusData;
import com.calvolio.corelib.entity.orgSession.BMMemberBean;
import com.calvolio.corelib.entity.orgSession.BMMemberItem;
import com.calvolio.org.R;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.meeting.adapter.InviteMemberAdapter;
import app.meeting.presenter.MeetingMemberPresenter;
import user.AppEnvironment;
import views.InviteV2View;

@Route(path = "/business/invitev2")
public class InviteV2Activity extends BaseActivity<MeetingMemberPresenter> implements InviteV2View {
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv_member)
    RecyclerView mRv;
    @BindView(R.id.tv_top_tips)
    TextView mTvTopTips;

    /**
     * -1 marks a meeting that does not exist yet; it turns on the Save button for admins and makes
     * swipe deletions purely local.
     */
    private int meetingId = -1;
    private boolean isAdmin = false;
    private String creator;
    /**
     * Groups keyed by BMMemberBean.source; convert shows 0 as member, 1 as friend and 2 as
     * customer, and any other value under the wai_bu title with no add icon.
     */
    private List<BMMemberBean> members;
    private BaseQuickAdapter<BMMemberBean, BaseViewHolder> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite_v2;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        ARouter.getInstance().inject(this);
        showTitleText(getString(R.string.add_meeting_member));

        // The extras must be read before setupList, because the default groups it creates depend
        // on meetingId and isAdmin.
        meetingId = getIntent().getIntExtra("meetingId", -1);
        isAdmin = getIntent().getBooleanExtra("is_admin", false);
        creator = getIntent().getStringExtra("creator");

        // A missing extra gives null here, and setupList then starts from a new empty list.
        members = (List<BMMemberBean>) getIntent().getSerializableExtra(BMMemberBean.class.getSimpleName());

        setupList();
        mTvTopTips.setVisibility(isAdmin?View.VISIBLE:View.GONE);

        // Save is offered only when an admin is creating a new meeting; it puts the edited groups
        // into the result and closes the screen.
        if (meetingId == -1 && isAdmin) {
            showRightText(getString(R.string.save));
            setRightTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setResultData();
                    finish();
                }
            });
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 200 is the request code used in onItemChildClick.
        if (resultCode == Activity.RESULT_OK && requestCode == 200) {
            if(intent == null)
                return;

            showLoading();

            // Every returned person is appended to each group whose source equals the returned
            // "source" extra; people already in the group are kept.
            List<BMMemberItem> userItems = (List<BMMemberItem>) intent.getSerializableExtra(BMMemberItem.class.getSimpleName());
            int source = intent.getIntExtra("source", 0);

            for (BMMemberBean memberBean : members) {
                if (source == memberBean.source) {
                    if (memberBean.items == null) {
                        memberBean.items = new ArrayList<>();
                    }
                    memberBean.items.addAll(userItems);
                }
            }

            adapter.notifyDataSetChanged();
            hideLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared list and drops the adapter reference after the base teardown.
        if (members != null) {
            members.clear();
            members = null;
        }
        if (adapter != null) {
            adapter = null;
        }
    }

    @Override
    public MeetingMemberPresenter createPresenter() {
        return new MeetingMemberPresenter(this);
    }

    /**
     * 数据为空 添加MY 友人Customer满足有空数据
     */
    private void setupList() {
        // Read up front so a new meeting created by an admin can start with the current user as
        // the first member.
        UserInfo userInfo = AppEnvironment.getInstance().getUserInfo();
        if (members == null)
            members = new ArrayList<>();

        // Empty input produces the groups in the order member (0), customer (2), friend (1). The
        // member group holds the current user only when an admin is creating a new meeting.
        if (members.isEmpty()) {

            if (meetingId == -1 && isAdmin) {
                List<BMMemberItem> memberItems = new ArrayList<>();
                memberItems.add(0, new BMMemberItem(userInfo, 0, 0));
                members.add(0, new BMMemberBean(0, memberItems));
            } else {
                members.add(0, new BMMemberBean(0, null));
            }
            members.add(new BMMemberBean(2, null));
            members.add(new BMMemberBean(1, null));
        } else {
            // For non-empty input, each of the sources 0, 2 and 1 that is absent is appended at
            // the end in that order; groups already present, duplicates included, are left as they
            // are.
            boolean isMember = false, isCustomer = false, isFriend = false;

            for (BMMemberBean memberBean : members) {
                if (memberBean.source == 0)
                    isMember = true;

                if (memberBean.source == 2)
                    isCustomer = true;

                if (memberBean.source == 1)
                    isFriend = true;
            }

            if (!isMember) {
                if (meetingId == -1 && isAdmin) {
                    List<BMMemberItem> memberItems = new ArrayList<>();
                    memberItems.add(0, new BMMemberItem(userInfo, 0, 0));
                    members.add(new BMMemberBean(0, memberItems));
                } else {
                    members.add(new BMMemberBean(0, null));
                }
            }
            if (!isCustomer) {
                members.add(new BMMemberBean(2, null));
            }
            if (!isFriend) {
                members.add(new BMMemberBean(1, null));
            }
        }

        // Pull-to-refresh is switched off; this list changes only through local edits and activity
        // results.
        refreshLayout.setEnabled(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRv.setLayoutManager(layoutManager);
        mRv.setHasFixedSize(true);

        // Each group row builds a fresh child SwipeRecyclerView adapter on every bind, so a
        // notifyDataSetChanged on this outer adapter is enough to redraw the nested rows.
        adapter = new BaseQuickAdapter<BMMemberBean, BaseViewHolder>(R.layout.item_invite, members) {
            @Override
            public void convert(BaseViewHolder helper, BMMemberBean item) {
                List<BMMemberItem> userItems = item.items;

                ImageView iv_add = helper.findView(R.id.iv_add);
                iv_add.setVisibility(View.VISIBLE);

                // Captured at bind time and used later by the swipe callbacks to find this group
                // in members.
                final int viewPosition = helper.getBindingAdapterPosition();
                switch (item.source) {
                    case 0:
                        helper.setText(R.id.tv_title, getString(R.string.member));
                        break;
                    case 1:
                        helper.setText(R.id.tv_title, getString(R.string.friend));
                        break;
                    case 2:
                        helper.setText(R.id.tv_title, getString(R.string.customer));
                        break;
                    default:
                        helper.setText(R.id.tv_title, getString(R.string.wai_bu));
                        iv_add.setVisibility(View.GONE);
                        break;
                }

                SwipeRecyclerView recyclerView = helper.getView(R.id.rv_child_member);

                InviteMemberAdapter mAdapter = new InviteMemberAdapter(userItems, item.source, creator);
                if (isAdmin) {
                    // 设置创建菜单：
                    recyclerView.setAdapter(null);
                    recyclerView.setSwipeMenuCreator(new SwipeMenuCreator() {
                        @Override
                        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                            // When the member looked up by viewType is the signed-in user, no
                            // delete item is added.
                            if (members.get(viewPosition).items.get(viewType).member.userId == AppEnvironment.getInstance().getUserInfo().userId)
                                return;
                            int width = getResources().getDimensionPixelSize(R.dimen.DIMEN_86DP);

                            SwipeMenuItem deleteItem = new SwipeMenuItem(InviteV2Activity.this)
                                    .setBackground(R.color.c_FF5068)
                                    .setText(getString(R.string.delete))
                                    .setTextColor(Color.WHITE)
                                    .setTextSize(15)
                                    .setWidth(width)
                                    .setHeight(-1);
                            rightMenu.addMenuItem(deleteItem);
                        }
                    });

                    recyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
                        @Override
                        public void onItemClick(SwipeMenuBridge menuBridge, final int adapterPosition) {
                            final int direction = menuBridge.getDirection(); // 获取菜单方向
                            // 右侧菜单
                            if (direction == -1) {
                                if (mAdapter != null) {
                                    // adapterPosition indexes both the child adapter's data and
                                    // the same group's items in members.
                                    BMMemberItem memberItem = mAdapter.getData().get(adapterPosition);
                                    // In local mode the row is removed immediately. Otherwise the
                                    // server is asked, and showUpdateResult deletes the row when the
                                    // presenter calls back with both positions.
                                    if (meetingId == -1) {
                                        members.get(viewPosition).items.remove(adapterPosition);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        presenter.updateParticipants(meetingId, "", "" + memberItem.member.userId, "" + memberItem.source, viewPosition, adapterPosition);
                                    }
                                }
                            }
                        }
                    });

                }

                // Layout manager and adapter are set for every row, whether or not the admin-only
                // swipe menu was installed.
                LinearLayoutManager childLayoutManager = new LinearLayoutManager(getContext());
                recyclerView.setLayoutManager(childLayoutManager);
                recyclerView.setHasFixedSize(true);
                recyclerView.setAdapter(mAdapter);

            }
        };
        mRv.setAdapter(adapter);
        // Only the add icon is registered for child clicks, so onItemChildClick fires only for
        // that icon.
        adapter.addChildClickViewIds(R.id.iv_add);
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        BMMemberBean memberBean = members.get(position);

        if (id == R.id.iv_add) {
            // Collects the people from every non-empty group, not just the tapped one, and sends
            // them together with the tapped group's source.
            ArrayList<BMMemberItem> userItems = new ArrayList<>();
            for (BMMemberBean mBean : members) {
                if (mBean.items != null && mBean.items.size() > 0) {
                    userItems.addAll(mBean.items);
                }
            }
             // Request code 200 is the one onActivityResult checks for.
             startActivityForResult(BMUserListActivity.createIntent(InviteV2Activity.this,meetingId,isAdmin,memberBean.source, false,creator,userItems),200);
        }
    }

    private void setResultData() {
        Intent intent = new Intent();
        // Uses the same extra key as newIntent, so the caller reads the result back under
        // BMMemberBean's simple class name.
        intent.putExtra(BMMemberBean.class.getSimpleName(), (Serializable) members);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void showUpdateResult(boolean success, int groupPosition, int position) {
        // Removes the row at the group and child positions the presenter echoes back from
        // updateParticipants, then posts BM_GET_DETAIL on the default EventBus.
        members.get(groupPosition).items.remove(position);
        adapter.notifyDataSetChanged();
        EventBus.getDefault().post(new BMBusData(BMBusData.BM_GET_DETAIL));
    }

    public static Intent newIntent(Context c, List<BMMemberBean> members, int meetingId,  boolean isAdmin,String creator) {
        Intent intent = new Intent(c, InviteV2Activity.class);
        intent.putExtra(BMMemberBean.class.getSimpleName(), (Serializable) members);
        intent.putExtra("meetingId", meetingId);
        intent.putExtra("is_admin", isAdmin);
        intent.putExtra("creator", creator);
        return intent;
    }

    /**
     * Leaves out meetingId, so initView reads -1: the Save button appears and deletions stay
     * local.
     */
    public static Intent newAdminIntent(Context c,List<BMMemberBean> members,String creator) {
        Intent intent = new Intent(c, InviteV2Activity.class);
        intent.putExtra(BMMemberBean.class.getSimpleName(), (Serializable) members);
        intent.putExtra("is_admin", true);
        intent.putExtra("creator", creator);
        return intent;
    }
}
