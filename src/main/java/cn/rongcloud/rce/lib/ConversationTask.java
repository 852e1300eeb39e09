/*
 * Sends the pin and mute flags for one conversation to the app server. Both setters share save,
 * which builds the JSON body and posts it to their path through the dispatcher, with the outcome
 * reported to the callback.
 */
package cn.rongcloud.rce.lib;

import com.google.gson.JsonObject;

import io.rong.imlib.model.Conversation;

/**
 * A user's conversation settings kept on the app server: pinned and muted.
 */
public class ConversationTask extends ITask {
    private static final ConversationTask sInstance = new ConversationTask();

    public static ConversationTask getInstance() {
        return sInstance;
    }

    public void setConversationTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                   BooleanResultCallback callback) {
        save("/conversation/top", type, targetId, "top", isTop, callback);
    }

    public void setConversationMuteStatus(Conversation.ConversationType type, String targetId, boolean mute,
                                          BooleanResultCallback callback) {
        save("/conversation/mute", type, targetId, "mute", mute, callback);
    }

    private void save(String path, Conversation.ConversationType type, String targetId, String key, boolean value,
                      BooleanResultCallback callback) {
        JsonObject body = new JsonObject();
        // The body has the form {"type": the type's numeric value, "target_id": id, key: flag},
        // where key is "top" or "mute" depending on the caller.
        body.addProperty("type", type.getValue());
        body.addProperty("target_id", targetId);
        body.addProperty(key, value);
        mTaskDispatcher.request(path, body, callback);
    }
}
