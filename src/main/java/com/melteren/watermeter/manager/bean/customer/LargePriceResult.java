/*
 * Holds a list of ReResult records returned inside a BaseResultBean and makes each record
 * Parcelable, so it can be flattened into a Parcel and rebuilt. writeToParcel and the Parcel
 * constructor work as a pair: the first writes all sixteen fields in a fixed order, and the second
 * reads them back in that same order. CREATOR is the entry point the platform calls to run that
 * constructor. Only the element type is Parcelable; the outer bean is not.
 */
package com.melteren.watermeter.manager.bean.customer;

import android.os.Parcel;
import android.os.Parcelable;

import com.melteren.watermeter.bean.BaseResultBean;

import java.util.List;

public class LargePriceResult extends BaseResultBean {


    /**
     * Null until set. Only the items in this list, not this bean, can be written to a Parcel.
     */
    private List<ReResult> reResult;

    public List<ReResult> getReResult() {
        return reResult;
    }

    public void setReResult(List<ReResult> reResult) {
        this.reResult = reResult;
    }

    public static class ReResult implements Parcelable {

        private int AK_Id;
        private int AK_MeterId;
        private String MK_Name;
        private String AK_Name;
        private int AK_Block;
        /**
         * These fields are boxed Double rather than double, so they can hold null when a value is
         * absent. For that reason writeToParcel writes them with writeValue instead of
         * writeDouble.
         */
        private Double AK_LimitAmount;
        private Double AK_StoredAmount;
        private Double AK_WeakPrompt;
        private Double AK_OverFlat;
        private Double AK_StrongPrompt;
        private int AK_DeductStoredAmount;
        private Double AK_EleLevel;
        private int AK_SysCode;
        private int AK_SysPsw;
        private int creator_id;
        private String create_time;

        public int getAK_Id() {
            return AK_Id;
        }

        public void setAK_Id(int AK_Id) {
            this.AK_Id = AK_Id;
        }

        public int getAK_MeterId() {
            return AK_MeterId;
        }

        public void setAK_MeterId(int AK_MeterId) {
            this.AK_MeterId = AK_MeterId;
        }

        public String getMK_Name() {
            return MK_Name;
        }

        public void setMK_Name(String MK_Name) {
            this.MK_Name = MK_Name;
        }

        public String getAK_Name() {
            return AK_Name;
        }

        public void setAK_Name(String AK_Name) {
            this.AK_Name = AK_Name;
        }

        public int getAK_Block() {
            return AK_Block;
        }

        public void setAK_Block(int AK_Block) {
            this.AK_Block = AK_Block;
        }

        public Double getAK_LimitAmount() {
            return AK_LimitAmount;
        }

        public void setAK_LimitAmount(Double AK_LimitAmount) {
            this.AK_LimitAmount = AK_LimitAmount;
        }

        public Double getAK_StoredAmount() {
            return AK_StoredAmount;
        }

        public void setAK_StoredAmount(Double AK_StoredAmount) {
            this.AK_StoredAmount = AK_StoredAmount;
        }

        public Double getAK_WeakPrompt() {
            return AK_WeakPrompt;
        }

        public void setAK_WeakPrompt(Double AK_WeakPrompt) {
            this.AK_WeakPrompt = AK_WeakPrompt;
        }

        public Double getAK_OverFlat() {
            return AK_OverFlat;
        }

        public void setAK_OverFlat(Double AK_OverFlat) {
            this.AK_OverFlat = AK_OverFlat;
        }

        public Double getAK_StrongPrompt() {
            return AK_StrongPrompt;
        }

        public void setAK_StrongPrompt(Double AK_StrongPrompt) {
            this.AK_StrongPrompt = AK_StrongPrompt;
        }

        public int getAK_DeductStoredAmount() {
            return AK_DeductStoredAmount;
        }

        public void setAK_DeductStoredAmount(int AK_DeductStoredAmount) {
            this.AK_DeductStoredAmount = AK_DeductStoredAmount;
        }

        public Double getAK_EleLevel() {
            return AK_EleLevel;
        }

        public void setAK_EleLevel(Double AK_EleLevel) {
            this.AK_EleLevel = AK_EleLevel;
        }

        public int getAK_SysCode() {
            return AK_SysCode;
        }

        public void setAK_SysCode(int AK_SysCode) {
            this.AK_SysCode = AK_SysCode;
        }

        public int getAK_SysPsw() {
            return AK_SysPsw;
        }

        public void setAK_SysPsw(int AK_SysPsw) {
            this.AK_SysPsw = AK_SysPsw;
        }

        public int getCreator_id() {
            return creator_id;
        }

        public void setCreator_id(int creator_id) {
            this.creator_id = creator_id;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        /**
         * Returns 0 because the flattened form contains no file descriptors; none of the fields is
         * one.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order here is a contract with the Parcel constructor. Each value must be read
            // back at the same position and with the matching read call, or every later field is
            // decoded from the wrong bytes. Adding a field means inserting it at the same position
            // in both methods.
            dest.writeInt(this.AK_Id);
            dest.writeInt(this.AK_MeterId);
            dest.writeString(this.MK_Name);
            dest.writeString(this.AK_Name);
            dest.writeInt(this.AK_Block);
            // writeValue stores a type tag before the value, so a null Double is written as a null
            // marker and comes back as null. writeDouble would throw when unboxing null.
            dest.writeValue(this.AK_LimitAmount);
            dest.writeValue(this.AK_StoredAmount);
            dest.writeValue(this.AK_WeakPrompt);
            dest.writeValue(this.AK_OverFlat);
            dest.writeValue(this.AK_StrongPrompt);
            dest.writeInt(this.AK_DeductStoredAmount);
            dest.writeValue(this.AK_EleLevel);
            dest.writeInt(this.AK_SysCode);
            dest.writeInt(this.AK_SysPsw);
            dest.writeInt(this.creator_id);
            dest.writeString(this.create_time);
        }

        /**
         * Leaves every field at its default: 0 for ints, null for the Double and String fields.
         * Use this constructor when building a record through setters, since the Parcel
         * constructor is protected.
         */
        public ReResult() {
        }

        protected ReResult(Parcel in) {
            this.AK_Id = in.readInt();
            this.AK_MeterId = in.readInt();
            this.MK_Name = in.readString();
            this.AK_Name = in.readString();
            this.AK_Block = in.readInt();
            // readValue reads the tag written by writeValue and returns either a Double or null.
            // If the stream is out of step with writeToParcel, the value read may not be a Double
            // and this cast can throw.
            this.AK_LimitAmount = (Double) in.readValue(Double.class.getClassLoader());
            this.AK_StoredAmount = (Double) in.readValue(Double.class.getClassLoader());
            this.AK_WeakPrompt = (Double) in.readValue(Double.class.getClassLoader());
            this.AK_OverFlat = (Double) in.readValue(Double.class.getClassLoader());
            this.AK_StrongPrompt = (Double) in.readValue(Double.class.getClassLoader());
            this.AK_DeductStoredAmount = in.readInt();
            this.AK_EleLevel = (Double) in.readValue(Double.class.getClassLoader());
            this.AK_SysCode = in.readInt();
            this.AK_SysPsw = in.readInt();
            this.creator_id = in.readInt();
            this.create_time = in.readString();
        }

        /**
         * The platform looks up this public static CREATOR field by name when unparcelling.
         * createFromParcel delegates to the Parcel constructor. newArray only allocates an array
         * of the requested size, with every slot null.
         */
        public static final Creator<ReResult> CREATOR = new Creator<ReResult>() {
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
