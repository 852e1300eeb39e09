/*
 * Binds a list of history-message entries to rows inflated from rcm_item_history_msg, one row per
 * entry, and gives each holder the click and long-click listeners set on the adapter. The list is
 * kept as passed, not copied, so a caller that changes it must notify the adapter itself.
 */
package io.rongcloud.moment.kit.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import io.rong.imlib.model.Message;
import io.rongcloud.moment.R;
import io.rongcloud.moment.kit.adapter.viewholder.HistoryMsgViewHolder;
import io.rongcloud.moment.lib.model.FeedBean;
import io.rongcloud.moment.lib.model.HistoryMsgData;

/**
 * The message reminders: comments and likes on my feeds, and mentions of me.
 */
public class HistoryMsgAdapter extends RecyclerView.Adapter<HistoryMsgViewHolder> {
    /**
     * Shared with the caller: the row count and positions follow whatever the list holds at bind
     * time.
     */
    private final List<HistoryMsgData> mData;
    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener mItemLongClickListener;

    public HistoryMsgAdapter(List<HistoryMsgData> data) {
        mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mItemLongClickListener = listener;
    }

    @Override
    public HistoryMsgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HistoryMsgViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rcm_item_history_msg, parent, false));
    }

    @Override
    public void onBindViewHolder(HistoryMsgViewHolder holder, int position) {
        // Listeners are handed over on every bind, so listeners set after rows exist reach those
        // rows only when they are bound again; a null listener is passed on as it is.
        holder.setItemClickListener(mItemClickListener);
        holder.setItemLongClickListener(mItemLongClickListener);
        holder.bindView(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public interface OnItemClickListener {
        void onItemClicked(FeedBean feedBean);
    }

    public interface OnItemLongClickListener {
        /**
         * Also receives the row's adapter position, which the caller can use with the list it
         * owns.
         */
        void onItemLongClicked(FeedBean feedBean, Message message, int position);
    }
}
