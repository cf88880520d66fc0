/*
 * Shows the stored chat messages of one call order as a list. initView reads the order id from the
 * intent and the current user, then builds the RecyclerView and its adapter. initData loads that
 * account's messages for the order from GDOrderMsgInfoSvr on a worker thread. It gives each
 * message a uiType that picks its row layout and posts the finished list back to the main thread
 * into ChatMessageAdapter. onDestroy clears the list and releases the adapter.
 */
package com.calvolio.event.order;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.event.adapter.ChatMessageAdapter;
import app.util.LogUtils;

import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.db.GDOrderMsgInfo;
import com.calvolio.corelib.entity.db.GDOrderMsgInfoSvr;
import com.calvolio.corelib.entity.event.RecordResult;
import com.calvolio.event.R;

import java.util.List;

import user.AppEnvironment;

import com.google.gson.Gson;

public class AnyCallOrderDetailActivity extends BaseActivity {

    public RecyclerView chatRecyclerView;

    public ChatMessageAdapter chatAdapter;

    /**
     * Filled on the worker thread in initData and handed to the adapter from the main thread.
     */
    public List<GDOrderMsgInfo> messages;

    public UserInfo userInfo;

    public String orderId;


    @Override
    public int getLayoutId() {
        return R.layout.event_activity_anycall_order_detail;
    }

    @Override
    public void initView() {
        bindViews();
        // This extra key matches the one AnyCallOrderListActivity puts when a row is tapped.
        orderId = getIntent().getStringExtra("extra_order_id");
        userInfo = AppEnvironment.getInstance().getUserInfo();
        int acctId = userInfo.userId;
        setupAdapter();
        showTitleText(getString(R.string.call_record));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The database read runs off the main thread, and only the adapter update is posted back.
        AppEnvironment.postToWorker(new Runnable() {
            @Override
            public void run() {
                GDOrderMsgInfoSvr grpUserInfoSvr = null;
                try {
                    grpUserInfoSvr = GDOrderMsgInfoSvr.getInstance(AnyCallOrderDetailActivity.this);
                    messages = grpUserInfoSvr
                            .loadGDOrderMsgInfo(AppEnvironment.getInstance()
                                    .getAcctIdString(), orderId);

                    if (messages == null
                            || messages.size() == 0)
                        LogUtils.logWithTag(AnyCallOrderDetailActivity.class.getSimpleName(),
                                "GDOrderMsgInfoSvr get=0");
                    else {
                        // Sets uiType per message to pick its item layout
                        for (GDOrderMsgInfo dbInfo : messages) {
                            LogUtils.logWithTag("hdl", "dbInfo.getMessage()=" + dbInfo.getMessage());
                            // A message carrying the record marker holds JSON after it. The marker
                            // is cut off, the rest is parsed as RecordResult, and the row shows
                            // its mediaUrl with uiType 4. A parse failure or a null result throws
                            // into the catch below, so no list is shown.
                            if (dbInfo.getMessage().contains("TO_PA_Trans_Record_*****")) {
                                Gson jsonParser = new Gson();
                                String msg = dbInfo.getMessage().replace("TO_PA_Trans_Record_*****", "");
                                RecordResult result = jsonParser.fromJson(msg, RecordResult.class);
                                dbInfo.setMessage(result.mediaUrl);
                                dbInfo.uiType = 4;
                            } else if (dbInfo.getMessage().contains("https://chat-media.example")) {
                                dbInfo.setMessage(dbInfo.getMessage());
                                dbInfo.uiType = 4;
                            } else {
                                // The user id is turned into text before it is compared with the
                                // target id. For example, user 42 with target "42" gives uiType 3,
                                // and any other target gives 2.
                                if (TextUtils.equals("" + userInfo.userId, dbInfo.getTargetid()))
                                    dbInfo.uiType = 3;
                                else
                                    dbInfo.uiType = 2;
                            }
                        }
                    }

                    AppEnvironment.postMain(new Runnable() {
                        @Override
                        public void run() {
                            chatAdapter.setList(messages);
                        }
                    });
                } catch (Exception e) {
                    LogUtils.logWithTag(AnyCallOrderDetailActivity.class.getSimpleName(),
                            "GDOrderMsgInfoSvr get=" + e.toString());
                } finally {
                    // This runs on success and on failure alike, so the service is released after
                    // every load.
                    GDOrderMsgInfoSvr.disposeSvr();
                }
            }
        });
    }

    public final void bindViews() {
        this.chatRecyclerView = (RecyclerView) this.findViewById(R.id.rv_chat);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        userInfo = null;
        if (messages != null)
            messages.clear();
        if (chatAdapter != null) {
            chatAdapter.releaseResources();
            chatAdapter.setList(null);
        }
    }

    /**
     * This must run after bindViews because it uses chatRecyclerView; initView keeps that order.
     */
    public final void setupAdapter() {
        chatRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        chatAdapter = new ChatMessageAdapter(new ChatMessageAdapter.ChatActionListener() {
            @Override
            public void onImageClick(String imgUrl) {

            }

            @Override
            public void onRemarkClick() {

            }
        });
        chatRecyclerView.setAdapter(chatAdapter);
    }


}
