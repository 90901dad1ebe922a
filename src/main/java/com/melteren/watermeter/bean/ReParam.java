/*
 * Standalone phone and code pair, used as the reParam object of SMS requests. The one-argument
 * constructor leaves code null, for calls that only send a phone number.
 */
package com.melteren.watermeter.bean;

/**
 * reParam of the SMS calls: the phone and, when checking, the code.
 */
public class ReParam {

    private String phone;
    private String code;

    public ReParam() {
    }

    public ReParam(String phone, String code) {
        this.phone = phone;
        this.code = code;
    }

    public ReParam(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
