// Stand-in for TakePhoto 4.x (not served by any registry): only the members this app calls.
package com.jph.takephoto.model;

import android.app.Activity;

/** The Activity a take runs in. */
public class TContextWrap {
    private final Activity activity;

    private TContextWrap(Activity activity) {
        this.activity = activity;
    }

    public static TContextWrap of(Activity activity) {
        return new TContextWrap(activity);
    }

    public Activity getActivity() {
        return activity;
    }
}
