/*
 * Adapter listing StaffInfo rows, each held in StatisticOutStaffHolder, which looks up the avatar
 * view once when the holder is created.
 */
package cn.rongcloud.rce.job.ui.statistics;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import cn.rongcloud.rce.job.R;
import cn.rongcloud.rce.lib.model.StaffInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 考勤汇总 外出人员
 */

public class StatisticOutStaffAdapter extends BaseQuickAdapter<StaffInfo, StatisticOutStaffAdapter.StatisticOutStaffHolder> {

    public StatisticOutStaffAdapter() {
        super(R.layout.rcj_item_statistic_out_staff);
    }

    @Override
    protected void convert(StatisticOutStaffHolder helper, StaffInfo item) {
        // Only the avatar background is set, to a color resolved through ContextCompat against the
        // adapter's context; no StaffInfo field is read.
        helper.mAvatarImage.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white_10));
    }

    public static class StatisticOutStaffHolder extends BaseViewHolder {

        public ImageView mAvatarImage;

        public StatisticOutStaffHolder(View view) {
            super(view);
            // Cached here so convert does not search the view tree on every bind.
            mAvatarImage = (ImageView) view.findViewById(R.id.staff_avatar);
        }
    }
}
