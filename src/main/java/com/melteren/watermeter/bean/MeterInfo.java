/*
 * Holds the data of one meter as a bean that can also be passed between Android components in a
 * Parcel. Values arrive through the setters or through the protected Parcel constructor.
 * writeToParcel and that constructor must handle the same fields in the same order and with the
 * same Parcel types, because a Parcel keeps no names, only a sequence of values. The nested
 * ReResult is its own Parcelable with 54 fields and is stored as one nullable member, written with
 * writeParcelable so that it can be rebuilt from the class name in the stream. CREATOR links the
 * constructor to the framework's unparceling.
 */
package com.melteren.watermeter.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Only the fields declared in this class go into the parcel. writeToParcel calls no superclass
 * method, and the Parcel constructor reads nothing for the superclass, so state held by
 * BaseResultBean is not carried across a round trip.
 */
public class MeterInfo extends BaseResultBean implements Parcelable {
    /**
     * Declared first but parcelled third from last, after readMeterMessage and before reResult;
     * writeToParcel and the constructor have to agree on the parcel position, not the declaration
     * order.
     */
    private int isAmount;

    private int deviceId;
    private String deviceName;
    private String deviceLogoURL;
    private String description;
    private String meterNo;
    private String eCode;
    private String address;
    private int valveStatus;
    private int batteryStatus;
    private int magneticStatus;
    private String remainAmount;
    private String lastMonthCode;
    private String thisMonthCode;
    private String hardwareId;
    private int meterType;
    private String queryDate;
    private String thisMonthAmount;
    private int isReadMeter; // 是否可抄表
    private String readMeterMessage;
    /**
     * May stay null; writeParcelable and readParcelable carry a null value through, so a MeterInfo
     * without this block still round-trips.
     */
    private ReResult reResult;

    public int getIsAmount() {
        return isAmount;
    }

    public void setIsAmount(int isAmount) {
        this.isAmount = isAmount;
    }

    public ReResult getReResult() {
        return reResult;
    }

    public void setReResult(ReResult reResult) {
        this.reResult = reResult;
    }

    public int getIsReadMeter() {
        return isReadMeter;
    }

    public void setIsReadMeter(int isReadMeter) {
        this.isReadMeter = isReadMeter;
    }

    public String getReadMeterMessage() {
        return readMeterMessage;
    }

    public void setReadMeterMessage(String readMeterMessage) {
        this.readMeterMessage = readMeterMessage;
    }

    /**
     * Returns the same static CREATOR instance as the field further down, for callers that prefer
     * a getter; the framework itself finds the field by its name CREATOR.
     */
    public static Creator<MeterInfo> getCREATOR() {
        return CREATOR;
    }

    public String getHardwareId() {
        return hardwareId;

    }

