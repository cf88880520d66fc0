package com.calvolio.transOn.ui.main;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import base.BaseFragment;

import com.calvolio.corelib.entity.RecentMeetingList;
import com.calvolio.corelib.entity.common.UnReadMsg;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.msg.MsgInfo;
import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.meeting.agency.MyCustActivity;
import com.calvolio.meeting.agency.OrgMemberActivity;
import com.calvolio.rc.cloud.entity.ReceMessageEvent;
import com.calvolio.rc.cloud.entity.SendMessageEvent;
import com.calvolio.transOn.R;
import com.calvolio.transOn.bean.MsgId;
import com.calvolio.transOn.ui.login.ScanLoginActivity;
import com.calvolio.user.ui.FriendListActivity;
import com.calvolio.corelib.common.MyWebviewActivity;

import app.ui.callback.OrgDetailView;
import app.chat.MsgListAdapter;
import config.AppConfig;
import dialog.ConferenceCodeDialog;
import app.message.MessageRepository;
import app.message.UserStore;
import popup.MorePopup;
import app.presenter.user.ScanPresenter;
import androidx.core.content.ContextCompat;
import user.AppEnvironment;
import app.util.CommonUtils;
import app.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MsgFragment extends BaseFragment<ScanPresenter> implements OrgDetailView {
    public String targetId;
    public ImageView moreIv;
    public RecyclerView recyclerView;

    public MsgListAdapter adapter;
    public Handler handler = new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_msg;
    }

    @Override
    public void initViews(View view) {
        EventBus.getDefault().register(this);

        LinearLayout containerRl = view.findViewById(R.id.parent);

        moreIv = view.findViewById(R.id.iv_more);

        recyclerView = view.findViewById(R.id.rv_msg);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);

        adapter = new MsgListAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        targetId = AppEnvironment.getInstance().getUserIdString();
        loadUnreadMessages();
    }

    @Override
    public ScanPresenter createPresenter() {
        return new ScanPresenter(this, getActivity());
    }

    @OnClick({R.id.iv_more, R.id.iv_kefu})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_more:
                showMorePopup();
                break;
            case R.id.iv_kefu:
                break;
        }
    }

    private void onMoreItemClick(int position) {
        if (position == 0) {
            presenter.onScanClick(this);
        } else if (position == 1) {
            ConferenceCodeDialog.newInstance(new ActionHandler(this)).show(getChildFragmentManager(), "child");
        } else if (position == 2) {
            startActivity(FriendListActivity.newIntent(getContext(), AppEnvironment.getInstance().getUserInfo().userId));
        } else if (position == 3) {
            startActivity(MyCustActivity.newIntent(getContext(), AppEnvironment.getInstance().getUserInfo().orgId));
        } else if (position == 4) {
            startActivity(OrgMemberActivity.createOrgDetailIntent(getContext(), null));
        }
    }

    @Override
    public void showErrorCode(int requestCode, String msg) {
        ScanLoginActivity.launch(getActivity(), requestCode, msg, null);
    }

    @Override
    public void showErrorMessage(String errorUrl) {
        try {
            String token = URLEncoder.encode(AppEnvironment.getInstance().getLoginInfo().accessToken, "utf-8");
            StringBuffer sb = new StringBuffer().append(errorUrl).append("&userId=").append(AppEnvironment.getInstance().getAcctIdString()).append("&token=")
                    .append(token).append("&lang=").append(CommonUtils.getLanguageName()).append("&app=android");
            MyWebviewActivity.start(getContext(), sb.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showOrg(OrgDetail orgDetail) {

    }

    @Override
    public void showRecentMeetings(RecentMeetingList data) {

    }

    @Override
    public void showUserSimple(UserSimpleInfo userSimpleInfo) {
    }

    public void reloadMessages() {
        targetId = AppEnvironment.getInstance().getUserIdString();
        loadUnreadMessages();
    }

    public void loadUnreadMessages() {
        showLoading();

        if (targetId.equals("0")) {
            targetId = AppEnvironment.getInstance().getAcctIdString();
        }

        //之前聊天的人的用户名和未读消息
        List<MsgInfo> msgInfos = new ArrayList<MsgInfo>();
        List<UserInfo> userInfos = UserStore.getInstance(context).getAllUsers();//得到用户列表
        List<Integer> allIds = new ArrayList<Integer>();
        for (int i = 0; i < userInfos.size(); i++) {
            UserInfo userInfo = userInfos.get(i);
            if (!allIds.contains(userInfo.userId)) {
                allIds.add(userInfo.userId);
            }
        }

        for (int i : allIds) {
            if (String.valueOf(i).equals(targetId))
                continue;

            //判断是否目标id（防止把自己添加到列表中）
            String tempTargetId = String.valueOf(i);

            if (tempTargetId.equals(targetId))
                continue;

            int count = UserStore.getInstance(context).getUnReadCount(tempTargetId); //得到用户表里的未读消息数量
            MsgInfo msgInfo = MessageRepository.getInstance(context).queryLastMsg(targetId, tempTargetId);
            if (msgInfo != null) {
                AppConfig.count += count;
                msgInfo.unRead = count;
                msgInfos.add(msgInfo);
            }
        }

        if (!msgInfos.isEmpty()) {
            adapter.setList(msgInfos);
        } else {
            showEmptyView(1);
        }
        EventBus.getDefault().post(new UnReadMsg(AppConfig.count));

        hideLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        adapter = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendMsg(SendMessageEvent sendMessageEvent) {
        LogUtils.logDebugWithTag("MsgFragment", "【onSendMsg】objectName:" + sendMessageEvent.message.getObjectName() + ", targetId:" + sendMessageEvent.message.getTargetId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecMsg(ReceMessageEvent receMessageEvent) {
        LogUtils.logDebugWithTag("MsgFragment", "【onRecMsg】msgType:" + receMessageEvent.msgInfo.objectName + ", content:" + receMessageEvent.msgInfo.content + ", targetName:" + receMessageEvent.msgInfo.targetName);
        MsgInfo msgInfo = receMessageEvent.msgInfo;
        String newMsgFromTargetId = msgInfo.targetId;

        boolean sameUserMsg = false;
        List<MsgInfo> msgInfos = adapter.getData();
        for (int i = 0, size = msgInfos.size(); i < size; i++) {
            if (msgInfos.get(i).targetId.equals(newMsgFromTargetId)) {
                adapter.getData().set(i, msgInfo);
                adapter.notifyItemChanged(i, "NewMsg");
                sameUserMsg = true;
                break;
            }
        }

        if (!sameUserMsg) {
            adapter.addData(0, msgInfo);
        }

        if (msgInfo.messageDirection == 2) { // 未读消息

            AppConfig.count += 1;
            EventBus.getDefault().post(new UnReadMsg(AppConfig.count));
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onUpdateUser(MsgId msgId) {

        MessageRepository.getInstance(context).queryMsgById(msgId.id);

        List<MsgInfo> msgInfos = adapter.getData();

        int listPos = -1;
        for (int i = 0, size = msgInfos.size(); i < size; i++) {
            if (msgInfos.get(i).id == msgId.id) {
                listPos = i;
                break;
            }
        }

        if (listPos != -1) {
            final int position = listPos;
            handler.post(() -> refreshItem(position));
        }
    }

    private void refreshItem(int position) {
        adapter.notifyItemChanged(position, "updateUser");
    }

    public final void showEmptyView(int errorType) {
        if (this.adapter != null) {
            View emptyView = this.createEmptyView(errorType);
            this.adapter.setEmptyView(emptyView);
        }
    }

    public final View createEmptyView(int errorType) {
        View view = getLayoutInflater().inflate(R.layout.layout_empty, recyclerView, false);
        TextView tvEmpty = view.findViewById(R.id.tv_empty);
        tvEmpty.setText(getString(errorType == 1 ? R.string.no_new_msg : R.string.net_error));
        tvEmpty.setCompoundDrawablesWithIntrinsicBounds(null,
                (errorType == 1) ? ContextCompat.getDrawable(context, R.drawable.ic_empty_msg) :
                        ContextCompat.getDrawable(context, R.drawable.bm_net_error), null, null);
        return view;
    }

    public final void showMorePopup() {
        MorePopup morePopup = new MorePopup(context, this::onMoreItemClick);
        morePopup.show(moreIv);
    }
}
