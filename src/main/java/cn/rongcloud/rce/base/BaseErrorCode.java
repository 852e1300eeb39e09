package cn.rongcloud.rce.base;

/**
 * Result codes of the company-setting server's JSON replies.
 */
public enum BaseErrorCode {
    SUCCESS(10000);

    private final int mValue;

    BaseErrorCode(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
