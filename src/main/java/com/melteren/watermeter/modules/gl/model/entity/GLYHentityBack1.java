/*
 * Wraps one page of user records and is Serializable, so the page can be passed whole; the List
 * placed in rows must itself be a Serializable implementation.
 */
package com.melteren.watermeter.modules.gl.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of userinfo/list.
 */
public class GLYHentityBack1 implements Serializable {

    private List<GLYHentity> rows;

    public List<GLYHentity> getRows() {
        return rows;
    }

    public void setRows(List<GLYHentity> rows) {
        this.rows = rows;
    }
}
