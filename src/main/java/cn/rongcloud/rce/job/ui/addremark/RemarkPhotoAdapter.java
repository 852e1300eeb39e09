/*
 * Binds RemarkPhoto items to grid cells built from one layout: each cell's ImageView shows the
 * item's url through GlideHelper when the item is a photo, and a camera drawable otherwise. The
 * custom view holder looks up that ImageView once, when it is constructed.
 */
package cn.rongcloud.rce.job.ui.addremark;

import android.view.View;
import android.widget.ImageView;

import cn.rongcloud.rce.base.assist.GlideHelper;
import cn.rongcloud.rce.job.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class RemarkPhotoAdapter extends BaseQuickAdapter<RemarkPhoto, RemarkPhotoAdapter.RemarkPhotoViewHolder> {
    public RemarkPhotoAdapter() {
        super(R.layout.rcj_item_add_remark_image);
    }

    @Override
    protected void convert(RemarkPhotoViewHolder remarkPhotoViewHolder, RemarkPhoto remarkPhoto) {
        // The url is read only for photo items, so the placeholder's null url is never passed to
        // the image loader.
        if (remarkPhoto.isPhoto()) {
            GlideHelper.displayImage(mContext, remarkPhotoViewHolder.mPhoto, remarkPhoto.getUrl());
        } else {
            GlideHelper.displayImage(mContext, remarkPhotoViewHolder.mPhoto, R.drawable.rcj_ic_camera);
        }
    }

    public static class RemarkPhotoViewHolder extends BaseViewHolder {

        public ImageView mPhoto;

        public RemarkPhotoViewHolder(View itemView) {
            super(itemView);
            mPhoto = itemView.findViewById(R.id.remark_image);
        }
    }
}
