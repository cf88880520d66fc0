/*
 * Binds event cards in a paged list. Each card has a cover, title, opening time window, sponsor
 * line, and a status label whose colors depend on the status hint id. The adapter keeps no state
 * beyond the layout, and LoadMoreModule adds the library's load-more footer.
 */
package app.event.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.event.EventDetail;
import com.calvolio.event.R;

import app.util.DateUtils;

import image.ImageLoader2;

import com.chad.library.adapter.base.module.LoadMoreModule;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class EventCardAdapter extends BaseQuickAdapter<EventDetail, BaseViewHolder> implements LoadMoreModule {

    public EventCardAdapter() {
        super(R.layout.event_item_event);
    }

    @Override
    public void convert(BaseViewHolder holder, EventDetail item) {
        ImageView coverImg = holder.getView(R.id.iv_cover);
        // Loads the cover with no placeholder, unlike the avatar loads elsewhere that pass a
        // default drawable.
        ImageLoader2.getLoader().loadImage(getContext(), coverImg, item.cover);
        // The time line is the localized "time" label, a full-width colon, then the start and
        // deadline stamps, each as yyyy/MM/dd HH:mm, joined by " - ".
        holder.setText(R.id.tv_name, item.title)
                .setText(R.id.tv_time, getContext().getString(R.string.time) + "：" + DateUtils.formatMillis(item.openingStartStampAt, "yyyy/MM/dd HH:mm")
                        + " - " + DateUtils.formatMillis(item.openingDeadlineStampAt, "yyyy/MM/dd HH:mm"));
        // With no creatorOrg, tv_founder is cleared during this bind.
        if (item.creatorOrg != null) {
            holder.setText(R.id.tv_founder, getContext().getString(R.string.sponsor) + "：" + item.creatorOrg.title);
        } else {
            holder.setText(R.id.tv_founder, "");
        }
        TextView statusTx = holder.getView(R.id.tv_status);
        // The status view is set visible on every bind.
        statusTx.setVisibility(View.VISIBLE);
        // item.opening and its hint are read without null checks.
        Display display = item.opening.hint;
        statusTx.setText(display.display);
        // The hint id is a numeric string, and a value that is not numeric throws
        // NumberFormatException. Id 1 gets the light filled label and id 2 the green filled label
        // with white text. Id -1 and every other id share the transparent, grey-text style.
        switch (Integer.parseInt(display.id)) {
            case 1:
                statusTx.setBackgroundResource(R.drawable.shape_218995ab_12);
                statusTx.setTextColor(getContext().getResources().getColor(R.color.c_2D3C5A));
                break;
            case 2:
                statusTx.setBackgroundResource(R.drawable.shape_3fd99c_12);
                statusTx.setTextColor(getContext().getResources().getColor(R.color.white));
                break;
            case -1:
                statusTx.setBackgroundResource(android.R.color.transparent);
                statusTx.setTextColor(getContext().getResources().getColor(R.color.c_8995AB));
                break;
            default:
                statusTx.setBackgroundResource(android.R.color.transparent);
                statusTx.setTextColor(getContext().getResources().getColor(R.color.c_8995AB));
                break;
        }
    }
}
