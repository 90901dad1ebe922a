package com.melteren.watermeter;

import android.app.Activity;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.melteren.watermeter.modules.ble.BleHelper;
import com.melteren.watermeter.modules.gl.activity.TouchObject;
import com.melteren.watermeter.modules.gl.model.entity.GLYHentity;
import com.melteren.watermeter.modules.sbgl.model.entity.MyMeterVo;
import com.melteren.watermeter.modules.yhdl.model.entity.LoginResultVBack;
import com.melteren.watermeter.modules.yhdl.model.entity.LoginResultVO;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The declared Application. It holds the session of the live screens (the logged-in user, the
 * selected meter, the user being edited, the pending commands), the shared BLE helper and the
 * stack of open activities, whose last entry is the top one. It extends MyApp so the other
 * screens' MyApp.getAppInstance() reaches this same object.
 */
public class MainApplicaton extends MyApp {

    public static final String TAG = "WaterMeter";

    private static MainApplicaton instance;
    public static Context mContext;

    public static BleHelper mBle;
    public static List<BluetoothGattService> servicesList;
    public static boolean mConnected;
    public static boolean jzqDebug;

    public static boolean sIsLogin;
    public static boolean sHasMainLoad;
    public static LoginResultVBack loginResultVBack;
    public static LoginResultVO LOGINRESULTVO;

    public static MyMeterVo meterVo;
    public static GLYHentity gLYHentity;
    public static String meterType;
    public static String mode = "";
    public static String czType;
    public static String xkqNumber;
    public static String WDQBActivity_TAG;
    public static String APP_ID;
    public static String hbid;
    public static String setCmd;
    public static String rechargeCmd;
    public static String clearCmd;
    /**
     * Pending push message with "title" and "url"; the home tab shows it once and clears it.
     */
    public static JSONObject lastMsg;

    private List<Activity> mActivityList = new ArrayList<>();
    private TouchObject mTouchObject;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mContext = getApplicationContext();
        mTouchObject = new TouchObject();
        // The helper belongs to this application's context: one left from another is dropped.
        mBle = null;
        getmBle();
    }

    public static MainApplicaton getInstance() {
        return instance;
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * The helper is created and bound to this context once; later calls return the same one, so
     * its open connections survive.
     */
    public BleHelper getmBle() {
        if (mBle == null) {
            mBle = new BleHelper();
            mBle.init(this);
        }
        return mBle;
    }

    public TouchObject getmTouchObject() {
        return mTouchObject;
    }

    public List<Activity> getmActivityList() {
        return mActivityList;
    }

    public void addActivity(Activity activity) {
        if (!mActivityList.contains(activity)) {
            mActivityList.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        mActivityList.remove(activity);
    }

    /**
     * Finishes every open activity, which closes the app.
     */
    public void removeAllActivities() {
        for (Activity activity : new ArrayList<>(mActivityList)) {
            activity.finish();
        }
        mActivityList.clear();
    }
}
