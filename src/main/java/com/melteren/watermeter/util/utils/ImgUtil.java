/*
 * Shows an image from a URL or from a file as a circle. Both overloads load it as a bitmap through
 * Glide, center-cropped, and hand it to one shared kind of target. That target wraps the bitmap in
 * a circular drawable before putting it on the view.
 */
package com.melteren.watermeter.util.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.io.File;

/**
 * Round avatars loaded with Glide.
 */
public class ImgUtil {

    public static void showCircle(Context context, String url, ImageView imageView) {
        // asBitmap is needed because the target's setResource receives a Bitmap, not a generic
        // drawable.
        Glide.with(context).load(url).asBitmap().centerCrop().into(circleTarget(context, imageView));
    }

    public static void showCircle(Context context, File file, ImageView imageView) {
        Glide.with(context).load(file).asBitmap().centerCrop().into(circleTarget(context, imageView));
    }

    /**
     * Overrides setResource so the bitmap is never set on the view directly; setCircular clips the
     * drawable to a circle whose diameter is the bitmap's shorter side.
     */
    private static BitmapImageViewTarget circleTarget(final Context context, final ImageView imageView) {
        return new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                drawable.setCircular(true);
                imageView.setImageDrawable(drawable);
            }
        };
    }
}
