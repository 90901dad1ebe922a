package com.melteren.watermeter.modules.grzl.model.entity;

/**
 * An image sent to users/update-photo: its data (Base64) and type.
 */
public class ImgParamVOupdate {

    private String imgData;
    private String imgType;

    public String getImgData() {
        return imgData;
    }

    public void setImgData(String imgData) {
        this.imgData = imgData;
    }

    public String getImgType() {
        return imgType;
    }

    public void setImgType(String imgType) {
        this.imgType = imgType;
    }
}
