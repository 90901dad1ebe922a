package com.melteren.watermeter.modules.sbgl.model.entity;

/**
 * Body of price/getPrice: one price plan.
 */
public class PriceBack {

    private Price price;

    public Price getPrice() {
        return price;
    }

    public void setPrice(Price price) {
        this.price = price;
    }
}
