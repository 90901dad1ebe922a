/*
 * Request body for listing a home's devices. It carries only homeId, an int that is 0 until
 * setHomeId is called.
 */
package com.melteren.watermeter.bean;

/**
 * Request of smartHome/getHomeDeviceList.
 */
public class RequestDeviceListBean extends BaseRequestBean {

    private int homeId;

    public int getHomeId() {
        return homeId;
    }

    public void setHomeId(int homeId) {
        this.homeId = homeId;
    }
}
