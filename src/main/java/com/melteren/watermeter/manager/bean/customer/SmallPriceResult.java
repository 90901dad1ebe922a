/*
 * Holds a list of ReResultBean records returned inside a BaseResultBean and makes each record
 * Parcelable, so it can be written into a Parcel and rebuilt. All nineteen fields, ids included,
 * are Strings, so no parsing happens here and every value stays in the text form it was given.
 * writeToParcel and the Parcel constructor must keep the same field order. CREATOR is how the
 * platform reaches that constructor.
 */
package com.melteren.watermeter.manager.bean.customer;

import android.os.Parcel;
import android.os.Parcelable;

import com.melteren.watermeter.bean.BaseResultBean;

import java.util.List;

public class SmallPriceResult extends BaseResultBean {


    /**
     * Null until set. Only the element type is Parcelable, so this bean itself cannot be written
     * to a Parcel.
     */
    private List<ReResultBean> reResult;

    public List<ReResultBean> getReResult() {
        return reResult;
    }

    public void setReResult(List<ReResultBean> reResult) {
        this.reResult = reResult;
    }

    public static class ReResultBean implements Parcelable {

        /**
         * Fields are declared out of numeric sequence, for example P_Ton3 before P_Ton1 and P_Ton5
         * before P_Ton4. The parcel order follows this declaration order, not the numeric
         * suffixes.
         */
        private String P_Id;
        private String AK_Name;
        /**
         * AK_Id is a String here, while LargePriceResult.ReResult and
         * BelongLargePriceList.ReResult hold an int AK_Id. Matching records across these types
         * needs a conversion, and a non-numeric string would fail to parse.
         */
        private String AK_Id;
        private String P_Ton3;
        private String P_Name;
        private String P_LimitMoney;
        private String P_Base1;
        private String P_Other1;
        private String P_Other2;
        private String P_PriceRate;
        private String P_Price1;
        private String P_Ton5;
        private String P_Ton4;
        private String P_Ton1;
        private String P_Base2;
        private String P_Price2;
        private String P_Ton2;
        private String P_Base3;
        private String P_Price3;

        public String getP_Id() {
            return P_Id;
        }

        public void setP_Id(String P_Id) {
            this.P_Id = P_Id;
        }

        public String getAK_Name() {
            return AK_Name;
        }

        public void setAK_Name(String AK_Name) {
            this.AK_Name = AK_Name;
        }

        public String getAK_Id() {
            return AK_Id;
        }

        public void setAK_Id(String AK_Id) {
            this.AK_Id = AK_Id;
        }

        public String getP_Ton3() {
            return P_Ton3;
        }

        public void setP_Ton3(String P_Ton3) {
            this.P_Ton3 = P_Ton3;
        }

        public String getP_Name() {
            return P_Name;
        }

        public void setP_Name(String P_Name) {
            this.P_Name = P_Name;
        }

        public String getP_LimitMoney() {
            return P_LimitMoney;
        }

        public void setP_LimitMoney(String P_LimitMoney) {
            this.P_LimitMoney = P_LimitMoney;
        }

        public String getP_Base1() {
            return P_Base1;
        }

        public void setP_Base1(String P_Base1) {
            this.P_Base1 = P_Base1;
        }

        public String getP_Other1() {
            return P_Other1;
        }

        public void setP_Other1(String P_Other1) {
            this.P_Other1 = P_Other1;
        }

        public String getP_Other2() {
            return P_Other2;
        }

        public void setP_Other2(String P_Other2) {
            this.P_Other2 = P_Other2;
        }

        public String getP_PriceRate() {
            return P_PriceRate;
        }

        public void setP_PriceRate(String P_PriceRate) {
            this.P_PriceRate = P_PriceRate;
        }

        public String getP_Price1() {
            return P_Price1;
        }

        public void setP_Price1(String P_Price1) {
            this.P_Price1 = P_Price1;
        }

        public String getP_Ton5() {
            return P_Ton5;
        }

