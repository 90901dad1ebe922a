/*
 * Carries one page of charge records as a list of JFEntity rows, read and replaced through getRows
 * and setRows.
 */
package com.melteren.watermeter.modules.fx.model.entity;

import java.util.List;

/**
 * One page of pay/getCharges.
 */
public class JFEntityBack1 {

    private List<JFEntity> rows;

    public List<JFEntity> getRows() {
        return rows;
    }

    public void setRows(List<JFEntity> rows) {
        this.rows = rows;
    }
}
