/*
 * Turns each MeetingListRsp into a meeting card. The card shows the organization cover, the title,
 * a status badge styled by the hint id, the viewer's identity label, the creator's nickname and
 * the opening time range. Implementing LoadMoreModule lets BRVAH attach its load-more support to
 * this list.
 */
package app.meeting.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.businessMeeting.MeetingListRsp;
import com.calvolio.org.R;

import image.ImageLoader2;
import app.util.CommonUtils;
import com.chad.library.adapter.base.module.LoadMoreModule;

public class MeetingListAdapter extends BaseQuickAdapter<MeetingListRsp, BaseViewHolder> implements LoadMoreModule {

    public MeetingListAdapter() {
        super(R.layout.bm_item_list);
    }

    @Override
    public void convert(BaseViewHolder helper, MeetingListRsp item) {
        ImageLoader2.getLoader().loadImage(getContext(), (ImageView) helper.getView(R.id.iv_avatar), item.org.cover);

        helper.setText(R.id.tv_name, item.title);

        TextView tvStatus = helper.getView(R.id.tv_status);
        tvStatus.setText(item.opening.hint.display);
        tvStatus.setVisibility(View.VISIBLE);
        // The hint id is a numeric string, and Integer.parseInt throws NumberFormatException on
        // anything else. Ids 1 and 2 each get their own badge and text color; every other number
        // gets a transparent background.
        int hintType = Integer.parseInt(item.opening.hint.id);
        if (hintType == 1) {
            tvStatus.setBackgroundResource(R.drawable.shape_218995ab_12);
            tvStatus.setTextColor(getContext().getResources().getColor(R.color.c_2D3C5A));
        } else if (hintType == 2) {
            tvStatus.setBackgroundResource(R.drawable.shape_3fd99c_12);
            tvStatus.setTextColor(getContext().getResources().getColor(R.color.white));
        } else {
            tvStatus.setBackgroundResource(android.R.color.transparent);
            tvStatus.setTextColor(getContext().getResources().getColor(R.color.c_8995AB));
        }

        helper.setVisible(R.id.ll_identity, true);
        // Roles are checked in order, so admin wins over translator and translator wins over
        // participator. An observer with none of the three flags has the identity row hidden again
        // after it was made visible above.
        if (item.observer.admin) {
            helper.setText(R.id.tv_identity, getContext().getString(R.string.creator) + "/" + getContext().getString(R.string.admin));
        } else if (item.observer.translator) {
            helper.setText(R.id.tv_identity, R.string.translator);
        } else if (item.observer.participator) {
            helper.setText(R.id.tv_identity, R.string.participator);
        } else {
            helper.setVisible(R.id.ll_identity, false);
        }

        // The full-width colon joins each label to its value: the founder label, then "：", then
        // the creator's nickname.
        helper.setText(R.id.tv_founder, getContext().getString(R.string.founder) + "：" + item.creator.nickName);
        helper.setText(R.id.tv_time, getContext().getString(R.string.session_time) + "：" + CommonUtils.mergeTextWithSeparator("-", item.openingStartAt, item.openingDeadlineAt));
    }

}
