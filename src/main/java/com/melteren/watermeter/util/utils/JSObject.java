/*
 * Object handed to a WebView as a JavaScript bridge; its one annotated method returns a fixed
 * string to page scripts.
 */
package com.melteren.watermeter.util.utils;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

/**
 * @Description:  @JavascriptInterface仅支持Android 4.2（API 17）及以上系统
 */
public class JSObject {

	private Context context;
	private Activity activity;
	
	public JSObject(Context c){
		this.context = c;
		activity=(Activity) c;
	}
	
	/**
	 * 此方法在4.2以上的系统使用——供JS调用
	 */
	@JavascriptInterface
	public String JsCallAndroid(){
		return "JS call Andorid";
	}
}
