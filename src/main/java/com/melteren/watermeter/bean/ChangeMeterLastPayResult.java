/*
 * Describes the last charge on a meter in a single nested record: a wrong-flag, the charged
 * amount, the largest allowed change, its unit, and who charged and when. The record is
 * Parcelable, so it can be handed between Android components. Its writeToParcel and its Parcel
 * constructor must visit all seven fields in the same order.
 */
package com.melteren.watermeter.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChangeMeterLastPayResult extends BaseResultBean {


    /**
     * reResult : {"isLastWrong":0,"lastChargeValue":"10","lastChargeTime":"2018-01-11 14:29:59","lastUserName":"张三","maxChangeValue":"3000","changeUnit":"元"}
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
         * isLastWrong : 0
         * lastChargeValue : 10
         * lastChargeTime : 2018-01-11 14:29:59
         * lastUserName : 张三
         * maxChangeValue : 3000
         * changeUnit : 元
         */

        private int isLastWrong;
        /**
         * Amounts are strings, as in the sample. Comparing lastChargeValue with maxChangeValue
         * needs both parsed to numbers first.
         */
        private String lastChargeValue;
        private String maxChangeValue;
        private String changeUnit;
        private String lastChargeTime;
        private String lastUserName;
        /**
         * otherRe does not appear in the sample comment and stays null until set.
         */
        private String otherRe;

        public int getIsLastWrong() {
            return isLastWrong;
        }

        public void setIsLastWrong(int isLastWrong) {
            this.isLastWrong = isLastWrong;
        }

        public String getLastChargeValue() {
            return lastChargeValue;
        }

        public void setLastChargeValue(String lastChargeValue) {
            this.lastChargeValue = lastChargeValue;
        }

        public String getMaxChangeValue() {
            return maxChangeValue;
        }

        public void setMaxChangeValue(String maxChangeValue) {
            this.maxChangeValue = maxChangeValue;
        }

        public String getChangeUnit() {
            return changeUnit;
        }

        public void setChangeUnit(String changeUnit) {
            this.changeUnit = changeUnit;
        }

        public String getOtherRe() {
            return otherRe;
        }

        public void setOtherRe(String otherRe) {
            this.otherRe = otherRe;
        }

        public String getLastChargeTime() {
            return lastChargeTime;
        }

        public void setLastChargeTime(String lastChargeTime) {
            this.lastChargeTime = lastChargeTime;
        }

        public String getLastUserName() {
            return lastUserName;
        }

        public void setLastUserName(String lastUserName) {
            this.lastUserName = lastUserName;
        }


        @Override
        public int describeContents() {
            // Returning 0 means no file descriptors are flattened into the parcel.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written in this order: the int, then lastChargeValue, maxChangeValue,
            // changeUnit, lastChargeTime, lastUserName and otherRe. Adding or moving a field means
            // changing the Parcel constructor the same way. Otherwise reads shift onto the wrong
            // fields, and since six of them are strings, nothing fails loudly.
            dest.writeInt(this.isLastWrong);
            dest.writeString(this.lastChargeValue);
            dest.writeString(this.maxChangeValue);
            dest.writeString(this.changeUnit);
            dest.writeString(this.lastChargeTime);
            dest.writeString(this.lastUserName);
            dest.writeString(this.otherRe);
        }

        /**
         * Needed because declaring the Parcel constructor removes Java's implicit no-arg
         * constructor.
         */
        public ReResult() {
        }

        /**
         * Reads in exactly the write order above. writeString accepts null, and readString returns
         * it as null, so unset strings survive the round trip.
         */
        protected ReResult(Parcel in) {
            this.isLastWrong = in.readInt();
            this.lastChargeValue = in.readString();
            this.maxChangeValue = in.readString();
            this.changeUnit = in.readString();
            this.lastChargeTime = in.readString();
            this.lastUserName = in.readString();
            this.otherRe = in.readString();
        }

        /**
         * Android looks up this static CREATOR field to rebuild instances from a Parcel. newArray
         * returns an array of the requested size filled with nulls.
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
