/*
 * Holds one fee row of a price plan as received; it is Serializable, so a list of rows can travel
 * in a Bundle or Intent along with the plan.
 */
package com.melteren.watermeter.modules.sbgl.model.entity;

import java.io.Serializable;

/**
 * One fee of a price plan: its tier level, kind (costType), price and unit.
 */
public class PriceItemList implements Serializable {

    private int level;
    private int costType;
    /**
     * The price is kept as text, not parsed to a number.
     */
    private String price;
    private String unit;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getCostType() {
        return costType;
    }

    public void setCostType(int costType) {
        this.costType = costType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
