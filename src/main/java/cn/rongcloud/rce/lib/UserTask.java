package cn.rongcloud.rce.lib;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import cn.rongcloud.rce.lib.model.StaffInfo;

/**
 * The company's staff directory, from the data the login synced.
 */
public class UserTask {
    private static final UserTask sInstance = new UserTask();

    public static UserTask getInstance() {
        return sInstance;
    }

    /** The staff member with this phone number; null when nobody has it. */
    public void getStaffInfoByPhoneNumberIn(final String phoneNumber, SimpleResultCallback<StaffInfo> callback) {
        SyncData.load(new SyncData.Query<StaffInfo>() {
            @Override
            public StaffInfo run() {
                return new Gson().fromJson(SyncData.find(SyncData.get("staff"), "mobile", phoneNumber), StaffInfo.class);
            }
        }, false, callback);
    }

    /** The whole directory. */
    public void getStaffList(SimpleResultCallback<List<StaffInfo>> callback) {
        SyncData.load(new SyncData.Query<List<StaffInfo>>() {
            @Override
            public List<StaffInfo> run() {
                return new Gson().fromJson(SyncData.get("staff"), new TypeToken<List<StaffInfo>>() {
                }.getType());
            }
        }, false, callback);
    }
}
