/*
 * Plain holder for a meter owner's record; every field is a String kept exactly as set, and the
 * class is Serializable so the record can be passed in a Bundle or Intent.
 */
package com.melteren.watermeter.modules.sbgl.model.entity;

import java.io.Serializable;

/**
 * The owner record of a meter: user code, agent (water company), status and address.
 */
public class Userinfo implements Serializable {

    private String userCode;
    private String agent;
    /**
     * Status is kept as text; no codes are checked here.
     */
    private String status;
    private String address;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
