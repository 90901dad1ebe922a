/*
 * Response body for the meter-reads call: datas is the list of summary entries passed unchanged to
 * showTJ.
 */
package com.melteren.watermeter.modules.fx.model.entity;

import java.io.Serializable;
import java.util.List;

public class TJEntityBack implements Serializable {

    private List<TJEntity> datas;

    public List<TJEntity> getDatas() {
        return datas;
    }

    public void setDatas(List<TJEntity> datas) {
        this.datas = datas;
    }
}
