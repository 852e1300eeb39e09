/*
 * Looks up one department in the organization data the login synced, off the main thread, through
 * a shared singleton.
 */
package cn.rongcloud.rce.lib;

import com.google.gson.Gson;

import cn.rongcloud.rce.lib.model.DepartmentInfo;

/**
 * The company's departments, from the data the login synced.
 */
public class OrganizationTask {
    private static final OrganizationTask sInstance = new OrganizationTask();

    public static OrganizationTask getInstance() {
        return sInstance;
    }

    /** Fails when no department has this id. */
    public void getDepartmentInfo(final String departmentId, SimpleResultCallback<DepartmentInfo> callback) {
        SyncData.load(new SyncData.Query<DepartmentInfo>() {
            @Override
            public DepartmentInfo run() {
                // Finds the entry of the "departments" array whose "id" matches and maps it with
                // Gson; no match gives null, which load reports as UNKNOWN_ERROR because nullFails
                // is true.
                return new Gson().fromJson(SyncData.find(SyncData.get("organization").getAsJsonObject().get("departments"),
                        "id", departmentId), DepartmentInfo.class);
            }
        }, true, callback);
    }
}
