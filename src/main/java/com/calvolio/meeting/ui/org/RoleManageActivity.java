/*
 * Shows an organization's role groups as collapsible sections: each section has a header with a
 * member count and a nested list of members with role badges. initData reads the org id from the
 * start intent and asks the presenter for the current user's groups. The presenter answers through
 * showRoleGroups, which replaces the outer adapter's data. Each time the outer adapter binds a
 * section row, it builds a new inner adapter for that section's members. Tapping a header shows or
 * hides its nested list.
 */
package com.calvolio.meeting.ui.org;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.presenter.RecruitPresenter;
import app.ui.view.RoleGroupView;

import butterknife.BindView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.org.OrgRoleObserver;
import com.calvolio.corelib.entity.org.RecruitItem;
import com.calvolio.corelib.entity.org.RoleGroup;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.meeting.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import image.ImageLoader2;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;

import user.AppEnvironment;

/**
 * 角色管理
 */
public class RoleManageActivity extends BaseActivity<RecruitPresenter> implements RoleGroupView {

    @BindView(R.id.tv_role)
    public RecyclerView recyclerView;

    public BaseQuickAdapter<RoleGroup, BaseViewHolder> roleAdapter;
    public int orgId;

    /**
     * The org id goes in under the key that initData reads back, and initData falls back to 0 when
     * the key is missing.
     */
    public static Intent getStartIntent(Context context, int orgId) {
        Intent intent = new Intent(context, RoleManageActivity.class);
        intent.putExtra("extra_org_id", orgId);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_role_manage;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        showTitleResource(R.string.role_manage);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // convert runs on every bind of a section row, so the nested list's layout manager,
        // adapter and header listener are created again each time.
        roleAdapter = new BaseQuickAdapter<RoleGroup, BaseViewHolder>(R.layout.item_org_group) {
            @Override
            public void convert(BaseViewHolder helper, RoleGroup item) {
                List<OrgRoleObserver> members = item.elements;

                TextView tvGroup = helper.getView(R.id.tv_group);
                String title = item.type.display;
                // Both branches produce the member count in brackets, so an empty group reads
                // "Title(0)" and a group of three reads "Title(3)".
                title = members.isEmpty() ? (title + "(0)") : (title + "(" + members.size() + ")");
                tvGroup.setText(title);
                helper.setGone(R.id.iv_add, true);

                SwipeRecyclerView rv = helper.getView(R.id.rv_org);
                rv.setLayoutManager(new LinearLayoutManager(getContext()));
                rv.setHasFixedSize(true);
                // Each bind makes the nested list visible again, so a section collapsed by a tap
                // reopens when its row is rebound.
                rv.setVisibility(View.VISIBLE);

                int pos = helper.getBindingAdapterPosition();
                // lastItem is true only for the final section, and its member rows use it below to
                // decide whether to draw a divider.
                boolean lastItem = (pos == (getItemCount() - 1));

                BaseQuickAdapter<OrgRoleObserver, BaseViewHolder> adapter = new BaseQuickAdapter<OrgRoleObserver, BaseViewHolder>(
                        R.layout.item_member, item.elements) {

                    @Override
                    public void convert(BaseViewHolder helper1, OrgRoleObserver item1) {
                        ImageLoader2.getInstance().loadImage(getContext(), helper1.getView(R.id.iv_icon), item1.user.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
                        helper1.setText(R.id.tv_title, item1.user.nickName);

                        // The badge depends on the section's type id: "1" shows the admin badge in
                        // tv_role, "2" shows the translate badge in tv_identity, and any other id
                        // sets neither badge.
                        String typeId = item.type.id;//类型Id
                        if (typeId.equals("1")) {//1管理员
                            helper1.setGone(R.id.tv_role, false);
                            helper1.setText(R.id.tv_role, getContext().getString(R.string.admin));
                            helper1.setBackgroundResource(R.id.tv_role, R.drawable.shape_ffaa22_2);
                        } else if (typeId.equals("2")) {//2翻译
                            helper1.setGone(R.id.tv_identity, false);
                            helper1.setText(R.id.tv_identity, getContext().getString(R.string.translate));
                            helper1.setBackgroundResource(R.id.tv_identity, R.drawable.shape_00ccd8_2);
                        }

                        // Every member row except the last in its section shows the divider. The
                        // last row hides it unless its section is the final one. With two
                        // sections, the last member of the first hides the line and the last
                        // member of the second shows it.
                        if (helper1.getBindingAdapterPosition() < (getItemCount() - 1)) {
                            helper1.setGone(R.id.v_line, false);
                        } else {
                            helper1.setGone(R.id.v_line, !lastItem);
                        }
                    }
                };

                rv.setAdapter(adapter);

                // The listener captures this bind's nested list, so a tap toggles only the list of
                // the section that was tapped.
                tvGroup.setOnClickListener(v -> toggleList(rv, v));
            }

            private void toggleList(SwipeRecyclerView recyclerView, View v) {
                int visibility = recyclerView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE;
                recyclerView.setVisibility(visibility);
            }
        };
        recyclerView.setAdapter(roleAdapter);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The user id comes from the app-wide environment. The org id comes from the extra that
        // getStartIntent set.
        int userId = AppEnvironment.getInstance().getUserInfo().userId;
        orgId = getIntent().getIntExtra("extra_org_id", 0);
        presenter.loadRoleGroups(userId, orgId);
    }

    @Override
    public RecruitPresenter createPresenter() {
        return new RecruitPresenter(this);
    }

    @Override
    public void showRoleGroups(List<RoleGroup> items) {
        // setList replaces every section, so each response rebuilds the whole screen.
        roleAdapter.setList(items);
    }

    /**
     * This screen shows no recruit pages, and the callback exists only because RoleGroupView
     * declares it.
     */
    @Override
    public void showRoleRecruitPage(PagesInfo<RecruitItem> pagesInfo) {

    }
}
