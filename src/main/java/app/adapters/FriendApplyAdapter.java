/*
 * Binds friend requests into the shared friend-row layout through BaseQuickAdapter, with
 * LoadMoreModule for paging. Each row shows the requester's avatar, nickname and optional
 * organisation title, plus an action button whose text, background and enabled state follow
 * applyStatus. Only a pending request gets a click handler, which passes the row position and
 * request to ApplyActionListener.
 */
package app.adapters;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.friend.FriendApplyInfo;
import com.calvolio.user.R;

import java.util.List;

import image.ImageLoader2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;

public class FriendApplyAdapter extends BaseQuickAdapter<FriendApplyInfo, BaseViewHolder> implements LoadMoreModule {
    public ApplyActionListener listener;

    public FriendApplyAdapter(ApplyActionListener listener) {
        super(R.layout.tr_item_friend_info);
        this.listener = listener;
    }

    @Override
    public void convert(BaseViewHolder holder, FriendApplyInfo friendApplyInfo) {
        UserSimpleInfo userSimpleInfo = friendApplyInfo.applyUserInfo;
        ImageLoader2.getLoader().loadWithPlaceholder(getContext(), holder.getView(R.id.iv_avatar), userSimpleInfo.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
        holder.setText(R.id.tv_name, userSimpleInfo.nickName);
        // The layout is shared with FriendInfoAdapter, which hides this button, so it is shown
        // explicitly here.
        holder.setGone(R.id.tv_accept, false);

        // A null or empty organisation title hides the description line.
        if (TextUtils.isEmpty(friendApplyInfo.orgTitle)) {
            holder.setGone(R.id.tv_desp, true);
        } else {
            holder.setGone(R.id.tv_desp, false);
            holder.setText(R.id.tv_desp, friendApplyInfo.orgTitle);
        }

        // 0 = pending, 1 = accepted, 2 = rejected
        TextView tvAccept = holder.getView(R.id.tv_accept);
        int status = friendApplyInfo.applyStatus;
        if (status == 0) {
            tvAccept.setText(getContext().getString(R.string.accept));
            tvAccept.setBackgroundResource(R.drawable.shape_f5f7fa_4);
            tvAccept.setEnabled(true);
            // Status 1 and 2 leave the button disabled, so it takes no taps there.
            tvAccept.setOnClickListener(v -> handleAcceptClick(holder, friendApplyInfo, v));
        } else if (status == 1) {
            tvAccept.setText(getContext().getString(R.string.accepted));
            tvAccept.setBackground(null);
            tvAccept.setEnabled(false);
        } else if (status == 2) {
            tvAccept.setText(getContext().getString(R.string.rejected));
            tvAccept.setBackground(null);
            tvAccept.setEnabled(false);
        }
    }

    private void handleAcceptClick(BaseViewHolder holder, FriendApplyInfo friendApplyInfo, View v) {
        if (listener != null) {
            listener.onAcceptClick(holder.getBindingAdapterPosition(), friendApplyInfo);
        }
    }

    @Override
    public void convert(BaseViewHolder holder, FriendApplyInfo item, List<?> payloads) {
        super.convert(holder, item, payloads);
        // For a payload update the row is rebound in full through the two-argument convert.
        if (!payloads.isEmpty()) {
            convert(holder, item);
        }
    }

    public interface ApplyActionListener {
        void onAcceptClick(int position, FriendApplyInfo friendApplyInfo);
    }
}
