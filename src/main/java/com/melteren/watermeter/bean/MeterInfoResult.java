/*
 * Holds one nested ReResult with a meter number, a meter type, an address and two ID card strings,
 * on top of whatever BaseResultBean provides. Only the nested class is Parcelable here, and its
 * writeToParcel and Parcel constructor must keep the same field order and types.
 */
package com.melteren.watermeter.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MeterInfoResult extends BaseResultBean {
    /**
     * Null until setReResult is called; the outer class declares no parcel methods of its own.
     */
    private ReResult reResult;


    public ReResult getReResult() {
        return reResult;
    }

    public void setReResult(ReResult reResult) {
        this.reResult = reResult;
    }

    /**
     * A separate class from MeterInfo.ReResult despite the same simple name; it carries five
     * fields, and meterType is the only int.
     */
    public static class ReResult implements Parcelable {
        private String meterNo;
        private int meterType;
        private String address;
        private String idCard;
        private String idCardName;

        public String getMeterNo() {
            return meterNo;
        }

        public void setMeterNo(String meterNo) {
            this.meterNo = meterNo;
        }

        public int getMeterType() {
            return meterType;
        }

        public void setMeterType(int meterType) {
            this.meterType = meterType;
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

        public String getIdCardName() {
            return idCardName;
        }

        public void setIdCardName(String idCardName) {
            this.idCardName = idCardName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Five values in declaration order, with meterType as the one int among Strings; the
            // constructor below reads them back in this order.
            dest.writeString(this.meterNo);
            dest.writeInt(this.meterType);
            dest.writeString(this.address);
            dest.writeString(this.idCard);
            dest.writeString(this.idCardName);
        }

        public ReResult() {
        }

        protected ReResult(Parcel in) {
            this.meterNo = in.readString();
            this.meterType = in.readInt();
            this.address = in.readString();
            this.idCard = in.readString();
            this.idCardName = in.readString();
        }

        /**
         * Android looks up this field by the name CREATOR when rebuilding the class from a Parcel;
         * each call builds a new ReResult from the stream.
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
