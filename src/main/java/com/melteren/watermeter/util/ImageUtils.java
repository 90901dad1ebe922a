package com.melteren.watermeter.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Image to text for uploads.
 */
public class ImageUtils {

    /** The picture at path, scaled down and JPEG-compressed, as base64. */
    public static String bitmapToString(String path) {
        Bitmap bitmap = BitmapFileSetting.decodeFile(path);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
        return android.util.Base64.encodeToString(out.toByteArray(), android.util.Base64.DEFAULT);
    }
}
