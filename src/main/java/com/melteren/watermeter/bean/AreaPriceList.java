/*
 * Holds a list of id-and-name entries from a result call. Each entry can be used directly as a row
 * in a picker.
 */
package com.melteren.watermeter.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class AreaPriceList extends BaseResultBean {


    private List<ReResult> reResult;

    public List<ReResult> getReResult() {
        return reResult;
    }

    public void setReResult(List<ReResult> reResult) {
        this.reResult = reResult;
    }

    public static class ReResult implements IPickerViewData {

        /**
         * P_Id : 7
         * P_Name : 泸水县
         */

        private int P_Id;
        private String P_Name;

        public int getP_Id() {
            return P_Id;
        }

        public void setP_Id(int p_Id) {
            P_Id = p_Id;
        }

        public String getP_Name() {
            return P_Name;
        }

        public void setP_Name(String p_Name) {
            P_Name = p_Name;
        }

        /**
         * The picker row text is the name itself. A null name is passed through unchanged.
         */
        @Override
        public String getPickerViewText() {
            return getP_Name();
        }
    }
}
