/*
 * Request bean carrying one push channel id string on top of the BaseRequestBean fields.
 */
package com.melteren.watermeter.bean;

public class BindPushChannelId extends BaseRequestBean {


    private String pushChannelId;

    public String getPushChannelId() {
        return pushChannelId;
    }

    public void setPushChannelId(String pushChannelId) {
        this.pushChannelId = pushChannelId;
    }
}
