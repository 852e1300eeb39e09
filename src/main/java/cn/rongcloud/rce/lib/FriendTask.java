package cn.rongcloud.rce.lib;

import com.google.gson.JsonPrimitive;

/**
 * The user's friends, from the data the login synced.
 */
public class FriendTask {
    private static final FriendTask sInstance = new FriendTask();

    public static FriendTask getInstance() {
        return sInstance;
    }

    public boolean isFriend(String userId) {
        return SyncData.get("relations").getAsJsonObject().getAsJsonArray("friends").contains(new JsonPrimitive(userId));
    }
}
