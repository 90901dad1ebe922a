package com.melteren.watermeter.modules.gl.model.entity;

/**
 * A meter found over Bluetooth: its number (name), address (meter), signal, state and whether it is chosen.
 */
public class MeterVoBL {

    private String name;
    private String meter;
    private int rssi;
    private String status;
    private String ifchoose;

    public MeterVoBL() {
    }

    public MeterVoBL(String name, String meter) {
        this.name = name;
        this.meter = meter;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMeter() {
        return meter;
    }

    public void setMeter(String meter) {
        this.meter = meter;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIfchoose() {
        return ifchoose;
    }

    public void setIfchoose(String ifchoose) {
        this.ifchoose = ifchoose;
    }
}
