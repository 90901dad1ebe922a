/*
 * Wraps one page of records as the rows list and nothing else, with no paging fields.
 */
package com.melteren.watermeter.modules.sbcz.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of users/getAccounts.
 */
public class JLVo implements Serializable {

    /**
     * Null when the response has no rows.
     */
    private List<JLDetail> rows;

    public List<JLDetail> getRows() {
        return rows;
    }

    public void setRows(List<JLDetail> rows) {
        this.rows = rows;
    }
}
