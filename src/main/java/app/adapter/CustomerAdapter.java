/*
 * Binds organization customer entries into the shared item_member layout as paged rows: the
 * customer's avatar and nickname, an organization line and an accept button. A customer whose
 * status is 0 gets its application remark in the organization line and the accept button. Every
 * other status shows the org title when present and hides the button.
 */
package app.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.org.CustomerItem;
import com.calvolio.meeting.R;

import image.ImageLoader2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;

/**
 * @ClassName CustomerAdapter.java
 * @Description 组织客户列表Adapter
 */
public class CustomerAdapter extends BaseQuickAdapter<CustomerItem, BaseViewHolder> implements LoadMoreModule {

    public CustomerAdapter() {
        super(R.layout.item_member);
    }

    @Override
    public void convert(BaseViewHolder helper, CustomerItem item) {
        // customer is used without a null check, both here and again when orgTitle is read below.
        UserSimpleInfo user = item.customer;
        ImageLoader2.getInstance().display(getContext(), (ImageView) helper.getView(R.id.iv_icon)
                , user.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
        helper.setText(R.id.tv_title, user.nickName);
        String orgTitle = item.customer.orgTitle;
        // A null or empty orgTitle hides tv_org and leaves its text untouched; the text is set
        // only when there is a title to show.
        helper.setGone(R.id.tv_org, TextUtils.isEmpty(orgTitle));
        if (!TextUtils.isEmpty(orgTitle)) {
            helper.setText(R.id.tv_org, orgTitle);
        }
        // For status 0, the remark or the fallback text overwrites the org title. tv_org
        // is always shown in this branch, and only this branch shows the
        // accept button.
        if (item.status == 0) {
            // A null or empty remark gives the fixed placeholder text; otherwise the remark itself
            // is shown.
            String desc = TextUtils.isEmpty(item.remark) ? "无申请备注" : item.remark;
            helper.setText(R.id.tv_org, desc);
            helper.setGone(R.id.tv_org, false);
            helper.setGone(R.id.tv_accept, false);
        } else {
            helper.setGone(R.id.tv_accept, true);
        }
    }
}
