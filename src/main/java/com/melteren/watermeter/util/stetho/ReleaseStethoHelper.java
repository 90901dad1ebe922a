package com.melteren.watermeter.util.stetho;

import android.content.Context;

import com.melteren.watermeter.util.StethoHelper;

import okhttp3.OkHttpClient;

/**
 * Release build variant: init does nothing, and addNetworkInterceptor returns null rather than the
 * builder it was given.
 */
public class ReleaseStethoHelper implements StethoHelper {

	@Override
	public void init(Context context) {
		// do nothing
	}

	@Override
	public OkHttpClient.Builder addNetworkInterceptor(OkHttpClient.Builder builder) {
		// do nothing
		return null;
	}
}
