package com.melteren.watermeter;

/**
 * App-wide values set at run time.
 */
public final class AppConstants {

    /**
     * WeChat app id of the current session; "0" until one is known.
     */
    public static String APPID = "";

    private AppConstants() {
    }
}
