/*
 * Serializable description of an app update: who edited it, the target version string, its
 * download address, the creation time, the description text and whether the update is forced.
 * Every value except the force flag is a String. There are no @Expose marks, so a Gson set to map
 * only exposed fields would skip all of them.
 */
package com.miletor.meteringdevice.modle;

import java.io.Serializable;

public class VersionModel implements Serializable {
    private String editId;//更新人员id
    /**
     * A primitive boolean, so it reads false when never set, and a missing flag counts as not
     * forced.
     */
    private boolean tagetVersionForce;//  是否强制更新--是：true，否：false
    private String tagetVersionDownloadUrl;//  目标版本地址
    private String tagetVersion;//目标版本号
    private String createDate;//   创建时间
    private String agetVersionDescription;//    更新说明

    public String getEditId() {
        return editId;
    }

    public void setEditId(String editId) {
        this.editId = editId;
    }

    /**
     * Uses the is prefix for the boolean, so bean-based mappers see the property as
     * tagetVersionForce.
     */
    public boolean isTagetVersionForce() {
        return tagetVersionForce;
    }

    public void setTagetVersionForce(boolean tagetVersionForce) {
        this.tagetVersionForce = tagetVersionForce;
    }

    public String getTagetVersionDownloadUrl() {
        return tagetVersionDownloadUrl;
    }

    public void setTagetVersionDownloadUrl(String tagetVersionDownloadUrl) {
        this.tagetVersionDownloadUrl = tagetVersionDownloadUrl;
    }

    public String getTagetVersion() {
        return tagetVersion;
    }

    public void setTagetVersion(String tagetVersion) {
        this.tagetVersion = tagetVersion;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getAgetVersionDescription() {
        return agetVersionDescription;
    }

    public void setAgetVersionDescription(String agetVersionDescription) {
        this.agetVersionDescription = agetVersionDescription;
    }
}
