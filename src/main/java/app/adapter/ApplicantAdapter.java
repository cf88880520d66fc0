/*
 * Binds each ApplyItem to the item_trans_mem row layout. The applicant's avatar loads into the
 * icon, with the default avatar as both placeholder and error image, and the nickname goes into
 * the title. The item's status shows or hides the accept view. LoadMoreModule lets the list page
 * in further items.
 */
package app.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.org.ApplyItem;
import com.calvolio.meeting.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import image.ImageLoader2;
import com.chad.library.adapter.base.module.LoadMoreModule;

public class ApplicantAdapter extends BaseQuickAdapter<ApplyItem, BaseViewHolder> implements LoadMoreModule {

    public ApplicantAdapter() {
        super(R.layout.item_trans_mem);
    }

    @Override
    public void convert(BaseViewHolder helper, ApplyItem item) {
        // item.applicant is read without a null check, so every item must carry an applicant.
        UserSimpleInfo applicant = item.applicant;

        ImageLoader2.getLoader().load(getContext(), helper.getView(R.id.iv_icon), applicant.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
        helper.setText(R.id.tv_title, applicant.nickName);
        // The accept button is shown only for status 0. Other statuses hide it.
        if (item.status == 0) {
            helper.setGone(R.id.tv_accept, false);
        } else {
            helper.setGone(R.id.tv_accept, true);
        }
    }
}
