package cn.rongcloud.rce.lib;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import cn.rongcloud.rce.lib.model.LoginInfo;

/**
 * What the device keeps between runs: the login session, the password security level it was made
 * under, the app version, and (in the file "rce_sync_data", one key per stage) the data the login
 * synced for the other tasks.
 */
public class CacheTask extends ITask {
    private static final CacheTask sInstance = new CacheTask();
    private static final String CACHE = "rce_cache";
    private static final String SYNC_DATA = "rce_sync_data";
    private static final String LOGIN_INFO = "login_info";
    private static final String PWD_SECURITY = "pwd_security";
    private static final String FIRST_RESET_PWD_SUCCESS = "first_reset_pwd_success";
    private static final String VERSION_CODE = "version_code";
    private Context mContext;

    public static CacheTask getInstance() {
        return sInstance;
    }

    @Override
    protected void onInit(Context context, TaskDispatcher taskDispatcher) {
        super.onInit(context, taskDispatcher);
        mContext = context.getApplicationContext();
    }

    private SharedPreferences prefs(String name) {
        return mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Null when no session is cached. */
    public String getUserId() {
        LoginInfo info = getLoginInfo();
        return info == null ? null : info.getUserId();
    }

    public void isCacheValid(final SimpleResultCallback<Boolean> callback) {
        final boolean valid = isCacheValid();
        mTaskDispatcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onSuccessOnUiThread(valid);
            }
        });
    }

    /** A session is cached, and not one of a first login still waiting for its password change. */
    public boolean isCacheValid() {
        return getLoginInfo() != null && prefs(CACHE).getBoolean(FIRST_RESET_PWD_SUCCESS, false);
    }

    public int getPwdSecurity() {
        return prefs(CACHE).getInt(PWD_SECURITY, 0);
    }

    /** -1 when none is cached. */
    public int getVersionCode() {
        return prefs(CACHE).getInt(VERSION_CODE, -1);
    }

    public void cacheVersionCode(int versionCode) {
        prefs(CACHE).edit().putInt(VERSION_CODE, versionCode).apply();
    }

    public void setFirstResetPwdSuccess(boolean success) {
        prefs(CACHE).edit().putBoolean(FIRST_RESET_PWD_SUCCESS, success).apply();
    }

    LoginInfo getLoginInfo() {
        return new Gson().fromJson(prefs(CACHE).getString(LOGIN_INFO, null), LoginInfo.class);
    }

    void cacheLogin(LoginInfo info, int pwdSecurity) {
        prefs(CACHE).edit().putString(LOGIN_INFO, new Gson().toJson(info)).putInt(PWD_SECURITY, pwdSecurity)
                .putBoolean(FIRST_RESET_PWD_SUCCESS, !info.isFirstLogin()).apply();
    }

    void saveSyncData(String stage, JsonElement data) {
        prefs(SYNC_DATA).edit().putString(stage, data.toString()).apply();
    }

    /** JSON null when the stage has not been synced. */
    JsonElement getSyncData(String stage) {
        return JsonParser.parseString(prefs(SYNC_DATA).getString(stage, "null"));
    }

    @Override
    protected void onLogout() {
        prefs(CACHE).edit().remove(LOGIN_INFO).remove(PWD_SECURITY).remove(FIRST_RESET_PWD_SUCCESS).apply();
        prefs(SYNC_DATA).edit().clear().apply();
    }
}
