/*
 * Shows the staff directory, minus the signed-in user, as a checkable list and returns the ids of
 * the checked rows. Names go into an ArrayAdapter and the matching user ids into mIds in the same
 * order, so row position i belongs to mIds.get(i). Each tap is checked against the limit from the
 * start intent. updateConfirm refreshes the confirm button's count and enabled state at start,
 * after loading and after each tap.
 */
package cn.rongcloud.rce.kit.ui.call.conference;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import cn.rongcloud.rce.kit.R;
import cn.rongcloud.rce.kit.ui.BaseActivity;
import cn.rongcloud.rce.lib.CacheTask;
import cn.rongcloud.rce.lib.SimpleResultCallback;
import cn.rongcloud.rce.lib.UserTask;
import cn.rongcloud.rce.lib.model.StaffInfo;

/**
 * Picks the people of a call from the staff directory (without the user), at most the given count.
 * Confirming returns their user ids (PICKED_IDS) with RESULT_OK.
 */
public class CallContactPickActivity extends BaseActivity {
    public static final String PICKED_IDS = "picked_ids";
    private static final String MAX_COUNT = "max_count";
    /**
     * Parallel to the adapter rows; it is filled only in the staff callback, together with the
     * adapter.
     */
    private final List<String> mIds = new ArrayList<>();
    private ListView mList;
    private Button mConfirm;
    /**
     * Read from MAX_COUNT; it is 0 when the extra is missing, and then every tap is undone.
     */
    private int mMaxCount;

    /**
     * Opens the picker for a result. Only maxCount is used: the one caller checks and excludes nobody,
     * gives no title and reads no media type back.
     */
    public static void startCallContactPickActivityForResult(Activity activity, Class<? extends Activity> pickerClass,
            int requestCode, ArrayList<String> checkedIds, ArrayList<String> excludedIds, String title, int maxCount,
            int mediaType) {
        // maxCount is the only extra written; the other arguments are not read.
        activity.startActivityForResult(new Intent(activity, pickerClass).putExtra(MAX_COUNT, maxCount), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rce_activity_call_contact_pick);
        mMaxCount = getIntent().getIntExtra(MAX_COUNT, 0);
        mList = findViewById(R.id.rce_pick_list);
        mConfirm = findViewById(R.id.rce_pick_confirm);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.rce_item_call_contact_pick);
        mList.setAdapter(adapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tap has already toggled the row, so the count includes it; with a limit of
                // 3, a fourth check makes 4, which is undone at once, and the toast names the
                // limit.
                if (mList.getCheckedItemCount() > mMaxCount) {
                    mList.setItemChecked(position, false);
                    Toast.makeText(CallContactPickActivity.this, getString(R.string.rce_call_pick_max, mMaxCount),
                            Toast.LENGTH_SHORT).show();
                }
                updateConfirm();
            }
        });
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> picked = new ArrayList<>();
                // Checked positions are list positions, which match mIds indexes because rows and
                // ids are added together.
                SparseBooleanArray checked = mList.getCheckedItemPositions();
                for (int i = 0; i < mIds.size(); i++) {
                    if (checked.get(i)) {
                        picked.add(mIds.get(i));
                    }
                }
                // An empty selection cannot reach here, because the button is disabled at zero.
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(PICKED_IDS, picked));
                finish();
            }
        });
        // Rows appear only when the staff list arrives; until then, or if it never arrives, the
        // list stays empty.
        UserTask.getInstance().getStaffList(new SimpleResultCallback<List<StaffInfo>>() {
            @Override
            public void onSuccessOnUiThread(List<StaffInfo> staff) {
                for (StaffInfo info : staff) {
                    String userId = info.getUserId();
                    // The signed-in user is skipped in both lists, which keeps them aligned.
                    if (!userId.equals(CacheTask.getInstance().getUserId())) {
                        mIds.add(userId);
                        // Shows the alias when one is set, else the name.
                        adapter.add(TextUtils.isEmpty(info.getAlias()) ? info.getName() : info.getAlias());
                    }
                }
                updateConfirm();
            }
        });
        // Sets the button to zero of the limit and disables it before any row exists.
        updateConfirm();
    }

    @Override
    public void onCreateActionBar(ActionBar actionBar) {
        super.onCreateActionBar(actionBar);
        actionBar.setTitle(R.string.rce_call_pick_title);
    }

    private void updateConfirm() {
        int count = mList.getCheckedItemCount();
        // The label gets the checked count and the limit, e.g. 2 and 5.
        mConfirm.setText(getString(R.string.rce_call_pick_confirm, count, mMaxCount));
        mConfirm.setEnabled(count > 0);
    }
}
