/*
 * Call screen that hosts the call-log list in rce_content's sibling container and a tab indicator
 * whose create tab opens the contact picker for a new call. The log fragment is added only on a
 * fresh start, and the first indicator tab is selected on every creation.
 */
package cn.rongcloud.rce.kit.ui.call;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import cn.rongcloud.rce.kit.R;
import cn.rongcloud.rce.kit.ui.BaseActivity;
import cn.rongcloud.rce.kit.ui.call.conference.CallContactPickActivity;

public class CallActivity extends BaseActivity {
    private ViewGroup indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rce_activity_call);

        indicator = (ViewGroup) findViewById(R.id.ll_tab_indicator);

        // A recreated screen gets its call log fragment back from the saved state.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            CallLogsFragment callLogsFragment = new CallLogsFragment();
            transaction.add(R.id.callLog_content, callLogsFragment);
            // Allowing state loss keeps the commit from throwing if the activity's state has
            // already been saved.
            transaction.commitAllowingStateLoss();
        }

        // Marks the first indicator tab as the selected one, including after a recreation.
        indicator.getChildAt(0).setSelected(true);
    }

    @Override
    public void onCreateActionBar(ActionBar actionBar) {
        super.onCreateActionBar(actionBar);

        actionBar.setOptionVisible(View.GONE);
        actionBar.setTitle(R.string.rce_call);
    }

    public void onTabIndicatorItemClick(View view) {
        if (view.getId() == R.id.tiiv_call_create) {
            // Request code 100 identifies the picker's result when it returns to this activity.
            CallContactPickActivity.startCallContactPickActivityForResult(this, CallContactPickActivity.class, 100, null, null, null, 16, 1);
        }
    }
}
