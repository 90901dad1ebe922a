/*
 * Pairs a scanned meter number with a mac string. Both are set at construction and can be replaced
 * later through the setters.
 */
package com.melteren.watermeter.bean;

public class BlueMeter {

    /**
     * scanMeterNo : D0380317000597
     * mac : CB6D80037EF305F1
     */

    private String scanMeterNo;
    private String mac;

    /**
     * This is the only constructor, with no no-arg form. Every instance starts with both values
     * passed in, though either may be null.
     */
    public BlueMeter(String scanMeterNo,String mac){
        this.scanMeterNo = scanMeterNo;
        this.mac = mac;
    }

    public String getScanMeterNo() {
        return scanMeterNo;
    }

    public void setScanMeterNo(String scanMeterNo) {
        this.scanMeterNo = scanMeterNo;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
