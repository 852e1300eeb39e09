/*
 * Department selection screen driven by DepartSPresenter, which onBindPresenter creates with this
 * activity as its view. onCreate only inflates the layout; onCreateActionBar replaces the action
 * bar with a custom layout holding a left text that closes the screen, a confirm text and a title.
 */
package cn.rongcloud.rce.job.ui.statistics;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import cn.rongcloud.rce.job.R;
import cn.rongcloud.rce.job.base.BaseRcjActivity;
import cn.rongcloud.rce.job.contacts.statistics.DepartSContacts;
import cn.rongcloud.rce.job.contacts.statistics.DepartSPresenter;

/**
 * 考勤汇总 部门筛选
 */

public class DepartmentSelectorActivity extends BaseRcjActivity<DepartSContacts.IDepartSPresenter>
        implements DepartSContacts.IDepartSView {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rcj_activity_department_selector);
    }

    @Override
    public void onCreateActionBar(@NonNull ActionBar actionBar) {
        super.onCreateActionBar(actionBar);
        // The views below are found in this returned action bar view, not in the activity content.
        View view = actionBar.setActionBar(R.layout.rcj_action_bar_department_selector);

        TextView tv = (TextView) view.findViewById(R.id.depart_left_text);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without setting a result.
                finish();
            }
        });
        TextView confirm = (TextView) view.findViewById(R.id.depart_tv_nav_option);
        confirm.setText(getString(R.string.rcj_confirm_text));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //TODO 确定

            }
        });

        TextView title = (TextView) view.findViewById(R.id.depart_tv_nav_mid_title);
        title.setText(getString(R.string.rcj_depart_selector_title));


    }


    @Override
    public DepartSContacts.IDepartSPresenter onBindPresenter() {
        // Hands this activity to the presenter as its DepartSContacts.IDepartSView.
        return new DepartSPresenter(this);
    }
}
