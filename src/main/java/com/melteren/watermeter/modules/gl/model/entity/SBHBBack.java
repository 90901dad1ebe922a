/*
 * Carries the server reply to a meter change: an id, a result code with its text, and three
 * command strings named set, clear and recharge, each read and written through plain accessors. It
 * implements Serializable and every field is a String, so the whole object can be serialized as it
 * stands.
 */
package com.melteren.watermeter.modules.gl.model.entity;

import java.io.Serializable;

public class SBHBBack implements Serializable{
    private String id;
    private String res;
    private String setCmd;
    private String clearCmd;
    private String rechargeCmd;
    private String resText;

    public String getClearCmd() {
        return clearCmd;
    }

    public void setClearCmd(String clearCmd) {
        this.clearCmd = clearCmd;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public String getResText() {
        return resText;
    }

    public void setResText(String resText) {
        this.resText = resText;
    }

    public String getSetCmd() {
        return setCmd;
    }

    public void setSetCmd(String setCmd) {
        this.setCmd = setCmd;
    }

    public String getRechargeCmd() {
        return rechargeCmd;
    }

    public void setRechargeCmd(String rechargeCmd) {
        this.rechargeCmd = rechargeCmd;
    }
}
