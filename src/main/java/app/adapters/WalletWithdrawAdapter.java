/*
 * Binds withdrawal records into load-more list rows. Each row shows the application date as
 * yyyy-MM-dd, the actual amount through the x_yuan string, and the withdrawal status text. The
 * reason view gets a click listener that reports the current position and the item to
 * WithdrawClickListener. The payload overload rebinds the whole row through convert when payloads
 * are present.
 */
package app.adapters;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.wallet.WalletWithdrawPages;
import com.calvolio.user.R;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import app.util.DateUtils;

public class WalletWithdrawAdapter extends BaseQuickAdapter<WalletWithdrawPages, BaseViewHolder> implements LoadMoreModule {

    public WithdrawClickListener listener;

    public WalletWithdrawAdapter(WithdrawClickListener listener) {
        super(R.layout.item_wallet_info);
        this.listener = listener;
    }

    @Override
    public void convert(final BaseViewHolder holder, final WalletWithdrawPages item) {
        // formatDate takes the pattern first and the stamp second, the reverse of the formatMillis
        // calls in the recruitment list.
        holder.setText(R.id.tv_time, DateUtils.formatDate("yyyy-MM-dd", item.appliedStampAt));
        holder.setText(R.id.tv_money, getContext().getString(R.string.x_yuan, item.actualFee));

        // A null withdrawStatus clears tv_status on this bind.
        if (item.withdrawStatus != null) {
            holder.setText(R.id.tv_status, item.withdrawStatus.display);
        } else {
            holder.setText(R.id.tv_status, "");
        }
        //原因
        holder.setGone(R.id.tv_reason, true);
        // Rebound on each bind so that a recycled row's reason view reports the item now bound and
        // the holder's position at click time.
        holder.findView(R.id.tv_reason).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onWithdrawClick(holder.getBindingAdapterPosition(), item);
                }
            }
        });
    }

    @Override
    public void convert(BaseViewHolder holder, WalletWithdrawPages item, List<?> payloads) {
        super.convert(holder, item, payloads);
        if (!payloads.isEmpty()) {
            convert(holder, item);
        }
    }

    public interface WithdrawClickListener {
        void onWithdrawClick(int position, WalletWithdrawPages rsp);
    }

}
