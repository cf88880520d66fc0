/*
 * Lists org groups, each row holding a nested swipe list of that group's orgs with a right-side
 * delete menu. A full bind rebuilds the nested adapter. A bind with payloads only notifies the
 * nested adapter of removed indexes and refreshes the count in the header. Swipe-menu taps and
 * removals are forwarded to the listener with group and org positions.
 */
package app.event.adapter;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.event.OrgGroup;
import com.calvolio.corelib.entity.org.Org;
import com.calvolio.event.R;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.List;

import image.ImageLoader2;

import user.AppEnvironment;

public class OrgGroupAdapter2 extends BaseQuickAdapter<OrgGroup, BaseViewHolder> {
    public OrgGroupListener listener;
    /**
     * When false, no nested row gets a swipe menu.
     */
    public boolean editable;

    public OrgGroupAdapter2(OrgGroupListener listener, boolean editable) {
        super(R.layout.event_item_org_group);
        this.listener = listener;
        this.editable = editable;

    }


    @Override
    public void convert(@NonNull BaseViewHolder holder, OrgGroup group) {
        int size = group.orgs.size();
        // The header shows the title with the org count, e.g. "Team" with three orgs reads
        // "Team(3)".
        holder.setText(R.id.tv_group, group.groupTitle + "(" + size + ")");
        // The add icon is hidden only for the group whose title equals the localized default group
        // name.
        holder.setGone(R.id.iv_add, group.groupTitle.equals(getContext().getString(R.string.default_group)));
        // These are captured at bind time and read by the nested adapter below to decide which
        // divider lines to hide.
        final int position = holder.getBindingAdapterPosition();
        final int count = getItemCount();
        final SwipeRecyclerView recyclerView = (SwipeRecyclerView) holder.getView(R.id.rv_org);
        // A null origin adapter marks a nested list never bound before, so the menu creator and
        // click routing are attached once per view. The routing resolves the group through the
        // holder at click time.
        if (recyclerView.getOriginAdapter() == null) {
            recyclerView.setSwipeMenuCreator(swipeMenuCreator);
            recyclerView.setOnItemMenuClickListener((SwipeMenuBridge swipeMenuBridge, int menuPosition)->{
                onItemMenuClick(holder, swipeMenuBridge, menuPosition);
            });
            recyclerView.setItemViewSwipeEnabled(false);
        }

        // A fresh layout manager and nested adapter are installed on every full bind, so the
        // nested list always reflects the group's current orgs.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        recyclerView.setHasFixedSize(true);

        recyclerView.setAdapter(new BaseQuickAdapter<Org, BaseViewHolder>(R.layout.event_item_resign_member, group.orgs) {
            @Override
            public void convert(@NonNull BaseViewHolder holder, Org org) {

                ImageLoader2.getLoader().loadImage(getContext(), holder.getView(R.id.iv_icon),
                        org.cover, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);

                holder.setText(R.id.tv_title, org.title);

                holder.setGone(R.id.tv_count, true);
                // In the last group every org row but the last hides its divider. In other groups
                // only the last org row hides it.
                if (position == count - 1) {
                    holder.setGone(R.id.v_line, holder.getBindingAdapterPosition() < getItemCount() - 1);
                } else {
                    holder.setGone(R.id.v_line, holder.getBindingAdapterPosition() == getItemCount() - 1);
                }

                // An org can be swiped only when the adapter is editable and the org is not the
                // current user's own org.
                if (editable) {
                    if (AppEnvironment.getInstance().getUserInfo().orgId == org.orgId) {
                        recyclerView.setSwipeItemMenuEnabled(holder.getBindingAdapterPosition(), false);
                    } else {
                        recyclerView.setSwipeItemMenuEnabled(holder.getBindingAdapterPosition(), true);
                    }
                } else {
                    recyclerView.setSwipeItemMenuEnabled(holder.getBindingAdapterPosition(), false);
                }

            }
        });
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, OrgGroup item, @NonNull List<?> payloads) {
        super.convert(holder, item, payloads);
        if (payloads.isEmpty()) {
            convert(holder, item);
        } else {
            int size = item.orgs.size();
            holder.setText(R.id.tv_group, item.groupTitle + "(" + size + ")");
            int size1 = payloads.size();
            for (int i = 0; i < size1; i++) {
                int positionNew = (int) payloads.get(i);
                final SwipeRecyclerView recyclerView = (SwipeRecyclerView) holder.getView(R.id.rv_org);
                RecyclerView.Adapter adapter = (BaseQuickAdapter) recyclerView.getOriginAdapter();
                if (adapter != null) {
                    adapter.notifyItemRemoved(positionNew);
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    if (listener != null) {
                        listener.onItemRemoved(holder.getBindingAdapterPosition());
                    }

                }
            }
        }
    }

    /**
     * The position is the org's index inside the group, used to pick the org from that group's
     * list.
     */
    private void onItemMenuClick(BaseViewHolder holder, SwipeMenuBridge menuBridge, int position) {
        // only the right-side menu is handled
        if (menuBridge.getDirection() == SwipeRecyclerView.RIGHT_DIRECTION && listener != null) {
            int groupPosition = holder.getBindingAdapterPosition();
            OrgGroup group = getData().get(groupPosition);
            listener.onOrgMenuClick(menuBridge, group.orgs.get(position), groupPosition, position);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Builds one delete item in the right menu, 86dp wide. A height of -1 is MATCH_PARENT, so it
     * fills the row height.
     */
    public SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
        int width = getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_86DP);
        // 设置右侧侧菜单。
        SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                .setBackground(R.color.c_FF5068)
                .setText(getContext().getString(R.string.delete))
                .setTextColor(Color.WHITE)
                .setTextSize(15)
                .setWidth(width)
                .setHeight(-1);
        rightMenu.addMenuItem(deleteItem);
    };

    public interface OrgGroupListener {
        void onOrgMenuClick(SwipeMenuBridge menuBridge, Org org, int groupPosition, int orgPosition);

        void onItemRemoved(int groupPosition);
    }
}
