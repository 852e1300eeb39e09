package cn.rongcloud.rce.kit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.rongcloud.rce.job.ui.clockon.ClockOnActivity;
import cn.rongcloud.rce.kit.R;
import cn.rongcloud.rce.kit.ui.call.CallActivity;
import cn.rongcloud.rce.kit.ui.incomingcall.PhoneListenerService;

/**
 * Home after login: one entry per feature.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rce_activity_main);
        findViewById(R.id.imgbtn_nav_back).setVisibility(View.GONE);
        findViewById(R.id.rce_main_clock_on).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ClockOnActivity.class));
            }
        });
        findViewById(R.id.rce_main_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, CallActivity.class));
            }
        });
        // Home is reached logged in only: from now on ringing calls get the caller card
        PhoneListenerService.enqueueWork(this, new Intent());
    }

    @Override
    public void onCreateActionBar(ActionBar actionBar) {
        // Not reached when the frame has sent a push launch with no cached user back to the splash
        super.onCreateActionBar(actionBar);
        actionBar.setTitle(R.string.rce_main_title);
    }
}
