package cn.rongcloud.rce.kit;

import cn.rongcloud.rce.base.BaseApp;
import cn.rongcloud.rce.base.CompanySettingTask;
import cn.rongcloud.rce.base.network.CompanySetting;
import cn.rongcloud.rce.kit.tasks.SecretChatTask;
import cn.rongcloud.rce.lib.AuthTask;
import cn.rongcloud.rce.lib.CacheTask;
import cn.rongcloud.rce.lib.ConversationTask;
import cn.rongcloud.rce.lib.IMTask;
import cn.rongcloud.rce.lib.TaskManager;

/**
 * The application: starts the tasks (the IM client with IMTask) and points them at the app server of
 * the company set up earlier.
 */
public class RceApp extends BaseApp {

    @Override
    public void onCreate() {
        super.onCreate();
        TaskManager.getInstance().init(this, CacheTask.getInstance(), IMTask.getInstance(), AuthTask.getInstance(),
                ConversationTask.getInstance(), SecretChatTask.getInstance());
        CompanySetting setting = CompanySettingTask.getInstance().getCompanySetting();
        if (setting != null) {
            appConfig(setting.getApi_url());
        }
    }

    /** Points the tasks at the app server with this base URL (the company setting's api_url). */
    public static void appConfig(String apiUrl) {
        TaskManager.getInstance().setAppServer(apiUrl);
    }
}
