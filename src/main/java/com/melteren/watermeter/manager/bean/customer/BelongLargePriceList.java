/*
 * Result bean whose reResult list can feed a pickerview picker. Each ReResult pairs an AK_Id with
 * an AK_Name and shows only the name, so the AK_Id of a chosen row has to be read back from the
 * list item at the selected position.
 */
package com.melteren.watermeter.manager.bean.customer;

import com.bigkoo.pickerview.model.IPickerViewData;
import com.melteren.watermeter.bean.BaseResultBean;

import java.util.List;

public class BelongLargePriceList extends BaseResultBean {

    private List<ReResult> reResult;

    public List<ReResult> getReResult() {
        return reResult;
    }

    public void setReResult(List<ReResult> reResult) {
        this.reResult = reResult;
    }

    public static class ReResult implements IPickerViewData{

        private int AK_Id;
        private String AK_Name;

        public int getAK_Id() {
            return AK_Id;
        }

        public void setAK_Id(int AK_Id) {
            this.AK_Id = AK_Id;
        }

        public String getAK_Name() {
            return AK_Name;
        }

        public void setAK_Name(String AK_Name) {
            this.AK_Name = AK_Name;
        }

        /**
         * Returns AK_Name unchanged, so a null name gives the picker null text.
         */
        @Override
        public String getPickerViewText() {
            return AK_Name;
        }
    }
}
