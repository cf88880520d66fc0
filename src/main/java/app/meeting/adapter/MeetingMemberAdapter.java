/*
 * Shows meeting members with an avatar, a nickname, a selection tick and a tag that marks the
 * current user. The constructor fixes whether the tick is hidden for every row. A full bind draws
 * the whole row; a payload bind refreshes only the tick's selected state, and only for the
 * "selected" key.
 */
package app.meeting.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.orgSession.BMMemberItem;
import com.calvolio.org.R;

import java.util.List;

import image.ImageLoader2;
import com.chad.library.adapter.base.module.LoadMoreModule;

/**
 * 会议成员列表
 */

public class MeetingMemberAdapter extends BaseQuickAdapter<BMMemberItem, BaseViewHolder> implements LoadMoreModule {

    public String currentUserId;
    public int layoutMode;
    public boolean selectHidden;

    public MeetingMemberAdapter(int layoutMode, boolean selectHidden, String userId) {
        super(R.layout.item_meeting_member);
        this.layoutMode = layoutMode;
        this.selectHidden = selectHidden;
        this.currentUserId = userId;
    }

    @Override
    public void convert(BaseViewHolder holder, BMMemberItem item) {
        UserSimpleInfo userSimpleInfo = item.member;

        // 是否显示check
        ImageView ivSelected = holder.getView(R.id.iv_selected);
        ivSelected.setSelected(item.selected);
        // Members flagged diffSource get the gray tick image instead of the selectable one, but
        // their selected state is still applied above.
        if (item.diffSource) {
            ivSelected.setImageResource(R.drawable.wd_ic_select_ed_gray);
        } else {
            ivSelected.setImageResource(R.drawable.bm_selector_invite);
        }
        holder.setGone(R.id.iv_selected, selectHidden);
        // 头像
        ImageLoader2.getLoader().loadWithPlaceholder(getContext(), (ImageView) holder.getView(R.id.iv_icon),
                userSimpleInfo.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
        // 昵称
        holder.setText(R.id.tv_title, userSimpleInfo.nickName);
        // Reset the tag before deciding, because rows are recycled. It shows only when the
        // member's userId as text equals currentUserId.
        holder.setGone(R.id.tv_role, true);
        if (TextUtils.equals(currentUserId, item.member.userId + "")) {
            holder.setVisible(R.id.tv_role, true);
        }

        holder.setGone(R.id.tv_org, true);
    }

    @Override
    public void convert(BaseViewHolder holder, BMMemberItem item, List<?> payloads) {
        super.convert(holder, item, payloads);
        if (payloads.isEmpty()) {
            convert(holder, item);
        } else {
            int size = payloads.size();
            for (int i = 0; i < size; i++) {
                // Every payload must be a String, or this cast throws ClassCastException. Strings
                // other than "selected" are ignored, and an empty list falls back to the full bind
                // above.
                String type = (String) payloads.get(i);
                if (type.equals("selected")) {
                    // 选中状态
                    ((ImageView) holder.getView(R.id.iv_selected)).setSelected(item.selected);
                }
            }
        }
    }

}
