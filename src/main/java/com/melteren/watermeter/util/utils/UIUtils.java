/*
 * Reads the application context from MainApplicaton and fetches colors and strings from its
 * resources, so callers need no context of their own.
 */
package com.melteren.watermeter.util.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.melteren.watermeter.MainApplicaton;

/**
 * Application context and its resources.
 */
public class UIUtils {

    public static Context getContext() {
        return MainApplicaton.getContext();
    }

    public static int getColor(int resId) {
        // ContextCompat reads the color the same way on old and new API levels.
        return ContextCompat.getColor(getContext(), resId);
    }

    public static String getString(int resId) {
        return getContext().getResources().getString(resId);
    }
}
