package cn.rongcloud.rce.kit.provider;

import android.content.Context;

/**
 * Registers the app's message types and their item providers with the IM kit once the feature
 * configuration is synced.
 */
public class ProviderConfig {

    public static void init(Context applicationContext) {
        // No app message type is in the build yet
    }
}
