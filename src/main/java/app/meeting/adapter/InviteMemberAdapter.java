/*
 * Renders invitable members as rows with an avatar, a nickname, a selection tick and a role tag
 * that appears only on the current user's row. A full bind sets everything. A bind with payloads
 * refreshes only the tick, so a caller can flip item.selected and notify with any payload without
 * reloading avatars.
 */
package app.meeting.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.orgSession.BMMemberItem;
import com.calvolio.org.R;

import java.util.List;

import image.ImageLoader2;

/**
 * 邀请成员 adapter
 */
public class InviteMemberAdapter extends BaseQuickAdapter<BMMemberItem, BaseViewHolder> {
    public String currentUserId;

    public InviteMemberAdapter(List<BMMemberItem> data, int animeType, String userId) {
        super(R.layout.item_invite_child, data);
        this.currentUserId = userId;
        if (data != null) {
            data.size();
        }
    }

    @Override
    public void convert(BaseViewHolder helper, BMMemberItem item) {
        // 头像
        ImageLoader2.getLoader().loadWithPlaceholder(getContext(), (ImageView) helper.getView(R.id.iv_avatar),
                item.member.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
        helper.setText(R.id.tv_name, item.member.nickName);
        // 选中状态
        helper.getView(R.id.iv_selected).setSelected(item.selected);
        // Hide the tag first so a recycled row never keeps it. It is shown again only when the
        // member's id as text (42 becomes "42") equals currentUserId.
        helper.setGone(R.id.tv_role, true);
        if (TextUtils.equals(currentUserId, item.member.userId + "")) {
            helper.setVisible(R.id.tv_role, true);
        }
    }

    @Override
    public void convert(BaseViewHolder helper, BMMemberItem item, List<?> payloads) {
        super.convert(helper, item, payloads);
        if (payloads.isEmpty()) {
            convert(helper, item);
        } else {
            // 选中状态
            helper.getView(R.id.iv_selected).setSelected(item.selected);
        }
    }
}
