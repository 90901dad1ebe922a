/*
 * Serializable record of one meter as plain get and set properties. Scalar values, including
 * balance, remainNum and monthAmount, are kept as Strings, and the meter type and price are nested
 * MeterType and PriceId objects.
 */
package com.melteren.watermeter.modules.sbgl.model.entity;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances go into a Bundle or Intent extra; a nested object is
 * written with it, so any nested type must be Serializable too, as MeterType is.
 */
public class ADDMeterVO implements Serializable {
    /**
     * Nested type details; null until set, so callers must check before reading its fields.
     */
    private MeterType meterType;
    private String vbat;
    private String updateDate;
    /**
     * pic alone is package-private, so classes in this package can read or write it directly, not
     * only through getPic and setPic.
     */
    String pic;
    private String qcStatus;
    private String id;
    private String balance;
    private String bjStatus;
    private String userNature;
    private String endCode;
    private String remainNum;
    /**
     * Nested price object, stored and returned as the same instance, so changes made through
     * getPriceId show in this VO.
     */
    private PriceId priceId;
    private String deviceType;
    private String remark;
    private String fmStatus;
    private String monthAmount;
    /**
     * deviceCate is a String here while MeterType holds deviceCate as an int, so moving the value
     * between them needs a conversion.
     */
    private String deviceCate;

    public String getBjStatus() {
        return bjStatus;
    }

    public void setBjStatus(String bjStatus) {
        this.bjStatus = bjStatus;
    }

    public PriceId getPriceId() {
        return priceId;
    }

    public void setPriceId(PriceId priceId) {
        this.priceId = priceId;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public MeterType getMeterType() {
        return meterType;
    }

    public void setMeterType(MeterType meterType) {
        this.meterType = meterType;
    }

    public String getEndCode() {
        return endCode;
    }

    public void setEndCode(String endCode) {
        this.endCode = endCode;
    }

    public String getRemainNum() {
        return remainNum;
    }

    public void setRemainNum(String remainNum) {
        this.remainNum = remainNum;
    }

    /**
     * Returned as text; any numeric use requires the caller to parse it and handle a null or
     * malformed value.
     */
    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getUserNature() {
        return userNature;
    }

    public void setUserNature(String userNature) {
        this.userNature = userNature;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getFmStatus() {
        return fmStatus;
    }

    public void setFmStatus(String fmStatus) {
        this.fmStatus = fmStatus;
    }

    public String getQcStatus() {
        return qcStatus;
    }

    public void setQcStatus(String qcStatus) {
        this.qcStatus = qcStatus;
    }

    public String getVbat() {
        return vbat;
    }

    public void setVbat(String vbat) {
        this.vbat = vbat;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMonthAmount() {
        return monthAmount;
    }

    public void setMonthAmount(String monthAmount) {
        this.monthAmount = monthAmount;
    }

    public String getDeviceCate() {
        return deviceCate;
    }

    public void setDeviceCate(String deviceCate) {
        this.deviceCate = deviceCate;
    }
}
