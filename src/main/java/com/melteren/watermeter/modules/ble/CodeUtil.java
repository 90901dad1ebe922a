package com.melteren.watermeter.modules.ble;

/**
 * Byte helpers for the Bluetooth logs.
 */
public final class CodeUtil {

    private CodeUtil() {
    }

    /**
     * Upper-case hex, two digits a byte, separated by spaces: {0xFE, 0x68} gives "FE 68". null
     * gives "".
     */
    public static String bytesToString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }
}
