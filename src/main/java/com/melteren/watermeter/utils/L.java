/*
 * Writes info, debug and error log lines under one fixed tag, each gated by the public isDebug
 * switch.
 */
package com.melteren.watermeter.utils;

import android.util.Log;

/**
 * Log with the app's tag.
 */
public class L {

    private static final String TAG = "watermeter";
    /**
     * Public and mutable, so any code can silence all three methods at run time; it starts true.
     */
    public static boolean isDebug = true;

    public static void i(String msg) {
        if (isDebug) {
            // String.valueOf turns a null message into the text "null", so a null is logged as
            // text rather than handed to Log.
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        if (isDebug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (isDebug) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
