/*
 * Stand-in for BluetoothKit's StringUtils (com.inuker.bluetooth:library), which no registry
 * serves.
 */
package com.inuker.bluetooth.library.utils;

public class StringUtils {

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
