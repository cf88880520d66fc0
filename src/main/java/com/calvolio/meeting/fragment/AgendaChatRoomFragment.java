/*
 * Shows a live text chat for one agenda inside a panel. The room id is built from the agenda, and
 * the presenter joins and leaves that room. Messages arrive three ways: as a history batch that
 * replaces the list, as single messages, or as EventBus MsgInfo events filtered by room id.
 * Outgoing text goes to the presenter with a UserInfo built from the logged-in user. Keyboard
 * changes switch between the input bar and the expand button, and expand and keyboard changes are
 * passed to the static ChatRoomListener. onAttach must fill agenda before initView binds the views
 * and creates the adapter, because setAgenda, resetAgenda and initData all use the adapter and
 * presenter.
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

import app.adapter.TransMsgAdapter;
import app.presenter.ChatRoomPresenter;
import app.ui.view.ChatMessageView;

import butterknife.OnClick;

import base.BaseFragment;

import com.blankj.utilcode.util.KeyboardUtils;
import com.calvolio.corelib.entity.agenda.AgendaDetail;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.msg.MsgInfo;
import com.calvolio.meeting.R;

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


import user.AppEnvironment;

/**
 * 代办详情聊天室
 */
public class AgendaChatRoomFragment extends BaseFragment<ChatRoomPresenter> implements ChatMessageView, KeyboardUtils.OnSoftInputChangedListener {

    /**
     * These views are looked up by bindViews. The companion binding class attaches only the click
     * handlers.
     */
    public RecyclerView messageList;
    public ImageView expandButton;
    public ImageView writeButton;
    public EditText inputEdit;
    public TextView countText;
    public RelativeLayout editLayout;

    public TransMsgAdapter chatAdapter;
    public AgendaDetail agenda;
    /**
     * The room id is "T" + agendaId + "_" + channelMasterId, so agendaId 42 with channelMasterId 7
     * gives "T42_7". It stays null while no agenda is known.
     */
    public String chatRoomId;
    public UserInfo currentUser;
    /**
     * Static, so it is shared by every instance and replaced by each newInstance call. It is
     * cleared when the fragment that set it is destroyed.
     */
    public static ChatRoomListener chatRoomListener;
    /**
     * This fragment's own listener, used by onDestroy to clear the static field only while the
     * field still holds this fragment's listener.
     */
    private ChatRoomListener ownListener;

    public static AgendaChatRoomFragment newInstance(AgendaDetail agenda, ChatRoomListener listener) {
        AgendaChatRoomFragment fragment = new AgendaChatRoomFragment();
        Bundle args = new Bundle();
        args.putSerializable(AgendaDetail.class.getSimpleName(), agenda);
        fragment.setArguments(args);
        chatRoomListener = listener;
        fragment.ownListener = listener;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_agenda_chatroom;
    }

