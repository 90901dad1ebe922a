// Stand-in for TakePhoto 4.x (not served by any registry): only the members this app calls.
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;

/** Takes a picture from the gallery or the camera, crops it and hands its file on. */
public interface TakePhoto {
    /** Picks an image through the system's document picker and crops it into outPutUri (a file Uri). */
    void onPickFromDocumentsWithCrop(Uri outPutUri, CropOptions options);

    /** Takes a picture with the camera and crops it into outPutUri (a file Uri). */
    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
