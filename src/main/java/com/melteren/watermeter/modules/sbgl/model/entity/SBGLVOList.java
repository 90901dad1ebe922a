/*
 * Serializable wrapper for a list of MyMeterVo under myMeters; it starts as an empty ArrayList,
 * and setMyMeters stores the given reference as is.
 */
package com.melteren.watermeter.modules.sbgl.model.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SBGLVOList implements Serializable{
    List<MyMeterVo> myMeters = new ArrayList<>();
    public List<MyMeterVo> getMyMeters() {
        return myMeters;
    }

    public void setMyMeters(List<MyMeterVo> myMeters) {
        this.myMeters = myMeters;
    }
}