    /**
     * Leaves the current room and empties the list only when both agendas exist, their ids differ
     * and a room id is set. agenda and chatRoomId are left unchanged; setAgenda builds and joins
     * the new room.
     */
    public void resetAgenda(AgendaDetail newAgenda) {
        if (agenda != null && agenda.agendaId != newAgenda.agendaId
                && !TextUtils.isEmpty(chatRoomId)) {
            presenter.quitChatRoom(chatRoomId);
            chatAdapter.setList(null);
            chatAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before initView, so bindViews can already tell whether an agenda exists
        // and hide the write and expand buttons when none does.
        final Bundle arguments = getArguments();
        if (arguments != null) {
            agenda = (AgendaDetail) arguments.getSerializable(AgendaDetail.class.getSimpleName());
            if (agenda != null) {
                chatRoomId = "T" + agenda.agendaId + "_" + agenda.channelMasterId;
            }
        }
    }

    @Override
    public void initView(View contentView) {
        // Registered here and unregistered in onDestroyView, so events are received only while the
        // view exists.
        EventBus.getDefault().register(this);
        KeyboardUtils.registerSoftInputChangedListener(context, this);
        bindViews(contentView);
        setupRecyclerView();
        inputEdit.setOnEditorActionListener(this::onEditorAction);
        UserSimpleInfo user = AppEnvironment.getInstance().getUserInfo();
        if (user != null) {
            int userId = user.userId;
            String nick = user.nickName;
            String avatar = user.avatar;
            // An empty avatar becomes a null Uri rather than a parsed empty string. currentUser
            // stays null when no user is logged in.
            currentUser = new UserInfo(String.valueOf(userId), nick, TextUtils.isEmpty(avatar) ? null : Uri.parse(avatar));
        }
    }

    /**
     * Ignores a null agenda and one with the same id as the current agenda. Otherwise it empties
     * the list, rebuilds the room id, joins the room and shows the two buttons that bindViews may
     * have hidden. It does not leave the previous room.
     */
    public void setAgenda(AgendaDetail agenda) {
        if (agenda == null || (this.agenda != null && this.agenda.agendaId == agenda.agendaId)) {
            return;
        }
        this.agenda = agenda;
        chatAdapter.setList(null);
        chatAdapter.notifyDataSetChanged();
        chatRoomId = "T" + agenda.agendaId + "_" + agenda.channelMasterId;
        presenter.joinChatRoom(chatRoomId);
        writeButton.setVisibility(View.VISIBLE);
        expandButton.setVisibility(View.VISIBLE);
    }

    /**
     * The enabled flag is not read. The call only asks the presenter for the room's member count;
     * showUnreadCount displays a count through the people_partake string.
     */
    @Override
    public void setChatEnabled(boolean enabled) {
        presenter.fetchChatRoomMemberCount(chatRoomId);
    }

    @Override
    public void showUnreadCount(int unreadCount) {
        // The checks skip the update when the view or presenter is already gone.
        if (countText != null && presenter != null) {
            countText.setText(getString(R.string.people_partake, unreadCount));
        }
    }

    /**
     * A height of 0 means the keyboard is hidden. In that case the input bar is hidden and the
     * expand button is shown; a nonzero height does the reverse.
     */
    @Override
    public void onSoftInputChanged(int height) {
        editLayout.setVisibility(height == 0 ? View.GONE : View.VISIBLE);
        expandButton.setVisibility(height == 0 ? View.VISIBLE : View.GONE);
        // The keyboard state is reported only while the chat is not expanded.
        if (chatRoomListener != null && !expandButton.isSelected()) {
            chatRoomListener.onSoftInputHiddenChanged(height == 0);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The list is emptied before joining, so a re-created view does not show stale rows while
        // the room history loads.
        chatAdapter.setList(null);
        presenter.joinChatRoom(chatRoomId);
    }

    @Override
    public ChatRoomPresenter createPresenter() {
        return new ChatRoomPresenter(this);
    }

    /**
     * Only text messages that carry a UserInfo are shown. Each one is appended and the list
     * scrolls to the new last row.
     */
    @Override
    public void showMessage(Message message) {
        MessageContent content = message.getContent();
        if (content instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) content;
            String textContent = textMessage.getContent();

            UserInfo userInfo = content.getUserInfo();
            if (userInfo == null) {
                return;
            }
            chatAdapter.addData(new MsgInfo(userInfo.getUserId(), userInfo.getName(), textContent));
            messageList.scrollToPosition(chatAdapter.getData()
                    .size() - 1);
        }
    }

    /**
     * The parameter shadows the RecyclerView field, which is why the scroll below goes through
     * this.messageList.
     */
    @Override
    public void showMessages(List<Message> messageList) {
        if (messageList == null || messageList.isEmpty()) {
            return;
        }
        // Reversal happens in place, so the caller's list is changed as well; for example [c, b,
        // a] becomes [a, b, c].
        Collections.reverse(messageList);
        List<MsgInfo> newList = new ArrayList<>();
        for (Message item : messageList) {
            MessageContent content = item.getContent();
            if (content instanceof TextMessage) {
                TextMessage textMessage = (TextMessage) content;
                String textContent = textMessage.getContent();

                UserInfo userInfo = textMessage.getUserInfo();
                if (userInfo != null) {
                    newList.add(new MsgInfo(userInfo.getUserId(), userInfo.getName(), textContent));
                }
            }
        }
        // The batch replaces all rows instead of appending, and entries without UserInfo or not of
        // text type are dropped.
        chatAdapter.replaceData(newList);
        this.messageList.scrollToPosition(newList.size() - 1);
    }

    @OnClick({R.id.iv_expand, R.id.iv_write, R.id.iv_send, R.id.rl_root})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_expand:
                // The button's selected state is the expansion flag. onSoftInputChanged also reads
                // it to stop keyboard reports while the chat is expanded.
                final boolean selected = expandButton.isSelected();
                expandButton.setSelected(!selected);
                if (chatRoomListener != null) {
                    chatRoomListener.onExpandChanged(!selected);
                }
                break;
            case R.id.iv_write:
                // The bar is shown at once, without waiting for the keyboard callback; a tap on
                // the root or on a message hides both again.
                KeyboardUtils.showSoftInput(inputEdit);
                editLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_send:
                sendMessage();
                break;
            case R.id.rl_root:
                KeyboardUtils.hideSoftInput(inputEdit);
                editLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // The room is left before EventBus is unregistered and before the keyboard listener is
        // removed from the host window, all ahead of the base class teardown.
        presenter.quitChatRoom(chatRoomId);
        EventBus.getDefault().unregister(this);
        KeyboardUtils.unregisterSoftInputChangedListener(context.getWindow());
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // A newer fragment may have replaced the static listener through newInstance. It is
        // cleared only if it still holds this fragment's listener.
        if (chatRoomListener == ownListener) {
            chatRoomListener = null;
        }
        ownListener = null;
        super.onDestroy();
    }

