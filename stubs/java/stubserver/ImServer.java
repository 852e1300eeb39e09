// Stand-in for the IM service's server side, kept in memory: issues the user tokens the app server hands
// out at login and checks them when a client connects; keeps this device's messages (content encoded, as it
// travels) and its conversations' settings; pushes incoming messages to the connected client.
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public final class ImServer {
    private static final Map<String, String> sTokens = Collections.synchronizedMap(new HashMap<String, String>());
    private static final List<Record> sMessages = new ArrayList<>();
    private static final Map<String, Conversation> sConversations = new HashMap<>();
    private static int sLastMessageId;
    private static Client sClient;

    private ImServer() {
    }

    /** A connected client: takes the messages the server pushes. */
    public interface Client {
        void onPush(Message message);
    }

    /** A new token for the user, as the app server asks for one at login. */
    public static String getToken(String userId) {
        String token = UUID.randomUUID().toString();
        sTokens.put(token, userId);
        return token;
    }

    /** The user the token was issued to, or null. */
    public static String checkToken(String token) {
        return sTokens.get(token);
    }

    /** Connects the client with the token: the user it was issued to (null: refused); pushes go to the client. */
    public static synchronized String connect(String token, Client client) {
        String userId = checkToken(token);
        if (userId != null) {
            sClient = client;
        }
        return userId;
    }

    public static synchronized void disconnect(Client client) {
        if (sClient == client) {
            sClient = null;
        }
    }

    /** Drops all messages and conversations (not the tokens). */
    public static synchronized void reset() {
        sMessages.clear();
        sConversations.clear();
    }

    /** The server clock, in milliseconds. */
    public static long getTime() {
        return System.currentTimeMillis();
    }

    /**
     * Takes a message for this device's user the way the server pushes it: stored as received from the
     * target (its id, server id and, unless set, sent time are filled in) and handed to the connected client.
     * Its content type needs @MessageTag, and the client gets it only if it registered the type.
     */
    public static void push(Message message) {
        Client client;
        Message received;
        synchronized (ImServer.class) {
            received = store(message, Message.MessageDirection.RECEIVE).toMessage();
            client = sClient;
        }
        if (client != null && received != null) {
            client.onPush(received);
        }
    }

    /** Takes a message the client sends: stored as sent, its id, server id and sent time filled in. */
    public static synchronized void send(Message message) {
        message.setSentTime(0);
        store(message, Message.MessageDirection.SEND);
    }

    /** The conversation's messages of all types (commands too), newest first; those of unregistered types left out. */
    public static synchronized List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        List<Message> messages = new ArrayList<>();
        for (int i = sMessages.size() - 1; i >= 0; i--) {
            Record record = sMessages.get(i);
            if (record.mHeader.getConversationType() != type || !Objects.equals(record.mHeader.getTargetId(), targetId)) {
                continue;
            }
            Message message = record.toMessage();
            if (message != null) {
                messages.add(message);
            }
        }
        return messages;
    }

    /** Sets the read time of the message; false if there is no such message. */
    public static synchronized boolean setReadTime(int messageId, long time) {
        Record record = find(messageId);
        if (record != null) {
            record.mHeader.setReadTime(time);
        }
        return record != null;
    }

    public static synchronized void deleteMessage(int messageId) {
        sMessages.remove(find(messageId));
    }

    /** Drops the conversations of these types with their messages. */
    public static synchronized void clearConversations(Conversation.ConversationType... types) {
        List<Conversation.ConversationType> cleared = Arrays.asList(types);
        for (Iterator<Record> it = sMessages.iterator(); it.hasNext(); ) {
            if (cleared.contains(it.next().mHeader.getConversationType())) {
                it.remove();
            }
        }
        for (Iterator<Conversation> it = sConversations.values().iterator(); it.hasNext(); ) {
            if (cleared.contains(it.next().getConversationType())) {
                it.remove();
            }
        }
    }

    /** The conversation with its settings (pinned, notification status); a new one is made on first use. */
    public static synchronized Conversation getConversation(Conversation.ConversationType type, String targetId) {
        String key = type + "/" + targetId;
        Conversation conversation = sConversations.get(key);
        if (conversation == null) {
            conversation = new Conversation(type);
            sConversations.put(key, conversation);
        }
        return conversation;
    }

    private static Record store(Message message, Message.MessageDirection direction) {
        Record record = new Record();
        record.mObjectName = message.getContent().getClass().getAnnotation(MessageTag.class).value();
        record.mData = message.getContent().encode();
        record.mDestruct = message.getContent().isDestruct();
        record.mDestructTime = message.getContent().getDestructTime();
        message.setMessageId(++sLastMessageId);
        message.setUId(UUID.randomUUID().toString());
        message.setMessageDirection(direction);
        if (message.getSentTime() == 0) {
            message.setSentTime(getTime());
        }
        record.mHeader = copyHeader(message, Message.obtain(message.getTargetId(), message.getConversationType(), null));
        sMessages.add(record);
        return record;
    }

    private static Record find(int messageId) {
        for (Record record : sMessages) {
            if (record.mHeader.getMessageId() == messageId) {
                return record;
            }
        }
        return null;
    }

    private static Message copyHeader(Message from, Message to) {
        to.setMessageId(from.getMessageId());
        to.setUId(from.getUId());
        to.setMessageDirection(from.getMessageDirection());
        to.setSentTime(from.getSentTime());
        to.setReadTime(from.getReadTime());
        return to;
    }

    /** A stored message: its header, and its content as it travels. */
    private static class Record {
        Message mHeader;
        String mObjectName;
        byte[] mData;
        boolean mDestruct;
        long mDestructTime;

        /** A fresh copy, content decoded by the client's type registry; null for an unregistered type. */
        Message toMessage() {
            Message message = Message.obtain(mHeader.getTargetId(), mHeader.getConversationType(),
                    RongIMClient.decode(mObjectName, mData));
            if (message.getContent() == null) {
                return null;
            }
            message.getContent().setDestruct(mDestruct);
            message.getContent().setDestructTime(mDestructTime);
            return copyHeader(mHeader, message);
        }
    }
}
