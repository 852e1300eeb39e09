/*
 * Shows a progress screen while login data syncs, then moves on to MainActivity. Each successful
 * SyncCompleteEvent from EventBus raises the progress by 33. onConnectSuccess from AuthTask sets
 * it to 100 and, when the screen is in the foreground, opens the main screen, after a two-second
 * delay if the screen was created less than two seconds ago. If connection completes while in the
 * background, onResume later sees the progress at 100 and continues. Login failure, inactivity and
 * re-login close the screen. An infinite animator cycles the dots in the prompt text.
 */
package cn.rongcloud.rce.kit.ui.login;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import cn.rongcloud.rce.kit.R;
import cn.rongcloud.rce.kit.ui.BaseNoActionbarActivity;
import cn.rongcloud.rce.kit.ui.MainActivity;
import cn.rongcloud.rce.kit.ui.widget.LoadingProgressView;
import cn.rongcloud.rce.lib.AuthTask;
import cn.rongcloud.rce.lib.ITask;
import cn.rongcloud.rce.lib.RceErrorCode;
import cn.rongcloud.rce.lib.log.RceLog;
import cn.rongcloud.rce.lib.model.Event;
import cn.rongcloud.rce.lib.model.LoginInfo;

import io.rong.eventbus.EventBus;

public class LoadingDataActivity extends BaseNoActionbarActivity implements AuthTask.LoginStateObserver {

    /**
     * The tag is taken from LoadingProgressView, so this screen's logs appear under that name.
     */
    private static final String TAG = LoadingProgressView.class.getSimpleName();
    LoadingProgressView progressView;
    TextView promptView;
    /**
     * Ranges from 0 to 100. Only onConnectSuccess sets 100, which onResume treats as the signal to
     * move on.
     */
    private int syncProgress;
    private ValueAnimator valueAnimator;
    /**
     * All four strings are five characters wide, so the prompt does not shift as the dots change.
     */
    private String[] dotsText = { "     ", ".    " ,". .  "  ,". . ."};
    private long createTime;

    /**
     * Set in onPause and cleared in onResume. onConnectSuccess reads it to hold off navigation
     * while in the background.
     */
    private boolean isActivityInBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rce_activity_loading_data);

        progressView = findViewById(R.id.rce_loading_progress_view);
        promptView = findViewById(R.id.rce_loading_prompt_view);
        syncProgress = 0;


        createTime = System.currentTimeMillis();
        // Registration routes SyncCompleteEvent to onEventMainThread until onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityInBackground = false;

        // Added on every resume and removed in onPause when finishing, or else at destroy.
        AuthTask.getInstance().addLoginStateObserver(this);

        if (valueAnimator == null) {
            // Emits values 0 to 4 over one second, repeating until cancelled. The modulo maps 4
            // back to 0, so the dots cycle through the four strings.
            valueAnimator = ValueAnimator.ofInt(0, 4).setDuration(1000);
            valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int index = (int) animation.getAnimatedValue();
                    promptView.setText(String.format(getResources().getString(R.string.rce_loading_data), dotsText[index % dotsText.length]));
                }
            });
        }
        valueAnimator.start();
        // Covers the case where connection finished while the screen was in the background and
        // navigation was skipped.
        if(syncProgress == 100){
            startActivity(new Intent(LoadingDataActivity.this,MainActivity.class));
            finish();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityInBackground = true;
        // When finishing, the animation stops and the observer is removed early. onDestroy removes
        // it again regardless.
        if (isFinishing()) {
            valueAnimator.cancel();
            AuthTask.getInstance().removeLoginStateObserver(this);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        AuthTask.getInstance().removeLoginStateObserver(this);
        super.onDestroy();
    }

    @Override
    public void onLoginSuccess() {
    }

    @Override
    public void onLoginFailure(RceErrorCode errorCode, LoginInfo loginInfo) {
        RceLog.d(TAG, "onLoginFailure : " + errorCode);
        finish();
    }

    @Override
    public void onConnectSuccess() {
        promptView.setText(R.string.rce_loaded_data);
        syncProgress = 100;
        progressView.setProgress(100);
        // The animator must stop here, or its next update would overwrite the loaded prompt set
        // just above.
        valueAnimator.cancel();

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        progressView.startAnimation(animation);

        // Only go on to the main screen while in the foreground
        if(!isActivityInBackground) {
            // Keep this screen up for at least two seconds after creation
            if (System.currentTimeMillis() - createTime < 2000) {
                // The delay is a full 2000 ms from the moment of connection, not the time left
                // since creation.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // onResume may have gone on to the main screen meanwhile.
                        if (isFinishing()) {
                            return;
                        }
                        Intent intent = new Intent(LoadingDataActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                }, 2000);
            } else {
                startActivity(new Intent(LoadingDataActivity.this, MainActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }
    }

    @Override
    public void onInactive() {
        finish();
    }

    @Override
    public void onReLogin(ITask.ReLoginType type) {
        finish();
    }

    public void onEventMainThread(Event.SyncCompleteEvent event) {
        if (event.getSuccessStatus()) {
            // Each successful sync adds 33: 0 to 33 to 66 to 99. Further events are ignored
            // because 99 is not below 99, so only onConnectSuccess reaches 100. Failed syncs
            // change nothing.
            if (syncProgress < 99) {
                syncProgress += 33;
                progressView.setProgress(syncProgress);
                RceLog.i(TAG,"Load testing - onEventMainThread");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed; other keys are not handled
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            return true;
        }
        return false;
    }
}
