package cn.rongcloud.rce.kit.ui.incomingcall;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import io.rong.imlib.RongJobIntentService;

public class PhoneListenerService extends RongJobIntentService {

    /**
     * Fixed job id passed on every enqueue of this service; it is the same for all calls.
     */
    private static final int UNIQUE_JOB_ID = 2018110917;

    /**
     * The application whose process listens already: the service is created again with each
     * enqueue, and each listener would show its own card.
     */
    private static Context sListeningApp;

    public static void enqueueWork(Context context, Intent work) {
        Log.d("PhoneListenerService", "enqueueWork");
        enqueueWork(context, PhoneListenerService.class, UNIQUE_JOB_ID, work);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Call-state listening is set up once per app process, when the service is first created.
        // onHandleWork is empty, so enqueueing only serves to start the service.
        if (sListeningApp == getApplicationContext()) {
            return;
        }
        sListeningApp = getApplicationContext();
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(new RcePhoneStateListener(this), PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    protected void onHandleWork(Intent work) {
    }
}
