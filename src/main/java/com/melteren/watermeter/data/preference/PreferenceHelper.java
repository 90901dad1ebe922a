package com.melteren.watermeter.data.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.melteren.watermeter.MainApplicaton;

import java.io.InvalidClassException;

/**
 * Stores the MainSettings values in the app's settings file.
 */
public class PreferenceHelper {

    private static final String SETTINGS_FILENAME = "com.melteren.watermeter.settings";

    public static SharedPreferences getSharedPreferences() {
        return MainApplicaton.getContext().getSharedPreferences(SETTINGS_FILENAME, Context.MODE_PRIVATE);
    }

    /**
     * @throws InvalidClassException when value is not a String, the type every setting stores
     */
    public static void savePreference(MainSettings setting, Object value) throws InvalidClassException {
        if (!(value instanceof String)) {
            throw new InvalidClassException(setting.getId() + " takes a String");
        }
        getSharedPreferences().edit().putString(setting.getId(), (String) value).apply();
    }
}
