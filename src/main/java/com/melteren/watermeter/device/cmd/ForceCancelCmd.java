/*
 * Builds a 24-byte command frame with an eight-byte command body. setMeterNumber writes the meter
 * address, replaces data[16] with a CRC-8 and then refreshes the checksum. The overridden helpers
 * compute the same values as those in BaseDeviceCmd.
 */
package com.melteren.watermeter.device.cmd;

public class ForceCancelCmd extends BaseDeviceCmd {

    public byte[] data_back = new byte[16];

    public ForceCancelCmd() {
        data = new byte[24];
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
        data[12] = (byte) 0x34;
        data[13] = (byte) 0x08;
        data[14] = (byte) 0xA0;//命令
        data[15] = (byte) 0xA8;//命令
        data[16] = (byte) 0xAA;//命令
        data[17] = (byte) 0xA3;//命令
        data[18] = (byte) 0x00;//命令
        data[19] = (byte) 0x00;//命令
        data[20] = (byte) 0x00;//命令
        data[21] = (byte) 0x00;//命令

        data[22] = (byte) 0x5B;//校验字节 CS
        data[23] = (byte) 0x16;
    }

    //计算校验码
    @Override
    public byte setCs() {
        int CS = 0;
        for (int i = 3; i < data.length - 2; i++) {
            CS += toUnsignedInt(data[i]);
        }
        return intToByte1(CS % 256)[0];
    }

    @Override
    public int toUnsignedInt(byte b) {
        String hex = Integer.toHexString(b & 0xFF);
        if (hex.length() == 1) {
            hex = '0' + hex;
        }
        int CS_body = Integer.parseInt(hex.toUpperCase(), 16);
        return CS_body;
    }

    /**
     * int 转化为字节数组
     *
     * @param result
     * @return
     */
    @Override
    public byte[] intToByte1(int result) {
        byte[] targets = new byte[1];

        targets[0] = (byte) (result & 0xff);// 最低位
        return targets;
    }

    public void setMeterNumber(byte[] dataMeter){
        // Copies exactly 7 bytes into indices 5 to 11, so dataMeter needs at least 7 elements or
        // arraycopy throws.
        System.arraycopy(dataMeter,0,data,5,7);
        // CRC over data[3..21], starting from 8. The range includes data[16] itself, so it is
        // reset to 0xAA first and every call yields the same byte for the same meter number.
        data[16] = (byte) 0xAA;
        data[16] = (byte) findCRC(8,19);
        // Must follow the CRC step, because the sum over indices 3 to 21 includes data[16];
        // computing it earlier would leave a stale checksum.
        data[22] = setCs();
    }

    @Override
    public int findCRC(int crc,int len) {
        // With len 19 the loop covers indices 3 to 21, stopping just before the CS byte at index
        // 22.
        for (int j = 3; j < (len+3); j++) {
            int temp = crc ^ data[j];
            for (int i = 0; i < 8; i++) {
                if ((temp & 0x80) != 0) {
                    temp = temp << 1 ^ 0x1d;
                } else {
                    temp = temp << 1;
                }
            }
            crc = temp;
        }
        return (crc&0xff);
    }
}
