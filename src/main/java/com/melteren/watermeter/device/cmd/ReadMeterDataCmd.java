/*
 * Builds the 19-byte data-read request. Address bytes 5 to 11 stay zero until setMeterNumber
 * copies a 7-byte meter number into them.
 */
package com.melteren.watermeter.device.cmd;

public class ReadMeterDataCmd extends BaseDeviceCmd {

    public byte[] data_back = new byte[59];

    public ReadMeterDataCmd() {
        data = new byte[19];
        initDate();
    }

   public void initDate() {
        data[0] = (byte) 0xfe;
        data[1] = (byte) 0xfe;
        data[2] = (byte) 0xfe;
        data[3] = (byte) 0x68;
        data[4] = (byte) 0x10;
        data[5] = (byte) 0x00;
        data[6] = (byte) 0x00;
        data[7] = (byte) 0x00;
        data[8] = (byte) 0x00;
        data[9] = (byte) 0x00;
        data[10] = (byte) 0x00;
        data[11] = (byte) 0x00;
        data[12] = (byte) 0x01;
        data[13] = (byte) 0x03;
        data[14] = (byte) 0x90;
        data[15] = (byte) 0x2F;
        data[16] = (byte) 0x00;
        data[17] = setCs();//校验字节 CS
        data[18] = (byte) 0x16;
    }

    public void setMeterNumber(byte[] dataMeter){
        System.arraycopy(dataMeter,0,data,5,7);
        // Recomputed because the address bytes lie inside the summed range 3 to 16. With a zero
        // address the sum gives 0x3B, the value initDate sets.
        data[17] = setCs();
    }
}
