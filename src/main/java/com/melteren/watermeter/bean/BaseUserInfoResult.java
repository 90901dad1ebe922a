/*
 * Holds one user's profile: identity, contact, level, images, location, audience and follower
 * counts, certification state, coin balances and a live address. Every field has a plain getter
 * and setter with no checks and no derived values. Codes and counts are therefore stored exactly
 * as set. Int fields read 0 and string fields read null until something sets them, so an absent
 * value and a real 0 look the same.
 */
package com.melteren.watermeter.bean;

public class BaseUserInfoResult extends BaseResultBean {
    /**
     * This int id reads 0 when unset, so 0 cannot mark a missing user.
     */
    private int userId;
    /** 性别 */
    private int sex;
    /** 是否修改过性别标识 */
    private int sexModifyFlag;
    private String mobile;
    /** 用户权限等级Id */
    private int userLevel;
    /**
     * URL fields are plain strings and stay null until set. Nothing here checks their format.
     */
    private String userLevelLogoURL;
    /**
     * No allowed values are defined here, and any int is accepted.
     */
    private int userSource;
    private String loginName;
    /** 是否修改过名字标识 */
    private int modifyFlag;
    /** 个人头像URL */
    private String headImgURL;
    /** 封面URL */
    private String coverImgURL;
    /** 个性签名 */
    private String signature;
    /** 昵称 */
    private String nickname;
    /** 省份	*/
    private String province;
    /** 城市  */
    private String city;
    /** 当前在线观看人数 */
    private int curAudienceNum;
    /** 认证状态	（-1 未申请认证；0 认证中; 1 已认证; 2 申请认证未通过;3 取消认证）  */
    private int certifyStatus;
    /** 认证标志URL */
    private String certifyTypeLogoURL;
    /** 认证名称 */
    private String certifyName;
    /** 所赠送K币数量 */
    private int sendMoneyCount;
    private String sendMoneyLogoURL;
    private String sendMoneyName;
    /** 粉丝数 */
    private int fansNum;
    /**
     * Unlike fansNum this count has no code comment. It is an int that reads 0 when unset.
     */
    private int focusNum;
    /** 可提现K币数量 */
    private int earnings;
    /** K币图标URL */
    private String earningsMoneyLogoURL;
    /** K币名称 */
    private String earningsMoneyName;
    /** 直播地址 */
    private String liveURL;
    /** 拥有的K币总数量 */
    private int totalMoneyCount;
    /**
     * 用户所拥有的K币logo图片
     */
    private String totalMoneyLogoURL;
    /**
     * 关注用户状态(0：非关注用户  1：审批中  2：已关注)
     * 人关注直播房间
     */
    private int focusStatus;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    public int getModifyFlag() {
        return modifyFlag;
    }

    public void setModifyFlag(int modifyFlag) {
        this.modifyFlag = modifyFlag;
    }

    public String getHeadImgURL() {
        return headImgURL;
    }

    public void setHeadImgURL(String headImgURL) {
        this.headImgURL = headImgURL;
    }

    public String getCoverImgURL() {
        return coverImgURL;
    }

    public void setCoverImgURL(String coverImgURL) {
        this.coverImgURL = coverImgURL;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public int getCurAudienceNum() {
        return curAudienceNum;
    }

    public void setCurAudienceNum(int curAudienceNum) {
        this.curAudienceNum = curAudienceNum;
    }

    /**
     * Because the field is an int, an unset status reads 0, which the field comment lists as in
     * certification, not -1. Callers that need the not-applied state must have -1 set explicitly.
     */
    public int getCertifyStatus() {
        return certifyStatus;
    }

    /**
     * Any int is stored, including values outside the -1 to 3 range listed on the field.
     */
    public void setCertifyStatus(int certifyStatus) {
        this.certifyStatus = certifyStatus;
    }

    public String getCertifyTypeLogoURL() {
        return certifyTypeLogoURL;
    }

    public void setCertifyTypeLogoURL(String certifyTypeLogoURL) {
        this.certifyTypeLogoURL = certifyTypeLogoURL;
    }

    public String getCertifyName() {
        return certifyName;
    }

    public void setCertifyName(String certifyName) {
        this.certifyName = certifyName;
    }

    public int getSendMoneyCount() {
        return sendMoneyCount;
    }

    public void setSendMoneyCount(int sendMoneyCount) {
        this.sendMoneyCount = sendMoneyCount;
    }

    public String getSendMoneyLogoURL() {
        return sendMoneyLogoURL;
    }

    public void setSendMoneyLogoURL(String sendMoneyLogoURL) {
        this.sendMoneyLogoURL = sendMoneyLogoURL;
    }

    public String getSendMoneyName() {
        return sendMoneyName;
    }

    public void setSendMoneyName(String sendMoneyName) {
        this.sendMoneyName = sendMoneyName;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getFocusNum() {
        return focusNum;
    }

    public void setFocusNum(int focusNum) {
        this.focusNum = focusNum;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    /**
     * No code table for sex is given here. Note that 0 is also the value it holds when never set.
     */
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getSexModifyFlag() {
        return sexModifyFlag;
    }

    public void setSexModifyFlag(int sexModifyFlag) {
        this.sexModifyFlag = sexModifyFlag;
    }

    public String getUserLevelLogoURL() {
        return userLevelLogoURL;
    }

    public void setUserLevelLogoURL(String userLevelLogoURL) {
        this.userLevelLogoURL = userLevelLogoURL;
    }

    public int getEarnings() {
        return earnings;
    }

    /**
     * Coin counts are plain ints. Nothing here keeps earnings within totalMoneyCount or rejects
     * negative values.
     */
    public void setEarnings(int earnings) {
        this.earnings = earnings;
    }

    public String getEarningsMoneyLogoURL() {
        return earningsMoneyLogoURL;
    }

    public void setEarningsMoneyLogoURL(String earningsMoneyLogoURL) {
        this.earningsMoneyLogoURL = earningsMoneyLogoURL;
    }

    public String getEarningsMoneyName() {
        return earningsMoneyName;
    }

    public void setEarningsMoneyName(String earningsMoneyName) {
        this.earningsMoneyName = earningsMoneyName;
    }

    public String getLiveURL() {
        return liveURL;
    }

    public void setLiveURL(String liveURL) {
        this.liveURL = liveURL;
    }

    public int getTotalMoneyCount() {
        return totalMoneyCount;
    }

    public void setTotalMoneyCount(int totalMoneyCount) {
        this.totalMoneyCount = totalMoneyCount;
    }

    public String getTotalMoneyLogoURL() {
        return totalMoneyLogoURL;
    }

    public void setTotalMoneyLogoURL(String totalMoneyLogoURL) {
        this.totalMoneyLogoURL = totalMoneyLogoURL;
    }

    /**
     * An unset focusStatus reads 0, which is the non-follower code in the field's comment.
     */
    public int getFocusStatus() {
        return focusStatus;
    }

    /**
     * Any int is accepted, so codes other than 0, 1 and 2 pass through unchanged.
     */
    public void setFocusStatus(int focusStatus) {
        this.focusStatus = focusStatus;
    }
}
