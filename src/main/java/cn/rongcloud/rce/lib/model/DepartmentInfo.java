package cn.rongcloud.rce.lib.model;

import com.google.gson.annotations.SerializedName;

/**
 * A department of the organization.
 */
public class DepartmentInfo {
    @SerializedName("full_name")
    private String mFullName;

    /** The name with its company, e.g. for the incoming-call card. */
    public String getFullName() {
        return mFullName;
    }
}
