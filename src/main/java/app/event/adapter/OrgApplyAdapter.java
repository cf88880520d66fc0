/*
 * Binds organization join applications, showing the organization's cover as an avatar, its title,
 * and the applicant's remark. When the remark is empty, the localized "apply join" text is used
 * instead.
 */
package app.event.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.event.OrgAuditItem;
import com.calvolio.corelib.entity.org.Org;
import com.calvolio.event.R;

import image.ImageLoader2;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class OrgApplyAdapter extends BaseQuickAdapter<OrgAuditItem, BaseViewHolder> {

    public OrgApplyAdapter() {
        super(R.layout.event_item_apply_pages);
    }

    @Override
    public void convert(BaseViewHolder holder, OrgAuditItem item) {
        // item.org is dereferenced with no null check.
        Org org = item.org;

        ImageLoader2.getLoader().loadImageWithDefault(getContext(), holder.getView(R.id.iv_avatar), org.cover,
                R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
        holder.setText(R.id.tv_name, org.title);
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the localized string.
        holder.setText(R.id.tv_desp, TextUtils.isEmpty(item.applyRemark) ? getContext().getString(R.string.apply_join) : item.applyRemark);
    }
}
