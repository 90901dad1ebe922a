/*
 * Lists nearby "JX" meters found by a BLE scan, sends a command to the meter in a tapped row, and
 * shows whether the meter accepted it. The adapter's writeMeter callback stores the command, the
 * answer kind and the address in fields, then requests a connection. The connection, service, send
 * and answer steps then follow in order: connect, discover services, write the command in 20-byte
 * packets, parse the answer. The static BleHelper.finish flag is cleared for each command and set
 * on its first outcome, so a disconnect after the answer shows no second dialog.
 */
package com.melteren.watermeter.modules.gl.activity;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.modules.ble.BleConnectionCallback;
import com.melteren.watermeter.modules.ble.BleHelper;
import com.melteren.watermeter.modules.ble.BleReadOrWriteCallback;
import com.melteren.watermeter.modules.ble.BleScanResultCallback;
import com.melteren.watermeter.modules.ble.GetDataCallback;
import com.melteren.watermeter.modules.gl.adapter.GLMeterAdapter;
import com.melteren.watermeter.modules.gl.model.entity.MeterVoBL;
import com.melteren.watermeter.modules.gl.model.repository.GLDataBack;
import com.melteren.watermeter.util.ToolKit;
import com.melteren.watermeter.util.utils.UIUtils;
import com.melteren.watermeter.widget.CustomDialog;
import com.melteren.watermeter.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作表
 */
public class CZBListActivity extends BaseActivity {

