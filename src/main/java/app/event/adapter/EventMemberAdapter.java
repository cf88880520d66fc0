/*
 * Binds participant rows with an avatar, a nickname and a role tag that only founders show. On
 * each bind it also sets whether the row's swipe menu is on in the SwipeRecyclerView passed to the
 * constructor. The menu is on only when swipeEnabled is true and the member's role key is not
 * "MA", compared without regard to case.
 */
package app.event.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.event.EventMember;
import com.calvolio.event.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import image.ImageLoader2;

import com.chad.library.adapter.base.module.LoadMoreModule;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class EventMemberAdapter extends BaseQuickAdapter<EventMember, BaseViewHolder> implements LoadMoreModule {

    /**
     * The list that owns the swipe menus. The per-position settings in convert are written into
     * it.
     */
    public SwipeRecyclerView recyclerView;
    public boolean swipeEnabled;

    public EventMemberAdapter(SwipeRecyclerView recyclerView, boolean swipeEnabled) {
        super(R.layout.event_item_member);
        this.recyclerView = recyclerView;
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public void convert(BaseViewHolder holder, EventMember item) {
        ImageLoader2.getLoader().loadImageWithDefault(getContext(), holder.getView(R.id.iv_icon), item.participator.avatar,
                R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
        holder.setText(R.id.tv_title, item.participator.nickName);
        // The role tag is hidden for every member whose founder flag is false.
        holder.setGone(R.id.tv_role, !item.founder);
        // Each branch sets the flag for this position on every bind, so the setting always follows
        // the item now at that position. A null role counts as not "MA", so its menu is enabled.
        if (swipeEnabled) {
            if (item.role != null && "MA".equalsIgnoreCase(item.role.defaultKey)) {
                recyclerView.setSwipeItemMenuEnabled(holder.getBindingAdapterPosition(), false);
            } else {
                recyclerView.setSwipeItemMenuEnabled(holder.getBindingAdapterPosition(), true);
            }
        } else {
            recyclerView.setSwipeItemMenuEnabled(holder.getBindingAdapterPosition(), false);
        }
    }
}
