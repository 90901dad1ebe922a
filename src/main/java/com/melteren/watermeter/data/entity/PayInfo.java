/*
 * Carries the parameters of a WeChat pay request as plain strings, all null until set, and prints
 * all eight of them, signature and auth code included, through toString.
 */
package com.melteren.watermeter.data.entity;

/**
 * WeChat pay parameters parsed from StringResult.data; authCode is set from StringResult.authCode.
 */
public class PayInfo {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * A string as sent, not a number, so no conversion happens here.
     */
    private String timestamp;
    /**
     * Named package_str because package is a reserved word in Java and cannot name a field.
     */
    private String package_str;
    private String sign;
    private String authCode;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getPackage_str() {
        return package_str;
    }

    public void setPackage_str(String package_str) {
        this.package_str = package_str;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    @Override
    public String toString() {
        // Joins every field in declaration order; a null field prints as null.
        return "PayInfo{appid=" + appid + ", partnerid=" + partnerid + ", prepayid=" + prepayid
                + ", noncestr=" + noncestr + ", timestamp=" + timestamp + ", package_str=" + package_str
                + ", sign=" + sign + ", authCode=" + authCode + "}";
    }
}
