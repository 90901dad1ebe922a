/*
 * Holds the dictionary entries returned by the server as a serializable list in datas.
 */
package com.melteren.watermeter.modules.gl.model.entity;

import java.io.Serializable;
import java.util.List;

public class DictBack implements Serializable {


    private List<DictVo> datas;

    public List<DictVo> getDatas() {
        return datas;
    }

    public void setDatas(List<DictVo> datas) {
        this.datas = datas;
    }
}