        public void setP_Ton5(String P_Ton5) {
            this.P_Ton5 = P_Ton5;
        }

        public String getP_Ton4() {
            return P_Ton4;
        }

        public void setP_Ton4(String P_Ton4) {
            this.P_Ton4 = P_Ton4;
        }

        public String getP_Ton1() {
            return P_Ton1;
        }

        public void setP_Ton1(String P_Ton1) {
            this.P_Ton1 = P_Ton1;
        }

        public String getP_Base2() {
            return P_Base2;
        }

        public void setP_Base2(String P_Base2) {
            this.P_Base2 = P_Base2;
        }

        public String getP_Price2() {
            return P_Price2;
        }

        public void setP_Price2(String P_Price2) {
            this.P_Price2 = P_Price2;
        }

        public String getP_Ton2() {
            return P_Ton2;
        }

        public void setP_Ton2(String P_Ton2) {
            this.P_Ton2 = P_Ton2;
        }

        public String getP_Base3() {
            return P_Base3;
        }

        public void setP_Base3(String P_Base3) {
            this.P_Base3 = P_Base3;
        }

        public String getP_Price3() {
            return P_Price3;
        }

        public void setP_Price3(String P_Price3) {
            this.P_Price3 = P_Price3;
        }

        /**
         * Returns 0 because no field is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeString accepts null, so unset fields come back as null after the round trip.
            // Because every field is a String, reordering only this method or only the constructor
            // raises no error. Instead, each later value silently lands in the wrong field.
            dest.writeString(this.P_Id);
            dest.writeString(this.AK_Name);
            dest.writeString(this.AK_Id);
            dest.writeString(this.P_Ton3);
            dest.writeString(this.P_Name);
            dest.writeString(this.P_LimitMoney);
            dest.writeString(this.P_Base1);
            dest.writeString(this.P_Other1);
            dest.writeString(this.P_Other2);
            dest.writeString(this.P_PriceRate);
            dest.writeString(this.P_Price1);
            dest.writeString(this.P_Ton5);
            dest.writeString(this.P_Ton4);
            dest.writeString(this.P_Ton1);
            dest.writeString(this.P_Base2);
            dest.writeString(this.P_Price2);
            dest.writeString(this.P_Ton2);
            dest.writeString(this.P_Base3);
            dest.writeString(this.P_Price3);
        }

        /**
         * Builds an empty record with every field null, to be filled through the setters.
         */
        public ReResultBean() {
        }

        /**
         * Reads the fields back in exactly the writeToParcel order. Adding or moving a field means
         * changing both methods at the same position.
         */
        protected ReResultBean(Parcel in) {
            this.P_Id = in.readString();
            this.AK_Name = in.readString();
            this.AK_Id = in.readString();
            this.P_Ton3 = in.readString();
            this.P_Name = in.readString();
            this.P_LimitMoney = in.readString();
            this.P_Base1 = in.readString();
            this.P_Other1 = in.readString();
            this.P_Other2 = in.readString();
            this.P_PriceRate = in.readString();
            this.P_Price1 = in.readString();
            this.P_Ton5 = in.readString();
            this.P_Ton4 = in.readString();
            this.P_Ton1 = in.readString();
            this.P_Base2 = in.readString();
            this.P_Price2 = in.readString();
            this.P_Ton2 = in.readString();
            this.P_Base3 = in.readString();
            this.P_Price3 = in.readString();
        }

        /**
         * The platform looks up this field by name when unparcelling. createFromParcel runs the
         * Parcel constructor, and newArray allocates an array of the given size with every slot
         * null.
         */
        public static final Parcelable.Creator<ReResultBean> CREATOR = new Parcelable.Creator<ReResultBean>() {
            @Override
            public ReResultBean createFromParcel(Parcel source) {
                return new ReResultBean(source);
            }

            @Override
            public ReResultBean[] newArray(int size) {
                return new ReResultBean[size];
            }
        };
    }
}
