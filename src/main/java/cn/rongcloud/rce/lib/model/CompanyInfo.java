package cn.rongcloud.rce.lib.model;

import com.google.gson.annotations.SerializedName;

/**
 * A company of the organization: its short name (abbreviation) and its full registered name.
 */
public class CompanyInfo {
    @SerializedName("company_abbr")
    private String mName;
    @SerializedName("company_name")
    private String mFullName;

    public String getName() {
        return mName;
    }

    public String getFullName() {
        return mFullName;
    }
}
