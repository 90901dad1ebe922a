/*
 * Plain holder of the update check reply; the version code and notes are kept as text, and no
 * comparison with the installed version is made here.
 */
package com.melteren.watermeter.modules.sz.bean;

/**
 * Reply of version/select-verscode: the newest version, its notes, download url and whether it must be installed.
 */
public class CheckUpdateAppVO {

    private String versCode;
    private String versDes;
    private String url;
    /**
     * True when the new version must be installed; it stays false when never set.
     */
    private boolean forceFlag;

    public String getVersCode() {
        return versCode;
    }

    public void setVersCode(String versCode) {
        this.versCode = versCode;
    }

    public String getVersDes() {
        return versDes;
    }

    public void setVersDes(String versDes) {
        this.versDes = versDes;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean getForceFlag() {
        return forceFlag;
    }

    public void setForceFlag(boolean forceFlag) {
        this.forceFlag = forceFlag;
    }
}
