/*
 * Computes an 8-bit CRC with polynomial 0x1d over the first finish bytes of buffer, seeded with
 * starting; main prints one such CRC as two hex digits.
 */
package com.melteren.watermeter.util.utils;

public class CRC8 {
    public static int FindCRC(byte[] buffer, int starting, int finish) {
        int CRC = starting;
        for (int i = 0; i < finish; i++) {
            CRC = CRC ^ buffer[i];
            for (int j = 0; j < 8; j++) {
                if ((CRC & 0x80) != 0) {
                    CRC = CRC << 1 ^ 0x1d;
                } else {
                    CRC = CRC << 1;
                }
            }
        }
        // Bits above bit 7 pile up in the int, including sign extension from negative bytes, but
        // they never reach the low byte, so masking here is enough.
        return (CRC & 0xff);
    }

    public static void main(String[] args) {
        String text = "12431312sdrfd";
        int i = FindCRC((text+"").getBytes(), 0, (text+"").getBytes().length);
        String s = Integer.toHexString(i);
        if (i < 0x10) {
            s = "0"+s;
        }
        System.out.println(s);
    }
}
