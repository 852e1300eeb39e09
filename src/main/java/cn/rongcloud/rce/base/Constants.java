package cn.rongcloud.rce.base;

/**
 * Shared keys and switches.
 */
public class Constants {
    /** Turns on the first-run company setup flow. */
    public static final boolean COMPANY_SETTING_ENABLE = true;
    /** Preference keys. */
    public static final String COMPANY_SETTING_HAS_SET = "company_setting_has_set";
    public static final String COMPANY_SETTING_APP_DATA = "company_setting_app_data";
    /** Both the preference file name and its key. */
    public static final String USER_POLICY_AGREE = "user_policy_agree";
    /** Intent extra keys. */
    public static final String WEB_URL = "web_url";
    public static final String WEB_TITLE = "web_title";
    public static final String CONVERSATION_TYPE = "conversation_type";
    public static final String TARGET_ID = "target_id";
}
