/*
 * Request asking which phone number is bound to a user, identified by the int infoUserId alongside
 * the inherited request fields.
 */
package com.melteren.watermeter.bean;

public class QueryBindPhone extends BaseRequestBean {

    /**
     * infoUserId : 49987
     */

    private int infoUserId;

    public int getInfoUserId() {
        return infoUserId;
    }

    public void setInfoUserId(int infoUserId) {
        this.infoUserId = infoUserId;
    }
}
