package app.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.org.TransMemberItem;
import com.calvolio.meeting.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import image.ImageLoader2;
import com.chad.library.adapter.base.module.LoadMoreModule;

/**
 * Translator member row in the shared item_trans_mem layout.
 */
public class TransMemberAdapter extends BaseQuickAdapter<TransMemberItem, BaseViewHolder> implements LoadMoreModule {

    public TransMemberAdapter() {
        super(R.layout.item_trans_mem);
    }

    @Override
    public void convert(BaseViewHolder helper, TransMemberItem item) {
        UserSimpleInfo translator = item.translator;

        ImageLoader2.getLoader().load(getContext(), helper.getView(R.id.iv_icon), translator.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
        helper.setText(R.id.tv_title, translator.nickName);
        // Status 0 swaps level and language list for description and accept button. Other statuses
        // hide the accept button and leave the other views as the layout or last bind set them.
        if (item.status == 0) {
            helper.setGone(R.id.tv_level, true);
            helper.setGone(R.id.rv_trans, true);
            helper.setGone(R.id.tv_desp, false);
            helper.setGone(R.id.tv_accept, false);
        } else {
            helper.setGone(R.id.tv_accept, true);
        }
    }
}
