/*
 * Upload request that pairs the meter's identifiers with the reading taken from it. The
 * identifiers are the long deviceId and the hardwareId and macAddress strings. The reading is a
 * ReadBlueResult from the device package, placed under the reParam field.
 */
package com.melteren.watermeter.bean;

import com.melteren.watermeter.device.ReadBlueResult;

/**
 * Request of smartWaterMeter/updateWaterMeterInfo with what was read from the meter.
 */
public class UpdateMeterData extends BaseRequestBean {

    private long deviceId;
    private String hardwareId;
    private String macAddress;
    /**
     * The setter only assigns the reference, so later changes to that ReadBlueResult object show
     * up in this request too.
     */
    private ReadBlueResult reParam;

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public String getHardwareId() {
        return hardwareId;
    }

    public void setHardwareId(String hardwareId) {
        this.hardwareId = hardwareId;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public ReadBlueResult getReParam() {
        return reParam;
    }

    public void setReParam(ReadBlueResult reParam) {
        this.reParam = reParam;
    }
}
