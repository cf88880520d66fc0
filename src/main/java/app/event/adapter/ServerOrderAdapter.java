/*
 * Binds service order rows for a translator listing: source type, title, language, service level,
 * duration, time span, and the translator's name and avatar. Every field that can be null is
 * checked before use, except the service times. A tap on a row reports its current position and
 * item to OrderClickListener, and any payload update just repeats the full bind.
 */
package app.event.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.event.BizPayload;
import com.calvolio.corelib.entity.event.OrderItem;
import com.calvolio.event.R;

import java.util.List;

import app.util.CommonUtils;
import app.util.DateUtils;

import image.ImageLoader2;

import com.chad.library.adapter.base.module.LoadMoreModule;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class ServerOrderAdapter extends BaseQuickAdapter<OrderItem, BaseViewHolder> implements LoadMoreModule {

    public OrderClickListener orderClickListener;

    /**
     * Static accessor that the click listener in convert uses to reach the listener field.
     */
    public static OrderClickListener getOrderClickListener(ServerOrderAdapter serverOrderAdapter) {
        return serverOrderAdapter.orderClickListener;
    }

    /**
     * Used only for the avatar load in convert.
     */
    public Context context;

    public ServerOrderAdapter(OrderClickListener orderClickListener, Context context) {
        super(R.layout.event_item_server_order);
        this.orderClickListener = orderClickListener;
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder holder, OrderItem item) {
        // Each optional field is set only when present. When it is missing, its view is left as it
        // is.
        if (item.bizType != null) {
            holder.setText(R.id.tv_from, item.bizType.display);
        }
        BizPayload bizPayload = item.bizPayload;
        if (bizPayload != null) {
            holder.setText(R.id.tv_title, bizPayload.title);
        }
        if (item.spTransServiceLanguage != null) {
            holder.setText(R.id.tv_trans_lng, item.spTransServiceLanguage.display);
        }
        if (item.spUser != null) {
            UserSimpleInfo userSimpleInfo = item.spUser;
            if (userSimpleInfo.serviceLevel != null) {
                holder.setText(R.id.tv_trans_lv, userSimpleInfo.serviceLevel.display);
            }
        }
        // Truncated whole seconds: 125400 ms gives 125 s. The span is not clamped here, so an end
        // before the start gives a negative value, which is then passed to formatDuration.
        long second = (item.serviceDestroy - item.serviceCreate) / 1000;

        holder.setText(R.id.tv_dur, CommonUtils.formatDuration((int) (second)).text);

        // The start shows the full date and time, and the end shows only the clock time, because
        // the span is shown as one day.
        String startTime = DateUtils.formatDate("yyyy/MM/dd HH:mm:ss", item.serviceCreate);
        String endTime = DateUtils.formatDate("HH:mm:ss", item.serviceDestroy);
        holder.setText(R.id.tv_time, startTime + " - " + endTime);

        if (item.spUser != null) {
            holder.setText(R.id.tv_trans_name, item.spUser.nickName);
            ImageView avatarImg = holder.findView(R.id.img_trans_avatar);
            // Uses the context passed to the constructor rather than getContext().
            ImageLoader2.getLoader().loadImageWithDefault(context, avatarImg, item.spUser.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
        }
        // The listener is set again on each bind, and the position is read at click time so that
        // it reflects any later insertions.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getOrderClickListener(ServerOrderAdapter.this) != null) {
                    getOrderClickListener(ServerOrderAdapter.this).onItemClick(holder.getBindingAdapterPosition(), item);
                }
            }
        });
    }

    @Override
    public void convert(BaseViewHolder holder, OrderItem item, List<?> payloads) {
        super.convert(holder, item, payloads);
        if (!payloads.isEmpty()) {
            convert(holder, item);
        }
    }

    /**
     * Receives the tapped row's current adapter position and its order.
     */
    public interface OrderClickListener {
        void onItemClick(int position, OrderItem item);
    }
}
