/*
 * Holds one meter owner from the user list, with nested objects for the area, the price plan and
 * the meter. The class and both of its nested classes are Serializable, so a whole record can
 * travel in an Intent extra or in saved state. For that to work, the Price and MeterType objects
 * it holds must be Serializable too; otherwise serializing a filled record throws
 * NotSerializableException.
 */
package com.melteren.watermeter.modules.gl.model.entity;

import com.melteren.watermeter.modules.sbgl.model.entity.MeterType;
import com.melteren.watermeter.modules.sbgl.model.entity.Price;

import java.io.Serializable;

/**
 * A user (meter owner) of an area (userinfo/list), with the meter and the price plan.
 */
public class GLYHentity implements Serializable {

    /**
     * No serialVersionUID is declared, so Java derives it from the class shape; adding or removing
     * fields changes it, and copies serialized before the change can no longer be read.
     */
    private String id;
    private String name;
    private String phone;
    private String address;
    private String idNo;
    private String userCode;
    private String agent;
    private String status;
    /**
     * The meter number is kept as a string directly on the user, separate from the nested meter
     * details.
     */
    private String meterCode;
    /**
     * A nested object holding the area's id and name, not a plain id string as the field name
     * suggests.
     */
    private AreaId areaId;
    /**
     * A full Price object, even though the field is named like an id.
     */
    private Price priceId;
    /**
     * Null until set; callers reading the meter details must check it first.
     */
    private Meter meter;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMeterCode() {
        return meterCode;
    }

    public void setMeterCode(String meterCode) {
        this.meterCode = meterCode;
    }

    public AreaId getAreaId() {
        return areaId;
    }

    public void setAreaId(AreaId areaId) {
        this.areaId = areaId;
    }

    public Price getPriceId() {
        return priceId;
    }

    public void setPriceId(Price priceId) {
        this.priceId = priceId;
    }

    public Meter getMeter() {
        return meter;
    }

    public void setMeter(Meter meter) {
        this.meter = meter;
    }

    /**
     * Area reference inside a user record; it must be Serializable for the enclosing record to
     * serialize.
     */
    public static class AreaId implements Serializable {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Meter details of the user; Serializable for the same reason as AreaId, and its MeterType
     * field must be Serializable as well.
     */
    public static class Meter implements Serializable {

        private String deviceType;
        private String deviceCate;
        private String meterName;
        private MeterType meterType;

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public String getDeviceCate() {
            return deviceCate;
        }

        public void setDeviceCate(String deviceCate) {
            this.deviceCate = deviceCate;
        }

        public String getMeterName() {
            return meterName;
        }

        public void setMeterName(String meterName) {
            this.meterName = meterName;
        }

        public MeterType getMeterType() {
            return meterType;
        }

        public void setMeterType(MeterType meterType) {
            this.meterType = meterType;
        }
    }
}
