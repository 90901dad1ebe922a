/*
 * Serializable description of a meter type, with mode, id, name and unit as Strings and
 * deviceCate, meterKind and sysId as ints, each behind a plain getter and setter.
 */
package com.melteren.watermeter.modules.sbgl.model.entity;

import java.io.Serializable;

public class MeterType implements Serializable{
    private String mode;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * As a primitive int, deviceCate defaults to 0 when never set, so a 0 cannot be told apart
     * from a missing value; the same holds for meterKind and sysId.
     */
    private int deviceCate;

    public void setDeviceCate(int deviceCate){
        this.deviceCate = deviceCate;
    }
    public int getDeviceCate(){
        return this.deviceCate;
    }
    private String id;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    private int meterKind;

    public void setMeterKind(int meterKind){
        this.meterKind = meterKind;
    }
    public int getMeterKind(){
        return this.meterKind;
    }
    private String name;

    public void setName(String name){
        this.name = name;
    }
    public String getName(){
        return this.name;
    }
    private int sysId;

    public void setSysId(int sysId){
        this.sysId = sysId;
    }

    public int getSysId(){
        return this.sysId;
    }
    private String unit;

    public void setUnit(String unit){
        this.unit = unit;
    }
    public String getUnit(){
        return this.unit;
    }
}
