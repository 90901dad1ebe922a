/*
 * Wraps the user-list response, whose datas field is a single GLYHentityBack1 object rather than a
 * list.
 */
package com.melteren.watermeter.modules.gl.model.entity;

import java.io.Serializable;

public class GLYHentityBack implements Serializable{

private GLYHentityBack1 datas;

    public GLYHentityBack1 getDatas() {
        return datas;
    }

    public void setDatas(GLYHentityBack1 datas) {
        this.datas = datas;
    }
}
