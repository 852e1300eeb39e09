/*
 * Shows a single header row for one user's moments page. The holder gets the user id and click
 * listener when it is created, and each bind gives it the header model with the cover. All three
 * are fixed by the constructor.
 */
package io.rongcloud.moment.kit.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.rongcloud.moment.R;
import io.rongcloud.moment.kit.adapter.viewholder.PrivateHeaderViewHolder;

/**
 * One user's moments page: its header (cover, name, portrait, and the create entry on one's own page).
 */
public class PrivateMomentAdapter extends RecyclerView.Adapter<PrivateHeaderViewHolder> {
    private final String mUserId;
    private final MomentHeaderModel mHeaderModel;
    private final OnItemClickListener mListener;

    public PrivateMomentAdapter(String userId, MomentHeaderModel headerModel, OnItemClickListener listener) {
        mUserId = userId;
        mHeaderModel = headerModel;
        mListener = listener;
    }

    @Override
    public PrivateHeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rcm_header_private_moment, parent, false);
        // The user id and listener are given at creation, not at bind, because they never change
        // for this adapter.
        return new PrivateHeaderViewHolder(view, mUserId, mListener);
    }

    @Override
    public void onBindViewHolder(PrivateHeaderViewHolder holder, int position) {
        holder.bindView(mHeaderModel);
    }

    @Override
    public int getItemCount() {
        // Always one row, the header; this adapter shows no other items.
        return 1;
    }

    public interface OnItemClickListener {
        void onCoverClicked(View v);

        void onPortraitClicked(View v, String userId);

        void onCreateFeedClicked();
    }
}
