/*
 * Binds search results in a load-more list, one row per result. Each row shows the user's avatar
 * and name, a description with the number of orgs served and the service languages joined into one
 * line. A partial refresh with payloads rewrites only the description.
 */
package app.event.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.session.SearchItem;
import com.calvolio.event.R;

import java.util.List;

import image.ImageLoader2;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class SearchItemAdapter extends BaseQuickAdapter<SearchItem, BaseViewHolder> implements LoadMoreModule {

    public SearchItemAdapter() {
        super(R.layout.item_event_trans);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, SearchItem item) {
        ImageLoader2.getLoader().loadImage(getContext(), holder.getView(R.id.iv_avatar),
                item.user.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
        holder.setText(R.id.tv_name, item.user.nickName);
        holder.setText(R.id.tv_desc, "(服务" + item.serviceNumEventOrg + "家机构)");
        List<Display> serviceLanguages = item.serviceLanguages;
        // The separator is added before each entry from the second onward, so there is no trailing
        // mark. For example, languages "A" and "B" give "A、B", and an empty list gives an empty
        // string.
        StringBuilder builder = new StringBuilder();
        String split = "";
        for (Display display : serviceLanguages) {
            builder.append(split);
            builder.append(display.display);
            split = "、";
        }
        holder.setText(R.id.tv_ability, builder.toString());
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, SearchItem item, @NonNull List<?> payloads) {
        super.convert(holder, item, payloads);
        if (payloads.isEmpty()) {
            convert(holder, item);
        } else {
            holder.setText(R.id.tv_desc, "(服务" + item.serviceNumEventOrg + "家机构)");
        }
    }
}
