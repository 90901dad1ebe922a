/*
 * Keeps a price list in field datas, exposed only through getPrice and setPrice.
 */
package com.melteren.watermeter.modules.gl.model.entity;

import java.util.List;

public class PriceBack {
    private List<PriceVo> datas;

    public void setPrice(List<PriceVo> price) {
        datas = price;
    }

    public List<PriceVo> getPrice() {
        return datas;
    }
}
