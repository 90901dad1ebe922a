/*
 * Plain holder of the version check reply; all four fields are Strings kept as received, so no
 * version comparison is made here.
 */
package com.melteren.watermeter.modules.yhdl.model.entity;

import java.io.Serializable;

/**
 * The newest app version of comm/checkVersion: version code, notes, download url and whether it must be installed ("1").
 */
public class VersionVoBack implements Serializable {

    private String version;
    private String updateContent;
    private String downUrl;
    /**
     * A String flag, not a boolean, so compare it with "1" as text; null means the value was never
     * set.
     */
    private String mastUpdate;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getMastUpdate() {
        return mastUpdate;
    }

    public void setMastUpdate(String mastUpdate) {
        this.mastUpdate = mastUpdate;
    }
}
