/*
 * Monthly personal summary screen. Tapping personal_layout_1 opens PersonalClockLogDetailActivity,
 * and onOptionClick shows a SelectorBottomSheetDialog with ten choices and logs the one confirmed.
 */
package cn.rongcloud.rce.job.ui.statistics;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import cn.rongcloud.rce.base.ui.base.IBaseXPresenter;
import cn.rongcloud.rce.job.R;
import cn.rongcloud.rce.job.base.BaseRcjActivity;

import io.rong.common.RLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人汇总 按月筛选
 */

public class PersonalMonthLogActivity extends BaseRcjActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rcj_activity_personal_month_log);

        // Opens the detail log screen; the intent carries no extras.
        findViewById(R.id.personal_layout_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mBaseActivity, PersonalClockLogDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onCreateActionBar(@NonNull ActionBar bar) {
        super.onCreateActionBar(bar);

        actionBar.setTitle(getString(R.string.rcj_month_report_title));
        actionBar.getOptionImage().setVisibility(View.VISIBLE);
    }

    @Override
    public void onOptionClick() {
        SelectorBottomSheetDialog bottomSheetDialog = new SelectorBottomSheetDialog(mBaseActivity);
        // show() must come before setData: the dialog creates its adapter in onCreate, which first
        // runs on show, and setData hands the list to that adapter.
        bottomSheetDialog.show();
        List<SelectorBottomSheetDialog.BottomSelector> bottomSelectors = new ArrayList<>();
        // Builds ten selectors with keys "0" to "9" and values 第0个 to 第9个; the first is marked
        // checked, as setData also does.
        for (int i = 0; i < 10; i++) {
            SelectorBottomSheetDialog.BottomSelector selector = new SelectorBottomSheetDialog.BottomSelector();
            selector.setKey("" + i);
            selector.setValue("第" + i + "个");
            if (i == 0) selector.setChecked(true);
            bottomSelectors.add(selector);
        }
        bottomSheetDialog.setData(bottomSelectors);
        bottomSheetDialog.setOnSelectorListener(new SelectorBottomSheetDialog.OnSelectorListener() {
            @Override
            public void onItemCheck(SelectorBottomSheetDialog.BottomSelector bottomSelector) {
                // Called from the dialog's confirm button with the checked selector; only its
                // value is logged.
                RLog.d(TAG, "onItemCheck  ->" + bottomSelector.getValue());
            }
        });
    }

    @Override
    public IBaseXPresenter onBindPresenter() {
        return null;
    }
}
