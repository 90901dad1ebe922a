package com.melteren.watermeter.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers the Bluetooth MAC address found for each meter code, so the next connection
 * needs no scan.
 */
public class APPUtil {

    private static final String FILE_NAME = "meter_mac";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** The MAC stored for meterCode, or null if none is known. */
    public static String getMac(Context context, String meterCode) {
        return prefs(context).getString(meterCode, null);
    }

    public static void putMac(Context context, String meterCode, String mac) {
        prefs(context).edit().putString(meterCode, mac).apply();
    }
}
