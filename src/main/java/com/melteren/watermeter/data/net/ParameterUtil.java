/*
 * Holds device and app values for request parameters, fixed once when the class loads, plus a
 * millisecond timestamp helper.
 */
package com.melteren.watermeter.data.net;

import android.os.Build;

import cn.droidlover.xdroidmvp.kit.Kits;

import com.melteren.watermeter.util.utils.UIUtils;

public class ParameterUtil {
	private final static String TAG = "ParameterUtil";

	public static final int TYPE = 2; //2为安卓平台
	public final static String MODEL = Build.MODEL; //设备型号
	/**
	 * For example, release "9" gives "android9".
	 */
	public final static String VERSION = "android" + Build.VERSION.RELEASE; //获取android当前版本号
	public final static int VERSION_NUMBER = Kits.Package.getVersionCode(UIUtils.getContext());
    /**
     * Not final and not set here, so it stays null until some code assigns it.
     */
    public static String uuid; //获取唯一标示符

	/**
	 * 获取当前系统时间的时间戳
	 */
	public static long getTimeStamp() {
		return System.currentTimeMillis();
	}



}
