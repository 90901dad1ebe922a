/*
 * Refreshes BluetoothUtil's device list when clicked. If Bluetooth is off, it only asks the user
 * to switch it on. Otherwise it resets the list to the bonded devices, registers one receiver for
 * found devices and for the end of discovery, and then starts or restarts discovery. Both public
 * constructors wrap the screen's changeSearchBtnText in a Runnable, so one private constructor
 * serves both activity types. operate and the receiver share mFoundReceiver and mIgnoreFinished:
 * the counter swallows the finished broadcast caused by cancelling a running discovery, so the
 * receiver stays registered for the new one.
 */
package com.melteren.watermeter.modules.gl.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Search button of the classic device lists: asks to switch Bluetooth on, or lists the paired
 * devices and starts a discovery whose "JX" devices are added to BluetoothUtil's list.
 */
public class SearchDeviceBtnClickListener implements android.view.View.OnClickListener {

    private final Activity mActivity;
    private final Runnable mChangeBtnText;
    /**
     * Non-null while registered; kept across clicks so repeated searches never register a second
     * receiver.
     */
    private BroadcastReceiver mFoundReceiver;
    /**
     * Number of pending ACTION_DISCOVERY_FINISHED broadcasts that come from cancelDiscovery calls
     * in operate and must not unregister the receiver.
     */
    private int mIgnoreFinished;

    public SearchDeviceBtnClickListener(final DriverListActivity activity) {
        this(activity, new Runnable() {
            @Override
            public void run() {
                activity.changeSearchBtnText();
            }
        });
    }

    public SearchDeviceBtnClickListener(final DriverListActivity1 activity) {
        this(activity, new Runnable() {
            @Override
            public void run() {
                activity.changeSearchBtnText();
            }
        });
    }

    private SearchDeviceBtnClickListener(Activity activity, Runnable changeBtnText) {
        this.mActivity = activity;
        this.mChangeBtnText = changeBtnText;
    }

    @Override
    public void onClick(android.view.View v) {
        operate();
    }

    public void operate() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        if (!adapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // No discovery is attempted on this path; the result of the enable request comes back
            // to the activity under DriverListActivity.REQUEST_ENABLE.
            mActivity.startActivityForResult(enableBtIntent, DriverListActivity.REQUEST_ENABLE);
            return;
        }
        final BluetoothUtil util = BluetoothUtil.getInstance(mActivity);
        util.getDeviceListAdapter();
        util.clearDevice();
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            util.addDevice(device);
        }
        util.updateDeviceAdapter();
        if (mFoundReceiver == null) {
            mFoundReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        util.addDevice(device);
                        util.updateDeviceAdapter();
                    } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
                        // Example: a click during discovery cancels it, raising the counter to 1,
                        // and restarts it; the first finished broadcast drops the counter to 0 and
                        // returns, and only the next one unregisters.
                        if (mIgnoreFinished > 0) {
                            mIgnoreFinished--;
                            return;
                        }
                        // Unregistering and nulling the field together let the next click register
                        // a fresh receiver.
                        mActivity.unregisterReceiver(this);
                        mFoundReceiver = null;
                    }
                }
            };
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            mActivity.registerReceiver(mFoundReceiver, filter);
        }
        if (adapter.isDiscovering()) {
            // Only a cancel that returned true is counted as producing a finished broadcast to
            // skip.
            if (adapter.cancelDiscovery()) {
                mIgnoreFinished++;
            }
        }
        adapter.startDiscovery();
        // Runs after startDiscovery whatever that returns, so the button text changes even if
        // discovery did not start.
        mChangeBtnText.run();
    }
}
