/*
 * Holds the monthly reading-status reply, with entries that order themselves so the list can be
 * sorted directly.
 */
package com.melteren.watermeter.manager.bean.operator;

import com.melteren.watermeter.bean.BaseResultBean;

import java.util.List;

/**
 * Reply of smartWaterManage/getIsMeterReading: whether each meter was read this month.
 */
public class ReadMeterResult extends BaseResultBean {

    private List<ReResult> reResult;

    public List<ReResult> getReResult() {
        return reResult;
    }

    public void setReResult(List<ReResult> reResult) {
        this.reResult = reResult;
    }

    /** Sorted unread first, then by meter number. */
    public static class ReResult implements Comparable<ReResult> {

        private String meterNo;
        private int isRead;

        public String getMeterNo() {
            return meterNo;
        }

        public void setMeterNo(String meterNo) {
            this.meterNo = meterNo;
        }

        public int getIsRead() {
            return isRead;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }

        @Override
        public int compareTo(ReResult other) {
            // The smaller isRead comes first, for example 0 before 1; meter numbers are compared
            // only when both isRead values are equal.
            if (isRead != other.isRead) {
                return isRead < other.isRead ? -1 : 1;
            }
            // String.valueOf turns a null meterNo into the text "null" instead of throwing;
            // numbers compare as text, so "10" comes before "9".
            return String.valueOf(meterNo).compareTo(String.valueOf(other.meterNo));
        }
    }
}
