/*
 * Wraps SharedPreferences files opened in private mode. Put and get methods without a file name
 * use the user file, and those with one use the named file. A third file holds the IC card meters
 * as one JSON map, read and written whole. Every write goes through apply(), which updates the
 * in-memory values at once and saves to disk in the background.
 */
package com.melteren.watermeter.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melteren.watermeter.bean.ManageIcCardInfo;

import java.util.HashMap;

/**
 * Settings of the MyApp era: the user's values in one file, app flags in APP_CONFIG and
 * other named files.
 */
public class SPUtils {

    /** File of app flags (first-run masks, failure counts). */
    public static final String APP_CONFIG = "app_config";
    /**
     * Fixed file names; renaming one makes the values stored under the old name unreachable.
     */
    private static final String USER_FILE = "user_config";
    /**
     * The same string is both the file name and the key of the single JSON entry in that file.
     */
    private static final String IC_CARD_INFO = "ic_card_info";

    /**
     * getSharedPreferences hands back a cached instance per file name, so opening a file on every
     * call costs little.
     */
    private static SharedPreferences sp(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply() returns before the disk write ends; a read right after still sees the new value
        // from memory.
        sp(context, USER_FILE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context, USER_FILE).getString(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context, USER_FILE).edit().putInt(key, value).apply();
    }

    /**
     * A key in a named file and the same key in the user file are separate values.
     */
    public static void putInt(Context context, String file, String key, int value) {
        sp(context, file).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String file, String key, int defValue) {
        return sp(context, file).getInt(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        sp(context, USER_FILE).edit().putLong(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context, USER_FILE).edit().putBoolean(key, value).apply();
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        sp(context, file).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String file, String key, boolean defValue) {
        return sp(context, file).getBoolean(key, defValue);
    }

    public static void putKeyValue(Context context, String file, String key, String value) {
        sp(context, file).edit().putString(key, value).apply();
    }

    public static void removeSharePre(Context context, String file, String key) {
        sp(context, file).edit().remove(key).apply();
    }

    /** Clears the user's values and the cached IC card meters (logout); app flags stay. */
    public static void clearSharePre(Context context) {
        sp(context, USER_FILE).edit().clear().apply();
        sp(context, IC_CARD_INFO).edit().clear().apply();
    }

    /** The IC card meter cached for each user id; an empty map when there is none. */
    public static HashMap<Integer, ManageIcCardInfo> getIcCardInfoMap(Context context) {
        // A missing key returns null, which means nothing has been cached yet.
        String json = sp(context, IC_CARD_INFO).getString(IC_CARD_INFO, null);
        if (json == null) {
            return new HashMap<Integer, ManageIcCardInfo>();
        }
        // The TypeToken keeps the generic type, so Gson builds a HashMap<Integer,
        // ManageIcCardInfo>; keys stored as JSON strings like "12" come back as Integer 12.
        HashMap<Integer, ManageIcCardInfo> map = new Gson().fromJson(json,
                new TypeToken<HashMap<Integer, ManageIcCardInfo>>() {
                }.getType());
        // Gson can yield null, e.g. for the JSON literal null, so callers get an empty map
        // instead.
        return map == null ? new HashMap<Integer, ManageIcCardInfo>() : map;
    }

    public static void putIcCardInfoMap(Context context, int userId, ManageIcCardInfo info) {
        // Read-modify-write of the whole map: putting user 5 twice keeps only the second info, and
        // other users' entries are written back unchanged.
        HashMap<Integer, ManageIcCardInfo> map = getIcCardInfoMap(context);
        map.put(userId, info);
        sp(context, IC_CARD_INFO).edit().putString(IC_CARD_INFO, new Gson().toJson(map)).apply();
    }
}
