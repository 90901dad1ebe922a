/*
 * Carries the input for an add-or-update call: the bean inherits from BaseRequestBean and adds a
 * single ReParam holding the record's fields. Callers build a ReParam, fill it through its setters
 * and attach it with setReParam. Nothing here validates or converts a value, so each one reaches
 * the consumer exactly as it was set.
 */
package com.melteren.watermeter.manager.bean.customer;

import com.melteren.watermeter.bean.BaseRequestBean;

public class AddOrUpdateLargePriceRequest extends BaseRequestBean {

    /**
     * Stays null until setReParam is called. getReParam returns this same reference, so changes
     * made to the ReParam after attaching it still show in the request.
     */
    private ReParam reParam;

    public ReParam getReParam() {
        return reParam;
    }

    public void setReParam(ReParam reParam) {
        this.reParam = reParam;
    }

    /**
     * Any field the caller never sets keeps its Java default: 0 for the int fields such as
     * optType, AK_Id and AK_Block, and null for the String fields.
     */
    public static class ReParam{

        /**
         * optType is passed through as a raw int. Nothing in this class checks which values are
         * allowed.
         */
        private int optType;
        private int AK_Id;
        private int AK_MeterId;
        private int AK_Block;
        private String AK_Name;
        /**
         * The amount fields here, and AK_SysCode, are Strings, while LargePriceResult.ReResult
         * holds the same-named values as Double or int. Copying a record from that result into
         * this request therefore needs an explicit conversion for each of these fields.
         */
        private String AK_LimitAmount;
        private String AK_StoredAmount;
        private int AK_DeductStoredAmount;
        private String AK_WeakPrompt;
        private String AK_OverFlat;
        private String AK_SysCode;

        public int getOptType() {
            return optType;
        }

        public void setOptType(int optType) {
            this.optType = optType;
        }

        public int getAK_Id() {
            return AK_Id;
        }

        public void setAK_Id(int AK_Id) {
            this.AK_Id = AK_Id;
        }

        public int getAK_MeterId() {
            return AK_MeterId;
        }

        public void setAK_MeterId(int AK_MeterId) {
            this.AK_MeterId = AK_MeterId;
        }

        public int getAK_Block() {
            return AK_Block;
        }

        public void setAK_Block(int AK_Block) {
            this.AK_Block = AK_Block;
        }

        public String getAK_Name() {
            return AK_Name;
        }

        public void setAK_Name(String AK_Name) {
            this.AK_Name = AK_Name;
        }

        public String getAK_LimitAmount() {
            return AK_LimitAmount;
        }

        public void setAK_LimitAmount(String AK_LimitAmount) {
            this.AK_LimitAmount = AK_LimitAmount;
        }

        public String getAK_StoredAmount() {
            return AK_StoredAmount;
        }

        public void setAK_StoredAmount(String AK_StoredAmount) {
            this.AK_StoredAmount = AK_StoredAmount;
        }

        public int getAK_DeductStoredAmount() {
            return AK_DeductStoredAmount;
        }

        public void setAK_DeductStoredAmount(int AK_DeductStoredAmount) {
            this.AK_DeductStoredAmount = AK_DeductStoredAmount;
        }

        public String getAK_WeakPrompt() {
            return AK_WeakPrompt;
        }

        public void setAK_WeakPrompt(String AK_WeakPrompt) {
            this.AK_WeakPrompt = AK_WeakPrompt;
        }

        public String getAK_OverFlat() {
            return AK_OverFlat;
        }

        public void setAK_OverFlat(String AK_OverFlat) {
            this.AK_OverFlat = AK_OverFlat;
        }

        public String getAK_SysCode() {
            return AK_SysCode;
        }

        public void setAK_SysCode(String AK_SysCode) {
            this.AK_SysCode = AK_SysCode;
        }
    }
}
