/*
 * Holds the values for a phone-binding request on top of the BaseRequestBean fields. Each value is
 * a plain field with an accessor, and nothing is validated or combined here.
 */
package com.melteren.watermeter.bean;

/**
 * 绑定手机请求实体
 */

public class BindPhone extends BaseRequestBean {


    /**
     * platform : 0
     * bindType : 0
     * captcha : 12345
     * operate : 1
     */

    private String bindId;
    private String password;
    /**
     * platform and operate are ints that default to 0. bindType is a String even though the sample
     * shows a number, so it must be set as text.
     */
    private int platform;
    private String bindType;
    private String bindNickname;
    /**
     * Kept as text, so any leading zeros in a code survive.
     */
    private String captcha;
    private int operate;

    public String getBindId() {
        return bindId;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getBindType() {
        return bindType;
    }

    public void setBindType(String bindType) {
        this.bindType = bindType;
    }

    public String getBindNickname() {
        return bindNickname;
    }

    public void setBindNickname(String bindNickname) {
        this.bindNickname = bindNickname;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    /**
     * Returns whatever int was last set. The class defines no meaning for the values.
     */
    public int getOperate() {
        return operate;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }
}