    private ListView lv;
    private LinearLayout navigation_user_layout;
    private LinearLayout bt_content;
    private LinearLayout ll_backLayout;
    private GLMeterAdapter sbglDataAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Rows the adapter shows; only the scan callback's UI-thread runnable and the refresh change
     * them.
     */
    private List<MeterVoBL> arrayListCurrent = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glczb);
        lv = (ListView) findViewById(R.id.lv);
        ll_backLayout = (LinearLayout) findViewById(R.id.back_layout);
        navigation_user_layout = (LinearLayout) findViewById(R.id.navigation_user_layout);
        bt_content = (LinearLayout) findViewById(R.id.navigation_user_layout);

        ll_backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.qyll);
        swipeRefreshLayout.setColorSchemeColors(UIUtils.getColor(R.color.colorPrimary));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh stops the scan, empties the list and starts scanning again, so rows are
                // rebuilt from fresh results. The spinner stops at once instead of after the scan.
                MainApplicaton.mBle.stopScan();
                arrayListCurrent.clear();
                sbglDataAdapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
                MainApplicaton.mBle.startScan(scanCallback);
            }
        });
        // The tag from CZActivity is handed to the adapter and comes back as protocolType in
        // writeMeter.
        sbglDataAdapter = new GLMeterAdapter(getIntent().getStringExtra("tag"), arrayListCurrent, this, new GLDataBack() {
            @Override
            public void writeMeter(String cmd, int position, LoadingDialog loadingDialog, String meterCode, String protocolType, String deviceDataId) {
                // position is the row; protocolType the screen's tag. The command goes to that row's meter.
                mLoadingDialog = loadingDialog;
                cmdHex = cmd.toUpperCase();
                readType = "9".equals(protocolType) ? 16 : 17;
                // The address is read from the current list at position, so a refresh that emptied
                // the list after the tap makes get throw.
                address = arrayListCurrent.get(position).getMeter();
                // Cleared before connecting so the connection callback can report a failure for
                // this command.
                BleHelper.finish = false;
                MainApplicaton.mBle.requestConnect(address, connectionCallback, false, "CZBListActivity");
            }
        });
        lv.setAdapter(sbglDataAdapter);
        // Scanning starts with the screen and runs until a refresh restarts it or onDestroy stops
        // it.
        MainApplicaton.mBle.startScan(scanCallback);

    }

    private LoadingDialog mLoadingDialog;
    private String cmdHex;
    private String address;
    /** How BleHelper collects the answer: 16 for the 19-byte answer to a number change, 17 for the 62-byte answer of the other commands. */
    private int readType;

    /** Lists every meter ("JX" name) the scan finds, once. */
    private final BleScanResultCallback scanCallback = new BleScanResultCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onFail() {
        }

        @Override
        public void onFindDevice(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Appending "" turns a null name into the text "null", which contains no "JX" and is
            // skipped.
            final String name = device.getName() + "";
            if (name.indexOf("JX") <= -1) {
                return;
            }
            // The duplicate check and the add both run on the UI thread, where the adapter reads
            // the list. Duplicates are judged by name, so two meters sharing a name appear once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (MeterVoBL meterVo : arrayListCurrent) {
                        if (name.equals(meterVo.getName())) {
                            return;
                        }
                    }
                    arrayListCurrent.add(new MeterVoBL(name, device.getAddress()));
                    sbglDataAdapter.notifyDataSetChanged();
                }
            });
        }
    };

    private final BleConnectionCallback connectionCallback = new BleConnectionCallback() {
        @Override
        public void onConnectionStateChange(int status, int newState) {
            // 0x02 and 0x22 count as connected, and service discovery runs on its own thread. Any
            // other state arriving before a result is reported once as a connection failure.
            if (newState == 0x02 || newState == 0x22) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MainApplicaton.mBle.discoverServices(address, readOrWriteCallback);
                    }
                }).start();
            } else if (!BleHelper.finish) {
                BleHelper.finish = true;
                showAnswer("未连接到设备,请靠近设备重试");
            }
        }

        @Override
        public void onFail(int errorCode) {
        }
    };

    private final BleReadOrWriteCallback readOrWriteCallback = new BleReadOrWriteCallback() {
        @Override
        public void onServicesDiscovered(int state) {
            // Only state 0 starts the write, through the -1 message.
            if (state == 0) {
                sendHandler.sendEmptyMessage(-1);
            }
        }

        @Override
        public void onDiscoverServicesFail(int code) {
        }

        @Override
        public void onWriteSuccess() {
        }

        @Override
        public void onWriteFail(int code) {
        }

        @Override
        public void onReadSuccess() {
        }

        @Override
        public void onReadFail(int code) {
        }
    };

    /** what -1 queues the command in 20-byte packets; each later message writes one packet. */
    private final Handler sendHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -1) {
                // The write characteristic, the counters and the answer callback are all set up
                // before any packet goes out.
                MainApplicaton.mBle.initWritetCharacteristic_Service(2, 1);
                MainApplicaton.mBle.initCount(0, 0);
                MainApplicaton.mBle.setDataCallback(answerCallback);
                byte[] frame = ToolKit.hexStringToByte(cmdHex);
                // A 45-byte frame makes packets of 20, 20 and 5 bytes at off 0, 20 and 40, sent
                // after 300, 600 and 900 ms. This keeps them in order and spaced apart.
                for (int off = 0; off < frame.length; off += 20) {
                    byte[] packet = new byte[Math.min(20, frame.length - off)];
                    System.arraycopy(frame, off, packet, 0, packet.length);
                    Message m = obtainMessage(0);
                    m.obj = packet;
                    sendMessageDelayed(m, 300L * (off / 20 + 1));
                }
            } else {
                // Each later message carries one packet; readType tells sendByBLE how much answer
                // to collect.
                MainApplicaton.mBle.sendByBLE(readType, (byte[]) msg.obj, sendHandler);
            }
        }
    };

    /** The meter's answer: an abnormal one (control code with 0x40, or FFFF) is a refusal. */
    private final GetDataCallback answerCallback = new GetDataCallback() {
        @Override
        public void onGetData(String answer, byte[] setData, byte[] rechargeData, byte[] clearData) {
            BleHelper.finish = true;
            // The answer is a hex string, and chars 24-25 are its 13th byte. For readType 17, "C1"
            // gives 0xC1 & 0x40 = 0x40, a refusal, while "81" gives 0 and counts as success. In
            // that case the answer must be at least 26 chars long.
            boolean refused = answer.startsWith("FFFFFFFFFF")
                    || (readType == 17 && (Integer.parseInt(answer.substring(24, 26), 16) & 0x40) != 0);
            showAnswer(refused ? "操作失败" : "操作成功");
        }
    };

    private void showAnswer(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The loading dialog and the link are closed before the result shows, for a
                // failure and an answer alike.
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                if (address != null) {
                    MainApplicaton.mBle.disconnect(address);
                }
                final CustomDialog dialog = new CustomDialog(CZBListActivity.this);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                dialog.justShowMsg(message, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the scan this screen started, so scanCallback adds no rows after the screen is
        // gone.
        MainApplicaton.mBle.stopScan();
        super.onDestroy();
    }
}
