/*
 * Flat holder for the user fields a manager fills in when adding or editing a record. Every field
 * is a String, including codes and ids, so values pass through as typed or picked, with no numeric
 * conversion here. Fields that are never set stay null.
 */
package com.melteren.watermeter.modules.gl.model.entity;

/**
 * A user record the manager adds or edits (userinfo/add, userinfo/update).
 */
public class YHAddEntity {

    private String name;
    private String phone;
    private String address;
    private String idNo;
    /**
     * The area id is a plain string, unlike the nested AreaId object in GLYHentity.
     */
    private String areaId;
    /**
     * Spelled metercode with a lower-case c, unlike meterCode in GLYHentity, so any mapping based
     * on field names sees two different keys.
     */
    private String metercode;
    private String startCode;
    private String deviceType;
    private String meterType;
    /**
     * The price plan is an id string here, whereas GLYHentity holds a full Price object.
     */
    private String priceId;
    private String userNature;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getMetercode() {
        return metercode;
    }

    public void setMetercode(String metercode) {
        this.metercode = metercode;
    }

    public String getStartCode() {
        return startCode;
    }

    public void setStartCode(String startCode) {
        this.startCode = startCode;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getMeterType() {
        return meterType;
    }

    public void setMeterType(String meterType) {
        this.meterType = meterType;
    }

    public String getPriceId() {
        return priceId;
    }

    public void setPriceId(String priceId) {
        this.priceId = priceId;
    }

    public String getUserNature() {
        return userNature;
    }

    public void setUserNature(String userNature) {
        this.userNature = userNature;
    }
}
