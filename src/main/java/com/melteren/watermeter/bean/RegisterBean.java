/*
 * Registration request body: login name, captcha, password, nickname, an operation type and an
 * invite code, with userSource, platform and appPackageName preset. It extends BaseRequestBean,
 * and the full constructor also sets the inherited userId.
 */
package com.melteren.watermeter.bean;

public class RegisterBean extends BaseRequestBean {

    /**
     * userSource : 0
     * loginName :
     * captcha : 0
     * password :
     * nickname :
     * operateType : 0
     * inviteCode :
     * appPackageName :
     */

    private int platform = 1;
    /**
     * platform and userSource start at 1; platform has no accessor and no constructor parameter,
     * so its value stays 1 in this class's code.
     */
    private int userSource = 1;
    private String loginName;
    private String captcha;
    private String password;
    private String nickname;
    private int operateType;
    private String inviteCode;
    /**
     * Preset to the app's package name; there is no setter, so within this class only the full
     * constructor replaces it.
     */
    private String appPackageName = "com.melteren.watermeter";

    public RegisterBean() {
    }

    /**
     * Assigns every declared field except platform, plus the inherited userId; passing null for
     * appPackageName overwrites the preset instead of keeping it.
     */
    public RegisterBean(int userId, int userSource, String loginName, String captcha, String password, String nickname, int operateType, String inviteCode, String appPackageName) {
        this.userId = userId;
        this.userSource = userSource;
        this.loginName = loginName;
        this.captcha = captcha;
        this.password = password;
        this.nickname = nickname;
        this.operateType = operateType;
        this.inviteCode = inviteCode;
        this.appPackageName = appPackageName;
    }


    public int getUserSource() {
        return userSource;
    }

    public void setUserSource(int userSource) {
        this.userSource = userSource;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getAppPackageName() {
        return appPackageName;
    }
}
