/*
 * Binds guest details into paged item_visitant rows: avatar, real name, an optional organization
 * line and an invite button. Partial refreshes use string payloads: "claim" refreshes only the
 * invite button, "edit" rebinds the whole row, and empty payloads also do a full bind.
 */
package app.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.agenda.VisitantDetail;
import com.calvolio.meeting.R;

import java.util.List;

import image.ImageLoader2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;

/**
 * @ClassName VisitantAdapter.java
 * @Description 嘉宾信息Adapter
 */
public class VisitantAdapter extends BaseQuickAdapter<VisitantDetail, BaseViewHolder> implements LoadMoreModule {
    public VisitantAdapter() {
        super(R.layout.item_visitant);
    }

    @Override
    public void convert(BaseViewHolder helper, VisitantDetail item) {
        ImageLoader2.getInstance().display(getContext(), (ImageView) helper.getView(R.id.iv_avatar)
                , item.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
        helper.setText(R.id.tv_name, item.trueName);
        // tv_org is hidden when orgTitle is null or empty, but its text is still set on the next
        // line in every case.
        helper.setGone(R.id.tv_org, TextUtils.isEmpty(item.orgTitle));
        helper.setText(R.id.tv_org, item.orgTitle);
        // Status 1 hides the invite button; any other status shows it.
        helper.setGone(R.id.tv_invite, item.status == 1);
    }


    @Override
    public void convert(BaseViewHolder helper, VisitantDetail item, List<?> payloads) {
        super.convert(helper, item, payloads);
        if (payloads.isEmpty()) {
            convert(helper, item);
        } else {
            int size = payloads.size();
            for (int i = 0; i < size; i++) {
                // Each payload is cast to String, which throws for other types; strings other than
                // "claim" and "edit" are ignored.
                String payload = (String) payloads.get(i);
                if (payload.equals("claim")) {
                    helper.setGone(R.id.tv_invite, item.status == 1);
                } else if (payload.equals("edit")) {
                    convert(helper, item);
                }
            }

        }

    }
}
