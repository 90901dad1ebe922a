package com.melteren.watermeter.data.entity;

/**
 * Body of pay/getPayParams and comm/addFeedback: the auth code and, for WeChat, the PayInfo JSON in data.
 */
public class StringResult {

    private String authCode;
    private String data;

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
