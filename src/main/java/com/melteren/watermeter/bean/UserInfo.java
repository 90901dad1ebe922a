/*
 * Bean holding a user's identity and profile together with data about one device and the user's
 * home. It covers id and token, login and display names, avatar URL and signature, home and room
 * ids, and the device's type, id, name, meter numbers, URL and hardware id. Every field is read
 * and written through a plain getter and setter with no checks, so the class keeps only what
 * callers put in. Unlike its sibling beans, it extends BaseBean rather than BaseResultBean.
 */
package com.melteren.watermeter.bean;

import com.melteren.watermeter.base.BaseBean;

public class UserInfo extends BaseBean {

    private int userId;
    private String token;
    private String loginName;
    private String nickname;
    private String headImgURL;
    private String signature;
    private int homeId;
    /**
     * The field starts with a capital I, unlike its neighbours; its accessors are getIdCardName
     * and setIdCardName, and because the setter's parameter is idCardName, the assignment there
     * needs no this prefix.
     */
    private String IdCardName;

    /**
     * deviceType and deviceId start at -1 rather than 0, so until a setter runs they hold -1; code
     * testing for an unset device should compare these two with -1, while roomId and homeId still
     * default to 0.
     */
    private int deviceType = -1;
    private long deviceId = -1;
    private String deviceName;
    private String meterNo;
    private long roomId;
    private int homeStyle;
    /**
     * Its accessors are isManager and setManager, the usual boolean pair, so a lookup by accessor
     * name sees the property manager while the field itself is isManager.
     */
    private boolean isManager;
    /**
     * Kept apart from meterNo; setting one never changes the other.
     */
    private String scanMeterNo;
    private String deviceUrl;
    private String phoneNumber;

    private String hardwareId;//物理号
    /**
     * An int code with no constants defined here; it defaults to 0 until set.
     */
    private int userType;

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getMeterNo() {
        return meterNo;
    }

    public void setMeterNo(String meterNo) {
        this.meterNo = meterNo;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public int getHomeStyle() {
        return homeStyle;
    }

    public void setHomeStyle(int homeStyle) {
        this.homeStyle = homeStyle;
    }

    public String getIdCardName() {
        return IdCardName;
    }

    public void setIdCardName(String idCardName) {
        IdCardName = idCardName;
    }

    public boolean isManager() {
        return isManager;
    }

    public void setManager(boolean manager) {
        isManager = manager;
    }

    public String getScanMeterNo() {
        return scanMeterNo;
    }

    public void setScanMeterNo(String scanMeterNo) {
        this.scanMeterNo = scanMeterNo;
    }

    public String getDeviceUrl() {
        return deviceUrl;
    }

    public void setDeviceUrl(String deviceUrl) {
        this.deviceUrl = deviceUrl;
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

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getHomeId() {
        return homeId;
    }

    public void setHomeId(int homeId) {
        this.homeId = homeId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getHardwareId() {
        return hardwareId;
    }

    public void setHardwareId(String hardwareId) {
        this.hardwareId = hardwareId;
    }
}
