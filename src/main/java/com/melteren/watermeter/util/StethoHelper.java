package com.melteren.watermeter.util;

import android.content.Context;

import okhttp3.OkHttpClient;

/**
 * Debug tooling hook; the release build (util.stetho.ReleaseStethoHelper) does nothing.
 */
public interface StethoHelper {

    void init(Context context);

    OkHttpClient.Builder addNetworkInterceptor(OkHttpClient.Builder builder);
}
