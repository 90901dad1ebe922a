/*
 * Wraps one SBCZDVO under data, the payload buyRechargeCode returns inside CuscResultVo; data is
 * null until set.
 */
package com.melteren.watermeter.modules.yhcz.model.entity;

import java.io.Serializable;

public class SBCZVO implements Serializable {

    SBCZDVO data;

    public SBCZDVO getData() {
        return data;
    }

    public void setData(SBCZDVO data) {
        this.data = data;
    }
}
