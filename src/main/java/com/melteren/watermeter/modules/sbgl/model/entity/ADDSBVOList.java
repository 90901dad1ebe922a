/*
 * Serializable wrapper for a list of ADDSBVO under userInfos; it starts as an empty list, so
 * getUserInfos is non-null unless setUserInfos passes null.
 */
package com.melteren.watermeter.modules.sbgl.model.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ADDSBVOList implements Serializable{
    List<ADDSBVO> userInfos = new ArrayList<>();

    public List<ADDSBVO> getUserInfos() {
        return userInfos;
    }

    public void setUserInfos(List<ADDSBVO> userInfos) {
        this.userInfos = userInfos;
    }
}
