/*
 * One cell of the remark photo grid: isPhoto tells a picked photo, which has a url, apart from the
 * add-photo cell, whose url stays null.
 */
package cn.rongcloud.rce.job.ui.addremark;

import java.io.Serializable;

public class RemarkPhoto implements Serializable {
    private boolean isPhoto;
    private String url;

    public boolean isPhoto() {
        return isPhoto;
    }

    public void setPhoto(boolean photo) {
        isPhoto = photo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
