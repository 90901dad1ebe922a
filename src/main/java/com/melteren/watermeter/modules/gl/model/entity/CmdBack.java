package com.melteren.watermeter.modules.gl.model.entity;

/**
 * Body of meter/getCmd: the command frame (hex) to write to the meter.
 */
public class CmdBack {

    private String cmd;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }
}
