package com.melteren.watermeter.util;

/**
 * Byte helpers of the concentrator and meter frames: hex, inverted BCD (low byte first),
 * CRC-8 and copies.
 */
public class ByteUtil {

    /** Upper-case hex, two digits a byte. */
    public static String bytesToHexString(byte[] src) {
        if (src == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(src.length * 2);
        for (byte b : src) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    public static String bytesToHexString(Byte[] src) {
        if (src == null) {
            return null;
        }
        byte[] bytes = new byte[src.length];
        for (int i = 0; i < src.length; i++) {
            bytes[i] = src[i];
        }
        return bytesToHexString(bytes);
    }

    /** Hex digits (either case, spaces ignored) to bytes; an odd count gets a leading 0. */
    public static byte[] hexStringToByte(String hex) {
        String s = hex.replace(" ", "");
        if (s.length() % 2 == 1) {
            s = "0" + s;
        }
        byte[] result = new byte[s.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
        }
        return result;
    }

    public static void copyByte(byte[] src, int srcPos, byte[] dest, int destPos, int length) {
        System.arraycopy(src, srcPos, dest, destPos, length);
    }

    /** Digits to BCD, low byte first; an odd count gets a leading 0 ("12345" -> 45 23 01). */
    public static byte[] str2BcdInvert(String str) {
        byte[] bcd = hexStringToByte(str);
        byte[] inverted = new byte[bcd.length];
        for (int i = 0; i < bcd.length; i++) {
            inverted[i] = bcd[bcd.length - 1 - i];
        }
        return inverted;
    }

    /** BCD bytes sent low byte first to their digits (45 23 01 -> "012345"). */
    public static String bcd2StrInvert(byte[] bytes) {
        return strInvert(bytesToHexString(bytes));
    }

    /** Reverses the byte (digit pair) order of a hex string. */
    public static String strInvert(String hex) {
        StringBuilder sb = new StringBuilder(hex.length());
        for (int i = hex.length() - 2; i >= 0; i -= 2) {
            sb.append(hex, i, i + 2);
        }
        return sb.toString();
    }

    /**
     * Meter code of a CJ/T 188 reply (68 T A0..A6 C L ...): the seven address bytes after the
     * start and type bytes, read low byte first. Leading FE wake-up bytes are skipped.
     */
    public static String getMeterCode(String hex) {
        String frame = hex.toUpperCase();
        while (frame.startsWith("FE")) {
            frame = frame.substring(2);
        }
        return strInvert(frame.substring(4, 18));
    }

    /** CRC-8 (polynomial 0x1D, initial value starting) over buffer[from] .. buffer[to - 1]. */
    public static int FindCRC(byte[] buffer, int starting, int from, int to) {
        int crc = starting;
        for (int i = from; i < to; i++) {
            crc = crc ^ buffer[i];
            for (int j = 0; j < 8; j++) {
                if ((crc & 0x80) != 0) {
                    crc = crc << 1 ^ 0x1d;
                } else {
                    crc = crc << 1;
                }
            }
        }
        return crc & 0xff;
    }

    /** Writes the low 16 bits of value at offset, high byte first. */
    public static void set2Int(byte[] buffer, int value, int offset) {
        buffer[offset] = (byte) ((value >> 8) & 0xFF);
        buffer[offset + 1] = (byte) (value & 0xFF);
    }
}
