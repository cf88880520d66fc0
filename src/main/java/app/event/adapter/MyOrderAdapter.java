/*
 * Binds the user's own order rows. The cover, title, type label and time window come from
 * bizPayload, and the layout varies with the bizType id. The language text and the service
 * duration are set whether or not a payload is present. LoadMoreModule adds paging.
 */
package app.event.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.event.BizPayload;
import com.calvolio.corelib.entity.event.OrderItem;
import com.calvolio.event.R;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import app.util.DateUtils;

import app.util.CommonUtils;

import image.ImageLoader2;

import com.chad.library.adapter.base.module.LoadMoreModule;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class MyOrderAdapter extends BaseQuickAdapter<OrderItem, BaseViewHolder> implements LoadMoreModule {

    public SimpleDateFormat timeFormat;

    public MyOrderAdapter() {
        super(R.layout.event_item_my_order);
        timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    @Override
    public void convert(BaseViewHolder holder, OrderItem item) {
        BizPayload bizPayload = item.bizPayload;
        // item.bizType is dereferenced with no null check, before the payload check.
        String bizType = item.bizType.id;
        if (bizPayload != null) {
            // Type "2" always shows a fixed icon. Other types load the payload cover and use that
            // icon as both the placeholder and the error image.
            if ("2".equals(bizType)) {
                holder.setImageResource(R.id.iv_cover, R.drawable.event_ic_org_session_icon);
            } else {
                ImageLoader2.getLoader().loadImageWithDefault(getContext(), holder.getView(R.id.iv_cover), bizPayload.cover, R.drawable.event_ic_org_session_icon, R.drawable.event_ic_org_session_icon);
            }
            holder.setText(R.id.tv_title, bizPayload.title)
                    .setText(R.id.tv_type, item.bizType.display);
            // Type "0" hides both the time label and its value. Any other type shows them.
            if ("0".equals(bizType)) {
                holder.setGone(R.id.time, true)
                        .setGone(R.id.tv_time, true);
            } else {
                holder.setGone(R.id.time, false)
                        .setGone(R.id.tv_time, false);
                // prefer the actual service times, fall back to the opening window
                if (item.serviceCreate > 0 && item.serviceDestroy > 0) {
                    holder.setText(R.id.tv_time, DateUtils.formatMillis(item.serviceCreate, "yyyy/MM/dd HH:mm") + " - " +
                            DateUtils.formatMillis(item.serviceDestroy, "yyyy/MM/dd HH:mm"));
                } else {
                    holder.setText(R.id.tv_time, DateUtils.formatMillis(bizPayload.openingStartStampAt, "yyyy/MM/dd HH:mm") + " - " +
                            DateUtils.formatMillis(bizPayload.openingDeadlineStampAt, "yyyy/MM/dd HH:mm"));
                }
            }
        }
        // With no language, the language view is left as it is.
        if (item.spTransServiceLanguage != null) {
            holder.setText(R.id.tv_language, item.spTransServiceLanguage.display);
        }
        // Whole seconds, truncated: 90500 ms gives 90 s. It is computed even when the service
        // times are 0, where the result is 0 or spans from the epoch. A negative span shows as 0.
        long second = Math.max(0L, (item.serviceDestroy - item.serviceCreate) / 1000);
        holder.setText(R.id.tv_duration, CommonUtils.formatDuration((int) (second)).text);
    }
}
