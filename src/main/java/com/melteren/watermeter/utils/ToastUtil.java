/*
 * Shows short or long toasts with the app instance as context, from any thread. Both public
 * methods share one private show. show builds a runnable and either runs it at once on the main
 * thread or posts it to a main-looper handler.
 */
package com.melteren.watermeter.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.melteren.watermeter.MyApp;

/**
 * Toasts on the application context; may be called from any thread.
 */
public class ToastUtil {

    /**
     * Created once when the class loads; posted toasts run in order on the main thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void showShortToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        Runnable toast = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyApp.getAppInstance(), msg, duration).show();
            }
        };
        // A thread without a looper gets null here and so takes the post path.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            HANDLER.post(toast);
        }
    }
}
