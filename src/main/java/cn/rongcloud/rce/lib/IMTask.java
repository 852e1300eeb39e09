/*
 * Initializes the IM kit and installs one receive listener and one send listener, which pass each
 * message over the router lists filled by addReceiveMessageRouter and addSendMessageRouter.
 * Received messages and send results stop at the first router that returns true. An outgoing
 * message is piped through each send router in turn, each receiving the previous router's output,
 * until one returns null. onInit clears both lists, so routers added before it are lost. connect
 * and onLogout open and close the client connection of a session.
 */
package cn.rongcloud.rce.lib;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/**
 * The IM connection of a session. Every received and every outgoing message passes the modules' routers in
 * the order they were added.
 */
public class IMTask extends ITask {
    private static final IMTask sInstance = new IMTask();
    /**
     * Emptied by onInit but not by onLogout, so routers stay in place across sessions.
     */
    private final List<ReceiveMessageRouter> mReceiveRouters = new ArrayList<>();
    private final List<SendMessageRouter> mSendRouters = new ArrayList<>();

    public static IMTask getInstance() {
        return sInstance;
    }

    @Override
    protected void onInit(Context context, TaskDispatcher taskDispatcher) {
        super.onInit(context, taskDispatcher);
        // The kit is initialized first because RongIM.getInstance() is used below to install the
        // send listener.
        RongIM.init(context);
        mReceiveRouters.clear();
        mSendRouters.clear();
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                for (ReceiveMessageRouter router : mReceiveRouters) {
                    // Example: with routers A, B and C, if B returns true then C is never asked
                    // and the listener reports the message as handled.
                    if (router.onReceived(message, left)) {
                        return true;
                    }
                }
                // Also false when no router has been added.
                return false;
            }
        });
        RongIM.getInstance().setSendMessageListener(new RongIM.OnSendMessageListener() {
            @Override
            public Message onSend(Message message) {
                // The null check ends the pipe. Example: if router A returns null, router B is
                // skipped and null is returned, so nothing is sent.
                for (int i = 0; i < mSendRouters.size() && message != null; i++) {
                    message = mSendRouters.get(i).onSend(message);
                }
                return message;
            }

            @Override
            public boolean onSent(Message message, RongIM.SentMessageErrorCode errorCode) {
                for (SendMessageRouter router : mSendRouters) {
                    // The same first-true-wins rule as for received messages; errorCode is null
                    // for a message that was sent.
                    if (router.onSent(message, errorCode)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /** Connects the IM client with the session's token; the callback runs on the main thread. */
    void connect(String token, RongIMClient.ResultCallback<String> callback) {
        // The callback is handed straight to the client; the token comes from the session's login
        // info.
        RongIMClient.connect(token, callback);
    }

    @Override
    protected void onLogout() {
        // Only the IM client logs out; both router lists are left as they are.
        RongIMClient.getInstance().logout();
    }

    public void addReceiveMessageRouter(ReceiveMessageRouter router) {
        // A router added twice sits in the list twice and is asked twice per message.
        mReceiveRouters.add(router);
    }

    public void addSendMessageRouter(SendMessageRouter router) {
        mSendRouters.add(router);
    }

    public interface ReceiveMessageRouter {
        /** True: consumed, the later routers do not see it. */
        boolean onReceived(Message message, int left);
    }

    public interface SendMessageRouter {
        /** The message to pass on (this one, possibly changed), or null to send nothing. */
        Message onSend(Message message);

        /** errorCode: null when sent. True: handled, the later routers are not told. */
        boolean onSent(Message message, RongIM.SentMessageErrorCode errorCode);
    }

    /** Static facade over the IM kit and client; the callbacks may be null. */
    public static class IMKitApi {

        public static RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
            return RongIM.getInstance().getCurrentConnectionStatus();
        }

        public static void registerMessageType(Class<? extends MessageContent> type) {
            RongIM.registerMessageType(type);
        }

        public static void getConversation(Conversation.ConversationType type, String targetId,
                                           RongIMClient.ResultCallback<Conversation> callback) {
            RongIMClient.getInstance().getConversation(type, targetId, callback);
        }

        public static void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                                RongIMClient.ResultCallback<Boolean> callback) {
            RongIMClient.getInstance().setConversationToTop(type, targetId, isTop, callback);
        }

        public static void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                Conversation.ConversationNotificationStatus status,
                RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
            RongIMClient.getInstance().setConversationNotificationStatus(type, targetId, status, callback);
        }
    }
}
