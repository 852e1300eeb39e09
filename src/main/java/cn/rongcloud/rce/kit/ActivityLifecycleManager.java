/*
 * Keeps one shared list of the app's live activities, added in onActivityCreated and removed in
 * onActivityDestroyed once init has registered the instance with the Application. Activities
 * created before registration are not in it.
 */
package cn.rongcloud.rce.kit;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's live activities, from creation to destruction, through the lifecycle callbacks.
 */
public class ActivityLifecycleManager implements Application.ActivityLifecycleCallbacks {
    private static final ActivityLifecycleManager sInstance = new ActivityLifecycleManager();
    private final List<Activity> mActivities = new ArrayList<>();
    private Application mApplication;

    public static ActivityLifecycleManager getInstance() {
        return sInstance;
    }

    /** Called by both setup screens; registers once per application. */
    public void init(Context applicationContext) {
        // The cast holds because an app's application context is its Application object.
        Application application = (Application) applicationContext.getApplicationContext();
        // A call with the same application does nothing, so repeated init never registers the
        // callbacks twice; a different application resets the list and registers again.
        if (application != mApplication) {
            mApplication = application;
            mActivities.clear();
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
