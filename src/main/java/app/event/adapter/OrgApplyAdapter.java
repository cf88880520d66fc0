package app.event.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.event.OrgAuditItem;
import com.calvolio.corelib.entity.org.Org;
import com.calvolio.event.R;

import image.ImageLoader2;

import p3.b_2;

public class OrgApplyAdapter extends b_2<OrgAuditItem, BaseViewHolder> {

    public OrgApplyAdapter() {
        super(R.layout.event_item_apply_pages);
    }

    @Override
    public void o(BaseViewHolder holder, OrgAuditItem item) {
        // item.org must be non-null.
        Org org = item.org;

        ImageLoader2.getLoader().loadImageWithDefault(v(), holder.getView(R.id.iv_avatar), org.cover,
                R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
        holder.setText(R.id.tv_name, org.title);
        // A null or empty remark falls back to the apply_join text.
        holder.setText(R.id.tv_desp, TextUtils.isEmpty(item.applyRemark) ? v().getString(R.string.apply_join) : item.applyRemark);
    }
}
