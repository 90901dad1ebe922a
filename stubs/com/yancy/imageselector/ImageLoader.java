// Stand-in for yancy ImageSelector 1.3.x (not served by any registry): only the members this app calls.
package com.yancy.imageselector;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

/** Shows an image file in an ImageView; the app hands in its own (Glide) loader. */
public interface ImageLoader extends Serializable {
    void displayImage(Context context, String path, ImageView imageView);
}
