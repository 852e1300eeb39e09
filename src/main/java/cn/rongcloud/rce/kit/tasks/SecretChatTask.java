/*
 * Keeps a per-conversation self-destruct time for encrypted chats and applies it to outgoing
 * messages. onInit sets mContext, so it must run before the other instance methods. It registers
 * the three secret-chat message types and hooks one receive router and one send router into
 * IMTask. The receive router and the send callback in setSelfDestructTime store a new time only
 * when the message's sent time is later than the stored last-modified time, so the latest change
 * wins whichever side made it; each then posts an UpdateSelfDestructTimeEvent. The send router
 * reads the stored time and stamps qualifying encrypted messages with it, and all state lives in
 * one SharedPreferences file keyed by target id.
 */
package cn.rongcloud.rce.kit.tasks;

import android.content.Context;
import android.content.SharedPreferences;

import cn.rongcloud.rce.lib.CacheTask;
import cn.rongcloud.rce.lib.IMTask;
import cn.rongcloud.rce.lib.ITask;
import cn.rongcloud.rce.lib.TaskDispatcher;
import cn.rongcloud.rce.lib.message.SecretChatCanceledMessage;
import cn.rongcloud.rce.lib.message.SecretChatPromptMessage;
import cn.rongcloud.rce.lib.message.SelfDestructTimeMessage;
import cn.rongcloud.rce.lib.model.Event;

