/*
 * Builds file paths for a downloaded package file and a crash-log cache directory. Both prefer
 * external storage when it is mounted or not removable, and fall back to app-internal directories.
 * Also provides recursive delete, file creation with parent directories, and appending text to a
 * file. delete and createFile are synchronized on the class, so they exclude each other but not
 * writeToFile.
 */
package com.melteren.watermeter.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.melteren.watermeter.MyApp;

import java.io.File;
import java.io.FileWriter;

public class FileUtils {

    private static String CRASH_PATH = "crash";

    public static String getDownLoadPath(Context context) {

        //优先使用外存
        String sdcardState = Environment.getExternalStorageState();
        boolean installOnSdcard = Environment.MEDIA_MOUNTED.equals(sdcardState)
                || !Environment.isExternalStorageRemovable();

        String path = "";
        File file = null;

        // Only the path is built here; no directory or file is created.
        if (installOnSdcard) {
            file = Environment.getExternalStorageDirectory();
            if (file != null) {
                path = file.getAbsolutePath() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + "meter.apk";
                L.i("getDownLoadPath = " +path);
                return path;
            } else {
                file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                if (file != null) {
                    path = file.getAbsolutePath() + File.separator + "meter.apk";
                    L.i("getDownLoadPath = " +path);
                    return path;
                }
            }
        }


        // Internal fallback: the app files directory plus the standard Downloads folder name.
        path = context.getFilesDir().getPath() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + "meter.apk";
        L.i("getDownLoadPath = " +path);
        return path;
    }

    /**
     * Null or missing files count as success.
     */
    public static synchronized boolean delete(final File file) {

        if (file != null) {

            if (file.isDirectory()) {

                File[] files = file.listFiles();

                if (files != null) {

                    for (File sub : files) {

                        // Children go first, because File.delete fails on a non-empty directory.
                        // The first failure returns false and leaves the remaining entries in
                        // place.
                        if (!delete(sub)) {

                            return false;

                        }

                    }

                }

            }

            if (file.exists() && !file.delete()) {

                return false;

            }

        }

        return true;

    }


    /**
     * Returns null for an empty path, for a parentless relative name, when parent creation fails,
     * or when createNewFile returns false. That last case includes a path that is an existing
     * directory.
     */
    public static synchronized File createFile(final String path) {

        if (TextUtils.isEmpty(path)) {

            return null;

        }

        File file = new File(path);

        if (file.isFile()) {

            // An existing regular file is returned as is, with its contents untouched.
            return file;

        }

        File dir = file.getParentFile();

        boolean ok = dir != null;

        if (ok && !dir.isDirectory()) {

            ok = dir.mkdirs();

        }

        if (ok) {

            try {

                if (file.createNewFile()) {

                    return file;

                }

            } catch (Exception e) {

                e.printStackTrace();

            }

        }

        return null;

    }

    public static void writeToFile(String text, String fileFullPath) {
        FileWriter fw = null;
        try {
            // Opens in append mode, creating the file if absent, so each call adds to the end. The
            // default charset is used, and errors are printed, not thrown.
            fw = new FileWriter(fileFullPath, true);
            fw.write(text);
            fw.flush();
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }


    public static String getCrashLogPath() {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            File externalCacheDir = MyApp.getAppInstance().getExternalCacheDir();
            // getExternalCacheDir can return null when storage is unavailable, so the internal
            // cache is used then.
            cachePath = externalCacheDir != null ? externalCacheDir.getPath()
                    : MyApp.getAppInstance().getCacheDir().getPath();
        } else {
            cachePath = MyApp.getAppInstance().getCacheDir().getPath();
        }

        L.i("cachePath = " +cachePath);
        return cachePath;
    }
}
