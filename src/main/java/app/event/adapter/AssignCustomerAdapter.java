/*
 * Binds OrgParticipator rows with a selection marker, avatar and nickname for a paged list. A full
 * bind sets all three, while a bind with any payload refreshes only the marker, so toggling
 * selection does not reload the avatar.
 */
package app.event.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.event.OrgParticipator;
import com.calvolio.event.R;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import image.ImageLoader2;

public class AssignCustomerAdapter extends BaseQuickAdapter<OrgParticipator, BaseViewHolder> implements LoadMoreModule {

    public AssignCustomerAdapter() {
        super(R.layout.event_item_asssign_customer);
    }

    @Override
    public void convert(BaseViewHolder holder, OrgParticipator item) {
        // item.participator is read without a null check, so every item must carry one.
        holder.getView(R.id.iv_select).setSelected(item.selected);
        ImageLoader2.getInstance().load(getContext(), holder.getView(R.id.iv_avatar), item.participator.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
        holder.setText(R.id.tv_name, item.participator.nickName);
    }

    @Override
    public void convert(BaseViewHolder helper, OrgParticipator item, List<?> payloads) {
        super.convert(helper, item, payloads);
        // An empty payload list means a full rebind. Any payload, whatever its value, is treated
        // as a selection change.
        if (payloads.isEmpty()) {
            convert(helper, item);
        } else {
            helper.getView(R.id.iv_select).setSelected(item.selected);
        }
    }
}
