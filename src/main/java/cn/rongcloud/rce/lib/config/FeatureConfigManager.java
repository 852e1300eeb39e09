package cn.rongcloud.rce.lib.config;

import com.google.gson.JsonObject;

/**
 * The feature configuration synced from the app server by TaskManager.
 */
public class FeatureConfigManager {
    private static final FeatureConfigManager sInstance = new FeatureConfigManager();
    private volatile JsonObject mConfig;

    public static FeatureConfigManager getInstance() {
        return sInstance;
    }

    /** The synced configuration, or null to drop it. */
    public void setConfig(JsonObject config) {
        mConfig = config;
    }

    public boolean isSynced() {
        return mConfig != null;
    }

    /** 0 until synced. */
    public int getPasswordSecurityLevel() {
        return mConfig == null ? 0 : mConfig.get("password_security_level").getAsInt();
    }
}