    public void setHardwareId(String hardwareId) {
        this.hardwareId = hardwareId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMeterNo() {
        return meterNo;
    }

    public void setMeterNo(String meterNo) {
        this.meterNo = meterNo;
    }

    public String geteCode() {
        return eCode;
    }

    public void seteCode(String eCode) {
        this.eCode = eCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getValveStatus() {
        return valveStatus;
    }

    public void setValveStatus(int valveStatus) {
        this.valveStatus = valveStatus;
    }

    public int getBatteryStatus() {
        return batteryStatus;
    }

    public void setBatteryStatus(int batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public int getMagneticStatus() {
        return magneticStatus;
    }

    public void setMagneticStatus(int magneticStatus) {
        this.magneticStatus = magneticStatus;
    }

    public String getRemainAmount() {
        return remainAmount;
    }

    public void setRemainAmount(String remainAmount) {
        this.remainAmount = remainAmount;
    }

    public String getLastMonthCode() {
        return lastMonthCode;
    }

    public void setLastMonthCode(String lastMonthCode) {
        this.lastMonthCode = lastMonthCode;
    }

    public String getThisMonthCode() {
        return thisMonthCode;
    }

    public void setThisMonthCode(String thisMonthCode) {
        this.thisMonthCode = thisMonthCode;
    }

    public String getQueryDate() {
        return queryDate;
    }

    public void setQueryDate(String queryDate) {
        this.queryDate = queryDate;
    }

    public String getThisMonthAmount() {
        return thisMonthAmount;
    }

    public void setThisMonthAmount(String thisMonthAmount) {
        this.thisMonthAmount = thisMonthAmount;
    }

    public int getMeterType() {
        return meterType;
    }

    public void setMeterType(int meterType) {
        this.meterType = meterType;
    }


    /**
     * The public static final field must be named CREATOR for Android to unparcel this class;
     * createFromParcel hands the Parcel to the protected constructor, which reads the values back
     * in write order.
     */
    public static final Creator<MeterInfo> CREATOR = new Creator<MeterInfo>() {
        @Override
        public MeterInfo createFromParcel(Parcel source) {
            return  new MeterInfo(source);
        }

        @Override
        public MeterInfo[] newArray(int size) {
            // Used when unparceling arrays; the returned array is filled with nulls and the caller
            // populates it.
            return new MeterInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero says the flattened data holds no special objects such as file descriptors, which
        // matches what is written: ints, Strings and a nested Parcelable that also returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 21 values in a fixed sequence that the Parcel constructor reads back one by one.
        // To add a field, write it here and read it in the constructor at the same position. For
        // example, inserting a writeInt between deviceId and deviceName without the matching
        // readInt would make every later read land on the wrong value.
        dest.writeInt(this.deviceId);
        dest.writeString(this.deviceName);
        dest.writeString(this.deviceLogoURL);
        dest.writeString(this.description);
        dest.writeString(this.meterNo);
        dest.writeString(this.eCode);
        dest.writeString(this.address);
        // Ints and Strings alternate in this sequence, so each read in the constructor must use
        // the matching type: valveStatus, batteryStatus and magneticStatus are read with readInt
        // at these same three positions.
        dest.writeInt(this.valveStatus);
        dest.writeInt(this.batteryStatus);
        dest.writeInt(this.magneticStatus);
        dest.writeString(this.remainAmount);
        dest.writeString(this.lastMonthCode);
        dest.writeString(this.thisMonthCode);
        dest.writeString(this.hardwareId);
        dest.writeInt(this.meterType);
        dest.writeString(this.queryDate);
        dest.writeString(this.thisMonthAmount);
        // These four follow thisMonthAmount and are written without the this prefix; the
        // constructor reads them in the same order, ending with the nested object.
        dest.writeInt(isReadMeter);
        dest.writeString(readMeterMessage);
        dest.writeInt(isAmount);
        // writeParcelable records the object's class name before its contents, which is why the
        // reading side passes a ClassLoader; flags are handed on to ReResult.writeToParcel.
        dest.writeParcelable(reResult, flags);
    }

    /**
     * Leaves every int at 0, every String null and reResult null until setters fill them.
     */
    public MeterInfo() {
    }

    /**
     * Rebuilds an instance on the receiving side by reading values in exactly the order
     * writeToParcel wrote them; it is reached through CREATOR.createFromParcel.
     */
    protected MeterInfo(Parcel in) {
        this.deviceId = in.readInt();
        this.deviceName = in.readString();
        this.deviceLogoURL = in.readString();
        this.description = in.readString();
        this.meterNo = in.readString();
        this.eCode = in.readString();
        this.address = in.readString();
        this.valveStatus = in.readInt();
        this.batteryStatus = in.readInt();
        this.magneticStatus = in.readInt();
        this.remainAmount = in.readString();
        this.lastMonthCode = in.readString();
        this.thisMonthCode = in.readString();
        this.hardwareId = in.readString();
        this.meterType = in.readInt();
        this.queryDate = in.readString();
        this.thisMonthAmount = in.readString();
        this.isReadMeter = in.readInt();
        this.readMeterMessage = in.readString();
        this.isAmount = in.readInt();
        // The ClassLoader of ReResult resolves the class name written by writeParcelable; a null
        // written there comes back as null.
        this.reResult = in.readParcelable(ReResult.class.getClassLoader());
    }

    /**
     * Nested Parcelable with 54 fields, mostly prefixed P_, mixing String, int and double values;
     * MeterInfo carries it as reResult. writeToParcel and the Parcel constructor both follow the
     * field declaration order, so keeping new fields, writes and reads in that same order keeps
     * the three lists easy to compare. It is a different class from MeterInfoResult.ReResult
     * despite the shared simple name, so imports must name the right outer class.
     */
    public static class ReResult implements Parcelable {
private String AK_Name;
private String P_TonR1;
private String P_TonR2;
private double P_Ton2;
private int P_Enabled;
/**
 * Unlike P_Ton1, P_Ton2 and P_Ton4, which are double, this one is a String and travels with
 * writeString and readString.
 */
private String P_Ton3;
private double P_Ton1;
private int P_EleRate;
private String P_UpdateDate;
private double P_PriceRate;
private double P_Ton4;
private String P_CloseDate;
/**
 * An int among mostly double siblings; it is parcelled with writeInt and readInt, so changing its
 * type means changing both calls together.
 */
private int P_Ton5;
private String P_BeginDate;
private double P_Other1;
private double P_Other2;
private double P_Other3;
private double P_Other4;
private double P_Other5;
private double P_Other6;
private double P_Other7;
private double P_Other8;
private String P_PriceDate;
private double P_Other9;
private int P_Id;
private double P_Price3;
private int P_PriceLen;
private double P_Price2;
private double P_Price5;
private double P_Price4;
private double P_Price6;
private double P_Price1;
private String meteringUnit;
private double P_LimitMoney;
private String P_EndDate;
private int P_AccKindId;
private String P_OpenDate;
private int P_EleLevel;
private String P_Name;
private String P_BaseR2;
private String P_BaseR3;
private String timeUnit;
private int P_Order;
private int P_OpenRate;
private String P_BaseR1;
private double P_Base6;
private double P_Base4;
private double P_Base5;
private double P_Base2;
private double P_Base3;
private double P_Base1;
private String P_CreateDate;
private String P_PriceR3;
private String P_PriceR2;

/**
 * The accessors below only store and return values. None of them validates, converts or parcels
 * anything, so a value set here reaches a Parcel only when writeToParcel runs.
 */
public String getP_TonR1() {
return P_TonR1;
}

public void setP_TonR1(String P_TonR1) {
this.P_TonR1 = P_TonR1;
}

public String getP_TonR2() {
return P_TonR2;
}

public void setP_TonR2(String P_TonR2) {
this.P_TonR2 = P_TonR2;
}

public double getP_Ton2() {
return P_Ton2;
}

public void setP_Ton2(double P_Ton2) {
this.P_Ton2 = P_Ton2;
}

public int getP_Enabled() {
return P_Enabled;
}

public void setP_Enabled(int P_Enabled) {
this.P_Enabled = P_Enabled;
}

public String getP_Ton3() {
return P_Ton3;
}

public void setP_Ton3(String P_Ton3) {
this.P_Ton3 = P_Ton3;
}

public double getP_Ton1() {
return P_Ton1;
}

public void setP_Ton1(double P_Ton1) {
this.P_Ton1 = P_Ton1;
}

public int getP_EleRate() {
return P_EleRate;
}

public void setP_EleRate(int P_EleRate) {
this.P_EleRate = P_EleRate;
}

public String getP_UpdateDate() {
return P_UpdateDate;
}

public void setP_UpdateDate(String P_UpdateDate) {
this.P_UpdateDate = P_UpdateDate;
}

public double getP_PriceRate() {
return P_PriceRate;
}

public void setP_PriceRate(double P_PriceRate) {
this.P_PriceRate = P_PriceRate;
}

public double getP_Ton4() {
return P_Ton4;
}

public void setP_Ton4(double P_Ton4) {
this.P_Ton4 = P_Ton4;
}

public String getP_CloseDate() {
return P_CloseDate;
}

public void setP_CloseDate(String P_CloseDate) {
this.P_CloseDate = P_CloseDate;
}

public int getP_Ton5() {
return P_Ton5;
}

public void setP_Ton5(int P_Ton5) {
this.P_Ton5 = P_Ton5;
}

public String getP_BeginDate() {
return P_BeginDate;
}

public void setP_BeginDate(String P_BeginDate) {
this.P_BeginDate = P_BeginDate;
}

public double getP_Other1() {
return P_Other1;
}

public void setP_Other1(double P_Other1) {
this.P_Other1 = P_Other1;
}

public double getP_Other2() {
return P_Other2;
}

public void setP_Other2(double P_Other2) {
this.P_Other2 = P_Other2;
}

public double getP_Other3() {
return P_Other3;
}

public void setP_Other3(double P_Other3) {
this.P_Other3 = P_Other3;
}

public double getP_Other4() {
return P_Other4;
}

public void setP_Other4(double P_Other4) {
this.P_Other4 = P_Other4;
}

public double getP_Other5() {
return P_Other5;
}

public void setP_Other5(double P_Other5) {
this.P_Other5 = P_Other5;
}

public double getP_Other6() {
return P_Other6;
}

public void setP_Other6(double P_Other6) {
this.P_Other6 = P_Other6;
}

public double getP_Other7() {
return P_Other7;
}

public void setP_Other7(double P_Other7) {
this.P_Other7 = P_Other7;
}

public double getP_Other8() {
return P_Other8;
}

public void setP_Other8(double P_Other8) {
this.P_Other8 = P_Other8;
}

public String getP_PriceDate() {
return P_PriceDate;
}

public void setP_PriceDate(String P_PriceDate) {
this.P_PriceDate = P_PriceDate;
}

public double getP_Other9() {
return P_Other9;
}

public void setP_Other9(double P_Other9) {
this.P_Other9 = P_Other9;
}

public int getP_Id() {
return P_Id;
}

public void setP_Id(int P_Id) {
this.P_Id = P_Id;
}

public double getP_Price3() {
return P_Price3;
}

public void setP_Price3(double P_Price3) {
this.P_Price3 = P_Price3;
}

public int getP_PriceLen() {
return P_PriceLen;
}

public void setP_PriceLen(int P_PriceLen) {
this.P_PriceLen = P_PriceLen;
}

public double getP_Price2() {
return P_Price2;
}

public void setP_Price2(double P_Price2) {
this.P_Price2 = P_Price2;
}

public double getP_Price5() {
return P_Price5;
}

public void setP_Price5(double P_Price5) {
this.P_Price5 = P_Price5;
}

public double getP_Price4() {
return P_Price4;
}

public void setP_Price4(double P_Price4) {
this.P_Price4 = P_Price4;
}

public double getP_Price6() {
return P_Price6;
}

public void setP_Price6(double P_Price6) {
this.P_Price6 = P_Price6;
}

public double getP_Price1() {
return P_Price1;
}

public void setP_Price1(double P_Price1) {
this.P_Price1 = P_Price1;
}

public String getMeteringUnit() {
return meteringUnit;
}

public void setMeteringUnit(String meteringUnit) {
this.meteringUnit = meteringUnit;
}

public double getP_LimitMoney() {
return P_LimitMoney;
}

public void setP_LimitMoney(double P_LimitMoney) {
this.P_LimitMoney = P_LimitMoney;
}

public String getP_EndDate() {
return P_EndDate;
}

public void setP_EndDate(String P_EndDate) {
this.P_EndDate = P_EndDate;
}

public int getP_AccKindId() {
return P_AccKindId;
}

public void setP_AccKindId(int P_AccKindId) {
this.P_AccKindId = P_AccKindId;
}

public String getP_OpenDate() {
return P_OpenDate;
}

public void setP_OpenDate(String P_OpenDate) {
this.P_OpenDate = P_OpenDate;
}

public int getP_EleLevel() {
return P_EleLevel;
}

public void setP_EleLevel(int P_EleLevel) {
this.P_EleLevel = P_EleLevel;
}

public String getP_Name() {
return P_Name;
}

public void setP_Name(String P_Name) {
this.P_Name = P_Name;
}

public String getP_BaseR2() {
return P_BaseR2;
}

public void setP_BaseR2(String P_BaseR2) {
this.P_BaseR2 = P_BaseR2;
}

public String getP_BaseR3() {
return P_BaseR3;
}

public void setP_BaseR3(String P_BaseR3) {
this.P_BaseR3 = P_BaseR3;
}

public String getTimeUnit() {
return timeUnit;
}

public void setTimeUnit(String timeUnit) {
this.timeUnit = timeUnit;
}

public int getP_Order() {
return P_Order;
}

public void setP_Order(int P_Order) {
this.P_Order = P_Order;
}

public int getP_OpenRate() {
return P_OpenRate;
}

public void setP_OpenRate(int P_OpenRate) {
this.P_OpenRate = P_OpenRate;
}

public String getP_BaseR1() {
return P_BaseR1;
}

public void setP_BaseR1(String P_BaseR1) {
this.P_BaseR1 = P_BaseR1;
}

public double getP_Base6() {
return P_Base6;
}

public void setP_Base6(double P_Base6) {
this.P_Base6 = P_Base6;
}

public double getP_Base4() {
return P_Base4;
}

public void setP_Base4(double P_Base4) {
this.P_Base4 = P_Base4;
}

public double getP_Base5() {
return P_Base5;
}

public void setP_Base5(double P_Base5) {
this.P_Base5 = P_Base5;
}

public double getP_Base2() {
return P_Base2;
}

public void setP_Base2(double P_Base2) {
this.P_Base2 = P_Base2;
}

public double getP_Base3() {
return P_Base3;
}

public void setP_Base3(double P_Base3) {
this.P_Base3 = P_Base3;
}

public double getP_Base1() {
return P_Base1;
}

public void setP_Base1(double P_Base1) {
this.P_Base1 = P_Base1;
}

public String getP_CreateDate() {
return P_CreateDate;
}

public void setP_CreateDate(String P_CreateDate) {
this.P_CreateDate = P_CreateDate;
}

public String getP_PriceR3() {
return P_PriceR3;
}

public void setP_PriceR3(String P_PriceR3) {
this.P_PriceR3 = P_PriceR3;
}

public String getP_PriceR2() {
return P_PriceR2;
}

public void setP_PriceR2(String P_PriceR2) {
this.P_PriceR2 = P_PriceR2;
}

/**
 * AK_Name is declared first and parcelled first, although its accessors come last in the class.
 */
public String getAK_Name() {
return AK_Name;
}

public void setAK_Name(String AK_Name) {
this.AK_Name = AK_Name;
}

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order here equals the field declaration order above, with one write for each of
            // the 54 fields; the Parcel constructor must read them in this same sequence.
            dest.writeString(this.AK_Name);
            dest.writeString(this.P_TonR1);
            dest.writeString(this.P_TonR2);
            // Each double takes writeDouble and must be read with readDouble at the same position;
            // pairing it with readInt would misalign every later value.
            dest.writeDouble(this.P_Ton2);
            dest.writeInt(this.P_Enabled);
            dest.writeString(this.P_Ton3);
            dest.writeDouble(this.P_Ton1);
            dest.writeInt(this.P_EleRate);
            dest.writeString(this.P_UpdateDate);
            dest.writeDouble(this.P_PriceRate);
            dest.writeDouble(this.P_Ton4);
            dest.writeString(this.P_CloseDate);
            // P_Ton5 is the int in the Ton group, so it uses writeInt while P_Ton4 before it and
            // the Other fields after it use writeDouble.
            dest.writeInt(this.P_Ton5);
            dest.writeString(this.P_BeginDate);
            dest.writeDouble(this.P_Other1);
            dest.writeDouble(this.P_Other2);
            dest.writeDouble(this.P_Other3);
            dest.writeDouble(this.P_Other4);
            dest.writeDouble(this.P_Other5);
            dest.writeDouble(this.P_Other6);
            dest.writeDouble(this.P_Other7);
            dest.writeDouble(this.P_Other8);
            dest.writeString(this.P_PriceDate);
            dest.writeDouble(this.P_Other9);
            dest.writeInt(this.P_Id);
            dest.writeDouble(this.P_Price3);
            dest.writeInt(this.P_PriceLen);
            dest.writeDouble(this.P_Price2);
            dest.writeDouble(this.P_Price5);
            dest.writeDouble(this.P_Price4);
            dest.writeDouble(this.P_Price6);
            dest.writeDouble(this.P_Price1);
            dest.writeString(this.meteringUnit);
            dest.writeDouble(this.P_LimitMoney);
            dest.writeString(this.P_EndDate);
            dest.writeInt(this.P_AccKindId);
            dest.writeString(this.P_OpenDate);
            dest.writeInt(this.P_EleLevel);
            dest.writeString(this.P_Name);
            dest.writeString(this.P_BaseR2);
            dest.writeString(this.P_BaseR3);
            dest.writeString(this.timeUnit);
            dest.writeInt(this.P_Order);
            dest.writeInt(this.P_OpenRate);
            dest.writeString(this.P_BaseR1);
            dest.writeDouble(this.P_Base6);
            dest.writeDouble(this.P_Base4);
            dest.writeDouble(this.P_Base5);
            dest.writeDouble(this.P_Base2);
            dest.writeDouble(this.P_Base3);
            dest.writeDouble(this.P_Base1);
            dest.writeString(this.P_CreateDate);
            dest.writeString(this.P_PriceR3);
            dest.writeString(this.P_PriceR2);
        }

        /**
         * Leaves Strings null and numbers 0 until setters fill them.
         */
        public ReResult() {
        }

        /**
         * Mirrors writeToParcel line for line; it is reached through CREATOR when the outer
         * MeterInfo constructor calls readParcelable.
         */
        protected ReResult(Parcel in) {
            this.AK_Name = in.readString();
            this.P_TonR1 = in.readString();
            this.P_TonR2 = in.readString();
            this.P_Ton2 = in.readDouble();
            this.P_Enabled = in.readInt();
            this.P_Ton3 = in.readString();
            this.P_Ton1 = in.readDouble();
            this.P_EleRate = in.readInt();
            this.P_UpdateDate = in.readString();
            this.P_PriceRate = in.readDouble();
            this.P_Ton4 = in.readDouble();
            this.P_CloseDate = in.readString();
            this.P_Ton5 = in.readInt();
            this.P_BeginDate = in.readString();
            this.P_Other1 = in.readDouble();
            this.P_Other2 = in.readDouble();
            this.P_Other3 = in.readDouble();
            this.P_Other4 = in.readDouble();
            this.P_Other5 = in.readDouble();
            this.P_Other6 = in.readDouble();
            this.P_Other7 = in.readDouble();
            this.P_Other8 = in.readDouble();
            this.P_PriceDate = in.readString();
            this.P_Other9 = in.readDouble();
            this.P_Id = in.readInt();
            this.P_Price3 = in.readDouble();
            this.P_PriceLen = in.readInt();
            this.P_Price2 = in.readDouble();
            this.P_Price5 = in.readDouble();
            this.P_Price4 = in.readDouble();
            this.P_Price6 = in.readDouble();
            this.P_Price1 = in.readDouble();
            this.meteringUnit = in.readString();
            this.P_LimitMoney = in.readDouble();
            this.P_EndDate = in.readString();
            this.P_AccKindId = in.readInt();
            this.P_OpenDate = in.readString();
            this.P_EleLevel = in.readInt();
            this.P_Name = in.readString();
            this.P_BaseR2 = in.readString();
            this.P_BaseR3 = in.readString();
            this.timeUnit = in.readString();
            this.P_Order = in.readInt();
            this.P_OpenRate = in.readInt();
            this.P_BaseR1 = in.readString();
            this.P_Base6 = in.readDouble();
            this.P_Base4 = in.readDouble();
            this.P_Base5 = in.readDouble();
            this.P_Base2 = in.readDouble();
            this.P_Base3 = in.readDouble();
            this.P_Base1 = in.readDouble();
            this.P_CreateDate = in.readString();
            this.P_PriceR3 = in.readString();
            // P_PriceR2 is written last and read last; a field added after it needs a write at the
            // end of writeToParcel and a read here.
            this.P_PriceR2 = in.readString();
        }

        /**
         * Parcel.readParcelable finds this creator through the public static field name;
         * createFromParcel hands the Parcel to the protected constructor and newArray returns a
         * null-filled array.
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
