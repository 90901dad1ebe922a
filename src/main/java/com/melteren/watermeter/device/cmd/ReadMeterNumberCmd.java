/*
 * Builds the 19-byte meter-number request with all seven address bytes set to 0xAA. The class has
 * no method that changes them.
 */
package com.melteren.watermeter.device.cmd;

public class ReadMeterNumberCmd extends BaseDeviceCmd {

    public byte[] data_back = new byte[16];

    public ReadMeterNumberCmd() {
        data = new byte[19];
        initDate();
    }

   public void initDate() {
        data[0] = (byte) 0xfe;
        data[1] = (byte) 0xfe;
        data[2] = (byte) 0xfe;
        data[3] = (byte) 0x68;
        data[4] = (byte) 0x10;
        data[5] = (byte) 0xAA;
        data[6] = (byte) 0xAA;
        data[7] = (byte) 0xAA;
        data[8] = (byte) 0xAA;
        data[9] = (byte) 0xAA;
        data[10] = (byte) 0xAA;
        data[11] = (byte) 0xAA;
       data[12] = (byte) 0x03;
        data[13] = (byte) 0x03;
        data[14] = (byte) 0x81;
        data[15] = (byte) 0x0A;
        data[16] = (byte) 0xCC;
        // The sum of indices 3 to 16 is 1659, so CS is 1659 % 256 = 123 (0x7B).
        data[17] = setCs();//校验字节 CS
        data[18] = (byte) 0x16;
    }
}
