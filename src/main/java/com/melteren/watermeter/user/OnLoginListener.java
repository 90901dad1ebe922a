/*
 * Callback contract through which LoginApi reports a third-party login's success, cancellation or
 * error.
 */
package com.melteren.watermeter.user;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

public interface OnLoginListener {
	public boolean onLogin(Platform platform, HashMap<String, Object> res);

	public void onCancel();

	public void onError(String text);
}
