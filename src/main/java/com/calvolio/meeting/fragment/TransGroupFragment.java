/*
 * Shows a translator row and a chat-room message list for one agenda, and keeps the user in the
 * chat room tied to that agenda. The agenda arrives through the arguments, read in onAttach, or
 * later through refreshAgenda and updateAgendaData, which rebuild the translator list and derive
 * chatRoomTag. initData and updateAgendaData join that room, and onAgendaChanged and onDestroyView
 * leave it. Messages reach the list through ChatMessageView callbacks from ChatRoomPresenter and
 * through MsgInfo events on EventBus, filtered by chatRoomTag, while callers drive the translator
 * row through setTranslatorMuted, setActiveTranslator and refreshDuration.
 */
package com.calvolio.meeting.fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import base.BaseFragment;

import app.adapter.TransMsgAdapter;
import app.adapter.TranslatorGroupAdapter;

import com.blankj.utilcode.util.KeyboardUtils;
import com.calvolio.corelib.entity.agenda.AgendaDetail;
import com.calvolio.corelib.entity.agenda.Sp;
import com.calvolio.corelib.entity.agenda.Translator;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.msg.MsgInfo;
import com.calvolio.meeting.R;

import app.presenter.ChatRoomPresenter;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


import app.ui.view.ChatMessageView;

import user.AppEnvironment;

public class TransGroupFragment extends BaseFragment<ChatRoomPresenter> implements KeyboardUtils.OnSoftInputChangedListener, ChatMessageView {
    public RecyclerView mRvTrans;
    public RecyclerView mRvMsg;
    public ImageView mIvExpand;
    public ImageView mIvWrite;
    public RelativeLayout mLlChatEdit;
    public EditText mEtChat;

    /**
     * Static, so it is shared by every instance; ownListener remembers which listener this
     * instance installed so that onDestroy clears only its own.
     */
    public static TransGroupListener listener;
    private TransGroupListener ownListener;
    public AgendaDetail mAgendaDetail;
    public List<Translator> mTranslators;
    public TranslatorGroupAdapter mTransAdapter;
    public TransMsgAdapter mMsgAdapter;
    public String chatRoomTag;
    public UserInfo userInfo;

    /**
     * Stores the agenda in the arguments under the class's simple name, the same key onAttach
     * reads back; the listener is not put in the arguments, so it lives only in the static field
     * and in this instance.
     */
    public static TransGroupFragment newInstance(AgendaDetail agendaDetail, TransGroupListener listener) {
        TransGroupFragment fragment = new TransGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(AgendaDetail.class.getSimpleName(), agendaDetail);
        fragment.setArguments(bundle);
        TransGroupFragment.listener = listener;
        fragment.ownListener = listener;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_trans_group;
    }

