package com.melteren.watermeter.modules.sz.bean;

/**
 * A push-message setting of msg/select-set-status: its type ("0" system notices, "1" service
 * replies, "2" subscribed messages, "3" offers) and its status ("0" on, "1" off).
 */
public class SettingStatusBean {

    private String type;
    private String status;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
