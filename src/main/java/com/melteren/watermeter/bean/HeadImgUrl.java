/*
 * Adds one image file URL string to the BaseResultBean fields.
 */
package com.melteren.watermeter.bean;

public class HeadImgUrl extends BaseResultBean {

    private String headImgFileURL;

    /**
     * The accessors spell Url while the field spells URL. Use the accessor spelling when calling
     * them.
     */
    public String getHeadImgFileUrl() {
        return headImgFileURL;
    }

    public void setHeadImgFileUrl(String headImgFileURL) {
        this.headImgFileURL = headImgFileURL;
    }
}
