package com.melteren.watermeter.utils;

/**
 * Frames as one two-digit hex string a byte, for logs and device command reports.
 */
public class javaHexStr {

    public static String[] bytesToHexStrings(byte[] bytes) {
        if (bytes == null) {
            return new String[0];
        }
        String[] result = new String[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            result[i] = String.format("%02X", bytes[i] & 0xFF);
        }
        return result;
    }
}
