/*
 * Binds each SponsorDetailRsp to an item_sponsor row with its avatar, title and a selection
 * marker. On every bind the marker ImageView's selected state is set from item.selected, so a
 * changed flag shows once the row is rebound.
 */
package app.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.sponsor.SponsorDetailRsp;
import com.calvolio.meeting.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import image.ImageLoader2;
import com.chad.library.adapter.base.module.LoadMoreModule;

public class SponsorAdapter extends BaseQuickAdapter<SponsorDetailRsp, BaseViewHolder> implements LoadMoreModule {

    public SponsorAdapter() {
        super(R.layout.item_sponsor);
    }

    @Override
    public void convert(BaseViewHolder helper, SponsorDetailRsp item) {
        ImageLoader2.getLoader().load(getContext(), helper.getView(R.id.iv_avatar),
                item.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
        helper.setText(R.id.tv_name, item.title);

        ImageView imageView = helper.getView(R.id.img_select);
        imageView.setSelected(item.selected);
    }
}
