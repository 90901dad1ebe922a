// Stand-in for yancy ImageSelector 1.3.x (not served by any registry): only the members this app calls.
package com.yancy.imageselector;

import android.app.Activity;
import android.content.Intent;

/** Opens the selector; the chosen paths come back to onActivityResult under IMAGE_REQUEST_CODE. */
public class ImageSelector {
    public static final int IMAGE_REQUEST_CODE = 1002;

    public static void open(Activity activity, ImageConfig config) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(ImageSelectorActivity.EXTRA_CONFIG, config);
        activity.startActivityForResult(intent, IMAGE_REQUEST_CODE);
    }
}
