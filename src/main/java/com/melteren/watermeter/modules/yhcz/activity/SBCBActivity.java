/*
 * Reads one water meter over Bluetooth LE and uploads the reading. onCreate turns Bluetooth on,
 * then either connects to an address saved for the meter code or scans for a device named "JX"
 * plus the 14-digit padded code. When connected, services are discovered; on success the screen
 * sends either the read command (mode containing "NB") or a two-packet clear command that goes
 * through sendQXQZCmd. A reply is stored in preferences, passed to the presenter's upMeterData,
 * and the screen closes 5 s later. A one-second TimerTask drives the percentage text, rescans
 * while not connected, and gives up with a retry dialog near 60 ticks. mScanning, cbMeterVo's
 * address and MainApplicaton.mConnected are the state these paths share.
 */
package com.melteren.watermeter.modules.yhcz.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.modules.ble.BleConnectionCallback;
import com.melteren.watermeter.modules.ble.BleHelper;
import com.melteren.watermeter.modules.ble.BleReadOrWriteCallback;
import com.melteren.watermeter.modules.ble.BleScanResultCallback;
import com.melteren.watermeter.modules.ble.GetDataCallback;
import com.melteren.watermeter.modules.sbgl.model.entity.MyMeterVo;
import com.melteren.watermeter.modules.yhcz.contract.SBCZContract;
import com.melteren.watermeter.modules.yhcz.presenter.SBCZPresenter;
import com.melteren.watermeter.util.APPUtil;
import com.melteren.watermeter.util.ByteUtil;
import com.melteren.watermeter.util.PreferenceUtils;
import com.melteren.watermeter.util.ToolKit;
import com.melteren.watermeter.util.utils.DateUtils;
import com.melteren.watermeter.util.utils.T;
import com.melteren.watermeter.widget.CustomDialog;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class SBCBActivity extends BaseActivity implements SBCZContract.View {
    private static final String TAG = "SBCZActivity";
    /**
     * 1000 * 60 * 1 = 60,000 ms; scanLeDevice posts stopRunnable after this delay, so one scan
     * lasts at most a minute.
     */
    private static final long SCAN_PERIOD = 1000 * 60 * 1;
    private SBCZPresenter sppresenter;
    private TextView tv_number;
    private Animation animation;

    private static final int REQUEST_ENABLE_BT = 1;
    /**
     * Both request codes are 0, so onRequestPermissionsResult's check against
     * REQUEST_FINE_LOCATION matches the coarse-location request made in mayRequestLocation.
     */
    private static final int REQUEST_COARSE_LOCATION = 0;
    private static final int REQUEST_FINE_LOCATION = 0;
    /**
     * Carries stopRunnable, finishRunnable, the delayed steps of scanDevice and the
     * waitForBluetooth polls; removeCallbacksAndMessages(null) on it drops every one of them at
     * once.
     */
    Handler myhandler = new Handler();
    /**
     * True from a successful startScan until stopRunnable or scanLeDevice(false); it blocks a
     * second scan and gates onFindDevice and the timer's rescan check.
     */
    boolean mScanning = false;
    private RelativeLayout mRlAdContainer;
    private LinearLayout dialog;
    private static final String AD_PLACE_ID_20_3 = "6668369";
    /**
     * Replaced in onCreate by the "sbvo" object; its MAC is filled either from the saved address
     * or from a matching scan result.
     */
    private MyMeterVo cbMeterVo = new MyMeterVo();
    private String setData = "";
    private String rechargeData = "";
    private int typeValue = 0;
    private Button add_bt;
    /**
     * Counts non-connected state changes: the first one (value 1) retries a direct connect, and
     * from the second on the whole open-and-scan path is run again.
     */
    private int indexMac = 0;
    private EditText sb_number;
    private LinearLayout back_layout, back_layout1;
    private TextView show_text;
    /**
     * 停止扫描
     */
    private Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops scanning after a pre-defined scan period.
            MainApplicaton.mBle.stopScan();
            // Clearing the flag lets scanLeDevice(true) and the timer's rescan condition start a
            // new scan.
            mScanning = false;
        }
    };
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            MainApplicaton.mBle.stopScan();
            mScanning = false;
            if (cbMeterVo.getMac() != null) {
                MainApplicaton.mBle.disconnect(cbMeterVo.getMac());
            }
            // Cancelling the tick task here keeps the 60-tick retry dialog from appearing after a
            // successful read.
            task.cancel();
            T.showToastSafe("抄表完成");
            finish();
        }
    };
    /**
     * 服务回调
     */
    private BleReadOrWriteCallback bleReadOrWriteCallback = new BleReadOrWriteCallback() {
        @Override
        public void onReadSuccess() {
        }

        @Override
        public void onWriteSuccess() {

        }

        @Override
        public void onWriteFail(int errorCode) {

        }

        @Override
        public void onReadFail(int errorCode) {

        }

        @Override
        public void onDiscoverServicesFail(int errorCode) {

        }

        @Override
        public void onServicesDiscovered(int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        search_text.setText("连接成功  ，正在发送 . . . ");
                    }
                });
                Log.e(TAG, "ThreadThreadThread：1");

                // Blocks whichever thread delivers this callback for 2 s before a command is
                // chosen; the status text is posted first, so it shows during the pause.
                SystemClock.sleep(2 * 1000);
                Log.e(TAG, "ThreadThreadThread：2 " + cbMeterVo.getMeter().getMeterType().getMode());
                // Any mode containing "NB" sends the read command at once; every other mode goes
                // to message 2, the clear command.
                if (cbMeterVo.getMeter().getMeterType().getMode().contains("NB")) {
                    reSerachhandler.sendEmptyMessage(0);
                } else {
                    reSerachhandler.sendEmptyMessage(2);
                }

            }

        }
    };
    /**
     * Message 0 builds and sends the read frame, 2 builds the clear frame, and 1 does nothing.
     */
    Handler reSerachhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    break;
                case 0: {


                    // nb抄表指令：Fe,Fe,Fe,68,10,AA,AA,AA,AA,AA,AA,AA,03,03,81,0a,cc,CS,16
                    byte[] dataRead = new byte[]{(byte) 0xFE, (byte) 0xFE, (byte) 0xFE, 0x68, 0x10, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA,
                            (byte) 0xAA, (byte) 0xAA, (byte) 0xAA, 0x03, 0x03, (byte) 0x81, 0x0a, (byte) 0xcc, (byte) 0x7b, (byte) 0x16};
                    // Checksum: unsigned sum of bytes 3 through 16 modulo 256, written to index 17
                    // over the placeholder. For example, a sum of 419 gives 419 % 256 = 163,
                    // stored as 0xA3.
                    int total = 0;
                    for (int i = 3; i < 17; i++) {
                        total += toUnsignedInt(dataRead[i]);
                    }
                    dataRead[17] = intToByte1(total % 256)[0];
                    // Selects write characteristic/service indices 2 and 1 and resets the helper's
                    // counters before sending; sendQXQZCmd sets up the same way.
                    MainApplicaton.getInstance().getmBle()
                            .initWritetCharacteristic_Service(2, 1);
                    MainApplicaton.getInstance().getmBle()
                            .initCount(0, 0);
                    System.out.println("bytexbytexbytex==" + ToolKit.bytesToHexString(dataRead));
                    MainApplicaton.getInstance().getmBle()
                            .sendByBLE(1, dataRead, null);
                    // The data callback is registered after sendByBLE. Every call stores the hex
                    // reply under code+"cb" and a timestamp under code+"readtime", uploads with
                    // "1", and posts another finishRunnable 5 s out.
                    MainApplicaton.getInstance().getmBle().setDataCallback(new GetDataCallback() {
                        @Override
                        public void onGetData(String characteristicUUid, byte[] data, byte[] dataOut, byte[] dataIn) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    search_text.setText("抄表成功 , 数据上传中 . . . ");
                                }
                            });
                            String dataString = ToolKit.bytesToHexString(data);
                            Log.e(TAG, "抄表接收 data:" + dataString);
                            PreferenceUtils.getInstance(SBCBActivity.this).setString(cbMeterVo.getMetercode() + "cb", dataString);
                            PreferenceUtils.getInstance(SBCBActivity.this).setString(cbMeterVo.getMetercode() + "readtime", DateUtils.getTime(new Date().getTime(), "yyyy-MM-dd HH:mm:ss"));
                            sppresenter.upMeterData(cbMeterVo.getMetercode(), dataString, "1");
                            myhandler.postDelayed(finishRunnable, 5 * 1000);
                        }
                    });
                    break;

                }
                // Builds a 24-byte frame: bytes 5 to 11 are replaced with the meter address, byte
                // 16 with a CRC, and byte 22 with the sum checksum; byte 23 is left as it is.
                case 2: {
                    System.out.println("发取消强制++++发取消强制");
                    //清强制
                    byte[] dataRed = new byte[]{(byte) 0xFE, (byte) 0xFE, (byte) 0xFE, 0x68, 0x10, 0x00, 0x00, 0x00, 0x00,
                            0x00, 0x00, 0x00, 0x34, 0x08, (byte) 0xA0, (byte) 0xA8, (byte) 0xAA, (byte) 0xA3, 0x00, 0x00,
                            0x00, 0x00, (byte) 0xB4, 0x16};
                    for (int i = 5; i < 12; i++) {
                        // changeMeterCode pads to 14 digits, which pack into 7 BCD bytes, one for
                        // each of positions 5 to 11. The conversion is rerun on each pass and one
                        // byte is taken each time.
                        dataRed[i] = ByteUtil.str2BcdInvert(changeMeterCode(cbMeterVo.getMetercode()))[i - 5];
                    }
                    // The CRC is written before the checksum loop so that the sum over bytes 3 to
                    // 21 includes it.
                    int crc = ByteUtil.FindCRC(dataRed, 8, 3, 22);
                    dataRed[16] = (byte) crc;

                    int total = 0;
                    for (int i = 3; i < 22; i++) {
                        total += toUnsignedInt(dataRed[i]);
                    }
                    // Same modulo-256 sum as the read frame, here over indices 3 to 21 and stored
                    // at 22.
                    dataRed[22] = intToByte1(total % 256)[0];
                    sendQXQZCmd(dataRed);
                    break;
                }
            }

        }
    };
    private BleConnectionCallback connectionCallback = new BleConnectionCallback() {
        @Override
        public void onConnectionStateChange(int status, int newState) {
            Log.e(TAG, "连接状态发生变化：" + status + "     " + newState);
            // Either connected value starts service discovery; every other state counts as a
            // failure.
            if (newState == BluetoothGatt.STATE_CONNECTED || newState == 34) {
                // Discovery runs on a new thread, so this callback returns without waiting for it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        MainApplicaton.mBle.discoverServices(cbMeterVo.getMac(), bleReadOrWriteCallback);
                    }
                }).start();
            } else {
                Log.e(TAG, "mac连接失败：" + indexMac);
                indexMac++;
                // openBluetoothScanDevice leads to scanDevice, which connects again if an address
                // is saved for the code and scans only if none is.
                if (indexMac >= 2) {
                    Log.e(TAG, "开始设备搜索：" + indexMac);
                    openBluetoothScanDevice();

                } else {
                    MainApplicaton.mBle.requestConnect(cbMeterVo.getMac(), connectionCallback, true, TAG);
                }
            }
        }

        @Override
        public void onFail(int errorCode) {
            Log.e(TAG, "连接失败：" + errorCode);
        }
    };
    private BleScanResultCallback resultCallback = new BleScanResultCallback() {


        @Override
        public void onSuccess() {
            Log.d(TAG, "开启扫描成功");
        }

        @Override
        public void onFail() {
            Log.d(TAG, "开启扫描失败");

        }

        @Override
        public void onFindDevice(BluetoothDevice d, int rssi, byte[] scanRecord) {

            String deviceName = d.getName() + "";
            // Only names containing "JX" are considered, and only while a scan is running and
            // nothing is connected.
            if (deviceName.trim().indexOf("JX") > -1) {
                if (mScanning && !MainApplicaton.mConnected) {
                    String meterCode = changeMeterCode(cbMeterVo.getMetercode());
                    show_text.setText("目标设备：JX" + meterCode + "\r\n发现设备：" + d.getName());
                    // Needs an exact match: code "12345" gives target name "JX00000000012345".
                    if (("JX" + meterCode).equals(d.getName() + "")) {
                        cbMeterVo.setMac(d.getAddress());
                        // Saving the address lets the next session connect directly through
                        // scanDevice without scanning.
                        APPUtil.putMac(getContext(), cbMeterVo.getMetercode(), d.getAddress());
                        if (MainApplicaton.mBle != null) {
                            MainApplicaton.mBle.stopScan();
                            mScanning = false;
                            // Drops stopRunnable and any other pending myhandler task, so the scan
                            // timeout can't fire during the connect.
                            myhandler.removeCallbacksAndMessages(null);
                        }
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                search_text.setText("已找到 " + cbMeterVo.getMetercode() + " 正在连接 . . . ");
                            }
                        });
                        MainApplicaton.mBle.requestConnect(cbMeterVo.getMac(), connectionCallback, true, TAG);
                    }
                }
            }


        }


    };
    private Timer timer = new Timer();    // 创建Timer对象
    /**
     * Incremented before use, so the first tick shows 2/60·100 = 3.33, printed as "3%" by the
     * fraction-less DecimalFormat. Tick k (from 0) shows index k+2, so 60 is reached about 58 s
     * after start.
     */
    private double index = 1;
    double totalSeconds = 60;
    TimerTask task = new TimerTask() {
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    index++;
                    double percent = index / totalSeconds;
                    percent = percent * 100;
                    DecimalFormat format = new DecimalFormat("###################");
                    dialog_text.setText(format.format(percent) + "%");
                    System.out.println("index:" + index + ",mac:" + cbMeterVo.getMac() + ",mScanning:" + mScanning + ",mConnected:" + MainApplicaton.mConnected);

                    // Rescans only for index 11 to 59, and only when an address is known but no
                    // scan or connection is active.
                    if (index > 10 && index < 60 && cbMeterVo.getMac() != null && !mScanning && !MainApplicaton.mConnected) {
                        search_text.setText(" 无法连接，重新搜索设备 ... ");
                        scanLeDevice(true);
                    } else if (index == 60) {
                        myhandler.post(stopRunnable);
                        if (cbMeterVo.getMac() != null) {
                            MainApplicaton.mBle.disconnect(cbMeterVo.getMac());
                        }
                        // Cancelling stops further ticks, so the dialog is built once; its button
                        // repeats the cleanup and closes the screen.
                        task.cancel();
                        CustomDialog cd = new CustomDialog(SBCBActivity.this);
                        cd.setCanceledOnTouchOutside(false);
                        if (!isFinishing()) {
                            cd.show();
                        }
                        cd.justShowMsg("请靠近表具三米内重试", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                myhandler.post(stopRunnable);
                                if (cbMeterVo.getMac() != null) {
                                    MainApplicaton.mBle.disconnect(cbMeterVo.getMac());
                                }
                                task.cancel();
                                cd.cancel();
                                finish();
                            }
                        });

                    }

                }
            });

        }
    };
    private ImageView rotate_img;
    private TextView search_text;
    private TextView dialog_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sbcz);
        sppresenter = new SBCZPresenter();
        sppresenter.attachToView(this);
        sppresenter.subscribe();
        search_text = (TextView) findViewById(R.id.search_text);
        dialog = (LinearLayout) findViewById(R.id.dialog);
        dialog.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        // The caller must pass a bundle extra "bundle" holding the meter under "sbvo"; the scan,
        // connect and upload steps all read from it.
        Bundle mBundle = intent.getBundleExtra("bundle");
        cbMeterVo = (MyMeterVo) mBundle.getSerializable("sbvo");
        show_text = (TextView)findViewById(R.id.show_text);

        sb_number = (EditText) findViewById(R.id.sb_number);
        mRlAdContainer = (RelativeLayout) this.findViewById(R.id.ad_container);
        bindBannerView(mRlAdContainer, AD_PLACE_ID_20_3, 20, 3);
        // A new reading session: an earlier one may have left BleHelper.finish set, which refuses connections.
        BleHelper.finish = false;
        openBluetoothScanDevice();

        dialog_text = (TextView) findViewById(R.id.dialog_text);

        rotate_img = (ImageView) findViewById(R.id.rotate_img);
        xml();
        // First tick runs at once, then one every 1000 ms; each tick posts its work to the UI
        // thread.
        timer.schedule(task, 0, 1000);       // timeTask

        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myhandler.post(stopRunnable);
                if (cbMeterVo.getMac() != null) {
                    MainApplicaton.mBle.disconnect(cbMeterVo.getMac());
                }
                task.cancel();
                finish();
            }
        });
        // Looks up the same id as back_layout, so this listener is set on the same view and is the
        // one that stays; both run the same cleanup.
        back_layout1 = (LinearLayout) findViewById(R.id.back_layout);
        back_layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myhandler.post(stopRunnable);
                if (cbMeterVo.getMac() != null) {
                    MainApplicaton.mBle.disconnect(cbMeterVo.getMac());
                }
                task.cancel();
                finish();
            }
        });

        add_bt = (Button) findViewById(R.id.add_bt);
        add_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }

    /**
     * Sizes a banner from the smaller screen side: on a 1080×1920 screen width = 1080 and height =
     * 1080·3/20 = 162. The params are aligned to the top of the parent.
     */
    private void bindBannerView(final RelativeLayout yourOriginalLayout, String adPlaceId, int scaleWidth, int scaleHeight) {

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);

        int width = Math.min(dm.widthPixels, dm.heightPixels);
        int height = (width * scaleHeight) / scaleWidth;

        //设置广告View布局参数
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);


    }

    /**
     * Exposes sendhandler through the view contract.
     */
    @Override
    public Handler getHandler() {
        return sendhandler;
    }

    @Override
    public Handler getRechargeHandler() {
        return sendRechargehandler;
    }

    /**
     * 启动旋转动画
     */
    private void xml() {
        // Loads the rotate animation with a linear interpolator for an even spin and clears it
        // from the image when it ends.
        animation = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rotate_img.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        rotate_img.startAnimation(animation);


    }

    @Override
    public void showToastMessage(String message) {

    }

    /**
     * Runs the same cleanup as the back key: stop the scan through myhandler, disconnect if an
     * address is known, cancel the tick task, then finish.
     */
    @Override
    public void finishView() {
        myhandler.post(stopRunnable);
        if (cbMeterVo.getMac() != null) {
            MainApplicaton.mBle.disconnect(cbMeterVo.getMac());
        }
        task.cancel();
        finish();
    }

    @Override
    public void clearDate() {

    }

    @Override
    public void callBack(int index, String message) {
    }

    @Override
    protected void onDestroy() {
        // Ends the Timer's thread; task.cancel alone, as called elsewhere, leaves the thread
        // alive.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Messages 0 to 2 forward a packet with type 3 and this handler as the reply target; 4 unpacks
     * s1 to s3 into setCmd; 5 passes the two fields declared below to rechargeCmd.
     */
    Handler sendhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                MainApplicaton.getInstance().getmBle()
                        .sendByBLE(3, msg.getData().getByteArray("data"), sendhandler);
            } else if (msg.what == 1) {
                MainApplicaton.getInstance().getmBle()
                        .sendByBLE(3, msg.getData().getByteArray("data"), sendhandler);
            } else if (msg.what == 2) {
                MainApplicaton.getInstance().getmBle()
                        .sendByBLE(3, msg.getData().getByteArray("data"), sendhandler);
            } else if (msg.what == 4) {

                String setCmd_str = msg.getData().getString("s1");
                String rechargeCmd_str = msg.getData().getString("s2");
                String rechargeId = msg.getData().getString("s3");
                setCmd(setCmd_str, rechargeCmd_str, rechargeId);
            } else if (msg.what == 5) {
                rechargeCmd(rechargeCmd_str, rechargeId);
            }
        }
    };
    String rechargeCmd_str;
    String rechargeId;
    /**
     * Same forwarding as sendhandler but with type 4; message 4 passes s1 and s2 to rechargeCmd.
     */
    Handler sendRechargehandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                MainApplicaton.getInstance().getmBle()
                        .sendByBLE(4, msg.getData().getByteArray("data"), sendRechargehandler);
            } else if (msg.what == 1) {
                MainApplicaton.getInstance().getmBle()
                        .sendByBLE(4, msg.getData().getByteArray("data"), sendRechargehandler);
            } else if (msg.what == 2) {
                MainApplicaton.getInstance().getmBle()
                        .sendByBLE(4, msg.getData().getByteArray("data"), sendRechargehandler);
            } else if (msg.what == 4) {
                rechargeCmd(msg.getData().getString("s1"), msg.getData().getString("s2"));
            }
        }
    };

    @Override
    public Context getContext() {
        return SBCBActivity.this;
    }

    @Override
    public void showCustomizeDialog(String s1, String s2, String s3) {

    }

    @Override
    public void setPresenter(SBCZContract.Presenter presenter) {

    }

    /**
     * 将字节转为无符号整数值
     */
    public int toUnsignedInt(byte b) {
        String bb = Integer.toHexString(b & 0xFF);
        if (bb.length() == 1) {
            bb = "0" + bb;
        }
        return Integer.parseInt(bb.toUpperCase(), 16);
    }

    /**
     * Tries to enable Bluetooth, then polls on the UI thread with blocking 500 ms sleeps, up to 16
     * times (about 8 s), before scanDeviceBle. scanDeviceBle only asks the system to enable
     * Bluetooth and does not scan.
     */
    void checkBle() {
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            boolean enableSuccess = toEnable(BluetoothAdapter.getDefaultAdapter());
            if (!enableSuccess) {
                Toast.makeText(this, "打开蓝牙失败，请检查是否禁用了蓝牙权限", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            SystemClock.sleep(500);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // 等待蓝牙开启
                    int t = 0;
                    while (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (t >= 15) {
                            Toast.makeText(SBCBActivity.this, "打开蓝牙失败，请检查是否禁用了蓝牙权限", Toast.LENGTH_LONG).show();
                            break;
                        }
                        t++;
                    }
                    //检查是否打开蓝牙
                    scanDeviceBle();
                }
            });
        } else {
            if (MainApplicaton.mBle != null && mScanning) {
                MainApplicaton.mBle.stopScan();
            }
            //检查是否打开蓝牙
            scanDeviceBle();
        }
    }

    void openBluetoothScanDevice() {
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            boolean enableSuccess = toEnable(BluetoothAdapter.getDefaultAdapter());
            if (!enableSuccess) {
                Toast.makeText(this, "打开蓝牙失败，请检查是否禁用了蓝牙权限", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            // 等待蓝牙开启
            // Polls every 500 ms without blocking the UI thread, for about 8 s at most. scanDevice
            // follows even if Bluetooth never came on.
            waitForBluetooth(0);
        } else {
            // Stops any running scan before scanDevice starts the connect or scan step.
            if (MainApplicaton.mBle != null && mScanning) {
                MainApplicaton.mBle.stopScan();
            }
            //检查是否打开蓝牙
            scanDevice();
        }
    }


    /**
     * Each call checks after 500 ms: t = 0 to 15 re-posts with t+1, and at t = 16 (about 8.5 s) a
     * toast is shown. scanDevice runs as soon as Bluetooth is on, or after the toast.
     */
    private void waitForBluetooth(final int t) {
        myhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                    if (t < 16) {
                        waitForBluetooth(t + 1);
                        return;
                    }
                    Toast.makeText(SBCBActivity.this, "打开蓝牙失败，请检查是否禁用了蓝牙权限", Toast.LENGTH_LONG).show();
                }
                //检查是否打开蓝牙
                scanDevice();
            }
        }, 500);
    }

    /**
     * 打开蓝牙
     */
    private boolean toEnable(BluetoothAdapter bluetoothAdapter) {
        boolean b = false;
        try {
            // Looks up a public method named enableNoAutoConnect on the adapter's runtime class
            // and returns what it returns. If the name is not found, the loop ends and false is
            // returned without calling enable().
            Class<?> adapterClass = Class.forName(bluetoothAdapter.getClass().getName());
            Method[] methods = adapterClass.getMethods();
            for (Method m : methods) {
                if (m.getName().equals("enableNoAutoConnect")) {
                    b = (boolean) m.invoke(bluetoothAdapter);
                    return b;
                }
            }
        } catch (Exception e) {
            // The plain enable() call is reached only when the reflective lookup or call throws.
            b = bluetoothAdapter.enable();
            Log.d(TAG, "启动蓝牙的结果:" + b);
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Launches the system enable dialog only when the helper exists and reports the adapter off.
     */
    void scanDeviceBle() {
        if (MainApplicaton.mBle != null && !MainApplicaton.mBle.adapterEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }

    }

    /**
     * 扫描设备
     */
    void scanDevice() {
        if (MainApplicaton.mBle != null && !MainApplicaton.mBle.adapterEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);


        }
        myhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mayRequestLocation();
                //查看是否已保存设备地址
                if (APPUtil.getMac(getContext(), cbMeterVo.getMetercode()) != null) {
                    cbMeterVo.setMac(APPUtil.getMac(getContext(), cbMeterVo.getMetercode()));
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            search_text.setText("正在连接 " + cbMeterVo.getMetercode() + " . . . ");
                        }
                    });
                    MainApplicaton.mBle.requestConnect(cbMeterVo.getMac(), connectionCallback, true, TAG);
                } else {
                    scanLeDevice(true);
                }
            }
        }, 500);
    }

    /**
     * Does nothing when the helper is null. Enabling does nothing while a scan is running.
     */
    private void scanLeDevice(final boolean enable) {
        if (MainApplicaton.mBle == null) {
            return;
        }
        if (enable) {
            if (MainApplicaton.mBle != null && !mScanning) {
                boolean b = MainApplicaton.mBle.startScan(resultCallback);
                // On failure mScanning stays false, so a later timer tick can try again.
                if (!b) {
                    Toast.makeText(this, "开启蓝牙扫描失败，请检查蓝牙是否打开！", Toast.LENGTH_LONG).show();
                    return;
                }
                mScanning = true;
                myhandler.postDelayed(stopRunnable, SCAN_PERIOD);
            }
        } else {
            mScanning = false;
            if (MainApplicaton.mBle != null) {
                MainApplicaton.mBle.stopScan();
                // Clears every pending myhandler task, not just stopRunnable, including
                // finishRunnable and waitForBluetooth polls.
                myhandler.removeCallbacksAndMessages(null);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Acts on the back key's release only and returns false without calling super; every other
        // key goes to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            myhandler.post(stopRunnable);
            if (cbMeterVo.getMac() != null) {
                MainApplicaton.mBle.disconnect(cbMeterVo.getMac());
            }
            task.cancel();
            finish();
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * M及以上版本动态申请定位权限
     */
    private void mayRequestLocation() {
        // Requests only coarse location, on API 23 and later, with request code 0. The rationale
        // toast appears when the system reports the user refused before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                Toast.makeText(this, "蓝牙抄表需使用蓝牙和定位权限", Toast.LENGTH_LONG).show();
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_COARSE_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A grant stops any running scan, drops its pending timeout and starts a new scan; a
        // denial closes the screen. Non-zero codes go to super.
        if (requestCode == REQUEST_FINE_LOCATION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (mScanning && MainApplicaton.mBle != null) {
                    MainApplicaton.mBle.stopScan();
                    mScanning = false;
                    myhandler.removeCallbacks(stopRunnable);
                }
                scanLeDevice(true);
            } else {
                finish();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    //全清强制指令下发
    public void sendQXQZCmd(byte[] data) {
        MainApplicaton.getInstance().getmBle()
                .initWritetCharacteristic_Service(2, 1);
        MainApplicaton.getInstance().getmBle()
                .initCount(0, 0);
        for (int i = 0; i < 2; i++) {
            byte[] data2 = new byte[20];
            if (i == 1) {
                data2 = new byte[4];
                for (int j = 0; j < 4; j++) {
                    data2[j] = data[i * 20 + j];
                }
            } else {
                for (int j = 0; j < 20; j++) {
                    data2[j] = data[i * 20 + j];
                }
            }
            Message msg = new Message();
            msg.what = i;
            Bundle data1 = new Bundle();
            data1.putByteArray("data", data2);
            msg.setData(data1);
            sendQXQZhandler.sendMessageDelayed(msg, 300);
        }
    }

    /**
     * Messages 0 and 1 forward packets with type 6 and this handler as the reply target; message 2
     * sends the read command through reSerachhandler message 0.
     */
    Handler sendQXQZhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                MainApplicaton.getInstance().getmBle()
                        .sendByBLE(6, msg.getData().getByteArray("data"), sendQXQZhandler);
            } else if (msg.what == 1) {
                MainApplicaton.getInstance().getmBle()
                        .sendByBLE(6, msg.getData().getByteArray("data"), sendQXQZhandler);
            } else if (msg.what == 2) {
                reSerachhandler.sendEmptyMessage(0);
            }
        }
    };

    ///设置
    @Override
    public void setCmd(String setCmd_str, String rechargeCmd_str, String rechargeId) {

    }

    //充值
    @Override
    public void rechargeCmd(String rechargeCmd_str, String rechargeId) {

    }

    /**
     * Left-pads with zeros to 14 characters, so "12345" becomes "00000000012345"; a code of 14 or
     * more characters is returned unchanged because the loop count is zero or negative.
     */
    public String changeMeterCode(String meterCode) {
        StringBuilder code = new StringBuilder();
        int len = 14 - meterCode.length();
        for (int i = 0; i < len; i++) {
            code.append("0");
        }
        code.append(meterCode);
        return code.toString();
    }

    /**
     * Keeps the low 8 bits: 419 & 0xFF = 163, stored as (byte)0xA3, which is −93.
     */
    public byte[] intToByte1(int value) {
        byte[] b = new byte[1];
        b[0] = (byte) (value & 0x000000FF);
        return b;
    }


}
