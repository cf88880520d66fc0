/*
 * Binds recruitment applications into load-more list rows. Each row shows the request title, its
 * opening window as two yyyy/MM/dd dates, and an application status whose text and colour follow
 * the status id. A row click reports the current position and the item to RecruitClickListener.
 * The payload overload rebinds the whole row through convert when payloads are present.
 */
package app.adapters;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.transCenter.RecruitListRsp;
import com.calvolio.user.R;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import androidx.core.content.ContextCompat;
import app.util.DateUtils;

public class RecruitInfoAdapter extends BaseQuickAdapter<RecruitListRsp, BaseViewHolder> implements LoadMoreModule {

    public RecruitClickListener listener;

    public RecruitInfoAdapter(RecruitClickListener listener) {
        super(R.layout.item_recruit_info);
        this.listener = listener;
    }

    @Override
    public void convert(final BaseViewHolder holder, final RecruitListRsp item) {
        // Without recruitRequest the row's text and click listener are cleared and this returns
        // early.
        if (item.recruitRequest == null) {
            holder.setText(R.id.tv_title, "");
            holder.setText(R.id.tv_time, "");
            holder.setText(R.id.tv_status, "");
            holder.itemView.setOnClickListener(null);
            return;
        }

        // A missing slc blanks the title so that a recycled row does not keep the previous title.
        if (item.recruitRequest.slc != null) {
            holder.setText(R.id.tv_title, item.recruitRequest.slc.title);
        } else {
            holder.setText(R.id.tv_title, "");
        }

        String sDate = DateUtils.formatMillis(item.recruitRequest.openingStartStampAt, "yyyy/MM/dd");
        String eDate = DateUtils.formatMillis(item.recruitRequest.openingDeadlineStampAt, "yyyy/MM/dd");
        // The two formatted stamps are joined with " - " into one range line.
        holder.setText(R.id.tv_time, sDate + " - " + eDate);

        TextView tvStatus = holder.findView(R.id.tv_status);
        // Text and colour are reset first, so a null status leaves tv_status empty in the default
        // colour, and only ids "1" and "2" change the colour.
        tvStatus.setText("");
        tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_text_h2));
        if (item.status != null) {
            // The ids "-2", "-1", "0", "1" and "2" each map to a fixed string resource; any other
            // id falls back to the status object's own display text.
            if (TextUtils.equals("-2", item.status.id)) {
                tvStatus.setText(getContext().getString(R.string.rejected));
            } else if (TextUtils.equals("-1", item.status.id)) {
                tvStatus.setText(getContext().getString(R.string.apply_status_pass_un));
            } else if (TextUtils.equals("0", item.status.id)) {
                tvStatus.setText(getContext().getString(R.string.apply_status_no));
            } else if (TextUtils.equals("1", item.status.id)) {
                tvStatus.setText(getContext().getString(R.string.passed));
                tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_35D18A));
            } else if (TextUtils.equals("2", item.status.id)) {
                tvStatus.setText(getContext().getString(R.string.apply_status_ing));
                tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_tips_orange));
            } else {
                tvStatus.setText(item.status.display);
            }
        }

        // Attached only after the recruitRequest check, so a row that returned early stays without
        // a click listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRecruitClick(holder.getBindingAdapterPosition(), item);
                }
            }
        });
    }

    @Override
    public void convert(BaseViewHolder holder, RecruitListRsp item, List<?> payloads) {
        super.convert(holder, item, payloads);
        if (!payloads.isEmpty()) {
            convert(holder, item);
        }
    }

    public interface RecruitClickListener {
        void onRecruitClick(int position, RecruitListRsp rsp);
    }

}
