package com.melteren.watermeter.modules.gl.activity;

import android.app.Activity;

import com.melteren.watermeter.MainApplicaton;

/**
 * Application subclass holding a static instance, the shared TouchObject and clearActivity, which
 * closes the open activities together.
 */
public class BluetoothApplication extends MainApplicaton {
	private static BluetoothApplication application;
	public static String Tag_Activity = "";
	
	public static final String BLUEMESSAGE_RECEIVER = "BLUEMESSAGE_RECEIVER";
	public static final String BLUEMESSAGE_CONNECTION = "BLUEMESSAGE_CONNECTION";

	// 设备操作返回
	public static final String Route_DEMO = "Route_DEMO";
	public static final String SUCCESS_DEMO = "SUCCESS_DEMO";
	public static final String TYPE_SUCCESS = "TYPE_SUCCESS";
	public static final String TYPE_Read_SUCCESS = "TYPE_Read_SUCCESS";
	public static final String BO_TYPE_Read_SUCCESS = "BO_TYPE_Read_SUCCESS";
	public static final String UPDATE_BIAOHAO_SUCCESS = "UPDATE_BIAOHAO_SUCCESS";
	public static final String READ_BIAOHAO_SUCCESS = "READ_BIAOHAO_SUCCESS";
	public static final String UPDATE_CLEAN_SUCCESS = "UPDATE_CLEAN_SUCCESS";
	public static final String CAIJI_SUCCESS = "CAIJI_SUCCESS";
	public static final String CAIJI_TEST_SUCCESS = "CAIJI_TEST_SUCCESS";
	public static final String IPSET_SUCCESS = "IPSET_SUCCESS";

    public static void clearActivity(){
        // Finishes every non-null entry of the open activities that BaseActivity registers with
        // MainApplicaton; null entries are skipped.
        for (Activity activity:MainApplicaton.getInstance().getmActivityList()){
            if(activity!=null){
                activity.finish();
            }
        }
    }

	private TouchObject mTouchObject;

	@Override
	public void onCreate() {
		super.onCreate();
		// Only the first created instance is kept, so a later onCreate never replaces the static
		// reference.
		if (application == null) {
			application = this;
		}
		mTouchObject = new TouchObject();
	}

	public static BluetoothApplication getInstance() {
		// The manifest's application is MainApplicaton, so this builds a plain instance that
		// shares its TouchObject, the one the device list's menu fills.
		if (application == null) {
			application = new BluetoothApplication();
			application.mTouchObject = MainApplicaton.getInstance().getmTouchObject();
		}
		return application;
	}

	public TouchObject getTouchObject() {
		return mTouchObject;
	}

	public void setTouchObject(TouchObject touchObject) {
		this.mTouchObject = touchObject;
	}

}
