/*
 * Holds the user returned by the login call; every field is a String kept as received, and the
 * class is Serializable so the user can be put in a Bundle or Intent.
 */
package com.melteren.watermeter.modules.yhdl.model.entity;

import java.io.Serializable;

/**
 * The logged-in user of users/login; mgrId is null for a plain user and set for a manager.
 */
public class LoginVBackUser implements Serializable {

    /**
     * Token of the session, as sent by the server.
     */
    private String token;
    private String mgrId;
    private String userName;
    private String name;
    /**
     * pic holds the picture reference as text; nothing is loaded here.
     */
    private String pic;
    /**
     * Gender is free text; no codes are checked here.
     */
    private String gender;
    /**
     * Phone and email are not checked for format.
     */
    private String phone;
    private String email;
    /**
     * signText is kept as given, with no length limit here.
     */
    private String signText;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMgrId() {
        return mgrId;
    }

    public void setMgrId(String mgrId) {
        this.mgrId = mgrId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSignText() {
        return signText;
    }

    public void setSignText(String signText) {
        this.signText = signText;
    }
}