import io.rong.common.RLog;
import io.rong.contactcard.message.ContactMessage;
import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.SightMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class SecretChatTask extends ITask {

    private static final String TAG = SecretChatTask.class.getSimpleName();
    /**
     * Name of the SharedPreferences file. Inside it, each target id maps to its destruct time, and
     * the target id plus LAST_MODIFIED_TIME maps to the sent time of the change that set it.
     */
    private static final String SELF_DESTRUCT_TIME = "self_destruct_time";
    private static final String LAST_MODIFIED_TIME = "_last_modified_time";

    /**
     * Created eagerly; the private constructor leaves getInstance as the only way to reach it.
     */
    private static final SecretChatTask sInstance = new SecretChatTask();
    private Context mContext;

    private SecretChatTask() {}

    public static SecretChatTask getInstance() {
        return sInstance;
    }

    @Override
    protected void onInit(Context context, TaskDispatcher taskDispatcher) {
        super.onInit(context, taskDispatcher);
        mContext = context;
        IMTask.IMKitApi.registerMessageType(SelfDestructTimeMessage.class);
        IMTask.IMKitApi.registerMessageType(SecretChatPromptMessage.class);
        IMTask.IMKitApi.registerMessageType(SecretChatCanceledMessage.class);
        IMTask.getInstance().addReceiveMessageRouter(new IMTask.ReceiveMessageRouter() {
            @Override
            public boolean onReceived(Message message, int left) {
                MessageContent content = message.getContent();
                if (content instanceof SelfDestructTimeMessage) {
                    SelfDestructTimeMessage destruct = ((SelfDestructTimeMessage) content);
                    long destructTime = destruct.getSelfDestructTime();
                    long lastModifiedTime = message.getSentTime();
                    // The check is strictly greater, so a change with the same or an older sent
                    // time is dropped. For example, with 1000 stored, an incoming 900 is ignored
                    // and an incoming 1200 replaces it.
                    if (lastModifiedTime > getLastModifiedTime(mContext, message.getTargetId())) {
                        saveSelfDestructTime(mContext, message.getTargetId(), destructTime, lastModifiedTime);
                        EventBus.getDefault().post(new Event.UpdateSelfDestructTimeEvent());
                    }
                }
                return false;
            }
        });
        IMTask.getInstance().addSendMessageRouter(new IMTask.SendMessageRouter() {
            @Override
            public Message onSend(Message message) {
                RLog.d(TAG, "onSend in SecretChatTask with msg -> " + message.toString());
                // Only encrypted conversations are touched. Other conversation types pass through
                // unchanged, and so does a stored time of 0, which is the default when nothing is
                // saved.
                if (message.getConversationType() == Conversation.ConversationType.ENCRYPTED) {
                    long selfDestructTime = getSelfDestructTime(mContext, message.getTargetId());
                    if (selfDestructTime > 0) {
                        MessageContent content = message.getContent();
                        // Content outside the types in isDestructMessage goes out unchanged,
                        // without the destruct flag.
                        if (!isDestructMessage(content)) {
                            return message;
                        }
                        message.getContent().setDestruct(true);
                        // Voice and sight messages get their duration added so the countdown also
                        // covers playback: a stored time of 10 and a voice duration of 4 give a
                        // destruct time of 14.
                        if (content instanceof VoiceMessage) {
                            int duration = ((VoiceMessage) content).getDuration();
                            selfDestructTime += duration;
                        } else if (content instanceof SightMessage) {
                            int duration = ((SightMessage) content).getDuration();
                            selfDestructTime += duration;
                        }
                        message.getContent().setDestructTime(selfDestructTime);
                    }
                }
                return message;
            }

            @Override
            public boolean onSent(Message message, RongIM.SentMessageErrorCode errorCode) {
                return false;
            }
        });
    }

    /**
     * Lists the six content types that can carry a destruct time; any other content is sent as a
     * normal message.
     */
    private boolean isDestructMessage(MessageContent content) {
        return content instanceof TextMessage || content instanceof ImageMessage || content instanceof VoiceMessage || content instanceof ContactMessage
                || content instanceof LocationMessage || content instanceof SightMessage;
    }

    /**
     * Changes the time for one target by sending it a SelfDestructTimeMessage, and stores the
     * value only once the send succeeds. It uses mContext, so onInit must have run.
     */
    public void setSelfDestructTime(String targetId, long destructTime) {
        long lastTime = getSelfDestructTime(mContext, targetId);
        // When the value equals the stored one, no message is sent and nothing is written.
        if (lastTime == destructTime) {
            return;
        }
        SelfDestructTimeMessage message = SelfDestructTimeMessage.obtain(destructTime, CacheTask.getInstance().getUserId());
        Message msg = Message.obtain(targetId, Conversation.ConversationType.ENCRYPTED, message);
        RongIM.getInstance().sendMessage(msg, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {
                // Uses the same later-than check as the receive router, so a change received with
                // a later sent time while this send was pending is not overwritten. On error
                // nothing is stored and the old time stays.
                if (message.getSentTime() > getLastModifiedTime(mContext, message.getTargetId())) {
                    saveSelfDestructTime(mContext, targetId, destructTime, message.getSentTime());
                    EventBus.getDefault().post(new Event.UpdateSelfDestructTimeEvent());
                }
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * Returns 0 when nothing is stored for the target, and the send router treats 0 as
     * self-destruct off.
     */
    public static long getSelfDestructTime(Context context, String targetId) {
        SharedPreferences sp = context.getSharedPreferences(SELF_DESTRUCT_TIME, Context.MODE_PRIVATE);
        return sp.getLong(targetId, 0);
    }

    private static long getLastModifiedTime(Context context, String targetId) {
        SharedPreferences sp = context.getSharedPreferences(SELF_DESTRUCT_TIME, Context.MODE_PRIVATE);
        return sp.getLong(targetId + LAST_MODIFIED_TIME, 0);
    }

    public static void clearSelfDestructTime(Context context, String targetId) {
        SharedPreferences sp = context.getSharedPreferences(SELF_DESTRUCT_TIME, Context.MODE_PRIVATE);
        // Removes both keys together, so afterwards any change with a sent time above 0 is
        // accepted again.
        sp.edit().remove(targetId).remove(targetId + LAST_MODIFIED_TIME).commit();
    }

    public static void saveSelfDestructTime(Context context, String targetId, long destructTime, long lastModifiedTime) {
        SharedPreferences sp = context.getSharedPreferences(SELF_DESTRUCT_TIME, Context.MODE_PRIVATE);
        // Writes the value and its timestamp in one synchronous commit, so the two always stay
        // paired.
        sp.edit().putLong(targetId, destructTime).putLong(targetId+LAST_MODIFIED_TIME, lastModifiedTime).commit();
    }

    @Override
    protected void onLogout() {
        super.onLogout();
        // Logout clears every encrypted conversation; both callbacks ignore the outcome.
        RongIMClient.getInstance().clearConversations(new RongIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        }, Conversation.ConversationType.ENCRYPTED);
    }
}
