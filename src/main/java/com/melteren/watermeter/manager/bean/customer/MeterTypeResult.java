/*
 * Holds the meter-kind list reply and lets each kind appear as a row in a picker.
 */
package com.melteren.watermeter.manager.bean.customer;

import com.bigkoo.pickerview.model.IPickerViewData;
import com.melteren.watermeter.bean.BaseResultBean;

import java.util.List;

/**
 * Reply of zhixuan/meterkindList: the meter kinds a large price can be tied to.
 */
public class MeterTypeResult extends BaseResultBean {

    private List<ReResult> reResult;

    public List<ReResult> getReResult() {
        return reResult;
    }

    public void setReResult(List<ReResult> reResult) {
        this.reResult = reResult;
    }

    /**
     * Each kind carries an id and a name; the pickerview library shows whatever getPickerViewText
     * returns.
     */
    public static class ReResult implements IPickerViewData {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String getPickerViewText() {
            // The row label is the name as it stands, so a null name gives the picker a null
            // label.
            return getName();
        }
    }
}
