package cn.rongcloud.rce.lib;

/**
 * Error codes of the library's callbacks: the app server's codes, and the local ones.
 */
public enum RceErrorCode {
    NETWORK_ERROR(-1),
    UNKNOWN_ERROR(-2),
    USER_USERNAME_PASSWORD_NOT_MATCH(10201),
    USER_OLD_PASSWORD_INVALID(10202),
    USER_PASSWORD_FORMAT_ERROR(10203);

    private final int mValue;

    RceErrorCode(int value) {
        mValue = value;
    }

    /** The code for the server's value; UNKNOWN_ERROR for one the library does not know. */
    static RceErrorCode of(int value) {
        for (RceErrorCode code : values()) {
            if (code.mValue == value) {
                return code;
            }
        }
        return UNKNOWN_ERROR;
    }
}
