/*
 * Holds a meter and its owner as one Serializable record, so ADDDetailActivity can receive it
 * inside a Bundle under "vo". Plain getters and setters; the nested Price and ADDMeterVO objects
 * are kept whole.
 */
package com.melteren.watermeter.modules.sbgl.model.entity;

import java.io.Serializable;

/**
 * A meter and its owner as meter/getMeter finds them by meter code.
 */
public class ADDSBVO implements Serializable {

    private String meterCode;
    private String name;
    private String agent;
    private String userCode;
    private String status;
    /**
     * Despite its name, this holds a whole Price object, not an id.
     */
    private Price priceId;
    /**
     * May be null; ADDDetailActivity checks it before reading the end reading or the meter id.
     */
    private ADDMeterVO meter;

    public String getMeterCode() {
        return meterCode;
    }

    public void setMeterCode(String meterCode) {
        this.meterCode = meterCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Price getPriceId() {
        return priceId;
    }

    public void setPriceId(Price priceId) {
        this.priceId = priceId;
    }

    public ADDMeterVO getMeter() {
        return meter;
    }

    public void setMeter(ADDMeterVO meter) {
        this.meter = meter;
    }
}
