/*
 * Holds one meter from the user's list as a Serializable record with plain accessors. Every field
 * may be null when the response omits it, and the nested meter and userinfo objects are stored as
 * received.
 */
package com.melteren.watermeter.modules.sbgl.model.entity;

import java.io.Serializable;

/**
 * A meter the user has added (meter/getMyMeters): its names, Bluetooth address, state and owner.
 */
public class MyMeterVo implements Serializable {

    /**
     * Stored as a String, never parsed.
     */
    private String id;
    private String name;
    private String metercode;
    /**
     * A second meter code kept next to metercode; nothing here links the two.
     */
    private String metercode_xkq;
    /**
     * Stored as received, with no format check.
     */
    private String mac;
    private String agent;
    /**
     * Stored as a String; nothing here loads or checks it.
     */
    private String pic;
    /**
     * Same nested type as ADDSBVO's meter, so both responses map into one shape.
     */
    private ADDMeterVO meter;
    private Userinfo userinfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMetercode() {
        return metercode;
    }

    public void setMetercode(String metercode) {
        this.metercode = metercode;
    }

    public String getMetercode_xkq() {
        return metercode_xkq;
    }

    public void setMetercode_xkq(String metercode_xkq) {
        this.metercode_xkq = metercode_xkq;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public ADDMeterVO getMeter() {
        return meter;
    }

    public void setMeter(ADDMeterVO meter) {
        this.meter = meter;
    }

    public Userinfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(Userinfo userinfo) {
        this.userinfo = userinfo;
    }
}
