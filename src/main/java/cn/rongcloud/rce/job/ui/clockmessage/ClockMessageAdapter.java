/*
 * Shows CheckInMessage items in four row kinds. Each item's type, one of the CLOCK_* constants,
 * chooses both the registered layout and the holder class created in onCreateDefViewHolder.
 * convert fills nothing, so every row appears as its layout was inflated.
 */
package cn.rongcloud.rce.job.ui.clockmessage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.rongcloud.rce.job.R;
import cn.rongcloud.rce.job.message.CheckInMessage;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ClockMessageAdapter extends BaseMultiItemQuickAdapter<CheckInMessage, BaseViewHolder> {

    public ClockMessageAdapter() {
        // The adapter starts with no data, and rows arrive later through setNewData. Each
        // addItemType call ties a CheckInMessage type to its layout.
        super(null);
        addItemType(CheckInMessage.CLOCK_COMMON, R.layout.rcj_item_clock_msg_common);
        addItemType(CheckInMessage.CLOCK_REMIND, R.layout.rcj_item_clock_msg_remind);
        addItemType(CheckInMessage.CLOCK_RESULT, R.layout.rcj_item_clock_msg_result);
        addItemType(CheckInMessage.CLOCK_SUMMARY, R.layout.rcj_item_clock_msg_summary);
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckInMessage item) {

    }

    public static class CommonViewHolder extends BaseViewHolder {
        public CommonViewHolder(View view) {
            super(view);
        }
    }

    public static class RemindViewHolder extends BaseViewHolder {
        public RemindViewHolder(View view) {
            super(view);
        }
    }

    public static class ResultViewHolder extends BaseViewHolder {
        public ResultViewHolder(View view) {
            super(view);
        }
    }

    public static class SummaryViewHolder extends BaseViewHolder {
        public SummaryViewHolder(View view) {
            super(view);
        }
    }

    /**
     * The switch needs the CLOCK_* constants to be compile-time constants with distinct values. It
     * inflates the same layout that addItemType registered for that type, so the layout choice
     * matches and only the holder class differs.
     */
    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case CheckInMessage.CLOCK_COMMON:
                return new CommonViewHolder(LayoutInflater.from(mContext).inflate(R.layout.rcj_item_clock_msg_common, parent, false));
            case CheckInMessage.CLOCK_REMIND:
                return new RemindViewHolder(LayoutInflater.from(mContext).inflate(R.layout.rcj_item_clock_msg_remind, parent, false));
            case CheckInMessage.CLOCK_RESULT:
                return new ResultViewHolder(LayoutInflater.from(mContext).inflate(R.layout.rcj_item_clock_msg_result, parent, false));
            case CheckInMessage.CLOCK_SUMMARY:
                return new SummaryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.rcj_item_clock_msg_summary, parent, false));
        }
        // Any other view type goes to the base adapter's default holder creation.
        return super.onCreateDefViewHolder(parent, viewType);
    }

}
