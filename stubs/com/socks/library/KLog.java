// Stand-in for KLog by zhaokaiqiang (not served by any registry): only the members this app calls, logging to android.util.Log.
package com.socks.library;

import android.util.Log;

public class KLog {

    private static final String DEFAULT_TAG = "KLog";

    public static void e(Object msg) {
        Log.e(DEFAULT_TAG, String.valueOf(msg));
    }

    /**
     * Debug log under the given tag; several messages are joined with spaces.
     */
    public static void d(String tag, Object... objects) {
        StringBuilder sb = new StringBuilder();
        if (objects != null) {
            for (int i = 0; i < objects.length; i++) {
                if (i > 0) {
                    sb.append(' ');
                }
                sb.append(objects[i]);
            }
        }
        Log.d(tag == null ? DEFAULT_TAG : tag, sb.toString());
    }
}
