/*
 * Wraps the meter-type list returned by the server in datas so it can be serialized.
 */
package com.melteren.watermeter.modules.gl.model.entity;

import java.io.Serializable;
import java.util.List;

public class MeterTypeBack implements Serializable {

    private List<MeterTypeVo> datas;

    public List<MeterTypeVo> getDatas() {
        return datas;
    }

    public void setDatas(List<MeterTypeVo> datas) {
        this.datas = datas;
    }
}
