package cn.rongcloud.rce.base;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;

import cn.rongcloud.rce.base.network.CompanySetting;

/**
 * Reads the company setting that company setup stored as JSON in the default preferences.
 */
public class CompanySettingTask {
    private static final CompanySettingTask sInstance = new CompanySettingTask();

    public static CompanySettingTask getInstance() {
        return sInstance;
    }

    /** Null when no company has been set up. */
    public CompanySetting getCompanySetting() {
        return new Gson().fromJson(SPUtils.getInstance().getString(Constants.COMPANY_SETTING_APP_DATA),
                CompanySetting.class);
    }

    /** Empty when no company has been set up. */
    public String getCompanyAbbr() {
        CompanySetting setting = getCompanySetting();
        return setting == null ? "" : setting.getCompany_abbr();
    }
}
