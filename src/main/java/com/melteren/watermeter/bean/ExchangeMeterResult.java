/*
 * Carries a nested Parcelable record holding a bluetooth info string, an extra string and an order
 * number. The record is written to and read from a Parcel in that same order.
 */
package com.melteren.watermeter.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ExchangeMeterResult extends BaseResultBean {


    /**
     * reResult : {"bluetoothInfo":"D0280108000599","otherRe":""}
     */

    private ReResult reResult;

    public ReResult getReResult() {
        return reResult;
    }

    public void setReResult(ReResult reResult) {
        this.reResult = reResult;
    }

    public static class ReResult implements Parcelable {
        /**
         * bluetoothInfo : D0280108000599
         * otherRe :
         */

        private String bluetoothInfo;
        private String otherRe;
        /**
         * orderNo does not appear in the sample comment and is null until set.
         */
        private String orderNo;

        public String getBluetoothInfo() {
            return bluetoothInfo;
        }

        public void setBluetoothInfo(String bluetoothInfo) {
            this.bluetoothInfo = bluetoothInfo;
        }

        public String getOtherRe() {
            return otherRe;
        }

        public void setOtherRe(String otherRe) {
            this.otherRe = otherRe;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }


        @Override
        public int describeContents() {
            // No file descriptors are flattened into the parcel, so this returns 0.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order bluetoothInfo, otherRe, orderNo must match the Parcel constructor. A
            // mismatch silently swaps values between fields, because all three are strings.
            dest.writeString(this.bluetoothInfo);
            dest.writeString(this.otherRe);
            dest.writeString(this.orderNo);
        }

        /**
         * Kept because the Parcel constructor would otherwise leave the class with no no-arg
         * constructor.
         */
        public ReResult() {
        }

        protected ReResult(Parcel in) {
            this.bluetoothInfo = in.readString();
            this.otherRe = in.readString();
            this.orderNo = in.readString();
        }

        /**
         * Static CREATOR that Android uses to rebuild the record. newArray gives back an array of
         * null slots.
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
