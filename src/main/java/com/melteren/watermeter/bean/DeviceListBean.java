/*
 * Lists a home's devices; each entry carries a long deviceId, a display name, a logo link, an int
 * deviceType and the meter number. This top-level class shares its name with the DeviceListBean
 * nested in AddWaterMeterResult, so imports must pick the right one.
 */
package com.melteren.watermeter.bean;

import java.util.List;

/**
 * Reply of smartHome/getHomeDeviceList: the devices of the user's home.
 */
public class DeviceListBean extends BaseResultBean {

    private List<HomeDeviceListBean> homeDeviceList;

    public List<HomeDeviceListBean> getHomeDeviceList() {
        return homeDeviceList;
    }

    public void setHomeDeviceList(List<HomeDeviceListBean> homeDeviceList) {
        this.homeDeviceList = homeDeviceList;
    }

    public static class HomeDeviceListBean {

        /**
         * A long, matching the ids that DeleteDeviceRequest sends and AddWaterMeterResult returns,
         * so it can be passed on without narrowing.
         */
        private long deviceId;
        private String deviceName;
        private String deviceLogoURL;
        /**
         * A raw int code with no meaning assigned in this class; unset, it reads 0.
         */
        private int deviceType;
        private String meterNo;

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

        public String getDeviceLogoURL() {
            return deviceLogoURL;
        }

        public void setDeviceLogoURL(String deviceLogoURL) {
            this.deviceLogoURL = deviceLogoURL;
        }

        public int getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(int deviceType) {
            this.deviceType = deviceType;
        }

        public String getMeterNo() {
            return meterNo;
        }

        public void setMeterNo(String meterNo) {
            this.meterNo = meterNo;
        }
    }
}
