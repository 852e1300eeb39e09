// Stand-in for the IM SDK's buffer of burn commands: the commands of one conversation put in within a
// second go out together as one burn command.
package io.rong.imlib.destruct;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.DestructionCmdMessage;

public class MessageBufferPool {
    private static final long SEND_DELAY = 1000;
    private static final MessageBufferPool sInstance = new MessageBufferPool();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Message> mBuffer = new HashMap<>();
    private RongIMClient mClient;

    public static MessageBufferPool getInstance() {
        return sInstance;
    }

    /** Buffers a burn command (a DestructionCmdMessage) for its conversation. */
    public void putMessageInBuffer(Message message) {
        if (mClient != RongIMClient.getInstance()) {
            // A new client (app start) drops what an earlier one left unsent
            mClient = RongIMClient.getInstance();
            mBuffer.clear();
        }
        final String key = message.getConversationType() + "/" + message.getTargetId();
        Message buffered = mBuffer.get(key);
        if (buffered != null) {
            ((DestructionCmdMessage) buffered.getContent()).getBurnMessageUIds()
                    .addAll(((DestructionCmdMessage) message.getContent()).getBurnMessageUIds());
            return;
        }
        mBuffer.put(key, message);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RongIMClient.getInstance().sendMessage(mBuffer.remove(key), null, null, null);
            }
        }, SEND_DELAY);
    }
}
