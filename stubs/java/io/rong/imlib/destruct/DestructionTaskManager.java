// Stand-in for the IM SDK's burn-after-reading countdowns: from the message's read time, ticks once a second
// on the main thread with the seconds left; at 0 the message is burned (deleted from the store).
package io.rong.imlib.destruct;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import stubserver.ImServer;

public class DestructionTaskManager {
    /** Seconds a destruct message lives once read when it names no time. */
    private static final long DEFAULT_DESTRUCT_TIME = 30;
    private static final DestructionTaskManager sInstance = new DestructionTaskManager();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> mTasks = new HashMap<>();

    public static DestructionTaskManager getInstance() {
        return sInstance;
    }

    /** Starts the countdown of a read destruct message; a task of the same message and tag is replaced. */
    public void addTask(final Message message, final OnOverTimeChangeListener listener, String tag) {
        final String key = message.getMessageId() + "/" + tag;
        Runnable old = mTasks.remove(key);
        if (old != null) {
            mHandler.removeCallbacks(old);
        }
        long lifetime = message.getContent().getDestructTime() > 0 ? message.getContent().getDestructTime()
                : DEFAULT_DESTRUCT_TIME;
        long readFor = System.currentTimeMillis() - RongIMClient.getInstance().getDeltaTime() - message.getReadTime();
        final long start = Math.max(0, lifetime - readFor / 1000);
        Runnable task = new Runnable() {
            private long mLeft = start;

            @Override
            public void run() {
                listener.onOverTimeChanged(message.getMessageId(), mLeft);
                if (mLeft > 0) {
                    mLeft--;
                    mHandler.postDelayed(this, 1000);
                    return;
                }
                mTasks.remove(key);
                ImServer.deleteMessage(message.getMessageId());
                listener.onMessageDestruct(message.getMessageId());
            }
        };
        mTasks.put(key, task);
        mHandler.post(task);
    }

    public interface OnOverTimeChangeListener {
        /** Seconds left before the message burns. */
        void onOverTimeChanged(int messageId, long leftTime);

        void onMessageDestruct(int messageId);
    }
}
