/*
 * Request bean carrying the editable properties of one water meter device. It holds name, logo
 * URL, description, eCode and address as strings, three int status codes, and the long deviceId.
 * Callers fill it through the setters, and no setter checks its input, so any value, null strings
 * included, is kept as given.
 */
package com.melteren.watermeter.bean;

public class UpdateWaterMeter extends BaseRequestBean {

    private String deviceName;
    private String deviceLogoURL;
    private String description;
    private String eCode;
    private String address;
    /**
     * The valve, battery and magnetic states are plain int codes with no constants or range
     * defined here, so each keeps whatever number is set and defaults to 0.
     */
    private int valveStatus;
    private int batteryStatus;
    private int magneticStatus;
    private long deviceId;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceLogoURL() {
        return deviceLogoURL;
    }

    public void setDeviceLogoURL(String deviceLogoURL) {
        this.deviceLogoURL = deviceLogoURL;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The accessor pair is spelled geteCode and seteCode, keeping the field's lowercase e, so any
     * lookup by accessor name must use that spelling.
     */
    public String geteCode() {
        return eCode;
    }

    public void seteCode(String eCode) {
        this.eCode = eCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getValveStatus() {
        return valveStatus;
    }

    public void setValveStatus(int valveStatus) {
        this.valveStatus = valveStatus;
    }

    public int getBatteryStatus() {
        return batteryStatus;
    }

    public void setBatteryStatus(int batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public int getMagneticStatus() {
        return magneticStatus;
    }

    public void setMagneticStatus(int magneticStatus) {
        this.magneticStatus = magneticStatus;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }
}
