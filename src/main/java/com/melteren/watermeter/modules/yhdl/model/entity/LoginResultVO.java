package com.melteren.watermeter.modules.yhdl.model.entity;

/**
 * Login result of the JSON-body services: the user name and token.
 */
public class LoginResultVO {

    private String userName;
    private String token;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
