/*
 * Downloads an APK on a worker thread when the service is first bound with a URL. The bytes are
 * streamed into the app's downloads folder, and the done fraction is posted to the main thread for
 * the listener. When the download finishes, the system installer is opened on the file. The
 * listener and target activity are set through the binder after binding, and they are read only
 * inside the posted runnables. So a listener set once the download is already running still gets
 * every later update, and updates posted before that are dropped.
 */
package com.melteren.watermeter;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.melteren.watermeter.data.net.UrlConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the new APK named by the "url" extra while bound, reports the fraction done to its
 * listener on the main thread, then asks the system to install it.
 */
public class DownLoadService extends Service {

    private static final String TAG = "DownLoadService";

    private final DownloadBinder binder = new DownloadBinder();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnProgressListener onProgressListener;
    private Activity targetActivity;
    /**
     * Never reset, so only the first bind that carries a non-empty URL downloads; later binds just
     * return the binder.
     */
    private boolean started;

    public interface OnProgressListener {
        /**
         * @param fraction from 0 to 1
         */
        void onProgress(float fraction);
    }

    public class DownloadBinder extends Binder {
        public DownLoadService getService() {
            return DownLoadService.this;
        }
    }

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    /**
     * The screen that started the update; the installer is started from it.
     */
    public void setTargetActivity(Activity activity) {
        this.targetActivity = activity;
    }

    @Override
    public IBinder onBind(Intent intent) {
        String url = intent.getStringExtra("url");
        if (!started && url != null && url.length() > 0) {
            started = true;
            download(url);
        }
        return binder;
    }

    private void download(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // getExternalFilesDir returns null when shared storage is unavailable, so the
                // internal cache directory is used instead.
                File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if (dir == null) {
                    dir = getCacheDir();
                }
                String name = Uri.parse(url).getLastPathSegment();
                // A URL ending in "/app-2.apk" keeps "app-2.apk"; one whose last path segment has
                // no ".apk" ending is saved as "update.apk".
                File file = new File(dir, name == null || !name.endsWith(".apk") ? "update.apk" : name);
                try {
                    // execute() blocks until the response headers arrive, which is why this runs
                    // on its own thread.
                    Response response = new OkHttpClient().newCall(new Request.Builder().url(UrlConfig.host(url)).build()).execute();
                    ResponseBody body = response.body();
                    // On an HTTP error the file is not written, no install follows and the
                    // listener gets no final update.
                    if (!response.isSuccessful() || body == null) {
                        Log.e(TAG, "download failed: " + response.code());
                        response.close();
                        return;
                    }
                    // contentLength() is -1 when the server sends no length; then no partial
                    // progress is posted, only the final 1.
                    long total = body.contentLength();
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int len;
                    try {
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                            done += len;
                            if (total > 0) {
                                // For example, 4096 bytes done of 16384 posts 0.25.
                                postProgress((float) done / total);
                            }
                        }
                    } finally {
                        // Both streams are closed even when a read fails; the exception still
                        // reaches the catch below, so no install happens.
                        out.close();
                        in.close();
                    }
                    // Reported even when the length was unknown, so the listener always sees
                    // completion before the installer opens.
                    postProgress(1f);
                    install(file);
                } catch (Exception e) {
                    Log.e(TAG, "download failed", e);
                }
            }
        }).start();
    }

    private void postProgress(final float fraction) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onProgressListener != null) {
                    onProgressListener.onProgress(fraction);
                }
            }
        });
    }

    private void install(final File apk) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Without a target activity the service itself starts the installer, which needs
                // the new-task flag added below.
                Context context = targetActivity != null ? targetActivity : DownLoadService.this;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                try {
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= 24) {
                        uri = FileProvider.getUriForFile(context, getPackageName() + ".fileprovider", apk);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        uri = Uri.fromFile(apk);
                    }
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    // Starting an activity from a non-activity context requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                } catch (Exception e) {
                    // Failures here, such as no FileProvider for the authority or no app to handle
                    // the intent, are only logged.
                    Log.e(TAG, "install failed", e);
                }
            }
        });
    }
}
