/*
 * Wraps one SBCZDVO1 under data, the typed counterpart of SBCZVO; data stays null until set.
 */
package com.melteren.watermeter.modules.yhcz.model.entity;

import java.io.Serializable;

public class SBCZVO1 implements Serializable {

    private SBCZDVO1 data;


    public SBCZDVO1 getData() {
        return data;
    }

    public void setData(SBCZDVO1 data) {
        this.data = data;
    }
}
