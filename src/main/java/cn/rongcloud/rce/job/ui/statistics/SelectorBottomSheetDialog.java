/*
 * Bottom sheet that lists BottomSelector choices, lets the user tick one, and reports the ticked
 * one to an OnSelectorListener when confirm is pressed. onCreate builds the list and
 * SelectorAdapter, so show() has to run before setData, which hands the list to that adapter. Item
 * clicks clear every checked flag and set the tapped one, keeping a single choice, and
 * getCheckedSelector scans mSelectors for it. Cancel dismisses the sheet; confirm calls the
 * listener without dismissing.
 */
package cn.rongcloud.rce.job.ui.statistics;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rongcloud.rce.job.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SelectorBottomSheetDialog extends BottomSheetDialog{

    private RecyclerView mRecyclerView;
    private SelectorAdapter mSelectorAdapter;
    /**
     * List given to setData; getCheckedSelector reads it, so setData must have run before confirm
     * is pressed.
     */
    private List<BottomSelector> mSelectors = null;
    private OnSelectorListener mOnSelectorListener;

    private LinearLayout mRootView;

    public SelectorBottomSheetDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.rcj_bottom_sheet_selector);
        // Stretches the dialog window to full width and height.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        mRecyclerView = (RecyclerView) findViewById(R.id.selector_list_view);
        mRootView = (LinearLayout) findViewById(R.id.bottom_sheet_root);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mSelectorAdapter = new SelectorAdapter();
        mRecyclerView.setAdapter(mSelectorAdapter);

        mSelectorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears every flag first so only the tapped row stays checked; for example,
                // tapping position 3 while position 0 is checked leaves only index 3 checked.
                for (int i=0;i < adapter.getData().size() ; i ++){
                    BottomSelector selector = (BottomSelector) adapter.getData().get(i);
                    selector.setChecked(false);
                }
                BottomSelector selector = (BottomSelector) adapter.getData().get(position);
                selector.setChecked(true);
                // Redraws all rows, since both the old and the new checked rows change.
                adapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.bottom_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.bottom_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the first checked selector, or null if none is checked; nothing happens
                // when no listener is set.
                if (mOnSelectorListener != null)
                    mOnSelectorListener.onItemCheck(getCheckedSelector());
            }
        });

    }

    /**
     * 获得选中的数据
     */
    public BottomSelector getCheckedSelector(){
        // Returns the first selector whose checked flag is set; because setData and the click
        // handler keep one checked, that is the user's choice.
        for (BottomSelector selector : mSelectors){
            if (selector.isChecked())
                return selector;
        }
        return null;
    }

    public OnSelectorListener getOnSelectorListener() {
        return mOnSelectorListener;
    }

    public void setOnSelectorListener(OnSelectorListener onSelectorListener) {
        this.mOnSelectorListener = onSelectorListener;
    }

    public List<BottomSelector> getData() {
        return mSelectors;
    }

    public void setData(List<BottomSelector> bottomSelectors) {
        this.mSelectors = bottomSelectors;
        // Preselects the first entry so a checked selector exists even if the user taps nothing;
        // an empty list leaves none checked.
        if (bottomSelectors.size() > 0)
            bottomSelectors.get(0).setChecked(true);
        // Clears the adapter's list, then addData appends these selectors, so the flags the click
        // handler sets are on the same objects that mSelectors holds.
        mSelectorAdapter.setNewData(null);
        mSelectorAdapter.addData(bottomSelectors);
    }

    /**
     * One choice: key and value strings plus the checked flag that SelectorAdapter shows.
     */
    public static class BottomSelector {
        private String key;
        private String value;
        private boolean checked;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    public static class SelectorHolder extends BaseViewHolder {

        public TextView mSelectorName;
        public ImageButton mSelectedButton;

        public SelectorHolder(View view) {
            super(view);
            mSelectorName = (TextView) view.findViewById(R.id.item_selector_name);
            mSelectedButton = (ImageButton) view.findViewById(R.id.item_select_button);
        }
    }

    public static class SelectorAdapter extends BaseQuickAdapter<BottomSelector, SelectorHolder> {

        public SelectorAdapter() {
            super(R.layout.rcj_item_bottom_selector);
        }

        @Override
        protected void convert(SelectorHolder helper, BottomSelector item) {
            // Checked rows show the tick button; others hide it with GONE so it takes no space.
            if (item.isChecked())
                helper.mSelectedButton.setVisibility(View.VISIBLE);
            else
                helper.mSelectedButton.setVisibility(View.GONE);
            helper.mSelectorName.setText(item.getValue());
        }
    }

    public interface OnSelectorListener {
        void onItemCheck(BottomSelector bottomSelector);
    }
}
