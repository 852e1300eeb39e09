/*
 * Holds one staff record that Gson maps from the synced "staff" entries, each field bound to its
 * JSON key; the department name is the only value that can change after parsing.
 */
package cn.rongcloud.rce.lib.model;

import com.google.gson.annotations.SerializedName;

/**
 * One staff member of the company directory.
 */
public class StaffInfo {
    /**
     * A field whose key is missing from the JSON entry stays null.
     */
    @SerializedName("user_id")
    private String mUserId;
    @SerializedName("name")
    private String mName;
    @SerializedName("alias")
    private String mAlias;
    /**
     * UserTask's phone lookup compares this key's value with the number it is given.
     */
    @SerializedName("mobile")
    private String mMobile;
    @SerializedName("company_id")
    private String mCompanyId;
    @SerializedName("department_name")
    private String mDepartmentName;
    /** Entries "type;;id" joined by ";;;", type 1 a department, 2 a company; the last is where the member sits. */
    @SerializedName("depart_path")
    private String mDepartPath;
    @SerializedName("duty")
    private String mDuty;

    public String getUserId() {
        return mUserId;
    }

    public String getName() {
        return mName;
    }

    public String getAlias() {
        return mAlias;
    }

    public String getMobile() {
        return mMobile;
    }

    public String getCompanyId() {
        return mCompanyId;
    }

    public String getDepartmentName() {
        return mDepartmentName;
    }

    /**
     * The only setter; every other field keeps the value Gson read.
     */
    public void setDepartmentName(String departmentName) {
        mDepartmentName = departmentName;
    }

    /**
     * Returned raw, so callers split it themselves in the format described on the field.
     */
    public String getDepartPath() {
        return mDepartPath;
    }

    public String getDuty() {
        return mDuty;
    }
}
