/*
 * Callback contract receiving a batch of Rong IM messages, a single message, an unread count and
 * an enabled flag.
 */
package app.ui.view;

import io.rong.imlib.model.Message;

import java.util.List;

public interface ChatMessageView extends base.BaseView {
    void showMessages(List<Message> data);

    void showMessage(Message data);

    void showUnreadCount(int data);

    void setChatEnabled(boolean data);
}
