/*
 * Lists Bluetooth devices and lets the user pair, unpair or connect to one through a long-press
 * context menu. onCreate binds the list to the device adapter held by the BluetoothUtil singleton,
 * takes the shared TouchObject from the application object and starts a search at once. The menu
 * handler reads the target device from that TouchObject when an item is chosen. Pairing and
 * unpairing call BluetoothDevice methods by reflection and register a receiver for bond and
 * adapter state broadcasts. Connecting runs on a worker thread and, on success, hands over to
 * JZQSetingActivity.
 */
package com.melteren.watermeter.modules.gl.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.util.utils.T;

import java.io.IOException;
import java.lang.reflect.Method;

/**
 * 蓝牙界面
 */
public class DriverListActivity extends BaseActivity{

    private LinearLayout back_layout;
    private TextView tv_title_rigth_only;
    private TextView tv_title_middle_headline;
    private ImageView iv_title_left_only;
    public static final int REQUEST_ENABLE = 10000;
    public static final int RESULT_CODE = 1000;
    /**
     * Filled only by initSocket through reflection, and left null when that fails.
     */
    private BluetoothSocket socket;
    private TextView tv_layer_head;
    private LinearLayout ll_title_left_back;


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Only group 1 items are handled, with ids 1, 2 and 3 mapping to pair, connect and unpair.
        // Any other item still returns true, so the selection counts as consumed.
        if (item.getGroupId() == 1) {
            //获取选定的蓝牙设备的地址
            String addr = mTouchObject.bluetoothDevice.getAddress();
            switch (item.getItemId()) {
                case 1:
                    //配对
                    doPair();
                    break;
                case 2:
                    //设置title为连接中...
                    item.setTitle("连接中......");
                    connection(addr, item);
                    break;
                case 3:
                    //取消配对
                    unPair();
                    break;
            }
        }
        return true;
    }

    /**
     * Connects on a new thread, as the connect call blocks, then on success starts SocketThread,
     * marks the shared connection flag and opens JZQSetingActivity; an IOException from connect
     * skips all of these.
     */
    private void connection(final String address, MenuItem item) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean connectFailed = false;
                try {
                    // Blocks until the link opens or throws, so every later step in this block
                    // runs only after a successful connect.
                    BluetoothUtil.getInstance().connect(address);
                    SocketThread thread = new SocketThread(DriverListActivity.this);
                    thread.start();
                    // The connection flag is set only after the reader thread has started.
                    BluetoothUtil.getInstance().setBlueToothConnect(true);
                    // The extras are passed as fixed values: "2.0" for the bluetooth key and an
                    // empty address.
                    Intent intent = new Intent(DriverListActivity.this,JZQSetingActivity.class).putExtra("bluetooth","2.0").putExtra("address","");
                    startActivity(intent);
                    T.showToastSafe("连接成功");
                    finish();
                } catch (IOException e) {
                    connectFailed = true;
                    System.out.println("连接错误");
                    T.showToastSafe("连接错误!请重新连接！");
                }
                System.out.println("!!!!!!!!!!!!!!!!!!!!"+address);
                // A successful connect also broadcasts BLUEMESSAGE_CONNECTION with connect=true to
                // registered listeners. This is skipped when connect threw.
                if(!connectFailed){
                    Intent intent = new Intent("BLUEMESSAGE_CONNECTION");
                    intent.putExtra("connect", true);
                    sendBroadcast(intent);
                    finish();
                }
            }
        }).start();
    }

    private void unPair() {
        BluetoothDevice btDev = mTouchObject.bluetoothDevice;
        // Unpairing is attempted only for a bonded device. Any other bond state just shows a
        // toast.
        if (mTouchObject.bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
            // One receiver instance is created lazily and reused by both pair and unpair. It is
            // registered with bond, found, scan-mode and adapter-state actions before the bond
            // call, so it can see the resulting state change.
            if (mPairStateChangeReceiver == null) {
                mPairStateChangeReceiver = new PairStateChangeReceiver(this);
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
            filter.addAction("android.bluetooth.device.action.FOUND");
            filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            registerReceiver(mPairStateChangeReceiver, filter);

            boolean result;
            try {
                // removeBond is not part of the public BluetoothDevice API, so it is looked up by
                // name. Any exception, such as a missing method or a denied invocation, yields
                // false.
                Method removeMethod = BluetoothDevice.class.getMethod("removeBond");
                result = (Boolean) removeMethod.invoke(btDev);
            } catch (Exception e) {
                result = false;
            }
            Log.d("DriverActivity", "开始解配");
        } else {
            Toast.makeText(this, "该设备未配对，无法操作！", Toast.LENGTH_LONG).show();
        }
    }

    private void doPair() {
        BluetoothDevice btDev = mTouchObject.bluetoothDevice;
        // The mirror of unPair: it acts only when the device is not yet bonded.
        if (mTouchObject.bluetoothDevice.getBondState() != BluetoothDevice.BOND_BONDED) {
            if (mPairStateChangeReceiver == null) {
                mPairStateChangeReceiver = new PairStateChangeReceiver(this);
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
            filter.addAction("android.bluetooth.device.action.FOUND");
            filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            registerReceiver(mPairStateChangeReceiver, filter);

            try {
                Method createMethod = BluetoothDevice.class.getMethod("createBond");
                // The call returns at once. Bonding progress reaches the receiver through
                // BOND_STATE_CHANGED broadcasts, and any reflection failure is swallowed.
                createMethod.invoke(btDev);
            } catch (Exception e) {
            }
            Log.d("DriverActivity", "开始配对");
        } else {
            Toast.makeText(this, "该设备已配对，无需重复操作！", Toast.LENGTH_LONG).show();
        }
    }

    private void initSocket() {
        try {
            // createRfcommSocket(int) is looked up reflectively and invoked with channel 1,
            // opening on a fixed RFCOMM channel instead of a service lookup.
            Method m = mTouchObject.bluetoothDevice.getClass().
                    getMethod("createRfcommSocket", int.class);
            socket = (BluetoothSocket) m.invoke(mTouchObject.bluetoothDevice, 1);

        } catch (Exception e) {
            socket = null;
        }
    }

    int VibrateTime = 200;
    private BluetoothApplication mApplication;
    private TouchObject mTouchObject;
    private PairStateChangeReceiver mPairStateChangeReceiver;
    private Handler mOthHandler;
    ListView mDeviceListView;
    Button mSearchDeviceBtn;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deriverlist);
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_layer_head = (TextView) findViewById(R.id.tv_layer_head);
        tv_layer_head.setText("设备列表 2.0");
        //蓝牙设备ListView
        mDeviceListView = (ListView) findViewById(R.id.deviceListView);
        mDeviceListView.setAdapter(BluetoothUtil.getInstance(this).getDeviceListAdapter());
        //搜索设备按钮
        mSearchDeviceBtn = (Button) findViewById(R.id.searchDeviceBtn);

        // Must be set before the search starts and before any context item is chosen, since the
        // menu handlers dereference its bluetoothDevice.
        mTouchObject = MainApplicaton.getInstance().getmTouchObject();

        SearchDeviceBtnClickListener searchDeviceBtnClickListener = new SearchDeviceBtnClickListener(this);
        mSearchDeviceBtn.setOnClickListener(searchDeviceBtnClickListener);
        //长按事件
        mDeviceListView.setOnCreateContextMenuListener(new DeviceListCCMenuListener(mDeviceListView));

        //执行点击动作
        searchDeviceBtnClickListener.operate();
    }



    /**
     * Only sets the button's caption to a search-again label. Because it touches a view, it must
     * run on the UI thread.
     */
    public void changeSearchBtnText() {
        mSearchDeviceBtn.setText("重新搜索");
    }
}
