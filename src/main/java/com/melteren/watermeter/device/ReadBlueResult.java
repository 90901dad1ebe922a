/*
 * Holds one set of meter readings as strings and three status flags as ints, and renders them as
 * labelled multi-line text. Values go in through the setters and come out through the getters or
 * the two text methods. toString prints the flags as raw numbers, while toShowString turns them
 * into words. Implementing Serializable allows an instance to be written with Java serialization.
 */
package com.melteren.watermeter.device;

import java.io.Serializable;

public class ReadBlueResult implements Serializable{

    private String number;          //表号
    /**
     * The three quantity fields start as "0", so they print 0 if never set; every other string
     * field starts as null and prints as "null".
     */
    private String tired_measurement = "0";  //累积量
    private String residual_quantity = "0";  //剩余量
    private String purchase_quantity = "0";  //末次购买量
    private String username;                 //用户号
    private String systemId;                 //系统号
    private String hoarding;                 //囤积量
    private String alarm_rate;               //报警量
    private String allowable_overdraft;      //允许透支
    private String purchase_times;           //购买次数
    private String child_table_number;       //子表号
    private String check_mode;               //校验方式
    private String other;                    //其他
    private String cumulative_working_hours; //累计工作时间
    private String actual_time;              //实际时间
    /**
     * Neither text method includes updateTime, so it can be read only through its getter.
     */
    private String updateTime;               //获取时间

    /**
     * The flags default to 0, so an instance whose flags were never set shows valve open, battery
     * normal and magnetic state normal in toShowString.
     */
    private int valveStatus;                 //阀门状态 0 开阀 1 关阀
    private int batteryStatus;               //电池状态 0 正常 1 欠压
    private int magneticStatus;              //强磁状态 0 正常 1 异常

    @Override
    public String toString() {
        // Prints the fields in declaration order, one labelled line each, with the status flags as
        // plain numbers; for example, valve status 1 appears as 1.
        return "表号：" + number +
                "\n累积量:" + tired_measurement +
                "\n剩余量:" + residual_quantity +
                "\n末次购买量：" + purchase_quantity +
                "\n用户号：" + username +
                "\n系统号：" + systemId +
                "\n囤积量：" + hoarding +
                "\n报警量：" + alarm_rate +
                "\n允许透支量：" + allowable_overdraft +
                "\n购买次数：" + purchase_times +
                "\n子表号：" + child_table_number +
                "\n校验方式：" + check_mode +
                "\n其他：" + other +
                "\n累计工作时间：" + cumulative_working_hours +
                "\n实际时间：" + actual_time +
                "\n阀门状态：" + valveStatus +
                "\n电池状态：" + batteryStatus +
                "\n强磁状态：" + magneticStatus;
    }

    public String toShowString() {
        // Same layout as toString except for the flags: 0 maps to the first label and any other
        // value to the second, so a valve status of 2 still shows 关阀.
        return "表号：" + number +
                "\n累积量:" + tired_measurement +
                "\n剩余量:" + residual_quantity +
                "\n末次购买量：" + purchase_quantity +
                "\n用户号：" + username +
                "\n系统号：" + systemId +
                "\n囤积量：" + hoarding +
                "\n报警量：" + alarm_rate +
                "\n允许透支量：" + allowable_overdraft +
                "\n购买次数：" + purchase_times +
                "\n子表号：" + child_table_number +
                "\n校验方式：" + check_mode +
                "\n其他：" + other +
                "\n累计工作时间：" + cumulative_working_hours +
                "\n实际时间：" + actual_time +
                "\n阀门状态：" + ((valveStatus == 0)?"开阀":"关阀" )+
                "\n电池状态：" + ((batteryStatus == 0)?"正常":"欠压")+
                "\n强磁状态：" + ((magneticStatus == 0)?"正常":"异常");
    }

    public String getNumber() {
        return number;
    }

    /**
     * Setters store the value as passed, including null, which then prints as "null" in both text
     * methods.
     */
    public void setNumber(String number) {
        this.number = number;
    }

    public String getTired_measurement() {
        return tired_measurement;
    }

    public void setTired_measurement(String tired_measurement) {
        this.tired_measurement = tired_measurement;
    }

    public String getResidual_quantity() {
        return residual_quantity;
    }

    public void setResidual_quantity(String residual_quantity) {
        this.residual_quantity = residual_quantity;
    }

    public String getPurchase_quantity() {
        return purchase_quantity;
    }

    public void setPurchase_quantity(String purchase_quantity) {
        this.purchase_quantity = purchase_quantity;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public String getHoarding() {
        return hoarding;
    }

    public void setHoarding(String hoarding) {
        this.hoarding = hoarding;
    }

    public String getAlarm_rate() {
        return alarm_rate;
    }

    public void setAlarm_rate(String alarm_rate) {
        this.alarm_rate = alarm_rate;
    }

    public String getAllowable_overdraft() {
        return allowable_overdraft;
    }

    public void setAllowable_overdraft(String allowable_overdraft) {
        this.allowable_overdraft = allowable_overdraft;
    }

    public String getPurchase_times() {
        return purchase_times;
    }

    public void setPurchase_times(String purchase_times) {
        this.purchase_times = purchase_times;
    }

    public String getChild_table_number() {
        return child_table_number;
    }

    public void setChild_table_number(String child_table_number) {
        this.child_table_number = child_table_number;
    }

    public String getCheck_mode() {
        return check_mode;
    }

    public void setCheck_mode(String check_mode) {
        this.check_mode = check_mode;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getCumulative_working_hours() {
        return cumulative_working_hours;
    }

    public void setCumulative_working_hours(String cumulative_working_hours) {
        this.cumulative_working_hours = cumulative_working_hours;
    }

    public String getActual_time() {
        return actual_time;
    }

    public void setActual_time(String actual_time) {
        this.actual_time = actual_time;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getValveStatus() {
        return valveStatus;
    }

    /**
     * No range check is made: any int is stored, and only zero versus non-zero matters to
     * toShowString.
     */
    public void setValveStatus(int valveStatus) {
        this.valveStatus = valveStatus;
    }

    public int getBatteryStatus() {
        return batteryStatus;
    }

    /**
     * Stored as given; toShowString shows 欠压 for any non-zero value.
     */
    public void setBatteryStatus(int batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public int getMagneticStatus() {
        return magneticStatus;
    }

    /**
     * Stored as given; toShowString shows 异常 for any non-zero value.
     */
    public void setMagneticStatus(int magneticStatus) {
        this.magneticStatus = magneticStatus;
    }
}
