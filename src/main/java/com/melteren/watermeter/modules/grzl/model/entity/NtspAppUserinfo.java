/*
 * Holds one user's profile as returned by users/select-userifo, with a getter and setter for each
 * field and no checks or conversions. Every field is a String exactly as received, so a maintainer
 * reading birthday, sex or the location fields must parse or map them where they are used.
 * Implementing Serializable lets an instance go into an Intent extra or a Bundle. A field the
 * response leaves out stays null.
 */
package com.melteren.watermeter.modules.grzl.model.entity;

import java.io.Serializable;

/**
 * The profile of users/select-userifo.
 */
public class NtspAppUserinfo implements Serializable {

    /**
     * The ten fields below are all independent, with no field derived from another and no rule
     * tying them together; setting one never touches the rest.
     */
    private String realName;
    private String phone;
    private String nickName;
    private String sex;
    private String birthday;
    /**
     * A URL string for the profile picture; nothing here checks or loads it.
     */
    private String picUrl;
    private String province;
    private String city;
    private String address;
    private String autograph;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAutograph() {
        return autograph;
    }

    public void setAutograph(String autograph) {
        this.autograph = autograph;
    }
}