    @OnClick
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_expand) {
            // The expand button's selected state is the expanded flag; onSoftInputChanged reads it
            // to decide whether to forward keyboard changes.
            boolean select = !mIvExpand.isSelected();
            mIvExpand.setSelected(select);
            if (listener != null)
                listener.onExpandChanged(select);
        } else if (id == R.id.iv_write) {
            KeyboardUtils.showSoftInput(mEtChat);
            mLlChatEdit.setVisibility(View.VISIBLE);
        } else if (id == R.id.iv_send) {
            sendMessage();
        } else if (id == R.id.rl_root) {
            KeyboardUtils.hideSoftInput(mEtChat);
            mLlChatEdit.setVisibility(View.GONE);
        }
    }

    /**
     * Ignores null and an agenda with the same agendaId as the current one, so repeated pushes of
     * the same agenda neither rejoin the room nor clear the messages.
     */
    public void refreshAgenda(AgendaDetail agendaDetail) {
        if (agendaDetail != null) {
            if (mAgendaDetail == null || mAgendaDetail.agendaId != agendaDetail.agendaId) {
                this.mAgendaDetail = agendaDetail;
                updateAgendaData(agendaDetail.sps, true, agendaDetail);
            }
        }
    }

    /**
     * Derives the room tag as "T" + agendaId + "_" + observer.slan, so agendaId 42 with slan "en"
     * gives "T42_en". Only the first Sp whose role id is "2" supplies translators; later matches
     * are skipped by the break. With sendReq false only the fields change, and the row, the
     * message list and the room join are left alone. Nothing here leaves the previous room; that
     * is onAgendaChanged's job.
     */
    public void updateAgendaData(List<Sp> sps, boolean sendReq, AgendaDetail agendaDetail) {
        if (agendaDetail != null) {
            this.mAgendaDetail = agendaDetail;
            // 创建聊天室tag
            chatRoomTag = "T" + mAgendaDetail.agendaId + "_" + mAgendaDetail.observer.slan;

            if (mTranslators == null) {
                mTranslators = new ArrayList<>();
            } else {
                mTranslators.clear();
            }

            if (sps != null && !sps.isEmpty()) {
                for (Sp sp : sps) {
                    if ("2".equals(sp.role.id)) {
                        mTranslators.addAll(sp.translators);
                        break;
                    }
                }
            }

            // Skipped until setupTransRecycler has run; the message list is emptied before joining
            // so that messages from the old room are not mixed with the new room's.
            if (sendReq && mTransAdapter != null) {
                mTransAdapter.setNewData(mTranslators);
                mMsgAdapter.setNewData(null);
                mMsgAdapter.notifyDataSetChanged();
                // 加入聊天室
                mPresenter.joinChatRoom(chatRoomTag);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveChatRoomMsg(MsgInfo e) {
        // Events for other rooms are dropped by comparing the event's objectName with the current
        // tag; a matching message is appended and the list is scrolled to it.
        if (mAgendaDetail != null && chatRoomTag.equals(e.objectName)) {
            mMsgAdapter.addData(e);
            mRvMsg.scrollToPosition(mMsgAdapter.getData().size() - 1);
        }
    }

    /**
     * Matches on the translator id, stores the flag in the entry's selected field, and refreshes
     * only that row with the "mute" payload; an unknown id changes nothing.
     */
    public void setTranslatorMuted(int translatorId, boolean muted) {
        List<Translator> translators = mTransAdapter.getData();
        for (int i = 0, n = translators.size(); i < n; i++) {
            Translator translator = translators.get(i);
            if (translator.translator == translatorId) {
                translator.selected = muted;
                mTransAdapter.notifyItemChanged(i, "mute");
                break;
            }
        }
    }

    /**
     * Clears active on the entry matching preId and sets it on the entry matching curId. Because
     * of the continue, an entry equal to preId is never set active, so with curId and preId both 7
     * that translator ends with active 0. A full refresh follows because two rows can change.
     */
    public void setActiveTranslator(int curId, int preId, boolean timerEnabled) {
        List<Translator> translators = mTransAdapter.getData();
        for (int i = 0, n = translators.size(); i < n; i++) {
            Translator translator = translators.get(i);
            if (translator.translator == preId) {
                translator.active = 0;
                continue;
            }
            if (translator.translator == curId)
                translator.active = 1;
        }
        mTransAdapter.setTimerEnabled(timerEnabled);
        mTransAdapter.notifyDataSetChanged();
    }

    /**
     * Refreshes only the row of the signed-in user, using the "updateDuration" payload so that the
     * adapter can redraw just that part of the row.
     */
    public void refreshDuration() {
        int userId = AppEnvironment.getInstance().getUserInfo().userId;
        List<Translator> translators = mTransAdapter.getData();
        for (int i = 0, n = translators.size(); i < n; i++) {
            Translator translator = translators.get(i);
            if (translator.translator == userId) {
                mTransAdapter.notifyItemChanged(i, "updateDuration");
                break;
            }
        }
    }

    /**
     * Compares against the agenda still held, so it must be called before refreshAgenda or
     * updateAgendaData store the new one. When the ids differ, it leaves the old room and empties
     * the message list.
     */
    public void onAgendaChanged(AgendaDetail curAgenda) {
        if (mAgendaDetail != null && mAgendaDetail.agendaId != curAgenda.agendaId
                && !TextUtils.isEmpty(chatRoomTag)) {
            mPresenter.quitChatRoom(chatRoomTag);
            mMsgAdapter.setNewData(null);
            mMsgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Trims the text, so whitespace-only input is not sent; the field is cleared only when a send
     * was requested.
     */
    public final void sendMessage() {
        String content = mEtChat.getText().toString().trim();
        if (!TextUtils.isEmpty(content) && mAgendaDetail != null) {
            mPresenter.sendTextMessage(content, userInfo, chatRoomTag);
            mEtChat.setText("");
        }
    }

    @Override
    public void onSoftInputChanged(int height) {
        // A height of 0 means the keyboard is hidden: the edit bar then hides and the expand
        // button returns, and the reverse happens while the keyboard is shown.
        mLlChatEdit.setVisibility(height == 0 ? View.GONE : View.VISIBLE);
        mIvExpand.setVisibility(height == 0 ? View.VISIBLE : View.GONE);
        // While expanded, the listener gets no keyboard-state updates.
        if (listener != null && !mIvExpand.isSelected())
            listener.onSoftInputHiddenChanged(height == 0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Reads the agenda back under the key newInstance used and derives the same tag, so
        // chatRoomTag is already set for initData's join when the fragment was created with an
        // agenda.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mAgendaDetail = (AgendaDetail) bundle.getSerializable(AgendaDetail.class.getSimpleName());
            if (mAgendaDetail != null)
                chatRoomTag = "T" + mAgendaDetail.agendaId + "_" + mAgendaDetail.observer.slan;
        }
    }

    @Override
    public void onViewCreated(View rootView) {
        // The EventBus and keyboard registrations made here are undone in onDestroyView, so there
        // is one registration per view.
        EventBus.getDefault().register(this);
        KeyboardUtils.registerSoftInputChangedListener(mActivity, this);
        initViews(rootView);
        setupTransRecycler();
        initMsgList();
        mEtChat.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        UserSimpleInfo userSimpleInfo = AppEnvironment.getInstance().getUserInfo();
        if (userSimpleInfo != null) {
            // An empty avatar becomes a null Uri instead of a parsed empty string; this userInfo
            // is sent with each outgoing message.
            userInfo = new UserInfo(String.valueOf(userSimpleInfo.userId),
                    userSimpleInfo.nickName,
                    TextUtils.isEmpty(userSimpleInfo.avatar) ? null : Uri.parse(userSimpleInfo.avatar));
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Starts from an empty message list and joins the room for the tag set in onAttach.
        mMsgAdapter.setNewData(null);
        // 加入聊天室
        mPresenter.joinChatRoom(chatRoomTag);
    }

    @Override
    public ChatRoomPresenter createPresenter() {
        return new ChatRoomPresenter(this);
    }

    @Override
    public void onDestroyView() {
        // Nulling the adapter stops updateAgendaData from joining a room after the view is gone;
        // detaching it from the list stops its speaking timer.
        mRvTrans.setAdapter(null);
        if (mTransAdapter != null)
            mTransAdapter = null;
        if (mTranslators != null) {
            mTranslators.clear();
            mTranslators = null;
        }
        // 离开聊天室
        mPresenter.quitChatRoom(chatRoomTag);
        EventBus.getDefault().unregister(this);
        KeyboardUtils.unregisterSoftInputChangedListener(mActivity.getWindow());
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Clears the static listener only if it is still the one this instance installed, so that
        // a newer instance's listener survives this one's destruction.
        if (listener == ownListener)
            listener = null;
        ownListener = null;
        super.onDestroy();
    }

    public final void initMsgList() {
        mRvMsg.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvMsg.setHasFixedSize(true);
        mMsgAdapter = new TransMsgAdapter();
        mRvMsg.setAdapter(mMsgAdapter);
        // Tapping any message closes the keyboard and the edit bar.
        mMsgAdapter.setOnItemClickListener((adapter, view, position) -> {
            hideEditor(adapter, view, position);
        });
    }

    private void hideEditor(BaseQuickAdapter adapter, View view, int position) {
        KeyboardUtils.hideSoftInput(mEtChat);
        mLlChatEdit.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(Message message) {
        // Only text messages that carry sender info are shown; all other messages are dropped
        // without notice.
        MessageContent content = message.getContent();
        if (content instanceof TextMessage) {
            String content1 = ((TextMessage) content).getContent();
            UserInfo userInfo = content.getUserInfo();
            if (userInfo == null) {
                return;
            }
            mMsgAdapter.addData(new MsgInfo(userInfo.getUserId(), userInfo.getName(), content1));
            mRvMsg.scrollToPosition(mMsgAdapter.getData().size() - 1);
        }
    }

    @Override
    public void showMessages(List<Message> messages) {
        if (messages != null && !messages.isEmpty()) {
            // Reverses the caller's list in place, so the messages show in the opposite order to
            // the one received: [c, b, a] displays as a, b, c, and the scroll goes to the last
            // one.
            Collections.reverse(messages);
            List<MsgInfo> infos = new ArrayList<>();
            for (Message message : messages) {
                MessageContent content = message.getContent();
                if (content instanceof TextMessage) {
                    TextMessage textMsg = (TextMessage) content;
                    String content1 = textMsg.getContent();
                    UserInfo userInfo = textMsg.getUserInfo();
                    if (userInfo != null) {
                        infos.add(new MsgInfo(userInfo.getUserId(), userInfo.getName(), content1));
                    }
                }
            }
            // Replaces the list rather than appending to it, so any messages already shown are
            // discarded.
            mMsgAdapter.setNewData(infos);
            mRvMsg.scrollToPosition(infos.size() - 1);
        }
    }

    @Override
    public void setChatEnabled(boolean b) {
        //do nothing
    }

    @Override
    public void showUnreadCount(int i) {
        //do nothing
    }

    public final void initViews(View rootView) {
        mRvTrans = rootView.findViewById(R.id.rv_trans);
        mRvMsg = rootView.findViewById(R.id.rc_msg);
        mIvExpand = rootView.findViewById(R.id.iv_expand);
        mIvWrite = rootView.findViewById(R.id.iv_write);
        mLlChatEdit = rootView.findViewById(R.id.ll_chat_edit);
        mEtChat = rootView.findViewById(R.id.et_chat);

        // Without an agenda there is no room to write to, so the write and expand buttons are
        // hidden.
        if (mAgendaDetail == null) {
            mIvWrite.setVisibility(View.GONE);
            mIvExpand.setVisibility(View.GONE);
        }
    }

    public final void setupTransRecycler() {
        if (mTranslators == null)
            mTranslators = new ArrayList<>();
        mRvTrans.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mRvTrans.setHasFixedSize(true);
        // The adapter is built on mTranslators, the same list that updateAgendaData later clears
        // and refills.
        mTransAdapter = new TranslatorGroupAdapter(mTranslators);
        mRvTrans.setAdapter(mTransAdapter);
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            sendMessage();
        }
        // Returns true for every action, so the editor treats each action as handled; only
        // IME_ACTION_SEND sends.
        return true;
    }

    /**
     * Receives expand toggles from onClick and keyboard visibility from onSoftInputChanged, the
     * latter only while the view is not expanded.
     */
    public interface TransGroupListener {
        void onExpandChanged(boolean expand);

        void onSoftInputHiddenChanged(boolean hidden);
    }
}
