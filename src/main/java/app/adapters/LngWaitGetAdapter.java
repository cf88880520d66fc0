/*
 * Binds offers waiting to be claimed into load-more list rows that show only the title. Each row
 * has a buy button that reports the holder's current position and the item to BuyClickListener.
 * The payload overload rebinds the full row through convert when payloads are present.
 */
package app.adapters;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.lngapge.LngPageDetailsRsp;
import com.calvolio.user.R;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;

public class LngWaitGetAdapter extends BaseQuickAdapter<LngPageDetailsRsp, BaseViewHolder> implements LoadMoreModule {

    public BuyClickListener listener;

    public LngWaitGetAdapter(BuyClickListener listener, Context mContext) {
        super(R.layout.user_item_lng_page_wait_get);
        this.listener = listener;
    }

    @Override
    public void convert(final BaseViewHolder holder, final LngPageDetailsRsp item) {
        holder.setText(R.id.tv_title, item.title);
        // The listener is replaced on each bind so that a recycled row's button reports the item
        // now bound, not an earlier one.
        holder.findView(R.id.tv_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBuyClick(holder.getBindingAdapterPosition(), item);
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

    public interface BuyClickListener {
        void onBuyClick(int position, LngPageDetailsRsp rsp);
    }

}
