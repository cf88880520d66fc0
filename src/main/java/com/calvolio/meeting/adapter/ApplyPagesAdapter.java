/*
 * Binds each application row: the applicant's circular avatar, nickname and note, plus an accept
 * button whose text, background, enabled state and click handler follow the numeric status id.
 * Only rows in status 0 forward clicks. Those clicks pass the row's current adapter position and
 * item to the OnAcceptListener given at construction. Implementing LoadMoreModule lets the base
 * adapter add paging at the end of the list.
 */
package com.calvolio.meeting.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.session.ApplyPages;
import image.ImageLoader2;
import com.calvolio.meeting.R;

import java.text.DecimalFormat;
import java.util.List;

public class ApplyPagesAdapter extends BaseQuickAdapter<ApplyPages, BaseViewHolder> implements LoadMoreModule {

    DecimalFormat df = new DecimalFormat("##.##");

    /**
     * May be null; clicks on the accept button are then ignored.
     */
    private OnAcceptListener listener;

    public ApplyPagesAdapter(OnAcceptListener listener) {
        super(R.layout.item_apply_pages);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, ApplyPages item, List<?> payloads) {
        super.convert(holder, item, payloads);

        // A refresh that carries a payload re-runs the full bind below, so a status change posted
        // with notifyItemChanged and a payload redraws the button the same way a full bind does.
        if (!payloads.isEmpty()) {
            convert(holder, item);
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, ApplyPages item) {

        // applyUser must be non-null, since its fields are read without a check.
        UserInfo user = item.applyUser;

        ImageLoader2.getInstance().displayCircle(getContext(),
                (ImageView) holder.getView(R.id.iv_avatar),
                user.avatar,
                R.drawable.ic_default_avatar,
                R.drawable.ic_default_avatar
        );

        holder.setText(R.id.tv_name, user.nickName);
        holder.setText(R.id.tv_desp, item.applyMark);

        TextView acceptTv = holder.getView(R.id.tv_accept);
        // The status id must be numeric, or parseInt throws. Statuses other than 0 and 2 disable the
        // button and clear its click listener.
        int statusInt = Integer.parseInt(item.status.id);
        // 0: pending, 2: approved
        if(statusInt == 0) {
            acceptTv.setText("接受");
            acceptTv.setBackgroundResource(R.drawable.shape_f5f7fa_4);
            acceptTv.setEnabled(true);
            acceptTv.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at click time, so it stays correct after rows above this
                // one are inserted or removed.
                listener.onAccept(holder.getAdapterPosition(), item);
            }
               });
        } else if(statusInt == 2) {
            acceptTv.setText("已通过");
            acceptTv.setBackground(null);
            acceptTv.setEnabled(false);
        } else {
            acceptTv.setEnabled(false);
            acceptTv.setOnClickListener(null);
        }

    }


    public interface OnAcceptListener {
        void onAccept(int position, ApplyPages applyPages);
    }
}
