package com.melteren.watermeter.modules.gl.model.entity;

/**
 * A meter found over Bluetooth: its number (name), address (meter), signal, state and whether it is chosen.
 */
public class MeterVoBL {

    private String name;
    private String meter;
    private int rssi;
    /** "0" not read yet, "1" read. */
    private String status = "0";
    /** "0" not chosen, "1" chosen. */
    private String ifchoose = "0";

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
