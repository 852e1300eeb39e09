package cn.rongcloud.rce.kit.provider;

import android.content.Context;

import cn.rongcloud.rce.job.message.CheckInMessage;
import cn.rongcloud.rce.job.provider.CheckInProvider;

import io.rong.imkit.RongIM;

/**
 * Registers the app's message types and their item providers with the IM kit once the feature
 * configuration is synced. Registering again replaces the earlier registration.
 */
public class ProviderConfig {

    public static void init(Context applicationContext) {
        RongIM.registerMessageType(CheckInMessage.class);
        RongIM.registerMessageTemplate(new CheckInProvider());
    }
}
