// Stand-in for RongCloud's server (not a class of the SDK): the in-memory server half of the
// RongCloud stand-in, with the connected user's local store. It keeps each user's conversations
// (messages as object name + encode() bytes, unread counts, settings), the chat rooms and the
// messages waiting for a user who is offline. The backend stand-in and tests call the public
// methods to deliver messages as RongCloud's server would and to read what the app sent.
package io.rong.imlib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import io.rong.imlib.model.ChatRoomInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public final class RongServer {
    private static final String TOKEN_PREFIX = "rc:";

    /** A stored message: its header (content left out) and its content's bytes. */
    private static final class Stored {
        final Message header;
        final byte[] data;

        Stored(Message header, byte[] data) {
            this.header = header;
            this.data = data;
        }
    }

    private static final class Conv {
        final Conversation.ConversationType type;
        final String targetId;
        final List<Stored> messages = new ArrayList<>();
        int unread;
        boolean top;
        Conversation.ConversationNotificationStatus notification = Conversation.ConversationNotificationStatus.NOTIFY;

        Conv(Conversation.ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }
    }

    private static final class Room {
        final Set<String> members = new LinkedHashSet<>();
        final List<Stored> messages = new ArrayList<>();
    }

    private static final Map<String, Map<String, Conv>> MAILBOXES = new HashMap<>();
    private static final Map<String, Room> ROOMS = new HashMap<>();
    private static final Map<String, List<Stored>> PENDING = new HashMap<>();
    private static int nextMessageId = 1;

    private RongServer() {
    }

    // ---- for the backend stand-in and tests

    public static String tokenFor(String userId) {
        return TOKEN_PREFIX + userId;
    }

    /** The user id in a token "rc:<userId>", or null when the token is not one. */
    public static String userIdOf(String token) {
        return token != null && token.startsWith(TOKEN_PREFIX) && token.length() > TOKEN_PREFIX.length()
                ? token.substring(TOKEN_PREFIX.length()) : null;
    }

    /**
     * Delivers content from senderUserId to toUserId in the conversation (type, targetId) of
     * toUserId (for a private message targetId is the sender). Received at once when the app is
     * online as toUserId, else when it next connects.
     */
    public static synchronized Message deliver(String toUserId, Conversation.ConversationType type, String targetId,
                                               String senderUserId, MessageContent content) {
        Message header = Message.obtain(targetId, type, null);
        header.setObjectName(RongIMClient.objectNameOf(content.getClass()));
        header.setSenderUserId(senderUserId);
        header.setSentTime(System.currentTimeMillis());
        header.setUId(UUID.randomUUID().toString());
        Stored stored = receive(toUserId, header, content.encode());
        return view(stored);
    }

    /** Sends content from senderUserId to a chat room; the app receives it when it has joined the room. */
    public static synchronized Message deliverToChatRoom(String chatRoomId, String senderUserId, MessageContent content) {
        Message header = Message.obtain(chatRoomId, Conversation.ConversationType.CHATROOM, null);
        header.setObjectName(RongIMClient.objectNameOf(content.getClass()));
        header.setSenderUserId(senderUserId);
        header.setSentTime(System.currentTimeMillis());
        header.setUId(UUID.randomUUID().toString());
        Stored stored = toRoom(room(chatRoomId), header, content.encode());
        return view(stored);
    }

    /** Every message of userId's conversation (type, targetId) (a chat room's for CHATROOM), oldest first. */
    public static synchronized List<Message> messages(String userId, Conversation.ConversationType type, String targetId) {
        List<Message> all = history(userId, type, targetId, -1, Integer.MAX_VALUE);
        Collections.reverse(all);
        return all;
    }

    /**
     * The user's account connects from another device: the app online as userId is kicked off
     * (its connection status listener hears KICKED_OFFLINE_BY_OTHER_CLIENT) and stays offline.
     */
    public static synchronized void kick(String userId) {
        RongIMClient.getInstance().kickedOffline(userId);
    }

    /** Forgets every user, conversation, room and waiting message. */
    public static synchronized void reset() {
        MAILBOXES.clear();
        ROOMS.clear();
        PENDING.clear();
    }

    // ---- the client half's calls

    static synchronized List<Message> takePending(String userId) {
        List<Message> out = new ArrayList<>();
        List<Stored> waiting = PENDING.remove(userId);
        if (waiting != null) {
            for (Stored s : waiting) {
                Message.ReceivedStatus status = s.header.getReceivedStatus();
                s.header.setReceivedStatus(new Message.ReceivedStatus(status.getFlag() | 8));
                addView(out, s);
            }
        }
        return out;
    }

    /** Stores a message the app sends and passes it on; null when done, else why not. */
    static synchronized RongIMClient.ErrorCode send(String fromUserId, Message message) {
        long now = System.currentTimeMillis();
        message.setSentTime(now);
        message.setReceivedTime(now);
        message.setUId(UUID.randomUUID().toString());
        byte[] data = message.getContent().encode();
        Message header = message.copyWith(null);
        if (message.getConversationType() == Conversation.ConversationType.CHATROOM) {
            Room room = ROOMS.get(message.getTargetId());
            if (room == null || !room.members.contains(fromUserId)) {
                return RongIMClient.ErrorCode.NOT_IN_CHATROOM;
            }
            message.setMessageId(toRoom(room, header, data).header.getMessageId());
            return null;
        }
        header.setMessageId(nextMessageId++);
        message.setMessageId(header.getMessageId());
        if (persisted(header.getObjectName())) {
            conv(fromUserId, header.getConversationType(), header.getTargetId(), true).messages.add(new Stored(header, data));
        }
        if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
            Message copy = header.copyWith(null);
            copy.setTargetId(fromUserId);
            receive(message.getTargetId(), copy, data);
        }
        return null;
    }

    static synchronized List<Message> join(String userId, String chatRoomId, int count) {
        Room room = room(chatRoomId);
        room.members.add(userId);
        List<Message> out = new ArrayList<>();
        for (int i = Math.max(0, room.messages.size() - count); i < room.messages.size(); i++) {
            addView(out, room.messages.get(i), userId);
        }
        return out;
    }

    static synchronized void quit(String userId, String chatRoomId) {
        Room room = ROOMS.get(chatRoomId);
        if (room != null) {
            // An emptied room is kept, with its messages, until reset. RongCloud's server destroys
            // a chat room some time after its last member leaves.
            room.members.remove(userId);
        }
    }

    static synchronized ChatRoomInfo chatRoomInfo(String chatRoomId) {
        Room room = ROOMS.get(chatRoomId);
        return room == null ? null : new ChatRoomInfo(chatRoomId, room.members.size());
    }

    /** Newest first: those older than beforeId (all when beforeId <= 0), at most count. */
    static synchronized List<Message> history(String userId, Conversation.ConversationType type, String targetId,
                                              int beforeId, int count) {
        List<Message> out = new ArrayList<>();
        List<Stored> list;
        if (type == Conversation.ConversationType.CHATROOM) {
            Room room = ROOMS.get(targetId);
            list = room == null || !room.members.contains(userId) ? null : room.messages;
        } else {
            Conv conv = conv(userId, type, targetId, false);
            list = conv == null ? null : conv.messages;
        }
        if (list != null) {
            for (int i = list.size() - 1; i >= 0 && out.size() < count; i--) {
                if (beforeId <= 0 || list.get(i).header.getMessageId() < beforeId) {
                    addView(out, list.get(i), userId);
                }
            }
        }
        return out;
    }

    static synchronized Conversation conversation(String userId, Conversation.ConversationType type, String targetId) {
        Conv c = conv(userId, type, targetId, false);
        if (c == null) {
            return null;
        }
        List<Message> latest = history(userId, type, targetId, -1, 1);
        return new Conversation(c.type, c.targetId, c.unread, c.top, c.notification, latest.isEmpty() ? null : latest.get(0));
    }

    /** Removes the conversation, or with keepConversation only empties it. */
    static synchronized boolean removeConversation(String userId, Conversation.ConversationType type, String targetId,
                                                   boolean keepConversation) {
        Map<String, Conv> box = userId == null ? null : MAILBOXES.get(userId);
        Conv c = box == null ? null : box.get(key(type, targetId));
        if (c == null) {
            return false;
        }
        if (keepConversation) {
            c.messages.clear();
            c.unread = 0;
        } else {
            box.remove(key(type, targetId));
        }
        return true;
    }

    static synchronized boolean deleteMessages(String userId, int[] ids) {
        Map<String, Conv> box = userId == null ? null : MAILBOXES.get(userId);
        boolean any = false;
        if (box != null) {
            for (Conv c : box.values()) {
                for (Iterator<Stored> it = c.messages.iterator(); it.hasNext(); ) {
                    int id = it.next().header.getMessageId();
                    if (Arrays.stream(ids).anyMatch(x -> x == id)) {
                        it.remove();
                        any = true;
                    }
                }
            }
        }
        return any;
    }

    static synchronized int unreadCount(String userId, Conversation[] conversations, Conversation.ConversationType[] types) {
        Map<String, Conv> box = userId == null ? null : MAILBOXES.get(userId);
        int sum = 0;
        if (box != null) {
            for (Conv c : box.values()) {
                boolean wanted = conversations != null && conversations.length > 0
                        ? Arrays.stream(conversations).anyMatch(x -> x.getConversationType() == c.type && x.getTargetId().equals(c.targetId))
                        : types == null || types.length == 0 || Arrays.asList(types).contains(c.type);
                if (wanted) {
                    sum += c.unread;
                }
            }
        }
        return sum;
    }

    static synchronized Message insertIncoming(String userId, Conversation.ConversationType type, String targetId,
                                               String senderUserId, Message.ReceivedStatus receivedStatus,
                                               MessageContent content, long sentTime) {
        if (userId == null) {
            return null;
        }
        Message header = Message.obtain(targetId, type, null);
        header.setObjectName(RongIMClient.objectNameOf(content.getClass()));
        header.setSenderUserId(senderUserId);
        header.setMessageDirection(Message.MessageDirection.RECEIVE);
        header.setReceivedStatus(receivedStatus);
        header.setSentTime(sentTime);
        header.setReceivedTime(System.currentTimeMillis());
        header.setMessageId(nextMessageId++);
        Stored stored = new Stored(header, content.encode());
        conv(userId, type, targetId, true).messages.add(stored);
        return view(stored);
    }

    static synchronized boolean updateMessage(String userId, int messageId, String extra, Message.ReceivedStatus status) {
        Map<String, Conv> box = userId == null ? null : MAILBOXES.get(userId);
        if (box != null) {
            for (Conv c : box.values()) {
                for (Stored s : c.messages) {
                    if (s.header.getMessageId() == messageId) {
                        if (extra != null) {
                            s.header.setExtra(extra);
                        }
                        if (status != null) {
                            s.header.setReceivedStatus(status);
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }

    static synchronized boolean setConversation(String userId, Conversation.ConversationType type, String targetId,
                                                Boolean top, Conversation.ConversationNotificationStatus notification) {
        Conv c = userId == null ? null : conv(userId, type, targetId, true);
        if (c == null) {
            return false;
        }
        if (top != null) {
            c.top = top;
        }
        if (notification != null) {
            c.notification = notification;
        }
        return true;
    }

    // ---- inside

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + "|" + targetId;
    }

    private static Conv conv(String userId, Conversation.ConversationType type, String targetId, boolean create) {
        if (userId == null) {
            return null;
        }
        Map<String, Conv> box = MAILBOXES.computeIfAbsent(userId, u -> new LinkedHashMap<>());
        Conv c = box.get(key(type, targetId));
        if (c == null && create) {
            c = new Conv(type, targetId);
            box.put(key(type, targetId), c);
        }
        return c;
    }

    private static Room room(String chatRoomId) {
        return ROOMS.computeIfAbsent(chatRoomId, r -> new Room());
    }

    private static boolean persisted(String objectName) {
        return (RongIMClient.flagOf(objectName) & MessageTag.ISPERSISTED) != 0;
    }

    /** Stores a received copy in toUserId's conversation and hands it to the app or keeps it waiting. */
    private static Stored receive(String toUserId, Message header, byte[] data) {
        header.setMessageDirection(Message.MessageDirection.RECEIVE);
        header.setReceivedTime(System.currentTimeMillis());
        header.setSentStatus(Message.SentStatus.SENT);
        header.setMessageId(nextMessageId++);
        Stored stored = new Stored(header, data);
        int flag = RongIMClient.flagOf(header.getObjectName());
        if ((flag & MessageTag.ISPERSISTED) != 0) {
            Conv c = conv(toUserId, header.getConversationType(), header.getTargetId(), true);
            c.messages.add(stored);
            if ((flag & 2) != 0) {
                c.unread++;
            }
        }
        List<Message> one = new ArrayList<>();
        addView(one, stored);
        if (!RongIMClient.getInstance().deliver(toUserId, one)) {
            // Waiting messages are kept until the user next connects, with no expiry. RongCloud's
            // server keeps offline messages only for a limited time.
            PENDING.computeIfAbsent(toUserId, u -> new ArrayList<>()).add(stored);
        }
        return stored;
    }

    private static Stored toRoom(Room room, Message header, byte[] data) {
        header.setMessageId(nextMessageId++);
        header.setReceivedTime(System.currentTimeMillis());
        Stored stored = new Stored(header, data);
        room.messages.add(stored);
        for (String member : room.members) {
            if (!member.equals(header.getSenderUserId())) {
                List<Message> one = new ArrayList<>();
                addView(one, stored, member);
                RongIMClient.getInstance().deliver(member, one);
            }
        }
        return stored;
    }

    private static Message view(Stored s) {
        return s.header.copyWith(RongIMClient.decode(s.header.getObjectName(), s.data));
    }

    /** Adds the decoded message; one whose type the app has not registered is left out. */
    private static void addView(List<Message> out, Stored s) {
        addView(out, s, null);
    }

    /** A chat room's message is SEND for its sender and RECEIVE for the other viewers. */
    private static void addView(List<Message> out, Stored s, String viewer) {
        Message m = view(s);
        if (viewer != null && m.getConversationType() == Conversation.ConversationType.CHATROOM) {
            m.setMessageDirection(viewer.equals(m.getSenderUserId()) ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
        }
        if (m.getContent() != null) {
            out.add(m);
        }
    }
}
