/*
 * Result bean carrying one string, uploadFileURL, through a plain getter and setter.
 */
package com.melteren.watermeter.bean;

public class UploadFileUrl extends BaseResultBean {

    private String uploadFileURL;

    public String getUploadFileURL() {
        return uploadFileURL;
    }

    public void setUploadFileURL(String uploadFileURL) {
        this.uploadFileURL = uploadFileURL;
    }
}
