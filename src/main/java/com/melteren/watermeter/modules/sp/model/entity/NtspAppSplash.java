/*
 * Plain holder of the splash advert's picture address and the link it leads to, both kept as
 * Strings exactly as set.
 */
package com.melteren.watermeter.modules.sp.model.entity;

/**
 * The splash advert: picture and link.
 */
public class NtspAppSplash {

    private String picUrl;
    private String link;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
