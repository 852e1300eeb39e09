/*
 * Shows the clock-log detail layout under an action bar titled from rcj_clock_log_detail_title,
 * with no presenter and no other setup.
 */
package cn.rongcloud.rce.job.ui.clocklog;

import android.os.Bundle;

import cn.rongcloud.rce.base.ui.base.IBaseXPresenter;
import cn.rongcloud.rce.job.R;
import cn.rongcloud.rce.job.base.BaseRcjActivity;

public class ClockLogDetailActivity extends BaseRcjActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.rcj_activity_clock_log_detail);
  }

  @Override public void onCreateActionBar(ActionBar actionBar) {
    super.onCreateActionBar(actionBar);
    this.actionBar.setTitle(getString(R.string.rcj_clock_log_detail_title));
  }

  @Override public IBaseXPresenter onBindPresenter() {
    return null;
  }
}
