/*
 * Base for command frames. Subclasses assign and fill data, and the helpers compute either a
 * modulo-256 sum or one of two CRC-8 variants over parts of it. Every helper reads data, so data
 * must be assigned first.
 */
package com.melteren.watermeter.device.cmd;

public class BaseDeviceCmd {

    public byte[] data;

    /**
     * A bit-reflected CRC-8 over data[start] to data[start+len-1] with polynomial 0x8C, starting
     * from the given crc and XORed with 0xA5 at the end.
     */
    public int dataCRC(int crc, int start, int len) {
        for (int j = start; j < (start + len); j++) {
            crc = crc ^ (data[j] & 0xff);
            for (int i = 0; i < 8; i++) {
                if ((crc & 1) != 0) {
                    crc = (crc >>> 1) ^ 0x8c;
                } else {
                    crc = crc >>> 1;
                }
            }
        }
        crc = crc ^ 0xa5;
        return (crc & 0xff);
    }

    /**
     * An MSB-first CRC-8 with polynomial 0x1D over data[3] to data[len+2]. Bytes of 0x80 or more
     * are sign-extended by crc ^ data[j], but shifts and XORs move bits only upward, so the low 8
     * bits kept by the final mask are unaffected.
     */
    public int findCRC(int crc, int len) {
        for (int j = 3; j < (len + 3); j++) {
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
        return (crc & 0xff);
    }

    public int toUnsignedInt(byte b) {
        String hex = Integer.toHexString(b & 0xFF);
        if (hex.length() == 1) {
            hex = '0' + hex;
        }
        return Integer.parseInt(hex.toUpperCase(), 16);
    }

    /**
     * int 转化为字节数组
     *
     * @param result
     * @return
     */
    public byte[] intToByte1(int result) {
        byte[] targets = new byte[1];

        targets[0] = (byte) (result & 0xff);// 最低位
        return targets;
    }

    public byte setCs() {
        int CS = 0;
        for (int i = 3; i < data.length - 2; i++) {
            CS += toUnsignedInt(data[i]);
        }
        return intToByte1(CS % 256)[0];
    }
}
