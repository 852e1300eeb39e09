/*
 * Mutable holder for a company's name, code, abbreviation, icon and API URL, with plain getters
 * and setters and no validation. The snake_case field and accessor names are used as declared, so
 * renaming a field changes its accessor names as well.
 */
package cn.rongcloud.rce.base.network;

public class CompanySetting {
    private String company_name;
    /**
     * Kept exactly as set, with no check on its format.
     */
    private String api_url;
    private String company_code;
    private String company_abbr;
    private String company_icon;

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getApi_url() {
        return api_url;
    }

    public void setApi_url(String api_url) {
        this.api_url = api_url;
    }

    public String getCompany_code() {
        return company_code;
    }

    public void setCompany_code(String company_code) {
        this.company_code = company_code;
    }

    public String getCompany_abbr() {
        return company_abbr;
    }

    public void setCompany_abbr(String company_abbr) {
        this.company_abbr = company_abbr;
    }

    public String getCompany_icon() {
        return company_icon;
    }

    public void setCompany_icon(String company_icon) {
        this.company_icon = company_icon;
    }
}
