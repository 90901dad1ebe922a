package com.melteren.watermeter.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads a picture scaled to upload size and writes a bitmap to a file for upload.
 */
public class BitmapFileSetting {

    private static final int MAX_SIDE = 1024;

    /** The picture at path, sampled down so that its longer side is at most 1024 pixels. */
    public static Bitmap decodeFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes bitmap as JPEG to a file named after path in the temporary folder (the original
     * picture stays as it is) and returns that file.
     */
    public static File saveBitmapFile(Bitmap bitmap, String path) throws IOException {
        File file = new File(System.getProperty("java.io.tmpdir"), "upload_" + new File(path).getName());
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } finally {
            out.close();
        }
        return file;
    }
}
