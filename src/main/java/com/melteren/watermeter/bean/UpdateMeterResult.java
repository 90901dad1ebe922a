/*
 * Result bean whose only own payload is a single float reResult, read and written through a plain
 * getter and setter.
 */
package com.melteren.watermeter.bean;

public class UpdateMeterResult extends BaseResultBean {

    private float reResult;

    public float getReResult() {
        return reResult;
    }

    public void setReResult(float reResult) {
        this.reResult = reResult;
    }
}
