/*
 * Builds a fixed 19-byte request frame in its constructor and ends it with a checksum computed
 * from the frame's own bytes. It uses the same layout and checksum as ReadMeterDataCmd but does
 * not extend BaseDeviceCmd.
 */
package com.melteren.watermeter.device;

public class ValidBlueBean {


    public byte[] data = new byte[19];
    public byte[] data_back = new byte[59];
    public ValidBlueBean(){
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
        // Set only after indices 3 to 16 are filled, because setCs reads them. Here the sum is
        // 315, so CS is 315 % 256 = 59 (0x3B).
        data[17] = setCs();//校验字节 CS
        data[18] = (byte) 0x16;
    }

    //计算校验码
    public byte setCs(){
        // Adds the bytes from index 3 up to length-3 as unsigned values, leaving out the CS slot
        // and the final 0x16 byte, then keeps the result modulo 256.
        int CS = 0;
        for (int i = 3; i < data.length-2; i++) {
            CS += toUnsignedInt(data[i]);
        }
        return  intToByte1(CS%256)[0];
    }
        public int toUnsignedInt(byte b)
    {
        // The result equals b & 0xFF, a value from 0 to 255; for example, (byte)0x90, which is
        // -112, gives 144.
        String hex = Integer.toHexString(b&0xFF);
        if(hex.length()==1)
        {
            hex = '0'+hex;
        }
        int CS_body = Integer.parseInt(hex.toUpperCase(),16);
        return  CS_body;
    }
    /**
     * int 转化为字节数组
     * @param result
     * @return
     */
    public  byte[] intToByte1(int result) {
        byte[] targets = new byte[1];

        targets[0] = (byte)(result & 0xff);// 最低位
        return targets;
    }
}
