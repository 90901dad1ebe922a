package com.melteren.watermeter.device.cmd;

/**
 * Wake-up sent to the wireless module before a read: a run of 0xFE preamble bytes with no frame,
 * so a meter only wakes and does not answer.
 */
public class NotifyBlueCmd extends BaseDeviceCmd {

    public NotifyBlueCmd() {
        data = new byte[20];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) 0xFE;
        }
    }
}
