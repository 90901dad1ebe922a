/*
 * Wraps the charges response body; its datas object exposes the rows that the presenter passes to
 * showJF.
 */
package com.melteren.watermeter.modules.fx.model.entity;

import java.io.Serializable;

public class JFEntityBack implements Serializable {
    public JFEntityBack1 getDatas() {
        return datas;
    }

    public void setDatas(JFEntityBack1 datas) {
        this.datas = datas;
    }

    private JFEntityBack1 datas;
}
