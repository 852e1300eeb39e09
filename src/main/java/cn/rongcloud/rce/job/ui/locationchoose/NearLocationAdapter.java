/*
 * Binds NearLocation items to list rows. Each row shows the place's title and snippet, and a check
 * button that is visible only for the selected item. The holder looks up its three views once, and
 * convert reuses them each time a row is rebound.
 */
package cn.rongcloud.rce.job.ui.locationchoose;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.rongcloud.rce.job.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class NearLocationAdapter extends BaseQuickAdapter<NearLocation, NearLocationAdapter.NearLocationHolder> {

    public NearLocationAdapter() {
        super(R.layout.rcj_item_near_location);
    }

    @Override
    protected void convert(NearLocationHolder helper, NearLocation item) {
        if (item.isSelected()) {
            helper.mSelectedButton.setVisibility(View.VISIBLE);
        } else {
            helper.mSelectedButton.setVisibility(View.GONE);
        }
        helper.mLocationRemark.setText(item.getPoiItem().getSnippet());
        helper.mLocationName.setText(item.getPoiItem().getTitle());
    }

    public static class NearLocationHolder extends BaseViewHolder {

        public TextView mLocationName;
        public TextView mLocationRemark;
        public ImageButton mSelectedButton;

        public NearLocationHolder(View view) {
            super(view);
            mLocationName = view.findViewById(R.id.item_location_name);
            mLocationRemark = view.findViewById(R.id.item_location_remark);
            mSelectedButton = view.findViewById(R.id.item_select_button);
        }
    }
}
