/*
 * Lets an organization member hand some or all of another member's customers to someone else.
 * initData reads that member from the intent and asks the presenter for their customers, and
 * showCustomerPage fills a selectable list. Taps on rows or on select-all keep selectedCount, the
 * select-all icon and the assign button label in step with the items' selected flags. Assigning
 * sends the selected customer IDs to OrgMemberActivity for a result. On success, onActivityResult
 * lowers the remaining count and either reloads or shows the finished view, and finish then
 * returns RESULT_OK.
 */
package com.calvolio.meeting.agency;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.common.Selected;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.org.AssignedItem;
import com.calvolio.corelib.entity.org.CustomerItem;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.meeting.R;

import app.presenter.CustomerListPresenter;

import app.ui.view.CustomerListView;

import image.ImageLoader2;

import user.AppEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 分配客户
 */
public class AssignCustActivity extends BaseActivity<CustomerListPresenter> implements CustomerListView, View.OnClickListener {

    @BindView(R.id.tv_count)
    public TextView countText;

    @BindView(R.id.tv_origin_member)
    public TextView originMemText;

    @BindView(R.id.iv_select_all)
    public ImageView selectAllImage;

    @BindView(R.id.rv_customer)
    public RecyclerView recyclerView;

    @BindView(R.id.tv_assign)
    public TextView assignText;

    @BindView(R.id.ll_select_all)
    public LinearLayout selectAllLayout;

    /**
     * Set to null in onDestroy; showEmpty checks for that before using it.
     */
    public BaseQuickAdapter<CustomerItem, BaseViewHolder> adapter;
    public int userId;
    public int orgId;
    /**
     * selectedCount must equal the number of items whose selected flag is true; onItemClicked,
     * select-all and onActivityResult update it together with the flags. totalCount starts from
     * the member's customer count and shrinks after each assignment.
     */
    public int selectedCount = 0;
    public int totalCount;
    /**
     * Set once an assignment succeeds, so that finish reports RESULT_OK to the caller.
     */
    public boolean assignedChanged = false;

