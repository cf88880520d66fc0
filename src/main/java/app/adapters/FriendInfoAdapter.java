/*
 * Binds friends into the same row layout used for friend requests, showing only avatar and
 * nickname. The accept button and description line are hidden. A tap anywhere on the row sends its
 * adapter position and FriendInfo to the optional FriendClickListener.
 */
package app.adapters;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.friend.FriendInfo;
import com.calvolio.user.R;

import java.util.List;

import image.ImageLoader2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;

public class FriendInfoAdapter extends BaseQuickAdapter<FriendInfo, BaseViewHolder> implements LoadMoreModule {
    public FriendClickListener listener;

    public FriendInfoAdapter(FriendClickListener listener) {
        super(R.layout.tr_item_friend_info);
        this.listener = listener;
    }

    @Override
    public void convert(BaseViewHolder holder, FriendInfo item) {
        UserSimpleInfo userSimpleInfo = item.info;
        ImageLoader2.getLoader().loadWithPlaceholder(getContext(), holder.getView(R.id.iv_avatar), userSimpleInfo.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
        holder.setText(R.id.tv_name, userSimpleInfo.nickName);
        holder.setGone(R.id.tv_accept, true);
        holder.setGone(R.id.tv_desp, true);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time, so it reflects moves made after binding.
                    listener.onItemClick(holder.getBindingAdapterPosition(), item);
                }
            }
        });
    }

    @Override
    public void convert(BaseViewHolder holder, FriendInfo item, List<?> payloads) {
        super.convert(holder, item, payloads);
        // A payload update repeats the full bind through the two-argument convert.
        if (!payloads.isEmpty()) {
            convert(holder, item);
        }
    }

    public interface FriendClickListener {
        void onItemClick(int position, FriendInfo friendInfo);
    }
}
