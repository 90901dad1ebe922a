/*
 * Converts dp to whole pixels, rounding to the nearest pixel. One overload uses the system
 * resources' density, and the other uses a given context's density.
 */
package com.melteren.watermeter.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to pixels.
 */
public class ScreenUtil {

    /** With the system's display density. */
    public static int dpToPxInt(float dp) {
        // Adding 0.5 before the cast rounds: 3 dp at density 1.5 is 4.5, which becomes 5, where a
        // bare cast gives 4.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPxInt(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
