package com.melteren.watermeter.device.cmd;

/**
 * Meter commands sent over Bluetooth: the command type reported to the server (DeviceResultCmd
 * constants) and the length of the meter's reply frame (13 bytes plus its length byte).
 */
public enum CMD {
    NO_CMD(DeviceResultCmd.METER_UNKNOW_CMD, 59),
    SEND_READ_METER_NO(DeviceResultCmd.METER_READ_NO, 16),
    SEND_READ_METER_DATA(DeviceResultCmd.METER_READ_DATA, 59),
    SEND_FORCE_CANCEL(DeviceResultCmd.METER_FORCE_CANCEL, 16),
    SEND_CHANGE_METER_N0(DeviceResultCmd.METER_MODIFY_NO, 16),
    SEND_SET_CARD(DeviceResultCmd.METER_SETTING, 59),
    SEND_RECHARGE(DeviceResultCmd.METER_RECHARGE, 59),
    SEND_CLEAR(DeviceResultCmd.METER_CLEAR, 59),
    SEND_VALVE_CONTROL(DeviceResultCmd.METER_VALVE_CONTROL, 59),
    SEND_SELF_CHECKING(DeviceResultCmd.METER_SELF_CHECKING, 59),
    SEND_TIMING(DeviceResultCmd.METER_TIMING, 59);

    private final int cmdType;
    private final int dataBackLen;

    CMD(int cmdType, int dataBackLen) {
        this.cmdType = cmdType;
        this.dataBackLen = dataBackLen;
    }

    public int getCmdType() {
        return cmdType;
    }

    public int getDataBackLen() {
        return dataBackLen;
    }
}
