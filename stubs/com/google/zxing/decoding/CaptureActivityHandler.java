// Stand-in for the app-local zxing scan module (not served by any registry): only the members this app calls; the camera is a device, so the scanned text comes from the starting intent or is typed in.
package com.google.zxing.decoding;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.activity.CaptureActivity;

/**
 * Drives decoding for a CaptureActivity on the main thread.
 */
public final class CaptureActivityHandler extends Handler {

    private final CaptureActivity activity;

    public CaptureActivityHandler(CaptureActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    /**
     * Resumes the preview and decodes the next frame.
     */
    public void restartPreviewAndDecode() {
        post(new Runnable() {
            @Override
            public void run() {
                activity.decodeFrame();
            }
        });
    }
}
