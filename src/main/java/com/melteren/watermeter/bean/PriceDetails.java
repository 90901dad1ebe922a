/*
 * Represents one name-value row under a price plan heading. getItemType returns
 * ExpandablePriceAdapter.PRICE_DETAILS so the adapter picks the row layout, while PriceTitleName
 * groups these rows.
 */
package com.melteren.watermeter.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.melteren.watermeter.adapter.ExpandablePriceAdapter;

/**
 * One line (name, value) of a price plan in the expandable list.
 */
public class PriceDetails implements MultiItemEntity {

    private String detailsName;
    private String detailsValue;

    /**
     * The no-argument constructor leaves both strings null until both setters run.
     */
    public PriceDetails() {
    }

    public PriceDetails(String detailsName, String detailsValue) {
        this.detailsName = detailsName;
        this.detailsValue = detailsValue;
    }

    public String getDetailsName() {
        return detailsName;
    }

    public void setDetailsName(String detailsName) {
        this.detailsName = detailsName;
    }

    public String getDetailsValue() {
        return detailsValue;
    }

    public void setDetailsValue(String detailsValue) {
        this.detailsValue = detailsValue;
    }

    @Override
    public int getItemType() {
        return ExpandablePriceAdapter.PRICE_DETAILS;
    }
}
