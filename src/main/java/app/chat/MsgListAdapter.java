package app.chat;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.msg.MsgInfo;
import com.calvolio.transOn.R;

import java.util.List;

import app.util.DateUtils;
import image.ImageLoader2;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The conversation list of the Messages tab (MsgFragment): one row per partner with the last
 * message, its time and the unread count; notifyItemChanged takes the payloads
 * "NewMsg"/"updateUser". A tap opens
 * the conversation: the notice lists for the system ids ("88888888" notices, "99999999"
 * schedule reminders, "77777777" order messages, the routes those screens register) and the
 * chat for everyone else.
 */
public class MsgListAdapter extends BaseQuickAdapter<MsgInfo, BaseViewHolder> {

    public MsgListAdapter() {
        super(R.layout.item_msg_list);
        setOnItemClickListener((adapter, view, position) -> openConversation(getData().get(position)));
    }

    @Override
    protected void convert(BaseViewHolder holder, MsgInfo item) {
        holder.setText(R.id.tv_name, item.targetName);
        holder.setText(R.id.tv_content, item.content);
        holder.setText(R.id.tv_time, DateUtils.formatDate("MM-dd HH:mm", item.receiveTime));
        holder.setText(R.id.tv_unread, item.unRead > 99 ? "99+" : String.valueOf(item.unRead));
        holder.setGone(R.id.tv_unread, item.unRead <= 0);
        ImageLoader2.getInstance().loadImageWithPlaceholder(getContext(), holder.getView(R.id.iv_avatar), item.targetAvatar,
                R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
    }

    @Override
    protected void convert(BaseViewHolder holder, MsgInfo item, List<?> payloads) {
        convert(holder, item);
    }

    public void openConversation(MsgInfo item) {
        switch (item.targetId) {
            case "88888888":
                ARouter.getInstance().build("/msg/normal").navigation();
                break;
            case "99999999":
                ARouter.getInstance().build("/msg/schedule").navigation();
                break;
            case "77777777":
                ARouter.getInstance().build("/msg/cust").navigation();
                break;
            default:
                ARouter.getInstance().build("/msg/chat")
                        .withString("TARGET_ID", item.targetId)
                        .withString("TARGET_NAME", item.targetName)
                        .withString("TARGET_AVATAR", item.targetAvatar)
                        .navigation();
                break;
        }
    }
}
