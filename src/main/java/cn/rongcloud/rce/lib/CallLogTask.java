/*
 * Builds the call log from the synced "relations" and "staff" data inside a SyncData query. Each
 * entry of the call_logs array is paired with the staff entry whose user_id matches the log's peer
 * id.
 */
package cn.rongcloud.rce.lib;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import cn.rongcloud.rce.lib.calllog.CallLogInfo;
import cn.rongcloud.rce.lib.model.StaffInfo;

/**
 * The user's call log, from the data the login synced, each call with its peer from the staff
 * directory.
 */
public class CallLogTask {
    private static final CallLogTask sInstance = new CallLogTask();

    public static CallLogTask getInstance() {
        return sInstance;
    }

    public void getCallLogList(SimpleResultCallback<List<CallLogInfo>> callback) {
        SyncData.load(new SyncData.Query<List<CallLogInfo>>() {
            @Override
            public List<CallLogInfo> run() {
                Gson gson = new Gson();
                JsonElement staff = SyncData.get("staff");
                List<CallLogInfo> logs = new ArrayList<>();
                // Logs keep the order of the synced call_logs array.
                for (JsonElement entry : SyncData.get("relations").getAsJsonObject().getAsJsonArray("call_logs")) {
                    CallLogInfo log = gson.fromJson(entry, CallLogInfo.class);
                    // Each log does its own lookup in the staff data, matching user_id against the
                    // log's peer id.
                    log.setPeer(gson.fromJson(SyncData.find(staff, "user_id", log.getPeerId()), StaffInfo.class));
                    logs.add(log);
                }
                return logs;
            }
        }, false, callback);
    }
}
