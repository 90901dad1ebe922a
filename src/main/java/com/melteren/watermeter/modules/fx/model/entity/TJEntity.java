/*
 * Holds one usage summary entry for a months value, with the total, the used quantity and the unit
 * as strings, shown through showTJ.
 */
package com.melteren.watermeter.modules.fx.model.entity;

import java.io.Serializable;

public class TJEntity implements Serializable {

    private String totalSum;
    private String months;
    private String useNum;
    private String unit;


    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Substitutes and stores "0.00" when the total is missing, so the view can print it without a
     * null check; after the first call the field itself is no longer null.
     */
    public String getTotalSum() {
        if (totalSum == null) totalSum = "0.00";
        return totalSum;
    }

    public void setTotalSum(String totalSum) {
        this.totalSum = totalSum;
    }

    public String getMonths() {
        return months;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    /**
     * Uses the same stored "0.00" default as getTotalSum when the quantity is absent.
     */
    public String getUseNum() {
        if (useNum == null) useNum = "0.00";
        return useNum;
    }

    public void setUseNum(String useNum) {
        this.useNum = useNum;
    }

    @Override
    public String toString() {
        return "TJEntity{" +
                "totalSum='" + totalSum + '\'' +
                ", months='" + months + '\'' +
                ", useNum='" + useNum + '\'' +
                ", unit='" + unit + '\'' +
                '}';
    }
}
