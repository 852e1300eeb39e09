/*
 * Shows the call log list, or an empty layout when there are no entries. The log is loaded every
 * time the view is built, and again whenever the event bus delivers a call-log update.
 * Registration with the event bus spans onCreate to onDestroy, so updates keep reloading the list
 * for the whole life of the fragment. Results come back through a callback on the UI thread.
 */
package cn.rongcloud.rce.kit.ui.call;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.rongcloud.rce.kit.R;
import cn.rongcloud.rce.lib.CallLogTask;
import cn.rongcloud.rce.lib.RceErrorCode;
import cn.rongcloud.rce.lib.SimpleResultCallback;
import cn.rongcloud.rce.lib.calllog.CallLogInfo;
import cn.rongcloud.rce.lib.model.Event;

import io.rong.eventbus.EventBus;

import java.util.List;

public class CallLogsFragment extends Fragment {

    private CallLogsAdapter recyclerAdapter;
    private LinearLayout emptyLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so every registration has a
        // matching unregister.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.rce_fragment_call_log, container, false);
        RecyclerView callLogRecyclerView = rootView.findViewById(R.id.callLog_recyclerview);
        emptyLayout = rootView.findViewById(R.id.callLog_empty_layout);
        callLogRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerAdapter = new CallLogsAdapter(this);
        callLogRecyclerView.setAdapter(recyclerAdapter);
        // The adapter and empty layout are assigned just above, because the callback writes to
        // both.
        getCallLogs();
        return rootView;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void getCallLogs() {
        CallLogTask.getInstance().getCallLogList(new SimpleResultCallback<List<CallLogInfo>>() {

            @Override
            public void onSuccessOnUiThread(List<CallLogInfo> callLogInfos) {
                // A null result and an empty list are treated the same: the empty layout is shown
                // and the adapter is not given new data.
                if (callLogInfos == null || callLogInfos.size() <= 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    recyclerAdapter.setData(callLogInfos);
                    emptyLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailOnUiThread(RceErrorCode rceErrorCode) {
                // A failure changes nothing on screen, so whatever the list or empty layout last
                // showed stays visible.
                super.onFailOnUiThread(rceErrorCode);
            }
        });
    }

    /**
     * The event bus picks this method by its onEventMainThread name and calls it on the main
     * thread, which lets it reload the list directly.
     */
    public void onEventMainThread(Event.CallLogUpdateEvent event) {
        getCallLogs();
    }
}