    public static Intent newIntent(Context context, UserSimpleInfo userSimpleInfo, int orgId) {
        Intent intent = new Intent(context, AssignCustActivity.class);
        intent.putExtra(UserSimpleInfo.class.getSimpleName(), userSimpleInfo);
        intent.putExtra("extra_org_id", orgId);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_assign_customer;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        showTitleResource(R.string.assign_cust);
        orgId = getIntent().getIntExtra("extra_org_id", 0);

        // The top-right text uses this activity as its click listener, so its taps reach onClick,
        // where the top_right_tv branch opens the assigned list.
        final TextView rightText = getRightTextView();
        rightText.setText(getString(R.string.assigned));
        rightText.setTextColor(getResources().getColor(R.color.theme_color));
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        adapter = new BaseQuickAdapter<CustomerItem, BaseViewHolder>(R.layout.item_asssign_customer){
            @Override
            public void convert(BaseViewHolder helper, CustomerItem item) {
                helper.getView(R.id.iv_select).setSelected(item.selected);
                UserInfo userInfo = item.customer;
                ImageLoader2.getLoader().loadWithPlaceholder(getContext(), (ImageView) helper.getView(R.id.iv_avatar), userInfo.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
                helper.setText(R.id.tv_name, userInfo.nickName);
                // An orgId of 0 hides the org line; any other value shows orgTitle.
                if (userInfo.orgId == 0) {
                    helper.setGone(R.id.tv_org, true);
                } else {
                    helper.setText(R.id.tv_org, userInfo.orgTitle);
                    helper.setGone(R.id.tv_org, false);
                }
            }

            // Payload updates from onItemClicked and select-all only refresh the check icon and
            // leave the avatar, name and org untouched; a full bind runs when no payload is given.
            @Override
            public void convert(BaseViewHolder helper, CustomerItem item, List<?> payloads) {
                super.convert(helper, item, payloads);
                if (payloads.isEmpty()) {
                    convert(helper, item);
                } else {
                    helper.getView(R.id.iv_select).setSelected(item.selected);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClicked(adapter, view, position));
    }

    private void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        Selected customerItem = (CustomerItem) adapter.getData().get(position);
        // The branch reads the flag before it is flipped at the end. Example: with 3 items and 2
        // selected, tapping an unselected row makes selectedCount 3, which reaches the list size,
        // so select-all turns on and the button reads label(3). Deselecting always turns
        // select-all off, and at 0 the count suffix is dropped.
        if (customerItem.selected) {
            selectedCount--;
            assignText.setText(selectedCount > 0 ? String.format(Locale.CHINA, "%s(%d)", getString(R.string.assign_to_other), selectedCount) : getString(R.string.assign_to_other));
            selectAllImage.setSelected(false);
        } else {
            selectedCount++;
            boolean selectedAll = selectedCount >= adapter.getData().size();
            selectAllImage.setSelected(selectedAll);
            assignText.setText(String.format(Locale.CHINA, "%s(%d)", getString(R.string.assign_to_other), selectedCount));
        }
        assignText.setEnabled(selectedCount > 0);
        customerItem.selected = !customerItem.selected;
        // The payload routes the rebind to the partial convert, so only the icon redraws.
        adapter.notifyItemChanged(position, "payload");
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        UserSimpleInfo userSimpleInfo = (UserSimpleInfo) getIntent().getSerializableExtra(UserSimpleInfo.class.getSimpleName());
        // Without the member extra, nothing is loaded and the list stays empty.
        if (userSimpleInfo != null) {
            this.userId = userSimpleInfo.userId;
            totalCount = userSimpleInfo.num;
            countText.setText(getString(R.string.to_be_assign_cust, totalCount));
            originMemText.setText(String.format("%s%s", getString(R.string.origin_adder), userSimpleInfo.nickName));
            UserSimpleInfo loginInfo = AppEnvironment.getInstance().getUserInfo();
            //根据成员查找客户
            presenter.loadCustomers(1, 20, loginInfo.userId, orgId, -4, userId);
        }
    }

    @Override
    public void finish() {
        if (assignedChanged) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    public void showUserList(List<UserSimpleInfo> userSimpleList) {

    }

    @Override
    public void showAssignedList(List<AssignedItem> assignedItems) {

    }

    @Override
    public void showCustomerPage(PagesInfo<CustomerItem> customerItemPagesInfo, int pageNo) {
        // An empty page hides select-all and the assign button and shows the finished-assignment
        // view; otherwise the page's items replace the list.
        if (customerItemPagesInfo.empty) {
            selectAllImage.setVisibility(View.GONE);
            assignText.setVisibility(View.GONE);
            showEmpty(1);
        } else {
            selectAllImage.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.setList(customerItemPagesInfo.items);
            }
        }
    }

    @Override
    public CustomerListPresenter createPresenter() {
        return new CustomerListPresenter(this);
    }

    /**
     * Type 1 gives the all-assigned message and icon; any other type gives the network-error pair.
     */
    public final View createEmptyView(int type) {
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty, recyclerView, false);
        TextView emptyText = emptyView.findViewById(R.id.tv_empty);
        emptyText.setText(getString(type == 1 ? R.string.finish_cust_assign : R.string.net_error));
        emptyText.setCompoundDrawablesWithIntrinsicBounds(null, type == 1 ? androidx.core.content.ContextCompat.getDrawable(this, R.drawable.ic_empty_assign) : androidx.core.content.ContextCompat.getDrawable(this, R.drawable.ic_net_error), null, null);
        return emptyView;
    }

    public final void showEmpty(int type) {
        if (adapter != null) {
            View emptyView = createEmptyView(type);
            adapter.setEmptyView(emptyView);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            assignedChanged = true;
            // Example: with totalCount 5 and 2 selected, 3 remaining is shown, totalCount becomes
            // 3, the selection resets and the list reloads. If every remaining customer was
            // selected, the list is emptied and the finished view is shown instead of reloading.
            countText.setText(getString(R.string.to_be_assign_cust, totalCount - selectedCount));
            selectAllImage.setSelected(false);
            if (totalCount <= selectedCount) {
                selectAllLayout.setVisibility(View.GONE);
                assignText.setVisibility(View.GONE);
                adapter.setNewInstance(new ArrayList<>());
                showEmpty(1);
            } else {
                totalCount -= selectedCount;
                selectedCount = 0;
                assignText.setText(getString(R.string.assign_to_other));
                assignText.setEnabled(false);
                UserSimpleInfo loginInfo = AppEnvironment.getInstance().getUserInfo();
                //根据成员查找客户
                presenter.loadCustomers(1, 20, loginInfo.userId, orgId, -4, userId);
            }
        }
    }

    @Override
    @OnClick({R.id.ll_select_all, R.id.tv_assign})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_select_all) {
            // Select-all toggles from the icon's current state and sets every loaded item to
            // match, so selectedCount becomes the list size or 0.
            boolean selected = !selectAllImage.isSelected();
            selectAllImage.setSelected(selected);
            List<CustomerItem> customerItems = adapter.getData();
            for (CustomerItem customerItem : customerItems) {
                customerItem.selected = selected;
            }
            adapter.notifyItemRangeChanged(0, customerItems.size(), "payload");
            selectedCount = selected ? customerItems.size() : 0;
            assignText.setEnabled(selected);
            assignText.setText(selected ? getString(R.string.assign_to_other) + "(" + selectedCount + ")" : getString(R.string.assign_to_other));
        } else if (id == R.id.tv_assign) {
            showLoading();
            List<CustomerItem> customerItems = adapter.getData();
            // Selected customer IDs are joined with commas, so IDs 7 and 9 give "7,9"; the outcome
            // returns through request code 100 in onActivityResult.
            StringBuilder stringBuilder = new StringBuilder();
            String prefix = "";
            for (CustomerItem customerItem : customerItems) {
                if (customerItem.selected) {
                    stringBuilder.append(prefix);
                    stringBuilder.append(customerItem.customer.userId);
                    prefix = ",";
                }
            }
            hideLoading();
            Intent intent = OrgMemberActivity.createAuditIntent(this, false, userId, stringBuilder.toString());
            startActivityForResult(intent, 100);
        } else if (id == R.id.top_right_tv) {
            // This member's userId is passed as the participatorFrom argument of AssignedActivity.
            startActivity(AssignedActivity.newIntent(this, userId, orgId));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter = null;
    }
}
