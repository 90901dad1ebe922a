// Stand-in for TakePhoto 4.x (not served by any registry): only the members this app calls.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Starts the system's image picker (ACTION_GET_CONTENT) or camera (ACTION_IMAGE_CAPTURE, whose
 * returned picture is used), cuts the picture to the crop's aspect ratio around its centre, saves
 * it as JPEG to the output file and hands that file to takeSuccess, with a compressed copy when
 * compression is enabled.
 */
public class TakePhotoImpl implements TakePhoto {
    private static final int REQUEST_PICK = 0x7A01;
    private static final int REQUEST_CAPTURE = 0x7A02;
    private static final int MAX_SIDE = 2048;
    private final Activity activity;
    private final TakeResultListener listener;
    private Uri outPutUri;
    private int aspectX;
    private int aspectY;
    private CompressConfig compressConfig;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPickFromDocumentsWithCrop(Uri outPutUri, CropOptions options) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        start(intent, REQUEST_PICK, outPutUri, options);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        // No EXTRA_OUTPUT is passed, so the camera returns only its small "data" thumbnail;
        // TakePhoto has the camera write a full-size picture to a file.
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE, outPutUri, options);
    }

    private void start(Intent intent, int requestCode, Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        aspectX = options == null ? 0 : options.getAspectX();
        aspectY = options == null ? 0 : options.getAspectY();
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            listener.takeFail(new TResult(), "no app to take a picture with");
        }
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // showCompressDialog is ignored here, whereas TakePhoto shows a progress dialog while it
        // compresses when this is true.
        compressConfig = config;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable("takePhoto.outPutUri");
            aspectX = savedInstanceState.getInt("takePhoto.aspectX");
            aspectY = savedInstanceState.getInt("takePhoto.aspectY");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("takePhoto.outPutUri", outPutUri);
        outState.putInt("takePhoto.aspectX", aspectX);
        outState.putInt("takePhoto.aspectY", aspectY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK && requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        try {
            Bitmap picture = readPicture(data);
            if (picture == null) {
                listener.takeFail(new TResult(), "no picture was returned");
                return;
            }
            File file = outPutUri != null && outPutUri.getPath() != null ? new File(outPutUri.getPath())
                    : new File(activity.getCacheDir(), System.currentTimeMillis() + ".jpg");
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            // The picture is cut without showing any crop screen; TakePhoto opens a crop screen
            // (its own or the system's) where the user frames the picture.
            Bitmap cropped = crop(picture);
            save(cropped, 100, file);
            TImage image = new TImage(file.getPath());
            if (compressConfig != null) {
                // Compression runs here on the calling thread, before takeSuccess is called;
                // TakePhoto compresses on a background thread.
                image.setCompressPath(compress(cropped, new File(activity.getCacheDir(), "compress_" + file.getName())));
            }
            listener.takeSuccess(TResult.of(image));
        } catch (Exception e) {
            listener.takeFail(new TResult(), e.toString());
        }
    }

    private static void save(Bitmap picture, int quality, File file) throws Exception {
        OutputStream out = new FileOutputStream(file);
        try {
            picture.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            out.close();
        }
    }

    /** A copy at most maxPixel a side, saved at falling JPEG quality until it is at most maxSize bytes. */
    private String compress(Bitmap picture, File copy) throws Exception {
        float scale = Math.min(1f, (float) compressConfig.getMaxPixel() / Math.max(picture.getWidth(), picture.getHeight()));
        Bitmap small = Bitmap.createScaledBitmap(picture, Math.max(1, Math.round(picture.getWidth() * scale)),
                Math.max(1, Math.round(picture.getHeight() * scale)), true);
        int quality = 100;
        do {
            save(small, quality, copy);
            quality -= 10;
        } while (copy.length() > compressConfig.getMaxSize() && quality > 0);
        return copy.getPath();
    }

    /** The camera's picture in the "data" extra, or the picked document, shrunk to MAX_SIDE. */
    private Bitmap readPicture(Intent data) throws Exception {
        if (data == null) {
            return null;
        }
        if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            return (Bitmap) data.getExtras().get("data");
        }
        Uri uri = data.getData();
        if (uri == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(uri, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        return decode(uri, options);
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws Exception {
        InputStream in = activity.getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /** The largest centred part of the picture with the aspect ratio aspectX:aspectY. */
    private Bitmap crop(Bitmap picture) {
        if (aspectX <= 0 || aspectY <= 0) {
            return picture;
        }
        int w = picture.getWidth();
        int h = picture.getHeight();
        int cropW = w;
        int cropH = (int) ((long) w * aspectY / aspectX);
        if (cropH > h) {
            cropH = h;
            cropW = (int) ((long) h * aspectX / aspectY);
        }
        return Bitmap.createBitmap(picture, (w - cropW) / 2, (h - cropH) / 2, Math.max(1, cropW), Math.max(1, cropH));
    }
}
