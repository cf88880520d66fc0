/*
 * Binds order rows in a load-more list and reports taps on a row's buttons to one listener. Every
 * bind first resets the recycled row to a default look. It then fills titles, language, level and
 * industry labels and a time range from the order. Next it adjusts the status badge and buttons by
 * the order's view status and its settlement status. Each tap is passed on as an action code with
 * the row's current position and the order.
 */
package app.event.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.event.OrderItem;
import com.calvolio.event.R;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import image.ImageLoader2;

import app.util.DateUtils;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class OrderAdapter extends BaseQuickAdapter<OrderItem, BaseViewHolder> implements LoadMoreModule {
    /**
     * Time-of-day formatter pinned to GMT, so it renders a value as an offset from midnight UTC
     * rather than in the device's zone.
     */
    public SimpleDateFormat dateFormat;
    public OrderActionListener listener;
    public OrderAdapter(OrderActionListener listener) {
        super(R.layout.event_item_my_order_v2);
        dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        this.listener = listener;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, OrderItem item) {
        TextView tvStatus = holder.findView(R.id.tv_status);
        TextView tvOrderStatus=holder.findView(R.id.tv_estimated);
        TextView tvCancel = holder.findView(R.id.tv_cancel);
        TextView tvPay = holder.findView(R.id.tv_pay);
        TextView tvRemark = holder.findView(R.id.tv_remark);
        TextView tvRemarkEd = holder.findView(R.id.tv_remark_ed);
        TextView tvCustomer = holder.findView(R.id.tv_customer);
        TextView tvTime=holder.findView(R.id.tv_time);
        RelativeLayout relaBottom=holder.findView(R.id.rela_bottom);
        LinearLayout llBottom=holder.findView(R.id.ll_bottom);
        TextView tvTransName=holder.findView(R.id.tv_trans_name);
        ImageView imgTransAvater=holder.findView(R.id.img_trans_avatar);
        tvTransName.setText("");
        imgTransAvater.setVisibility(View.INVISIBLE);
        relaBottom.setVisibility(View.VISIBLE);
        llBottom.setVisibility(View.GONE);
        tvTime.setVisibility(View.VISIBLE);
        tvOrderStatus.setVisibility(View.VISIBLE);
        tvCancel.setVisibility(View.GONE);
        tvPay.setVisibility(View.GONE);
        tvRemark.setVisibility(View.GONE);
        tvRemarkEd.setVisibility(View.GONE);
        tvCustomer.setVisibility(View.GONE);
        tvOrderStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_text_h2));
        tvStatus.setVisibility(View.GONE);
        tvStatus.setText("");
        tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_text_h3));
        tvOrderStatus.setText("");
        holder.setText(R.id.tv_trans_lng, "");
        holder.setText(R.id.tv_trans_lv, "");
        holder.setText(R.id.tv_industry, "");
        // The row click is cleared here and set again only inside the guarded block below. A row
        // with no biz data therefore stays unclickable.
        holder.itemView.setOnClickListener(null);
        // Content, status and listeners are applied only when both the biz type and payload exist.
        // Otherwise the row keeps the reset state above.
        if (item.bizType!=null&&item.bizPayload!=null){
            holder.setText(R.id.tv_from, item.bizType.display);
            holder.setText(R.id.tv_title, item.bizPayload.title);
            if (item.spTransServiceLanguage != null) {
                holder.setText(R.id.tv_trans_lng, item.spTransServiceLanguage.display);
            }
            // Levels are joined with "-" after each entry and the last dash is then dropped. For
            // example, levels "A" and "B" build "A-B-", which becomes "A-B".
            if (item.spServeLevels != null && item.spServeLevels.size() > 0) {
                StringBuilder strbLv = new StringBuilder();
                for (Display disLv : item.spServeLevels) {
                    strbLv.append(disLv.display).append("-");
                }
                // The length check ensures there is a trailing dash to delete before the text is
                // set.
                if (strbLv.length() > 1) {
                    holder.setText(R.id.tv_trans_lv, strbLv.deleteCharAt(strbLv.length() - 1).toString());
                }
            }
            if (item.spIndustries != null && item.spIndustries.size() > 0) {
                StringBuilder strbL = new StringBuilder();
                for (Display disL : item.spIndustries) {
                    strbL.append(disL.display).append("-");
                }
                if (strbL.length() > 1) {
                    holder.setText(R.id.tv_industry, strbL.deleteCharAt(strbL.length() - 1).toString());
                }
            }
            // Biz type "2" uses the payload's opening start and deadline stamps, while every other
            // type uses the service create and destroy stamps. The start shows date and minute,
            // and the end shows only hour and minute.
            if (TextUtils.equals(item.bizType.id,"2")){
                 tvTime.setText(DateUtils.formatDate("yyyy/MM/dd HH:mm",item.bizPayload.openingStartStampAt)
                         +"~"+DateUtils.formatDate("HH:mm",item.bizPayload.openingDeadlineStampAt));
            }else {
                tvTime.setText(DateUtils.formatDate("yyyy/MM/dd HH:mm",item.serviceCreate)+"~"
                        +DateUtils.formatDate("HH:mm",item.serviceDestroy));
            }
            // Cancelled orders show the cancelled badge. For biz type "0" the whole bottom bar is
            // also hidden.
            if (item.orderViewStatus == -1) {//已取消
                tvStatus.setText(getContext().getString(R.string.cancel_ed));
                tvStatus.setVisibility(View.VISIBLE);
                if (TextUtils.equals(item.bizType.id,"0")){
                    relaBottom.setVisibility(View.GONE);
                }
            } else if (item.orderViewStatus==0){
                // status 0 keeps the default state
            } else if (item.orderViewStatus == 1) {

                // Status 1 and status 2 differ only in badge text and colour (orange versus red).
                // Both show the cancel button.
                tvStatus.setText(getContext().getString(R.string.sub_ing));
                tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_tips_orange));
                tvStatus.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.VISIBLE);

            } else if (item.orderViewStatus == 2) {
                tvStatus.setText(getContext().getString(R.string.sub_ed));
                tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_tips_red));
                tvStatus.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.VISIBLE);

            } else if (item.orderViewStatus == 3) {//订单完成
                // For a completed order the remark button appears only while no evaluation exists.
                // The customer button and bottom bar are shown either way.
                tvStatus.setText(getContext().getString(R.string.complete_ed));
                tvStatus.setVisibility(View.VISIBLE);
                if (!item.hasObserverEval) {
                     tvRemark.setVisibility(View.VISIBLE);
                     llBottom.setVisibility(View.VISIBLE);
                }

                tvCustomer.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.VISIBLE);
            } else {
                // Any status outside -1..3 blanks the time and hides the bottom bar.
                holder.setText(R.id.tv_time,"");
                relaBottom.setVisibility(View.GONE);
            }

            // Settlement ids "1" and "8" show the amount due in red plus the pay button. Id "10"
            // shows the deducted cost and "9" the pre-cost. Any other id leaves the text empty
            // from the reset.
            if (item.settlementStatus != null) {
                if (TextUtils.equals("1", item.settlementStatus.id) || TextUtils.equals("8", item.settlementStatus.id)) {
                    tvOrderStatus.setText(getContext().getString(R.string.pay_wait_x, item.expenditureCost));
                    tvOrderStatus.setTextColor(ContextCompat.getColor(getContext(),R.color.clr_tips_red));
                    tvPay.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals("10", item.settlementStatus.id)) {
                    tvOrderStatus.setText(getContext().getString(R.string.deduction_ed_x, item.expenditureCost));
                } else if (TextUtils.equals("9", item.settlementStatus.id)) {
                    tvOrderStatus.setText(getContext().getString(R.string.deduction_will_x, item.expenditurePreCost));
                }
            }
            // With no assigned user the name stays blank and the avatar stays invisible, as set by
            // the reset.
            if (item.spUser!=null){
                tvTransName.setText(item.spUser.nickName);
                imgTransAvater.setVisibility(View.VISIBLE);
                ImageLoader2.getLoader().loadImage(getContext(), imgTransAvater, item.spUser.avatar,
                        R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
            }

            // Action codes are fixed: 0 pay, 1 cancel, 2 remark, 3 customer and 10 whole row. The
            // position is read at click time, so it reflects later moves; it can be
            // RecyclerView.NO_POSITION if the row is no longer bound.
            tvPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAction(0, holder.getBindingAdapterPosition(), item);
                    }
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAction(1, holder.getBindingAdapterPosition(), item);
                    }
                }
            });

            tvRemark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAction(2, holder.getBindingAdapterPosition(), item);
                    }
                }
            });

            tvCustomer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAction(3, holder.getBindingAdapterPosition(), item);
                    }
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAction(10, holder.getBindingAdapterPosition(), item);
                    }
                }
            });
        }


    }

    /**
     * Receives the action code, adapter position and order for every tap this adapter handles.
     */
    public interface OrderActionListener {
        void onAction(int type, int position, OrderItem item);
    }
}
