/*
 * Binds each MsgInfo in a chat list to the item_chat row: the sender's avatar goes into the image
 * view through ImageLoader2, with the default avatar as both placeholder and fallback, and the
 * message text goes into tv_msg.
 */
package app.meeting.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.msg.MsgInfo;
import com.calvolio.org.R;

import image.ImageLoader2;

/**
 * 聊天消息适配器
 */
public class ChatMsgAdapter extends BaseQuickAdapter<MsgInfo, BaseViewHolder> {
    public ChatMsgAdapter() {
        super(R.layout.item_chat);
    }

    @Override
    public void convert(BaseViewHolder helper, MsgInfo item) {
        ImageLoader2.getLoader().loadWithPlaceholder(getContext(), (ImageView) helper.getView(R.id.iv_avatar),
                item.targetAvatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
        helper.setText(R.id.tv_msg,item.content);
    }
}
