/*
 * Wraps the area list returned by the server in the datas field so it can be serialized.
 */
package com.melteren.watermeter.modules.gl.model.entity;

import java.io.Serializable;
import java.util.List;

public class GLQYentityBack implements Serializable {

    private List<GLQYentity> datas;

    public List<GLQYentity> getDatas() {
        return datas;
    }

    public void setDatas(List<GLQYentity> datas) {
        this.datas = datas;
    }
}
