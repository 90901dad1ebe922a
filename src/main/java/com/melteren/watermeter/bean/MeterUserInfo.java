/*
 * Describes one meter together with its owner: reResult holds the device type, area, meter number,
 * device name, logo, MAC address and the owner's address, id card, name, mobile, price and user
 * number. ReResult is Parcelable so the record can travel in an Intent or Bundle. writeToParcel
 * and the Parcel constructor must keep the same field order, and CREATOR rebuilds instances
 * through that constructor.
 */
package com.melteren.watermeter.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply of smartWaterManage/getMeterUserInfo: a meter and its owner.
 */
public class MeterUserInfo extends BaseResultBean {

    /**
     * Only this inner record is Parcelable; the outer reply with its retCode and retMsg cannot be
     * put in a Parcel itself.
     */
    private ReResult reResult;

    public ReResult getReResult() {
        return reResult;
    }

    public void setReResult(ReResult reResult) {
        this.reResult = reResult;
    }

    public static class ReResult implements Parcelable {

        private int deviceType;
        private int areaId;
        private String areaName;
        private String meterNo;
        private String deviceName;
        private String deviceLogoUrl;
        private String macAddress;
        private String address;
        private String idCard;
        private String userName;
        private String mobile;
        /**
         * The price is a string, not a number, so it is parcelled and kept as text and must be
         * parsed before any arithmetic.
         */
        private String price;
        private String userNum;

        /**
         * Public no-argument constructor, kept beside the protected Parcel constructor so the
         * record can also be created empty and filled through setters.
         */
        public ReResult() {
        }

        public int getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(int deviceType) {
            this.deviceType = deviceType;
        }

        public int getAreaId() {
            return areaId;
        }

        public void setAreaId(int areaId) {
            this.areaId = areaId;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getMeterNo() {
            return meterNo;
        }

        public void setMeterNo(String meterNo) {
            this.meterNo = meterNo;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getDeviceLogoUrl() {
            return deviceLogoUrl;
        }

        public void setDeviceLogoUrl(String deviceLogoUrl) {
            this.deviceLogoUrl = deviceLogoUrl;
        }

        public String getMacAddress() {
            return macAddress;
        }

        public void setMacAddress(String macAddress) {
            this.macAddress = macAddress;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getUserNum() {
            return userNum;
        }

        public void setUserNum(String userNum) {
            this.userNum = userNum;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.deviceType);
            dest.writeInt(this.areaId);
            dest.writeString(this.areaName);
            dest.writeString(this.meterNo);
            dest.writeString(this.deviceName);
            dest.writeString(this.deviceLogoUrl);
            dest.writeString(this.macAddress);
            dest.writeString(this.address);
            dest.writeString(this.idCard);
            dest.writeString(this.userName);
            dest.writeString(this.mobile);
            dest.writeString(this.price);
            dest.writeString(this.userNum);
        }

        /**
         * Reads the values in the order writeToParcel wrote them. A mismatch would, for example,
         * put the meter number into areaName without raising any error.
         */
        protected ReResult(Parcel in) {
            this.deviceType = in.readInt();
            this.areaId = in.readInt();
            this.areaName = in.readString();
            this.meterNo = in.readString();
            this.deviceName = in.readString();
            this.deviceLogoUrl = in.readString();
            this.macAddress = in.readString();
            this.address = in.readString();
            this.idCard = in.readString();
            this.userName = in.readString();
            this.mobile = in.readString();
            this.price = in.readString();
            this.userNum = in.readString();
        }

        /**
         * Android finds this public static field by the name CREATOR when unparcelling.
         * createFromParcel hands the Parcel to the constructor above, and newArray sizes arrays
         * for typed array reads.
         */
        public static final Parcelable.Creator<ReResult> CREATOR = new Parcelable.Creator<ReResult>() {
            @Override
            public ReResult createFromParcel(Parcel source) {
                return new ReResult(source);
            }

            @Override
            public ReResult[] newArray(int size) {
                return new ReResult[size];
            }
        };
    }
}
