package cn.rongcloud.rce.lib;

import android.content.Context;

/**
 * A part of the library layer that TaskManager starts with the application and tells of a logout.
 */
public abstract class ITask {
    TaskDispatcher mTaskDispatcher;

    /** Runs at application start with the application context and the dispatcher for background work. */
    protected void onInit(Context context, TaskDispatcher taskDispatcher) {
        mTaskDispatcher = taskDispatcher;
    }

    /** Runs when the user logs out. */
    protected void onLogout() {
    }

    /** Why a session ended and the user has to log in again. */
    public enum ReLoginType {
        TOKEN_INCORRECT
    }
}
