/*
 * Holds what a login returns: userId and token for later requests, the profile fields, and the int
 * userRole and userType. Its userId and token match the fields that every BaseRequestBean sends,
 * so they can be copied into later request bodies.
 */
package com.melteren.watermeter.bean;

/**
 * Reply of user/login: the session and the profile; reResult is 1 when the third-party account still needs a phone.
 */
public class LoginResult extends BaseResultBean {

    /**
     * Per the class note, 1 flags a third-party account that still lacks a phone; any other value,
     * including the default 0, carries no such flag here.
     */
    private int reResult;
    private int userId;
    private String token;
    private String loginName;
    private String nickname;
    private String headImgURL;
    /**
     * Role and type are raw ints with no meaning assigned in this class.
     */
    private int userRole;
    private int userType;

    public int getReResult() {
        return reResult;
    }

    public void setReResult(int reResult) {
        this.reResult = reResult;
    }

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

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImgURL() {
        return headImgURL;
    }

    public void setHeadImgURL(String headImgURL) {
        this.headImgURL = headImgURL;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
