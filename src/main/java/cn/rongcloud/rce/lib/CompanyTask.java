package cn.rongcloud.rce.lib;

import com.google.gson.Gson;

import cn.rongcloud.rce.lib.model.CompanyInfo;

/**
 * The companies of the organization, from the data the login synced.
 */
public class CompanyTask {
    private static final CompanyTask sInstance = new CompanyTask();

    public static CompanyTask getInstance() {
        return sInstance;
    }

    /** Read at once; null when no company has this id. */
    public CompanyInfo getCompanyInfoFromDb(String companyId) {
        return new Gson().fromJson(SyncData.find(SyncData.get("organization").getAsJsonObject().get("companies"),
                "id", companyId), CompanyInfo.class);
    }

    /** Fails when no company has this id. */
    public void getCompanyInfo(final String companyId, SimpleResultCallback<CompanyInfo> callback) {
        SyncData.load(new SyncData.Query<CompanyInfo>() {
            @Override
            public CompanyInfo run() {
                return getCompanyInfoFromDb(companyId);
            }
        }, true, callback);
    }
}
