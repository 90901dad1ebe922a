package com.melteren.watermeter.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melteren.watermeter.modules.gl.model.entity.JzcbData;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings store of the modules era: one SharedPreferences file, a missing string
 * reads as "" and a missing boolean as true (the first run, updates and notices are on until turned off).
 */
public class PreferenceUtils {

    private static final String FILE_NAME = "watermeter_preferences";
    private static PreferenceUtils instance;
    private final SharedPreferences sp;

    private PreferenceUtils(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** The store of this application's settings file (a new one only when the application changed). */
    public static synchronized PreferenceUtils getInstance(Context context) {
        if (instance == null || instance.sp != context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)) {
            instance = new PreferenceUtils(context);
        }
        return instance;
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void setString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, true);
    }

    public void setBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /** The list stored under key as JSON; an empty list when there is none. */
    public List<JzcbData> getDataList(String key) {
        String json = sp.getString(key, null);
        if (json == null || json.length() == 0) {
            return new ArrayList<JzcbData>();
        }
        List<JzcbData> list = new Gson().fromJson(json, new TypeToken<List<JzcbData>>() {
        }.getType());
        return list == null ? new ArrayList<JzcbData>() : list;
    }

    public void setDataList(String key, List<JzcbData> list) {
        sp.edit().putString(key, new Gson().toJson(list)).apply();
    }

    /** Removes every stored value (logout). */
    public void clear(Context context) {
        sp.edit().clear().apply();
    }
}
