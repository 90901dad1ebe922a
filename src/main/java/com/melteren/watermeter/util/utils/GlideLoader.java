/*
 * Adapter that lets the image selector library draw its pictures through Glide: each path is
 * loaded into the given view, scaled and center-cropped to fill it.
 */
package com.melteren.watermeter.util.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yancy.imageselector.ImageLoader;

/**
 * Loads the pictures of the image selector with Glide.
 */
public class GlideLoader implements ImageLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        // centerCrop fills the whole view and cuts off what overflows, so no empty bands appear
        // around pictures of other shapes.
        Glide.with(context)
                .load(path)
                .centerCrop()
                .into(imageView);
    }
}
