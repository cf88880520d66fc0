/*
 * Binds order rows for a paged list: a response time with the order's languages, a service
 * duration, and the service user's name and avatar. Row taps go to the OrderClickListener given at
 * construction. The kept Context supplies string resources and image loading.
 */
package app.event.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.event.OrderItem;
import com.calvolio.event.R;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import app.util.DateUtils;
import image.ImageLoader2;

public class CallOrderAdapter extends BaseQuickAdapter<OrderItem, BaseViewHolder> implements LoadMoreModule {
    public OrderClickListener listener;
    public Context context;

    public CallOrderAdapter(OrderClickListener listener, Context context) {
        super(R.layout.item_call_order);
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder holder, OrderItem item) {
        StringBuilder lngBuilder = new StringBuilder();
        // Languages are joined with "-" and the trailing dash is removed. Displays EN and FR build
        // "EN-FR-", which becomes "EN-FR"; with no languages the text stays empty.
        if (item.spLanguages != null && item.spLanguages.size() > 0) {
            for (Display display : item.spLanguages) {
                lngBuilder.append(display.display).append("-");
            }
        }

        String language = "";
        if (lngBuilder.length() > 1) {
            language = lngBuilder.deleteCharAt(lngBuilder.length() - 1).toString();
        }

        // Time and languages share one label, separated by two spaces.
        String time = DateUtils.formatDate("yyyy-MM-dd HH:mm", item.spUserRespAtStamp) + "  " + language;
        holder.setText(R.id.tv_time_lng, time);

        // The difference is divided by 1000 and truncated by the int cast, so values 125500 apart
        // give 125.
        int duration = (int) ((item.serviceDestroy - item.serviceCreate) / 1000);
        holder.setText(R.id.tv_dur, context.getString(R.string.duration) + "：" + duration + context.getString(R.string.wd_seconds));

        // Name and avatar are set only when spUser is present.
        if (item.spUser != null) {
            holder.setText(R.id.tv_service_name, item.spUser.nickName);

            ImageLoader2.getInstance().load(context, (ImageView) holder.findView(R.id.img_service_avatar), item.spUser.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
        }

        // The position is read when the tap happens, not at bind time, so it matches the row's
        // current place in the list.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, taps are ignored.
                if (listener != null) {
                    listener.onOrderClick(holder.getBindingAdapterPosition(), item);
                }
            }
        });
    }

    /**
     * A non-empty payload causes a full rebind here. An empty payload list does nothing beyond the
     * super call.
     */
    @Override
    public void convert(BaseViewHolder helper, OrderItem item, List<?> payloads) {
        super.convert(helper, item, payloads);
        if (!payloads.isEmpty()) {
            convert(helper, item);
        }
    }

    public interface OrderClickListener {
        /**
         * 点击订单
         */
        void onOrderClick(int position, OrderItem orderItem);
    }
}
