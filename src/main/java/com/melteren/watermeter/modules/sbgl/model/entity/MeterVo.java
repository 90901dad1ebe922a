/*
 * Holds a meter's three identifiers as Strings with plain accessors and no validation;
 * Serializable lets it go into a Bundle or Intent extra.
 */
package com.melteren.watermeter.modules.sbgl.model.entity;

import java.io.Serializable;

/**
 * Identifies a meter by id, metercode and deviceCate, all held as Strings.
 */
public class MeterVo implements Serializable{

    private String id;
    /**
     * Kept exactly as set; callers such as YHCZActivity's commit check getMetercode for null
     * before using it.
     */
    private String metercode;
    private String deviceCate;
    public void setId(String id) {
        this.id = id;
    }
    public String getId() {
        return id;
    }

    public void setMetercode(String metercode) {
        this.metercode = metercode;
    }
    public String getMetercode() {
        return metercode;
    }

    public void setDeviceCate(String deviceCate) {
        this.deviceCate = deviceCate;
    }
    public String getDeviceCate() {
        return deviceCate;
    }

}
