/*
 * Shows the header of one user's moments page: a cover image, the user's portrait and name, and,
 * when the page belongs to the current user, an entry for creating a new feed labelled with
 * today's date. The constructor fixes the user id, chooses the date label and routes taps on the
 * cover, portrait and create icon to the adapter's listener. bindView then loads the cover and
 * fetches the user's name and portrait asynchronously.
 */
package io.rongcloud.moment.kit.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;
import io.rongcloud.moment.R;
import io.rongcloud.moment.kit.RongMomentKit;
import io.rongcloud.moment.kit.adapter.MomentHeaderModel;
import io.rongcloud.moment.kit.adapter.PrivateMomentAdapter;
import io.rongcloud.moment.kit.utils.SystemUtils;
import io.rongcloud.moment.kit.utils.TimeUtils;
import io.rongcloud.moment.kit.views.AsyncImageView;

public class PrivateHeaderViewHolder extends RecyclerView.ViewHolder {

    private AsyncImageView mCoverImage;

    private AsyncImageView mPortrait;

    private TextView mName;

    /**
     * Fixed at construction; bindView and the portrait click always use this id, never one from
     * the bound model.
     */
    private String userId;

    public PrivateHeaderViewHolder(View view, String userId, PrivateMomentAdapter.OnItemClickListener onItemClickListener) {
        super(view);

        this.userId = userId;

        mCoverImage = view.findViewById(R.id.img_background);
        mName = view.findViewById(R.id.header_name);
        mPortrait = view.findViewById(R.id.header_portrait);
        View createMomentContainer = view.findViewById(R.id.create_moment_container);
        ImageView createIv = view.findViewById(R.id.moment_create_iv);

        // Compares the current user id against the page owner; only the owner's own page shows the
        // create-feed entry.
        if (!RongIMClient.getInstance().getCurrentUserId().equals(userId)) {
            createMomentContainer.setVisibility(View.GONE);
        } else {
            createMomentContainer.setVisibility(View.VISIBLE);
            TextView momentTimeNow = view.findViewById(R.id.moment_time_now);
            LinearLayout momentTimeRecentLl = view.findViewById(R.id.moment_time_recent_ll);

            TextView momentTimeRecentDay = view.findViewById(R.id.moment_time_recent_day);
            TextView momentTimeRecentMonth = view.findViewById(R.id.moment_time_recent_month);

            // When the app language is Chinese, a single "today" string is shown; any other
            // language shows the day and month views instead.
            if ("zh".equals(SystemUtils.getAppLanguage(view.getContext()))){
                momentTimeNow.setVisibility(View.VISIBLE);
                momentTimeRecentLl.setVisibility(View.GONE);
                momentTimeNow.setText(R.string.rc_moment_today);
            }else{
                momentTimeNow.setVisibility(View.GONE);
                momentTimeRecentLl.setVisibility(View.VISIBLE);
                // The day label fills the rc_moment_day format with today's date formatted by
                // rc_moment_time_format_day.
                momentTimeRecentDay.setText(String.format(view.getContext().getResources()
                        .getString(R.string.rc_moment_day), TimeUtils.formatDate(view.getContext(), System.currentTimeMillis(), R.string.rc_moment_time_format_day)));
                // The month label is whatever Month.valueOf returns for the current month value.
                momentTimeRecentMonth.setText(Month.valueOf(TimeUtils.getDateMonth(System.currentTimeMillis())));
            }
        }
        mCoverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap handler checks for a null listener, so a header built without one
                // ignores taps.
                if (onItemClickListener != null) {
                    onItemClickListener.onCoverClicked(v);
                }
            }
        });

        mPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onPortraitClicked(v, userId);
                }
            }
        });

        createIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onCreateFeedClicked();
                }
            }
        });
    }

    public void bindView(MomentHeaderModel momentHeaderModel) {

        // rcm_header_background is passed as the fallback drawable for the cover.
        mCoverImage.displayCoverImage(momentHeaderModel, R.drawable.rcm_header_background);

        // The result is applied without a tag check since this holder always shows the same user;
        // a null result leaves the name and portrait as they were.
        RongMomentKit.getInstance().getUserInfo(userId, new RongMomentKit.UserInfoProvider.UserInfoCallback() {
            @Override
            public void getUserInfoCallback(UserInfo userInfo) {
                if (userInfo != null) {
                    mName.setText(userInfo.getName());
                    mPortrait.setImageURI(userInfo.getPortraitUri());
                }
            }
        });
    }
}
