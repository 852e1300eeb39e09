package cn.rongcloud.rce.lib.model;

import com.google.gson.annotations.SerializedName;

/**
 * The app server's answer to a login: the user, the session token and whether the password must
 * be changed first.
 */
public class LoginInfo {
    @SerializedName("user_id")
    private String mUserId;
    @SerializedName("token")
    private String mToken;
    @SerializedName("first_login")
    private boolean mFirstLogin;

    public String getUserId() {
        return mUserId;
    }

    public String getToken() {
        return mToken;
    }

    /** True until the user has changed the initial password. */
    public boolean isFirstLogin() {
        return mFirstLogin;
    }
}