    /**
     * Runs on the main thread. Only events whose objectName equals the current room id, such as
     * "T42_7", are appended.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveChatRoomMsg(MsgInfo msgInfo) {
        if (agenda == null || !chatRoomId.equals(msgInfo.objectName) || chatAdapter == null) {
            return;
        }
        chatAdapter.addData(msgInfo);
        messageList.scrollToPosition(chatAdapter.getData()
                .size() - 1);
    }

    public final void bindViews(View inflate) {
        messageList = (RecyclerView) inflate.findViewById(R.id.rc_msg);
        expandButton = (ImageView) inflate.findViewById(R.id.iv_expand);
        writeButton = (ImageView) inflate.findViewById(R.id.iv_write);
        editLayout = (RelativeLayout) inflate.findViewById(R.id.ll_chat_edit);
        inputEdit = (EditText) inflate.findViewById(R.id.et_chat);
        countText = (TextView) inflate.findViewById(R.id.tv_count);

        // Without an agenda there is nothing to write to or expand, so both buttons stay hidden
        // until setAgenda shows them.
        if (agenda == null) {
            writeButton.setVisibility(View.GONE);
            expandButton.setVisibility(View.GONE);
        }
    }

    public final void setupRecyclerView() {
        messageList.setLayoutManager(new LinearLayoutManager(context));
        messageList.setHasFixedSize(true);
        chatAdapter = new TransMsgAdapter();
        messageList.setAdapter(chatAdapter);
        // Tapping any message row closes the keyboard and the input bar, the same as tapping the
        // root.
        chatAdapter.setOnItemClickListener(this::onMessageItemClick);
    }

    private void onMessageItemClick(BaseQuickAdapter baseItemAdapter, View view, int position) {
        KeyboardUtils.hideSoftInput(inputEdit);
        editLayout.setVisibility(View.GONE);
    }

    /**
     * Always returns true, so every editor action is consumed; only the send action actually
     * sends.
     */
    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            sendMessage();
        }
        return true;
    }

    /**
     * Text is trimmed, so input made only of whitespace sends nothing. Nothing is sent before an
     * agenda exists. The field is cleared as soon as the presenter is called, without waiting for
     * any result.
     */
    public final void sendMessage() {
        String message = inputEdit.getText().toString()
                .trim();
        if (!TextUtils.isEmpty(message) && agenda != null) {
            presenter.sendTextMessage(message, currentUser, chatRoomId);
            inputEdit.setText("");
        }
    }

    /**
     * Implemented by the host. It receives the new expansion state and whether the keyboard is now
     * hidden.
     */
    public interface ChatRoomListener {
        void onExpandChanged(boolean expansion);

        void onSoftInputHiddenChanged(boolean hidden);
    }
}
