/*
 * Handles Bluetooth system broadcasts on behalf of one activity. When the adapter state changes it
 * only logs if the adapter is on, and when an ACL link drops it tells the host activity to
 * disconnect. When a device's bond state changes it updates the device-list entry that was last
 * picked. A completed bond also switches Bluetooth off and asks for it to be switched on again
 * 2000 ms later.
 */
package com.melteren.watermeter.modules.gl.activity;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.melteren.watermeter.util.utils.T;

public class PairStateChangeReceiver extends BroadcastReceiver {

    private Activity mActivity;
    private BluetoothApplication mApplication;
    private TouchObject mTouchObject;

    /**
     * The activity must be a BlueBaseActivity, because the disconnect branch casts it; any other
     * activity causes a ClassCastException when that broadcast arrives.
     */
    public PairStateChangeReceiver(Activity activity) {
        this.mApplication = BluetoothApplication.getInstance();
        mActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println(intent.getAction());
        // The three action checks are separate ifs rather than else-if, so each incoming action is
        // compared against all three.
        if (intent.getAction().equals("android.bluetooth.adapter.action.STATE_CHANGED")){
          if(BluetoothUtil.getInstance().getAdapter().isEnabled()){
              System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~is quickconnection");
          }
        }
        if (intent.getAction().equals("android.bluetooth.device.action.ACL_DISCONNECTED")){
            ((BlueBaseActivity) mActivity).disConnection();
            System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~is close");
        }
          if (intent.getAction().equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {


              // The application and TouchObject are fetched lazily and cached, so once a
              // TouchObject is found it is reused for later broadcasts; if none exists yet, the
              // bond change is logged and ignored.
              if (mApplication == null) {
                  mApplication = BluetoothApplication.getInstance();
              }
              if (mTouchObject == null) {
                  mTouchObject = mApplication.getTouchObject();
              }
              if (mTouchObject == null) {
                  Log.e("BleHelper","mTouchObject is null ......");
                  return;
              }

              BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
              // In each of the three handled states, the list entry at
              // mTouchObject.clickDeviceItemId is replaced with this device and the adapter is
              // refreshed, so the row shows the new bond state.
              switch (btDevice.getBondState()) {
                  case BluetoothDevice.BOND_BONDING://正在配对
                      T.showToastSafe("正在配对 ...... ");
                      Log.e("BleHelper","正在绑定......");
                      BluetoothUtil.getInstance().changeDevice(mTouchObject.clickDeviceItemId, btDevice);
                      BluetoothUtil.getInstance().updateDeviceAdapter();
                      break;
                  case BluetoothDevice.BOND_BONDED://配对结束
                      Log.e("BleHelper","绑定成功！");
                      T.showToastSafe("配对成功,稍后长按连接！");
                      BluetoothUtil.getInstance().changeDevice(mTouchObject.clickDeviceItemId, btDevice);
                      BluetoothUtil.getInstance().updateDeviceAdapter();
                      // After bonding, Bluetooth is turned off and asked back on 2000 ms later,
                      // without holding up the thread that delivers the broadcast.
                      BluetoothUtil.getInstance().closeBluetooch();
                      // The no-argument Handler posts to the looper of the thread that runs
                      // onReceive, so the reopen runs on that same thread.
                      new Handler().postDelayed(new Runnable() {
                          @Override
                          public void run() {
                              BluetoothUtil.getInstance().openBluetooth(mActivity);
                          }
                      }, 2000);

                      break;
                  case BluetoothDevice.BOND_NONE://取消配对/未配对(解除绑定)
                      Log.e("BleHelper","未配对！");
                      BluetoothUtil.getInstance().changeDevice(mTouchObject.clickDeviceItemId, btDevice);
                      BluetoothUtil.getInstance().updateDeviceAdapter();
                      break;
                  // Bond states other than bonding, bonded and none leave the device list
                  // unchanged.
                  default:
                      break;
              }
          }
    }
}
