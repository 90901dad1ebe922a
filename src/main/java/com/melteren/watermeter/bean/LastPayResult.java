/*
 * Reports the last payment in a nested record: the charged amount, an order number, a wrong-flag,
 * a bluetooth info string and an extra string. All values are stored as given, with no conversion.
 */
package com.melteren.watermeter.bean;

public class LastPayResult extends BaseResultBean {


    /**
     * reResult : {"lastPayChargeMoney":"0","orderNo":"f4ab64d0eb4d11e79d5800163e002242","isLastWrong":1,"bluetoothInfo":"D0380317000695","otherRe":""}
     */

    private ReResult reResult;

    public ReResult getReResult() {
        return reResult;
    }

    public void setReResult(ReResult reResult) {
        this.reResult = reResult;
    }

    public static class ReResult {
        /**
         * lastPayChargeMoney : 0
         * orderNo : f4ab64d0eb4d11e79d5800163e002242
         * isLastWrong : 1
         * bluetoothInfo : D0380317000695
         * otherRe :
         */

        private String lastPayChargeMoney;
        private String orderNo;
        /**
         * An int, so an unset value reads 0, which cannot be told apart from a real 0 flag.
         */
        private int isLastWrong;
        private String bluetoothInfo;
        /**
         * The sample shows this empty, so callers should expect an empty or null value.
         */
        private String otherRe;

        public String getLastPayChargeMoney() {
            return lastPayChargeMoney;
        }

        public void setLastPayChargeMoney(String lastPayChargeMoney) {
            this.lastPayChargeMoney = lastPayChargeMoney;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public int getIsLastWrong() {
            return isLastWrong;
        }

        public void setIsLastWrong(int isLastWrong) {
            this.isLastWrong = isLastWrong;
        }

        public String getBluetoothInfo() {
            return bluetoothInfo;
        }

        public void setBluetoothInfo(String bluetoothInfo) {
            this.bluetoothInfo = bluetoothInfo;
        }

        public String getOtherRe() {
            return otherRe;
        }

        public void setOtherRe(String otherRe) {
            this.otherRe = otherRe;
        }
    }
}
