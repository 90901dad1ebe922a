/*
 * Null-tolerant string tests, plus a trim that turns null into "": none of these methods throws on
 * a null argument.
 */
package com.melteren.watermeter.util.utils;

/**
 * Null-safe string checks.
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** Null, empty or only white space. */
    public static boolean isBlank(String str) {
        // trim removes all characters up to the space code, so " \t\n" counts as blank.
        return str == null || str.trim().length() == 0;
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        // Two nulls are equal; a null and any string are not, since String.equalsIgnoreCase(null)
        // is false.
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static String trimToEmpty(String str) {
        return str == null ? "" : str.trim();
    }
}
