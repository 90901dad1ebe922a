/*
 * Serializable wrapper holding one MeterVo, created with an empty instance so getMeter is non-null
 * until setMeter gets null.
 */
package com.melteren.watermeter.modules.sbgl.model.entity;

import java.io.Serializable;

public class SBGLVO implements Serializable{

    MeterVo meter = new MeterVo();

    public MeterVo getMeter() {
        return meter;
    }

    public void setMeter(MeterVo meter) {
        this.meter = meter;
    }
}
