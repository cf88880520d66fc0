/*
 * Lists meeting notifications in two layouts chosen by message type: "WD:SessionRNotify" uses the
 * reminder layout, "WD:SessionSNotify" uses the schedule layout, and any other type gets an empty
 * placeholder view. Each bind parses the message's JSON into a MsgNotifyBean. Reminder rows show
 * its content. Schedule rows show a text line plus the start and deadline times. The join button
 * on both row types routes through ARouter to "/meeting/detail" and passes the bean as a
 * Parcelable keyed by its class's simple name. addItem and removeItem edit the caller's list in
 * place.
 */
package com.calvolio.transOn.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calvolio.corelib.cloud.entity.MsgNotifyBean;
import com.calvolio.corelib.entity.UserInfo;
import com.calvolio.corelib.greendao.GDMsgInfo;
import com.calvolio.corelib.utils.PreferencesHelper;
import com.calvolio.corelib.utils.WDDateFormatUtils;
import com.calvolio.transOn.R;

import java.util.List;

/**
 * The adapter for sheduleMsgList
 *
 */
public class SheduleMsgListAdapter extends RecyclerView.Adapter {

    /**
     * View type ids. Messages of any other type get 0, which falls to the placeholder holder.
     */
    private static final int VIEW_TYPE_ONE = 1;
    private static final int VIEW_TYPE_TWO = 2;
    private Context context;
    private List<GDMsgInfo> mDatas;

    public SheduleMsgListAdapter(Context context, List<GDMsgInfo> data) {
        this.context = context;
        this.mDatas = data;
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView calls this before creating a holder, and onBindViewHolder calls it again. A
        // null message type throws NullPointerException.
        if (mDatas.get(position).getMessageType().equals("WD:SessionRNotify")) {
            return VIEW_TYPE_ONE;
        } else if (mDatas.get(position).getMessageType().equals("WD:SessionSNotify")) {
            return VIEW_TYPE_TWO;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_ONE:
                return new ViewHolderOne(LayoutInflater.from(context).
                        inflate(R.layout.msg_item_reminder_notify, parent, false));
            case VIEW_TYPE_TWO:
                return new ViewHolderTwo(LayoutInflater.from(context).
                        inflate(R.layout.msg_item_schedule_notify, parent, false));
            default:
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps a bare
                // View. Binding sets nothing on it.
                return new RecyclerView.ViewHolder(new View(context)) {};
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Read from preferences on every bind, but only schedule rows use it.
        UserInfo userInfo = PreferencesHelper.getData(UserInfo.class);
        MsgNotifyBean msgNotifyBean = null;
        // A null list, a null entry, or null or malformed JSON all leave the bean null, and
        // the row is cleared.
        if (mDatas != null && !mDatas.isEmpty()) {
            GDMsgInfo msgInfo = mDatas.get(position);
            if (msgInfo != null) {
                String msgContent = msgInfo.getMsgContent();
                try {
                    Gson gson = new Gson();
                    msgNotifyBean = gson.fromJson(msgContent, MsgNotifyBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
        // Removing the click listener as well keeps a reused row from opening the meeting it
        // showed before.
        if (msgNotifyBean == null) {
            if (holder instanceof ViewHolderOne) {
                ((ViewHolderOne) holder).tv_content.setText("");
                ((ViewHolderOne) holder).btJion.setOnClickListener(null);
            } else if (holder instanceof ViewHolderTwo) {
                ((ViewHolderTwo) holder).tv_content.setText("");
                ((ViewHolderTwo) holder).tv_start.setText("");
                ((ViewHolderTwo) holder).tv_end.setText("");
                ((ViewHolderTwo) holder).bt_join.setOnClickListener(null);
            }
            return;
        }
        // msgNotifyBean is assigned inside the try, so it is not effectively final. The lambdas
        // below need this final copy.
        final MsgNotifyBean notifyBean = msgNotifyBean;
        // Worked out again from the message type, so it matches the type that created this holder.
        // The casts below depend on that.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_ONE:
                ViewHolderOne viewHolderOne = (ViewHolderOne) holder;
                viewHolderOne.tv_content.setText(msgNotifyBean.content);
                viewHolderOne.btJion.setOnClickListener(
                        view -> ARouter.getInstance().
                                build("/meeting/detail").
                                withParcelable(MsgNotifyBean.class.getSimpleName(), notifyBean).
                                navigation());
                break;
            case VIEW_TYPE_TWO:

                // With a nickname, the line is nickname + "创建了会议" + "-" + st; for example nickName
                // "N" and st "S" give "N创建了会议-S". Without a nickname the bean's content is shown.
                if (userInfo != null && !TextUtils.isEmpty(userInfo.nickName)) {
                    String msg = userInfo.nickName + "创建了会议" + "-" + msgNotifyBean.st;
                    ((ViewHolderTwo)holder).tv_content.setText(msg);
                } else {
                    ((ViewHolderTwo)holder).tv_content.setText(msgNotifyBean.content);
                }
                ((ViewHolderTwo)holder).tv_start.setText(WDDateFormatUtils.getCustomFormatDate("yyyy/MM/dd HH:mm", msgNotifyBean.start));
                ((ViewHolderTwo)holder).tv_end.setText(WDDateFormatUtils.getCustomFormatDate("yyyy/MM/dd HH:mm", msgNotifyBean.deadline));
                ((ViewHolderTwo)holder).bt_join.setOnClickListener(view -> ARouter.getInstance()
                        .build("/meeting/detail")
                        .withParcelable(MsgNotifyBean.class.getSimpleName(), notifyBean)
                        .navigation());
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Holder for reminder rows: the message text and its join button.
     */
    public static class ViewHolderOne extends RecyclerView.ViewHolder {
        public TextView tv_content;
        public Button btJion;

        public ViewHolderOne(View itemView) {
            super(itemView);
            tv_content = (TextView) itemView.findViewById(R.id.tv_msg_content);
            btJion = (Button) itemView.findViewById(R.id.bt_jion);
        }
    }

    /**
     * Holder for schedule rows. It looks up the same button id, bt_jion, as the reminder holder,
     * from a different layout.
     */
    public static class ViewHolderTwo extends RecyclerView.ViewHolder {

        public TextView tv_start;
        public TextView tv_end;
        public TextView tv_tag;
        public TextView tv_content;
        public Button bt_join;

        public ViewHolderTwo(View itemView) {
            super(itemView);
            tv_content = (TextView) itemView.findViewById(R.id.tv_msg_content);
            tv_start = itemView.findViewById(R.id.tv_time_start);
            tv_end = itemView.findViewById(R.id.tv_time_end);
            tv_tag = itemView.findViewById(R.id.tv_tag);
            bt_join = itemView.findViewById(R.id.bt_jion);
        }
    }

    public static class ViewHolderEmpty {

    }

    /**
     * 添加一个消息
     */
    public void addItem(GDMsgInfo msg, int position) {
        // Position must be in 0..size(). Only the inserted row is animated and bound.
        mDatas.add(position, msg);
        notifyItemInserted(position);
    }

    /**
     * 移除消息
     */
    public void removeItem(int position) {
        // Removes by index. Later rows shift up by one.
        mDatas.remove(position);
        notifyItemRemoved(position);
    }
}
