/*
 * Binds purchasable card offers into the rows of a load-more list, one LngPageDetailsRsp per row.
 * convert fills the face value, title, remaining stock, validity period, joined language names and
 * price. It picks the card background by whether joint operating organisations exist, and sets a
 * row click that reports the holder's current position and the item to ItemClickListener. The
 * payload overload rebinds the whole row through convert whenever an update carries payloads.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.lngapge.LngPageDetailsRsp;
import com.calvolio.user.R;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import app.util.DecimalMath;

public class LngGetCardAdapter extends BaseQuickAdapter<LngPageDetailsRsp, BaseViewHolder> implements LoadMoreModule {
    public ItemClickListener listener;
    public Context context;

    public LngGetCardAdapter(ItemClickListener listener, Context mContext) {
        super(R.layout.user_item_lng_card_get);
        this.listener = listener;
        context = mContext;
    }

    @Override
    public void convert(final BaseViewHolder holder, final LngPageDetailsRsp item) {
        holder.setGone(R.id.tv_discount, true);
        LinearLayout llCardMoney = holder.findView(R.id.ll_card_money);

        // Rows with at least one joint operating organisation get the joint background; a null slc
        // or an empty list gets the plain one.
        if (item.slc != null && item.slc.jointOperationOrgs != null && item.slc.jointOperationOrgs.size() > 0) {
            llCardMoney.setBackgroundResource(R.drawable.yyk_img_lh);
        } else {
            llCardMoney.setBackgroundResource(R.drawable.yyk_img_pt_x);
        }

        TextView tvLng1 = holder.findView(R.id.tv_lng_1);

        // price must parse as a number; a null or non-numeric string throws NumberFormatException
        // and the row is not bound.
        double price = Double.parseDouble(item.price);

        String free = "";
        // A zero or negative price puts the free-experience string in front of the title and,
        // further down, keeps tv_free visible.
        if (price <= 0.0d) {
            free = context.getString(R.string.free_experience);
        }

        holder.setText(R.id.tv_card_money, "￥" + item.denomination);
        holder.setText(R.id.tv_title, free + item.title);
        // The remaining count is stock minus sold, e.g. 50 and 12 show 38.
        holder.setText(R.id.tv_num, context.getString(R.string.surplus_x_ge, (item.stock - item.sold) + ""));

        // When ruleExpire is "0", the payload is a month count placed into the x_month string; any
        // other value shows the payload unchanged.
        if ("0".equals(item.ruleExpire)) {
            holder.setText(R.id.tv_prescription, context.getString(R.string.x_month, item.ruleExpirePayload));
        } else {
            holder.setText(R.id.tv_prescription, item.ruleExpirePayload);
        }


        List<Display> transServiceLanguages = item.transServiceLanguages;
        // Cleared first so that a recycled holder does not keep the previous row's languages when
        // this item has none.
        tvLng1.setText("");
        if (transServiceLanguages != null && transServiceLanguages.size() > 0) {
            StringBuilder lngS = new StringBuilder();
            for (Display display : item.transServiceLanguages) {
                lngS.append(display.display).append("、");
            }
            if (lngS.length() > 0) {
                // Drops the trailing separator, so the displays English and French show as
                // English、French.
                lngS.deleteCharAt(lngS.length() - 1);
                tvLng1.setText(lngS.toString());
            }
        }

        holder.setText(R.id.tv_money, "￥" + DecimalMath.toPlainNumber(price));

        holder.setGone(R.id.tv_free, price > 0.0d);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.getBindingAdapterPosition(), item);
                }
            }
        });
    }

    @Override
    public void convert(BaseViewHolder holder, LngPageDetailsRsp item, List<?> payloads) {
        super.convert(holder, item, payloads);
        if (!payloads.isEmpty()) {
            convert(holder, item);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position, LngPageDetailsRsp rsp);
    }

}
