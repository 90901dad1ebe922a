/*
 * Holds one wallet record from users/getAccounts with plain getters and setters, and carries a
 * nested Paytype object for how the record was paid. The amount, date and type all stay as the
 * server's Strings, with no parsing or checks here.
 */
package com.melteren.watermeter.modules.sbcz.model.entity;

/**
 * A wallet record (users/getAccounts): type 1 recharge, 2 consumption, 5 refund.
 */
public class JLDetail {

    /**
     * A String compared against the codes given in the class comment; any other value is stored
     * unchanged.
     */
    private String type;
    /**
     * The changed amount as text, so callers format or parse it themselves.
     */
    private String changeSum;
    private String createDate;
    private String metercode;
    private String orderNumber;
    /**
     * A nested object rather than a plain code; it is null when the record carries none.
     */
    private Paytype paytype;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getChangeSum() {
        return changeSum;
    }

    public void setChangeSum(String changeSum) {
        this.changeSum = changeSum;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getMetercode() {
        return metercode;
    }

    public void setMetercode(String metercode) {
        this.metercode = metercode;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public Paytype getPaytype() {
        return paytype;
    }

    public void setPaytype(Paytype paytype) {
        this.paytype = paytype;
    }

    /**
     * Static nested type, so it can be built on its own during JSON mapping without an outer
     * JLDetail.
     */
    public static class Paytype {

        private String id;
        private String paytype;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPaytype() {
            return paytype;
        }

        public void setPaytype(String paytype) {
            this.paytype = paytype;
        }
    }
}
