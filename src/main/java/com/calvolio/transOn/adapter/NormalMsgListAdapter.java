/*
 * Shows stored messages in a RecyclerView, one text row per message from the item_normal_msg
 * layout. Each bind parses the message's JSON content into a MsgNotifyBean and shows its content
 * only when the message type is "WD:NormalMessage". The adapter holds the caller's list itself, so
 * addItem and removeItem change that list and then tell the RecyclerView which position moved.
 */
package com.calvolio.transOn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calvolio.corelib.cloud.entity.MsgNotifyBean;
import com.calvolio.corelib.greendao.GDMsgInfo;
import com.calvolio.transOn.R;

import java.util.List;

/**
 * The adapter for NormalMsgList
 *
 */
public class NormalMsgListAdapter extends RecyclerView.Adapter<NormalMsgListAdapter.ViewHolder> {
    private Context context;
    /**
     * Must be non-null once the adapter is attached, because getItemCount calls size() on it
     * without a check.
     */
    private List<GDMsgInfo> mDatas;

    public NormalMsgListAdapter(Context context, List<GDMsgInfo> data) {
        this.context = context;
        this.mDatas = data;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_content;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    @Override
    public NormalMsgListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_normal_msg,
                parent, false);
        NormalMsgListAdapter.ViewHolder vh = new NormalMsgListAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // With an empty list RecyclerView does not bind, so this check only matters if the list
        // changed without a notify.
        if (mDatas == null || mDatas.size() <= 0) {
            return;
        }
        GDMsgInfo msgInfo = mDatas.get(position);
        if (msgInfo == null) {
            return;
        }
        String msgContent = msgInfo.getMsgContent();

        // The JSON is parsed on every bind. Null or malformed content clears the row's text; a
        // syntax error is only logged.
        MsgNotifyBean msgNotifyBean = null;
        try {
            Gson gson = new Gson();
            msgNotifyBean = gson.fromJson(msgContent, MsgNotifyBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (msgNotifyBean == null) {
            holder.tv_content.setText("");
            return;
        }

        String messageType = msgInfo.getMessageType();
        // A null message type throws here. For any other type the text is not set, so a reused
        // holder keeps the text it last showed.
        if (messageType.equals("WD:NormalMessage")) {
            holder.tv_content.setText(msgNotifyBean.content);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * 添加一个消息
     */
    public void addItem(GDMsgInfo msg, int position) {
        // Position must be in 0..size(), or List.add throws. notifyItemInserted updates only that
        // row instead of rebinding every row.
        mDatas.add(position, msg);
        notifyItemInserted(position);
    }

    /**
     * 移除消息
     */
    public void removeItem(int position) {
        // Calls remove(int), so this removes by index, not by object.
        mDatas.remove(position);
        notifyItemRemoved(position);
    }
}
