/*
 * Holds the app identifier and app secret as public string constants.
 */
package com.melteren.watermeter.pay.weixin;

public class Constants {
	public static final String APP_ID = "YOUR_WX_APP_ID";
	public static final String APP_Sec = "YOUR_WX_APP_SECRET";
}
