/*
 * Shows short toasts with the application context that UIUtils gives. showToast itself needs a
 * looper thread. The showToastSafe forms first check the current looper, then either show the
 * toast at once or post it to the main thread.
 */
package com.melteren.watermeter.util.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts on the application context; the safe forms may be called from any thread.
 */
public class T {

    /**
     * Created once when the class loads; runnables posted to it run in order on the main thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void showToast(String msg) {
        Toast.makeText(UIUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToastSafe(final String msg) {
        // A thread without a looper gets null here, so it takes the post path.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToast(msg);
        } else {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    showToast(msg);
                }
            });
        }
    }

    /**
     * The string is resolved on the calling thread, then shown like the String form.
     */
    public static void showToastSafe(int resId) {
        showToastSafe(UIUtils.getString(resId));
    }
}
