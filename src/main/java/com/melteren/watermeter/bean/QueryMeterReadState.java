/*
 * Request filter for listing meters by reading state. The nested reParam carries whether the meter
 * has been read, an area, a name, a meter number and an address, plus lists of meter types to
 * include or exclude. Numeric filters are boxed Integers so they can be left null, and each has
 * both an int and an Integer setter.
 */
package com.melteren.watermeter.bean;

import java.util.List;

public class QueryMeterReadState extends BaseRequestBean{

    /**
     * reParam : {"hasReadMeter":1,"areaId":0,"userName":"","meterNo":"","address":""}
     */

    private ReParam reParam;
    public ReParam getReParam() {
        return reParam;
    }
    public void setReParam(ReParam reParam) {
        this.reParam = reParam;
    }
    public static class ReParam {
        /**
         * hasReadMeter : 1
         * areaId : 0
         * userName :
         * meterNo :
         * address :
         */
        private Integer hasReadMeter;
        /**
         * hasReadMeter and areaId are boxed, so an unset filter stays null rather than becoming 0.
         */
        private Integer areaId;
        private String userName;
        private String meterNo;
        private String address;

        /**
         * Both type lists are null until set and are stored as given; nothing here stops one type
         * from appearing in both lists.
         */
        private List<Integer> onMeterTypes;
        private List<Integer> offMeterTypes;

        /**
         * Unboxes the stored Integer, so this throws NullPointerException while no value has been
         * set; read it only after a setter call. getAreaId behaves the same way.
         */
        public int getHasReadMeter() {
            return hasReadMeter;
        }

        public void setHasReadMeter(int hasReadMeter) {
            this.hasReadMeter = hasReadMeter;
        }

        public int getAreaId() {
            return areaId;
        }

        public void setAreaId(int areaId) {
            this.areaId = areaId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getMeterNo() {
            return meterNo;
        }

        public void setMeterNo(String meterNo) {
            this.meterNo = meterNo;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        /**
         * With both overloads present, a call with an int argument picks the int version, while
         * passing null can only reach this Integer one.
         */
        public void setHasReadMeter(Integer hasReadMeter) {
            this.hasReadMeter = hasReadMeter;
        }

        public void setAreaId(Integer areaId) {
            this.areaId = areaId;
        }

        public List<Integer> getOnMeterTypes() {
            return onMeterTypes;
        }

        public void setOnMeterTypes(List<Integer> onMeterTypes) {
            this.onMeterTypes = onMeterTypes;
        }

        public List<Integer> getOffMeterTypes() {
            return offMeterTypes;
        }

        public void setOffMeterTypes(List<Integer> offMeterTypes) {
            this.offMeterTypes = offMeterTypes;
        }
    }
}
