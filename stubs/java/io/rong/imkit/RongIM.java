// Stand-in for the IM kit's entry point: hands on to the IM client stand-in, adds the send listener (which
// may change or stop a message before it goes, and hears how it went), the message template registry
// (@ProviderTag providers), the burn-after-reading countdowns and the image loader.
package io.rong.imkit;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imageloader.core.ImageLoader;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.destruct.DestructionTaskManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class RongIM {
    private static final RongIM sInstance = new RongIM();
    private static final Map<Class<?>, IContainerItemProvider.MessageProvider<?>> sTemplates = new HashMap<>();
    private OnSendMessageListener mSendListener;

    public static RongIM getInstance() {
        return sInstance;
    }

    public static void init(Context context) {
        RongIMClient.init(context);
        ImageLoader.getInstance().init(context);
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.registerMessageType(type);
    }

    /** Registers the provider as the template of the content type its @ProviderTag names. */
    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        sTemplates.put(provider.getClass().getAnnotation(ProviderTag.class).messageContent(), provider);
    }

    /** The template registered for the content type, or null. */
    @SuppressWarnings("unchecked")
    public <T extends MessageContent> IContainerItemProvider.MessageProvider<T> getMessageTemplate(Class<T> type) {
        return (IContainerItemProvider.MessageProvider<T>) sTemplates.get(type);
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return RongIMClient.getInstance().getCurrentConnectionStatus();
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        mSendListener = listener;
    }

    /** Sends the message as the send listener leaves it (nothing is sent if it gives null), then tells it onSent. */
    public void sendMessage(Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        final OnSendMessageListener listener = mSendListener;
        if (listener != null) {
            message = listener.onSend(message);
            if (message == null) {
                return;
            }
        }
        RongIMClient.getInstance().sendMessage(message, pushContent, pushData, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                if (callback != null) {
                    callback.onAttached(message);
                }
            }

            @Override
            public void onSuccess(Message message) {
                if (callback != null) {
                    callback.onSuccess(message);
                }
                if (listener != null) {
                    listener.onSent(message, null);
                }
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                if (callback != null) {
                    callback.onError(message, errorCode);
                }
                if (listener != null) {
                    listener.onSent(message, SentMessageErrorCode.valueOf(errorCode.name()));
                }
            }
        });
    }

    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   RongIMClient.ResultCallback<List<Message>> callback) {
        RongIMClient.getInstance().getHistoryMessages(type, targetId, oldestMessageId, count, callback);
    }

    public void createDestructionTask(Message message, DestructionTaskManager.OnOverTimeChangeListener listener,
                                      String tag) {
        DestructionTaskManager.getInstance().addTask(message, listener, tag);
    }

    public void downloadMediaMessage(Message message, IRongCallback.IDownloadMediaMessageCallback callback) {
        RongIMClient.getInstance().downloadMediaMessage(message, callback);
    }

    public void cancelDownloadMediaMessage(Message message, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().cancelDownloadMediaMessage(message, callback);
    }

    public interface OnSendMessageListener {
        /** The message to send instead (this one, possibly changed), or null to send nothing. */
        Message onSend(Message message);

        /** errorCode: null when sent. True: handled. */
        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    /** Why a message was not sent: the client's error of the same name. */
    public enum SentMessageErrorCode {
        RC_NOT_CONNECTED, RC_MSG_TYPE_NOT_REGISTERED
    }
}
