/*
 * Lists the organizations the user has joined, each with its cover and title, plus a role label
 * that appears for only one identity id.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.org.OrgListDetail;
import com.calvolio.meeting.R;

import image.ImageLoader2;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * @ClassName OrgJoinedAdapter.java
 * @Description 已加入的组织adapter
 */
public class OrgJoinedAdapter extends BaseQuickAdapter<OrgListDetail.OrgJoinedInfo, BaseViewHolder> {

    public OrgJoinedAdapter() {
        super(R.layout.item_org_my_creatjoin);
    }

    @Override
    public void convert(BaseViewHolder helper, OrgListDetail.OrgJoinedInfo item) {
        //----------设置组织信息------------
        ImageView mImageView = helper.getView(R.id.iv_icon);
        TextView mTextView = helper.getView(R.id.tv_role);
        // tv_role is reset to GONE on every bind, so a recycled row does not keep the label from a
        // previous item; it is shown again only below.
        mTextView.setVisibility(View.GONE);
        // With a null org, the cover and title are left untouched for this bind.
        if (item.org != null) {
            ImageLoader2.getInstance().display(getContext(), mImageView, item.org.cover);
            helper.setText(R.id.tv_title, item.org.title);
        }
        //-----------设置角色----------------
        if (TextUtils.equals("99", item.identity.id)) {
            // Only identity id "99" shows the label, and the text comes from identity.display;
            // identity itself is read without a null check.
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setText(item.identity.display);
        }

    }
}
