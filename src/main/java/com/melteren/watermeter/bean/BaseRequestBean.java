package com.melteren.watermeter.bean;

import com.google.gson.Gson;

/**
 * Base of the /uis/ request bodies: every request carries userId and token.
 */
public class BaseRequestBean {

    protected int userId;
    protected String token;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Gson uses the runtime class, so subclass fields are serialized too.
     */
    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
