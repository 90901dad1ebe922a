/*
 * Holds the fields of an update-check result as a mutable bean: an int upload status, an int
 * upload version, a float new version, a download URL and a description. Each field is read and
 * written only through its own getter and setter pair.
 */
package com.melteren.watermeter.bean;

public class UpdateInfo extends BaseResultBean {

    private int uploadStatus;
    private int uploadVersion;
    /**
     * Held as a float while uploadVersion is an int, so a value such as 1.5 keeps its fractional
     * part here but would not survive in uploadVersion.
     */
    private float newVersion;
    private String downloadURL;
    private String desc;

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public int getUploadVersion() {
        return uploadVersion;
    }

    public void setUploadVersion(int uploadVersion) {
        this.uploadVersion = uploadVersion;
    }

    public float getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(float newVersion) {
        this.newVersion = newVersion;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
