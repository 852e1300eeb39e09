/*
 * Shows a list of call records in a RecyclerView, one row each. setData swaps in a new list and
 * redraws every row; onBindViewHolder reads each record's peer, start time and direction into the
 * row's four text views. The fragment supplies the inflater context and the colour resources.
 */
package cn.rongcloud.rce.kit.ui.call;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cn.rongcloud.rce.kit.R;
import cn.rongcloud.rce.lib.calllog.CallLogInfo;
import cn.rongcloud.rce.lib.model.StaffInfo;

/**
 * Call log rows: who (alias or name), their number, when, and whether the call went out or came in.
 */
public class CallLogsAdapter extends RecyclerView.Adapter<CallLogsAdapter.ViewHolder> {
    private final Fragment mFragment;
    /**
     * Starts empty, so no rows show before setData.
     */
    private List<CallLogInfo> mData = new ArrayList<>();

    public CallLogsAdapter(Fragment fragment) {
        mFragment = fragment;
    }

    /** Replaces the rows. */
    public void setData(List<CallLogInfo> data) {
        // The given list itself is kept, not a copy, and it must not be null, as getItemCount
        // reads its size.
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached; RecyclerView
        // attaches it.
        return new ViewHolder(LayoutInflater.from(mFragment.getContext()).inflate(R.layout.rce_item_call_log, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CallLogInfo log = mData.get(position);
        StaffInfo peer = log.getPeer();
        // An empty or null alias falls back to the name.
        holder.mName.setText(TextUtils.isEmpty(peer.getAlias()) ? peer.getName() : peer.getAlias());
        holder.mNumber.setText(peer.getMobile());
        // The start time is read as milliseconds since the epoch and shown as year-month-day
        // hour:minute in the device's default locale and time zone.
        holder.mTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(log.getStartTime())));
        // Label and colour both follow isOutgoing, so an outgoing call gets the outgoing text and
        // the outgoing colour.
        holder.mDirection.setText(log.isOutgoing() ? R.string.rce_call_outgoing : R.string.rce_call_incoming);
        holder.mDirection.setTextColor(mFragment.getResources().getColor(
                log.isOutgoing() ? R.color.rce_call_outgoing : R.color.rce_call_incoming));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Holds the row's four views, found once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mName;
        final TextView mNumber;
        final TextView mTime;
        final TextView mDirection;

        ViewHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.rce_call_log_name);
            mNumber = itemView.findViewById(R.id.rce_call_log_number);
            mTime = itemView.findViewById(R.id.rce_call_log_time);
            mDirection = itemView.findViewById(R.id.rce_call_log_direction);
        }
    }
}
