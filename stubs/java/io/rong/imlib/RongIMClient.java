// Stand-in for the IM client SDK. Connects with a user token that the IM service's in-memory server side
// (stubserver.ImServer) checks, and works on that server's store: message type registry, send, history,
// receive listener, conversation settings, read time, media download over HTTP. Callbacks run on the main thread.
package io.rong.imlib;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.contactcard.message.ContactMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MediaMessageContent;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.DestructionCmdMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.SightMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.ImServer;

public class RongIMClient {
    private static final Map<String, Class<? extends MessageContent>> sTypes = new HashMap<>();
    private static RongIMClient sInstance = new RongIMClient(null);
    private static OnReceiveMessageListener sReceiveListener;
    private final Context mContext;
    private final OkHttpClient mHttpClient = new OkHttpClient();
    private final Map<Integer, Call> mDownloads = new HashMap<>();
    private ConnectionStatusListener.ConnectionStatus mStatus = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private String mCurrentUserId;
    private long mDeltaTime;

    // Pushes of the server reach the receive listener on the main thread
    private final ImServer.Client mPushClient = new ImServer.Client() {
        @Override
        public void onPush(final Message message) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (sReceiveListener != null) {
                        sReceiveListener.onReceived(message, 0);
                    }
                }
            });
        }
    };

    static {
        registerMessageType(TextMessage.class);
        registerMessageType(ImageMessage.class);
        registerMessageType(VoiceMessage.class);
        registerMessageType(SightMessage.class);
        registerMessageType(LocationMessage.class);
        registerMessageType(ContactMessage.class);
        registerMessageType(DestructionCmdMessage.class);
    }

    private RongIMClient(Context context) {
        mContext = context;
    }

    public static RongIMClient getInstance() {
        return sInstance;
    }

    /** Starts a fresh client, as a new app process does; the in-process IM service starts afresh with it. */
    public static void init(Context context) {
        ImServer.disconnect(sInstance.mPushClient);
        ImServer.reset();
        sInstance = new RongIMClient(context.getApplicationContext());
    }

    /** Connects with the token; the callback runs on the main thread with the user id, or with an error for a bad token. */
    public static void connect(String token, final ResultCallback<String> callback) {
        final RongIMClient client = sInstance;
        final String userId = ImServer.connect(token, client.mPushClient);
        post(new Runnable() {
            @Override
            public void run() {
                if (userId == null) {
                    callback.onError(ErrorCode.RC_CONN_TOKEN_INCORRECT);
                    return;
                }
                client.mCurrentUserId = userId;
                client.mStatus = ConnectionStatusListener.ConnectionStatus.CONNECTED;
                client.mDeltaTime = System.currentTimeMillis() - ImServer.getTime();
                callback.onSuccess(userId);
            }
        });
    }

    public void logout() {
        ImServer.disconnect(mPushClient);
        mCurrentUserId = null;
        mStatus = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return mStatus;
    }

    public String getCurrentUserId() {
        return mCurrentUserId;
    }

    /** Local clock minus the server's, measured at connect. */
    public long getDeltaTime() {
        return mDeltaTime;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        sReceiveListener = listener;
    }

    /** Registers a content type under the object name of its @MessageTag. */
    public static void registerMessageType(Class<? extends MessageContent> type) {
        sTypes.put(type.getAnnotation(MessageTag.class).value(), type);
    }

    /** Decodes content that travels under the object name; null for a type not registered (stand-in internal). */
    public static MessageContent decode(String objectName, byte[] data) {
        Class<? extends MessageContent> type = sTypes.get(objectName);
        if (type == null) {
            return null;
        }
        try {
            return type.getConstructor(byte[].class).newInstance(data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sends the message: the server stores it and gives it its id, server id and time. Fails when not
     * connected or when its content type is not registered.
     */
    public void sendMessage(final Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        MessageTag tag = message.getContent().getClass().getAnnotation(MessageTag.class);
        final ErrorCode error = mStatus != ConnectionStatusListener.ConnectionStatus.CONNECTED ? ErrorCode.RC_NOT_CONNECTED
                : tag == null || sTypes.get(tag.value()) != message.getContent().getClass()
                ? ErrorCode.RC_MSG_TYPE_NOT_REGISTERED : null;
        if (error == null) {
            ImServer.send(message);
            if (callback != null) {
                callback.onAttached(message);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null && error == null) {
                    callback.onSuccess(message);
                } else if (callback != null) {
                    callback.onError(message, error);
                }
            }
        });
    }

    /**
     * Up to count stored messages of the conversation older than oldestMessageId (0 or less: from the
     * newest), newest first. Commands (types not flagged persisted) are left out.
     */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   final ResultCallback<List<Message>> callback) {
        final List<Message> result = new ArrayList<>();
        for (Message message : ImServer.getMessages(type, targetId)) {
            int flag = message.getContent().getClass().getAnnotation(MessageTag.class).flag();
            if (result.size() < count && (oldestMessageId <= 0 || message.getMessageId() < oldestMessageId)
                    && (flag & MessageTag.ISPERSISTED) != 0) {
                result.add(message);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    /** Drops the conversations of these types with their messages. */
    public void clearConversations(ResultCallback<Boolean> callback, Conversation.ConversationType... types) {
        ImServer.clearConversations(types);
        succeed(callback, true);
    }

    /** The conversation with its current settings (pinned, notification status). */
    public void getConversation(Conversation.ConversationType type, String targetId,
                                ResultCallback<Conversation> callback) {
        succeed(callback, ImServer.getConversation(type, targetId));
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                     ResultCallback<Boolean> callback) {
        ImServer.getConversation(type, targetId).setTop(isTop);
        succeed(callback, true);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        ImServer.getConversation(type, targetId).setNotificationStatus(status);
        succeed(callback, status);
    }

    /** Stores the time (server clock) the user read the message. */
    public void setMessageReadTime(long messageId, long time, ResultCallback<Boolean> callback) {
        succeed(callback, ImServer.setReadTime((int) messageId, time));
    }

    /**
     * Downloads the media of an image or sight message into the cache, telling the percent received; on
     * success the content's local path points at the file.
     */
    public void downloadMediaMessage(final Message message, final IRongCallback.IDownloadMediaMessageCallback callback) {
        final MediaMessageContent media = (MediaMessageContent) message.getContent();
        final File file = new File(new File(mContext.getCacheDir(), "media"),
                message.getMessageId() + "_" + media.getMediaUrl().getLastPathSegment());
        final Call call = mHttpClient.newCall(new Request.Builder().url(media.getMediaUrl().toString()).build());
        mDownloads.put(message.getMessageId(), call);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                try (Response response = call.execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    file.getParentFile().mkdirs();
                    long total = response.body().contentLength();
                    long received = 0;
                    int percent = -1;
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                            out.write(buffer, 0, n);
                            received += n;
                            if (total > 0 && received * 100 / total != percent) {
                                percent = (int) (received * 100 / total);
                                final int progress = percent;
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onProgress(message, progress);
                                    }
                                });
                            }
                        }
                    }
                    saved = true;
                } catch (IOException e) {
                    file.delete();
                }
                final boolean done = saved;
                post(new Runnable() {
                    @Override
                    public void run() {
                        mDownloads.remove(message.getMessageId());
                        if (done) {
                            media.setLocalPath(Uri.fromFile(file));
                            callback.onSuccess(message);
                        } else if (call.isCanceled()) {
                            callback.onCanceled(message);
                        } else {
                            callback.onError(message, ErrorCode.RC_MEDIA_DOWNLOAD_FAILED);
                        }
                    }
                });
            }
        }).start();
    }

    /** Stops the message's running download; its callback is told onCanceled. */
    public void cancelDownloadMediaMessage(Message message, ResultCallback<Boolean> callback) {
        Call call = mDownloads.get(message.getMessageId());
        if (call != null) {
            call.cancel();
        }
        succeed(callback, call != null);
    }

    private static <T> void succeed(final ResultCallback<T> callback, final T result) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(result);
                }
            });
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED, DISCONNECTED
        }
    }

    public interface OnReceiveMessageListener {
        /** left: how many more received messages follow at once. True: consumed. */
        boolean onReceived(Message message, int left);
    }

    public enum ErrorCode {
        RC_CONN_TOKEN_INCORRECT, RC_NOT_CONNECTED, RC_MSG_TYPE_NOT_REGISTERED, RC_MEDIA_DOWNLOAD_FAILED;

        public String getMessage() {
            return name();
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }
}
