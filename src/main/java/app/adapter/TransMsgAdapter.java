/*
 * Shows translation messages as plain item_trans_msg rows, each with the target's name and the
 * message content; there are no images, clicks or partial updates.
 */
package app.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.msg.MsgInfo;
import com.calvolio.meeting.R;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class TransMsgAdapter extends BaseQuickAdapter<MsgInfo, BaseViewHolder> {

    public TransMsgAdapter() {
        super(R.layout.item_trans_msg);
    }

    @Override
    public void convert(BaseViewHolder helper, MsgInfo item) {
        helper.setText(R.id.tv_name, item.targetName);
        helper.setText(R.id.tv_content, item.content);
    }
}
