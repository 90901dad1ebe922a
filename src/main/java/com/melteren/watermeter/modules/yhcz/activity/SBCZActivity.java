/*
 * Runs a meter recharge over Bluetooth Low Energy, or hands it to the presenter for remote
 * delivery when czType is "nb". On the Bluetooth path, onCreate starts a once-per-second progress
 * task and either connects to a stored MAC or scans for a device named "JX" plus the 14-digit
 * zero-padded meter code. Once services are discovered, stored hex commands are read from
 * preferences, split into three chunks and written through the shared MainApplicaton.mBle via the
 * send handlers. The reply callback decodes a status byte, saves and uploads the reply through the
 * presenter, then finishes. myMeterVo's MAC, mScanning and the timer counter index are shared
 * across the handlers, callbacks and timer ticks.
 */
package com.melteren.watermeter.modules.yhcz.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.LayoutInflater;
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
import com.melteren.watermeter.modules.ble.BleReadOrWriteCallback;
import com.melteren.watermeter.modules.ble.BleScanResultCallback;
import com.melteren.watermeter.modules.ble.GetDataCallback;
import com.melteren.watermeter.modules.sbgl.model.entity.MyMeterVo;
import com.melteren.watermeter.modules.yhcz.contract.SBCZContract;
import com.melteren.watermeter.modules.yhcz.presenter.SBCZPresenter;
import com.melteren.watermeter.util.APPUtil;
import com.melteren.watermeter.util.PreferenceUtils;
import com.melteren.watermeter.util.ToolKit;
import com.melteren.watermeter.util.utils.StringUtils;
import com.melteren.watermeter.util.utils.T;
import com.melteren.watermeter.widget.CustomDialog;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class SBCZActivity extends BaseActivity implements SBCZContract.View {
    /**
     * Request code passed to startActivityForResult whenever the system is asked to switch
     * Bluetooth on.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    private static final String TAG = "SBCZActivity";

    // Stops scanning after 60 seconds.
    private static final long SCAN_PERIOD = 60000;
    /**
     * View references found in onCreate; dialog_text shows the timer's percentage, search_text the
     * current step, and show_text the MAC, the scan hits or the final result.
     */
    private LinearLayout dialog, xkq_ll;
    private TextView dialog_text;
    private TextView meterCode, tv_name;
    private TextView search_text, show_text;
    private EditText xkq_number, sb_number;
    private LinearLayout back_layout;
    private LinearLayout back_layout1;
    private Button add_bt;

    private ImageView rotate_img;
    /**
     * Created on the thread that builds the activity. It carries stopRunnable, the delayed scan
     * start and the Bluetooth wait checks, so removeCallbacksAndMessages(null) on it cancels all
     * of them together.
     */
    Handler myhandler = new Handler();
    /**
     * True from a successful startScan until stopRunnable runs or the target device is found; the
     * timer reads it so it does not start a second scan on top of a running one.
     */
    boolean mScanning = false;
    private Animation animation;
    private int typeValue = 0;

    /**
     * Hex strings of the last reply. setData stays "" unless the reply carried set data, and that
     * choice decides whether the upload uses status "2" or "1".
     */
    private String setData = "", rechargeData = "", mode = "";
    /**
     * Only the value "nb" changes behaviour: it skips Bluetooth completely and asks the presenter
     * to send the recharge code.
     */
    private String czType = "";
    /**
     * Taken from the bundle, or from MainApplicaton.meterType when missing or empty. "4" forces
     * the recharge-only command and, together with an "NBCharge" mode, enables the remote-fallback
     * dialog.
     */
    private String type;
    private SBCZPresenter sppresenter;
    /**
     * Counts connection-state changes that were not STATE_CONNECTED. Nothing resets it, so from
     * the second such change on, every drop switches to a fresh scan instead of a reconnect.
     */
    private int indexMac = 0;

    /**
     * Posted rather than run directly, so the stop always happens on myhandler's thread.
     * scanLeDevice schedules it SCAN_PERIOD after a scan starts, and every exit path posts it
     * again.
     */
    private Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            MainApplicaton.mBle.stopScan();
            mScanning = false;
        }
    };


    /**
     * Message 0 resolves a MAC when the meter has none (null, empty or the literal text "null"),
     * trying the card-writer code before the meter code, then requests the connection. Routing
     * through this handler lets BLE callbacks trigger a reconnect on the main thread.
     */
    Handler connectBleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                search_text.setText("正在连接 JX" + currentCode);
                if (myMeterVo.getMac() == null || myMeterVo.getMac().equals("") || myMeterVo.getMac().equals("null")) {
                    if (!StringUtils.isEmpty(myMeterVo.getMetercode_xkq())) {
                        myMeterVo.setMac(APPUtil.getMac(getContext(), myMeterVo.getMetercode_xkq()));
                    } else {
                        myMeterVo.setMac(APPUtil.getMac(getContext(), myMeterVo.getMetercode()));
                    }
                }
                MainApplicaton.mBle.requestConnect(myMeterVo.getMac(),
                        connectionCallback, true, TAG);
            }
        }
    };
    /**
     * Receives connection changes for the request made in connectBleHandler and either moves on to
     * service discovery or retries.
     */
    private BleConnectionCallback connectionCallback = new BleConnectionCallback() {
        @Override
        public void onConnectionStateChange(int status, int newState) {
            Log.e(TAG, "连接状态发生变化：" + status + "     " + newState);
            // Discovery reports back to bleReadOrWriteCallback, whose onServicesDiscovered starts
            // the command writes.
            if (newState == BluetoothGatt.STATE_CONNECTED) {
                MainApplicaton.mBle.discoverServices(myMeterVo.getMac(), bleReadOrWriteCallback);
            } else {
                Log.e(TAG, "mac连接失败：" + indexMac);
                // For example, the first drop makes indexMac 1 and retries the same MAC; the
                // second makes it 2 and falls back to openBluetoothScanDevice.
                indexMac++;
                if (indexMac >= 2) {
                    Log.e(TAG, "开始设备搜索：" + indexMac);
                    openBluetoothScanDevice();
                } else {
                    connectBleHandler.sendEmptyMessage(0);
                }
            }
        }

        @Override
        public void onFail(int errorCode) {
            Log.e(TAG, "连接失败：" + errorCode);
        }
    };
    /**
     * Only onServicesDiscovered reacts; read and write results are ignored here, and the reply
     * arrives through the GetDataCallback set in rechargeCmd.
     */
    private BleReadOrWriteCallback bleReadOrWriteCallback = new BleReadOrWriteCallback() {
        @Override
        public void onReadSuccess() {
        }

        @Override
        public void onReadFail(int errorCode) {
        }

        @Override
        public void onWriteSuccess() {
        }

        @Override
        public void onWriteFail(int errorCode) {
        }

        @Override
        public void onServicesDiscovered(int status) {
            // Any status other than GATT_SUCCESS ends here: nothing is sent, and the timer's
            // timeout dialog is what the user sees next.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.e(TAG, "ThreadThreadThread：1");
                try {
                    // Waits 2 s on the thread that delivers this callback before the first write
                    // is queued; the handler then moves the send onto the main thread.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Log.e(TAG, "ThreadThreadThread：2");
                reSerachhandler.sendEmptyMessage(0);

            }
        }

        @Override
        public void onDiscoverServicesFail(int errorCode) {
        }

    };
    /**
     * Message 0 picks the command set to send, using preference keys formed from the meter code
     * plus "SetCmd", "RechargeCmd" and "RechargeId".
     */
    Handler reSerachhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                search_text.setText("已连接 " + currentCode + " 充值中 ...");
                // With no stored set command, or when type is "4", only the recharge command is
                // sent; otherwise setCmd sends the set command first and keeps the recharge
                // command for afterwards.
                if ("".equals(PreferenceUtils.getInstance(SBCZActivity.this).getString(myMeterVo.getMetercode() + "SetCmd")) || "4".equals(type)) {
                    rechargeCmd(PreferenceUtils.getInstance(SBCZActivity.this).getString(myMeterVo.getMetercode() + "RechargeCmd").toUpperCase(),
                            PreferenceUtils.getInstance(SBCZActivity.this).getString(myMeterVo.getMetercode() + "RechargeId"));
                } else {
                    setCmd(PreferenceUtils.getInstance(SBCZActivity.this).getString(myMeterVo.getMetercode() + "SetCmd").toUpperCase(),
                            PreferenceUtils.getInstance(SBCZActivity.this).getString(myMeterVo.getMetercode() + "RechargeCmd").toUpperCase(),
                            PreferenceUtils.getInstance(SBCZActivity.this).getString(myMeterVo.getMetercode() + "RechargeId"));
                }
            }
        }
    };

    /**
     * Meter taken from the bundle's "sbvo" entry. Its MAC is filled in by the saved-MAC lookup, by
     * a scan hit or by connectBleHandler, and every disconnect uses it.
     */
    MyMeterVo myMeterVo;
    /**
     * Handler for channel 3, and it is also what getHandler hands to the presenter. Messages 0 to
     * 2 each write one chunk and pass this handler on to sendByBLE; 4 restarts setCmd with strings
     * from the dialog; 5 moves on to the recharge command.
     */
    Handler sendhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                //连接正常  发送写入命令
                MainApplicaton.getInstance().getmBle().sendByBLE(3, msg.getData().getByteArray("data"), sendhandler);
            } else if (msg.what == 1) {
                MainApplicaton.getInstance().getmBle().sendByBLE(3, msg.getData().getByteArray("data"), sendhandler);
            } else if (msg.what == 2) {
                MainApplicaton.getInstance().getmBle().sendByBLE(3, msg.getData().getByteArray("data"), sendhandler);
            } else if (msg.what == 4) {
                setCmd(msg.getData().getString("s1"), msg.getData().getString("s2"), msg.getData().getString("s3"));
            } else if (msg.what == 5) {
                // Blocks the main thread for 1 s, then sends the recharge command using the
                // rechargeCmd_str and rechargeId that setCmd saved.
                SystemClock.sleep(1000);
                rechargeCmd(rechargeCmd_str, rechargeId);
            }
        }
    };
    /**
     * Recharge command kept by setCmd so that message 5 can send it after the set command.
     */
    String rechargeCmd_str;

    /**
     * Runs task on its own thread; onDestroy cancels it, which also stops any further ticks.
     */
    private Timer timer = new Timer();
    /**
     * Starts at 1 and goes up by 1 on each tick. It only ever holds whole numbers, so the == 60
     * test below matches exactly once.
     */
    private double index = 1;
    /**
     * Denominator for the percentage. It is reset to 70 along with index when the user retries
     * Bluetooth from the timeout dialog.
     */
    double progressTotal = 70;
    /**
     * Scheduled in onCreate on the Bluetooth path only, first at once and then every 1000 ms. Its
     * body runs on the UI thread because it touches views.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    index++;
                    // For example, at index 36 the value is 36 / 70 * 100 ≈ 51.43, which the
                    // decimal-free pattern formats as "51%".
                    double pro = index / progressTotal * 100;
                    DecimalFormat df = new DecimalFormat("###################");
                    dialog_text.setText(df.format(pro) + "%");
                    // During ticks 11 to 59, if a MAC is known, no scan is running and there is no
                    // connection, a new scan starts. This is how the search resumes after
                    // stopRunnable ends a 60 s scan.
                    if (index > 10 && index < 60 && myMeterVo.getMac() != null && !mScanning && !MainApplicaton.mConnected) {
                        search_text.setText(" 无法连接，重新搜索设备 ... ");
                        scanLeDevice(true);
                    } else if (index == 60) {
                        myhandler.post(stopRunnable);
                        if (myMeterVo.getMac() != null) {
                            MainApplicaton.mBle.disconnect(myMeterVo.getMac());
                        }

                        final CustomDialog cd = new CustomDialog(SBCZActivity.this);
                        cd.setCanceledOnTouchOutside(false);
                        cd.show();
                        System.out.println("mode==" + mode + "type==" + type);
                        // The remote option is offered only when mode contains "bluetooth_", or
                        // when type is "4" and mode contains "NBCharge". The three listeners send
                        // the code remotely, retry Bluetooth, or close the screen.
                        if (mode.contains("bluetooth_") || (type.equals("4") && mode.contains("NBCharge"))) {
                            myhandler.post(stopRunnable);
                            if (myMeterVo.getMac() != null) {
                                MainApplicaton.mBle.disconnect(myMeterVo.getMac());
                            }
                            cd.justShowMsg("蓝牙充值失败，是否进行远程充值", mode, type, null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    search_text.setText("充值码购买成功，正在下发充值码...");
                                    rotate_img.setVisibility(View.GONE);
                                    dialog_text.setVisibility(View.GONE);
                                    show_text.setVisibility(View.GONE);
                                    sppresenter.sendRechargeCode(myMeterVo.getMetercode());
                                    cd.dismiss();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A retry needs MainApplicaton.xkqNumber to be non-empty,
                                    // unless MainApplicaton.mode contains "bluetooth".
                                    if (MainApplicaton.xkqNumber.equals("") && !MainApplicaton.mode.contains("bluetooth")) {
                                        T.showToast("请输入6-14位写卡器号");
                                    } else {
                                        myMeterVo.setMetercode_xkq(MainApplicaton.xkqNumber);
                                        //重新开启蓝牙扫描
                                        openBluetoothScanDevice();
                                        // Resetting index reopens the 10–60 rescan window and the
                                        // timeout. The task was never cancelled on this path, so
                                        // it simply keeps ticking.
                                        index = 1;
                                        progressTotal = 70;
                                        rotate_img.setVisibility(View.VISIBLE);
                                        dialog_text.setVisibility(View.VISIBLE);
                                        show_text.setVisibility(View.VISIBLE);
                                        search_text.setVisibility(View.VISIBLE);
                                        cd.dismiss();
                                    }

                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    cd.dismiss();
                                    finish();
                                }
                            });
                        } else {
                            // Any other mode gets a single listener, which stops scanning,
                            // disconnects, cancels the timer task and closes the screen.
                            cd.justShowMsg("请靠近表具三米内重试", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    myhandler.post(stopRunnable);
                                    if (myMeterVo.getMac() != null) {
                                        MainApplicaton.mBle.disconnect(myMeterVo.getMac());
                                    }
                                    task.cancel();
                                    cd.dismiss();
                                    finish();
                                }
                            });
                        }
                    }
                }
            });
        }
    };
    /**
     * Id of the recharge in progress; setCmd and rechargeCmd store it, and the presenter receives
     * it with each status upload.
     */
    String rechargeId;
    /**
     * Handler for channel 4, returned by getRechargeHandler. Messages 0 to 2 write chunks of the
     * recharge command, and 4 starts a recharge-only send from the dialog.
     */
    Handler sendRechargehandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                //连接正常  发送写入命令
                MainApplicaton.getInstance().getmBle().sendByBLE(4, msg.getData().getByteArray("data"), sendRechargehandler);
            } else if (msg.what == 1) {
                MainApplicaton.getInstance().getmBle().sendByBLE(4, msg.getData().getByteArray("data"), sendRechargehandler);
            } else if (msg.what == 2) {
                MainApplicaton.getInstance().getmBle().sendByBLE(4, msg.getData().getByteArray("data"), sendRechargehandler);
            } else if (msg.what == 4) {
                rechargeCmd(msg.getData().getString("s1"), msg.getData().getString("s2"));
            }
        }
    };
    private RelativeLayout mRlAdContainer;
    private static final String AD_PLACE_ID_20_3 = "YOUR_AD_PLACE_ID";

    /**
     * Order matters: the presenter is attached before anything can call it back, the views are
     * looked up before texts are set, and the meter and code fields are filled before the timer or
     * any Bluetooth step reads them.
     */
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
        dialog_text = (TextView) findViewById(R.id.dialog_text);
        rotate_img = (ImageView) findViewById(R.id.rotate_img);
        mRlAdContainer = (RelativeLayout) findViewById(R.id.ad_container);
        xkq_ll = (LinearLayout) findViewById(R.id.xkq_ll);
        bindBannerView(mRlAdContainer, AD_PLACE_ID_20_3, 20, 3);
        // The intent must carry a "bundle" extra, and below it an "sbvo" meter; without them the
        // getString and getSerializable calls fail.
        Bundle bundle = this.getIntent().getBundleExtra("bundle");
        type = bundle.getString("type");
        if (type == null || "".equals(type)) {
            type = MainApplicaton.meterType;
        }
        if (getIntent().hasExtra("mode")) {
            mode = getIntent().getStringExtra("mode");
        }
        if (getIntent().hasExtra("czType")) {
            czType = getIntent().getStringExtra("czType");
        }
        System.out.println("mode====" + mode + czType);
        myMeterVo = (MyMeterVo) getIntent().getBundleExtra("bundle").getSerializable("sbvo");
        // The card-writer code takes precedence over the meter code. It serves as the saved-MAC
        // key and, once padded, as the expected device name.
        if (!StringUtils.isEmpty(myMeterVo.getMetercode_xkq())) {
            findMeterCode = myMeterVo.getMetercode_xkq();
        } else {
            findMeterCode = myMeterVo.getMetercode();
        }
        // For example, a meter code "12345" becomes "00000000012345", so the scan looks for
        // "JX00000000012345".
        currentCode = changeMeterCode(findMeterCode);
        show_text = (TextView) findViewById(R.id.show_text);
        meterCode = (TextView) findViewById(R.id.meterCode);
        tv_name = (TextView) findViewById(R.id.tv_name);
        if (myMeterVo.getMetercode() != null) {
            meterCode.setText(myMeterVo.getMetercode());
        }
        tv_name.setText(myMeterVo.getName());

        xkq_number = (EditText) findViewById(R.id.ed_number);
        if (myMeterVo.getMetercode_xkq() != null) {
            xkq_number.setText(myMeterVo.getMetercode_xkq());
            xkq_ll.setVisibility(View.VISIBLE);
        }
        // The remote path starts no timer and no Bluetooth step; the presenter alone drives the
        // result through callBack.
        if (czType.equals("nb")) {
            //nb类型表
            search_text.setText("充值码购买成功，正在下发充值码...");
            rotate_img.setVisibility(View.GONE);
            dialog_text.setVisibility(View.GONE);
            sppresenter.sendRechargeCode(myMeterVo.getMetercode());
        } else {
            // The timer starts before the connection attempt, so its timeout covers the scan and
            // the connect together.
            timer.schedule(task, 0, 1000);
            String connectCode;
            String mac;
            if (!StringUtils.isEmpty(myMeterVo.getMetercode_xkq())) {
                mac = APPUtil.getMac(getContext(), myMeterVo.getMetercode_xkq());
                connectCode = myMeterVo.getMetercode_xkq();
            } else {
                mac = APPUtil.getMac(getContext(), myMeterVo.getMetercode());
                connectCode = myMeterVo.getMetercode();
            }
            // The meter's own MAC is replaced only when the saved lookup finds one. An empty
            // lookup result still leads to a scan.
            if (!StringUtils.isEmpty(mac)) {
                myMeterVo.setMac(mac);
            }
            connectCode = changeMeterCode(connectCode);
            if (mac == null || mac.equals("")) {
                //未匹配到mac  进行扫描
                openBluetoothScanDevice();
            } else {
                //连接
                try {
                    // checkBle runs before connecting and tries to turn Bluetooth on if needed;
                    // any exception along the way drops to a scan instead.
                    checkBle();
                    search_text.setText("正在连接 JX" + connectCode);
                    show_text.setText("MAC地址：" + mac);
                    connectBleHandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    //如果出现异常，直接搜索
                    openBluetoothScanDevice();
                }
            }
        }
        dialog_text = (TextView) findViewById(R.id.dialog_text);
        rotate_img = (ImageView) findViewById(R.id.rotate_img);
        // Starts the spinning indicator that callBack and the reply handler clear later.
        xml();
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                myhandler.post(stopRunnable);
                if (myMeterVo.getMac() != null) {
                    MainApplicaton.mBle.disconnect(myMeterVo.getMac());
                }
                if (task != null)
                    task.cancel();
                finish();
            }
        });
        // Uses the same id as back_layout, so it is the same view, and this second listener is the
        // one that stays attached.
        back_layout1 = (LinearLayout) findViewById(R.id.back_layout);
        back_layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                myhandler.post(stopRunnable);
                if (myMeterVo.getMac() != null) {
                    MainApplicaton.mBle.disconnect(myMeterVo.getMac());
                }
                if (task != null)
                    task.cancel();
                finish();
            }
        });
        add_bt = (Button) findViewById(R.id.add_bt);
        add_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });
    }

    /**
     * For example, on a 1080 × 1920 screen the shorter side, 1080, is used as the width, giving
     * 1080 * 3 / 20 = 162 px of height for the 20:3 proportions.
     */
    private void bindBannerView(final RelativeLayout yourOriginalLayout, String adPlaceId, int scaleWidth, int scaleHeight) {
        //实例化WindowManager
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        //获取当前设备默认显示--方法获取屏幕的宽、高，并保存在DisplayMetrics对象中。
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        //获取屏幕宽度
        int screenWidth = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        //获取广告条的高（按照上述比例）
        int bannerHeight = screenWidth * scaleHeight / scaleWidth;
        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
                screenWidth, bannerHeight);
        bannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    }

    @Override
    public void setCmd(String setCmd_str, String rechargeCmd_str, String rechargeId) {
        this.rechargeId = rechargeId;
        this.rechargeCmd_str = rechargeCmd_str;
        // Prepares the write characteristic and counters before the chunks are queued; the second
        // initCount argument is 0 here and 1 in rechargeCmd.
        MainApplicaton.getInstance().getmBle().initWritetCharacteristic_Service(2, 1);
        MainApplicaton.getInstance().getmBle().initCount(0, 0);
        byte bytex[] = ToolKit.hexStringToByte(setCmd_str);
        System.out.println(rechargeCmd_str + "bytexbytexbytex==" + ToolKit.bytesToHexString(bytex));
        for (int i = 0; i < 3; i++) {
            byte[] databytex = new byte[20];
            if (i == 2) {
                databytex = new byte[7];
                for (int j = 0; j < 7; j++) {
                    // For the last chunk, i * 20 + j copies bytes 40 to 46.
                    databytex[j] = bytex[i * 20 + j];
                }
            } else {
                for (int j = 0; j < 20; j++) {
                    databytex[j] = bytex[i * 20 + j];
                }
            }
            Message message = new Message();
            message.what = i;
            Bundle b = new Bundle();
            b.putByteArray("data", databytex);
            message.setData(b);
            // All three chunks are queued with the same 300 ms delay. The handler delivers
            // messages due at the same time in the order they were sent, so chunk 0 goes first.
            sendhandler.sendMessageDelayed(message, 300);
        }
    }

    @Override
    public void rechargeCmd(String rechargeCmd_str, final String rechargeId) {
        this.rechargeId = rechargeId;
        MainApplicaton.getInstance().mBle.initWritetCharacteristic_Service(2, 1);
        MainApplicaton.getInstance().mBle.initCount(0, 1);
        byte bytex[] = ToolKit.hexStringToByte(rechargeCmd_str);
        System.out.println(rechargeCmd_str + "bytexbytexbytex==" + ToolKit.bytesToHexString(bytex));
        for (int i = 0; i < 3; i++) {
            byte[] databytex = new byte[20];
            if (i == 2) {
                databytex = new byte[7];
                for (int j = 0; j < 7; j++) {
                    databytex[j] = bytex[i * 20 + j];
                }
            } else {
                for (int j = 0; j < 20; j++) {
                    databytex[j] = bytex[i * 20 + j];
                }
            }
            Message message = new Message();
            message.what = i;
            Bundle b = new Bundle();
            b.putByteArray("data", databytex);
            message.setData(b);
            sendRechargehandler.sendMessageDelayed(message, 300);
        }
        MainApplicaton.getInstance().getmBle().setDataCallback(new GetDataCallback() {
            @Override
            public void onGetData(String address, byte[] setDate, byte[] rechargeDate, byte[] meterDate) {
                // When the reply has no set data, setData keeps its earlier value, "" at first,
                // which selects the recharge-only upload below.
                if (setDate != null) {
                    setData = ToolKit.bytesToHexString(setDate);
                }
                rechargeData = ToolKit.bytesToHexString(rechargeDate);
                // Kept until the server took them (callBack clears them); the home tab resends what is left.
                PreferenceUtils.getInstance(SBCZActivity.this).setString("rechargeDataBack", rechargeData);
                PreferenceUtils.getInstance(SBCZActivity.this).setString("setDataBack", setData);
                PreferenceUtils.getInstance(SBCZActivity.this).setString("rechargeIdBack", rechargeId);
                PreferenceUtils.getInstance(SBCZActivity.this).setString(("getDataMeterBack"), myMeterVo.getMetercode());
                // Clearing this meter's stored commands means a later connect finds no SetCmd or
                // RechargeCmd to resend.
                PreferenceUtils.getInstance(SBCZActivity.this).setString((myMeterVo.getMetercode() + "ifdata"), "0");
                PreferenceUtils.getInstance(SBCZActivity.this).setString((myMeterVo.getMetercode() + "SetCmd"), "");
                PreferenceUtils.getInstance(SBCZActivity.this).setString((myMeterVo.getMetercode() + "RechargeCmd"), "");
                PreferenceUtils.getInstance(SBCZActivity.this).setString((myMeterVo.getMetercode() + "RechargeId"), "");
                MainApplicaton.mBle.disconnect(myMeterVo.getMac());
                // 状态字节位于首个 0x68 之后第 52 字节
                int index = 0;
                for (int i = 0; i < rechargeDate.length; i++) {
                    if (rechargeDate[i] == 104) {
                        index = i;
                        break;
                    }
                }
                byte[] ztByte = new byte[1];
                boolean hasStatus = index + 52 < rechargeDate.length;
                if (hasStatus) {
                    ztByte[0] = rechargeDate[index + 52];
                }
                // A missing status byte counts as failure. Known BCD codes map to specific
                // messages, and any other code is shown inside a generic error text.
                String chargeResultMsg = "充值失败";
                if (!hasStatus) {
                    chargeResultMsg = "充值失败";
                } else if (ToolKit.parserBCDCode(ztByte).equals("00")) {
                    chargeResultMsg = "充值成功";
                } else if (ToolKit.parserBCDCode(ztByte).equals("60") || ToolKit.parserBCDCode(ztByte).equals("e0")) {
                    chargeResultMsg = "卡片上次充值未刷表，请先刷表再充值";
                } else if (ToolKit.parserBCDCode(ztByte).equals("07")) {
                    chargeResultMsg = "充值次数错误，如有卡充值未刷表，请先刷表";
                } else if (ToolKit.parserBCDCode(ztByte).equals("08")) {
                    chargeResultMsg = "用户号不匹配，请检查是否拿错卡片或联系管理员";
                } else if (ToolKit.parserBCDCode(ztByte).equals("09")) {
                    chargeResultMsg = "超过最大限购量";
                } else if (ToolKit.parserBCDCode(ztByte).equals("ee")) {
                    chargeResultMsg = "未检查到卡片，请放好卡片重试";
                } else if (ToolKit.parserBCDCode(ztByte).equals("05")) {
                    chargeResultMsg = "错误05, 非用户卡, 请检查是否拿错卡片或联系管理员";
                } else if (ToolKit.parserBCDCode(ztByte).equals("01")) {
                    chargeResultMsg = "错误01, 非用户卡, 请检查是否拿错卡片或联系管理员";
                } else {
                    chargeResultMsg = "错误：" + ToolKit.parserBCDCode(ztByte) + "，请联系管理员";
                }
                // An empty setData uploads the recharge reply with status "2"; otherwise the set
                // reply goes up with status "1", and callBack code 1 follows with the recharge
                // reply.
                if (setData.equals("")) {
                    sppresenter.upRechargeStatus(rechargeId, rechargeData, "2");
                } else {
                    sppresenter.upRechargeStatus(rechargeId, setData, "1");
                }
                //结束充值，停止扫描
                myhandler.post(stopRunnable);
                if (myMeterVo.getMac() != null) {
                    MainApplicaton.mBle.disconnect(myMeterVo.getMac());
                }
                task.cancel();
                T.showToast(chargeResultMsg);
                finish();
                // The view changes are posted to the UI thread because this callback may arrive on
                // another thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rotate_img.clearAnimation();
                        dialog_text.setVisibility(View.GONE);
                        show_text.setVisibility(View.GONE);
                        search_text.setVisibility(View.GONE);
                        finish();
                    }
                });

                DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK
                                && event.getRepeatCount() == 0) {
                            myhandler.post(stopRunnable);
                            if (myMeterVo.getMac() != null) {
                                MainApplicaton.mBle.disconnect(myMeterVo.getMac());
                            }
                            if (task != null)
                                task.cancel();
                            finish();
                            return true;
                        }
                        return false;
                    }
                };
            }
        });
    }


    /**
     * A back key-down reaches this through dispatchKeyEvent and closes the screen at once. The
     * scan stop and disconnect in dispatchKeyEvent run on key-up, and onDestroy repeats them.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void getMeterDataBack(byte[] date) {

    }

    @Override
    public void callBack(int code, String xnzt) {
        // Code 1 reports the recharge reply with status "2". Code 2 stops scanning and
        // disconnects. Code 3 waits 2 s on the calling thread, then shows the result text in large
        // type.
        if (code == 1) {
            // Uses the rechargeId and rechargeData fields from the last onGetData, so code 1 is
            // only meaningful once a reply has been received.
            PreferenceUtils.getInstance(SBCZActivity.this).setString("setDataBack", "");
            sppresenter.upRechargeStatus(rechargeId, rechargeData, "2");
        } else if (code == 2) {
            PreferenceUtils.getInstance(SBCZActivity.this).setString("rechargeIdBack", "");
            PreferenceUtils.getInstance(SBCZActivity.this).setString("rechargeDataBack", "");
            myhandler.post(stopRunnable);
            if (myMeterVo.getMac() != null) {
                MainApplicaton.mBle.disconnect(myMeterVo.getMac());
            }
        } else if (code == 3) {
            SystemClock.sleep(2000);
            rotate_img.setVisibility(View.GONE);
            rotate_img.clearAnimation();
            dialog_text.setVisibility(View.GONE);
            search_text.setVisibility(View.GONE);
            show_text.setVisibility(View.VISIBLE);
            show_text.setText(xnzt);
            show_text.setTextSize(42);
        }
    }


    @Override
    public Handler getHandler() {
        return sendhandler;
    }

    @Override
    public Handler getRechargeHandler() {
        return sendRechargehandler;
    }


    @Override
    public void clearDate() {

    }

    @Override
    public void showCustomizeDialog(final String setCmdStr, final String rechargeCmdStr, final String rechargeIdStr) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AlertDialog.Builder customizeDialog =
                        new AlertDialog.Builder(SBCZActivity.this);
                final View dialogView = LayoutInflater.from(SBCZActivity.this)
                        .inflate(R.layout.dialog_sbcz, null);
                customizeDialog.setTitle("提示");
                customizeDialog.setView(dialogView);
                customizeDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (setCmdStr.equals("")) {
                            Message message = new Message();
                            message.what = 4;
                            Bundle bundle = new Bundle();
                            bundle.putString("s1", rechargeCmdStr.toUpperCase());
                            bundle.putString("s2", rechargeIdStr);
                            message.setData(bundle);
                            sendRechargehandler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = 4;
                            Bundle bundle = new Bundle();
                            bundle.putString("s1", setCmdStr.toUpperCase());
                            bundle.putString("s2", rechargeCmdStr.toUpperCase());
                            bundle.putString("s3", rechargeIdStr);
                            message.setData(bundle);
                            sendhandler.sendMessage(message);
                        }

                    }
                });
                customizeDialog.show();
            }
        });
    }

    /**
     * If Bluetooth is off and cannot be switched on, the screen is closed. Called from onCreate on
     * the UI thread, runOnUiThread runs the polling loop immediately there, sleeping 500 ms per
     * step for up to 16 steps before it gives up.
     */
    void checkBle() {
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            boolean result = toEnable(BluetoothAdapter.getDefaultAdapter());
            if (!result) {
                Toast.makeText(this, "打开蓝牙失败，请检查是否禁用了蓝牙权限", Toast.LENGTH_LONG).show();
                finish();
                return;
            } else {
                SystemClock.sleep(500);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int i = 0;
                        //判断蓝牙是否已经打开成功
                        while (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (i >= 15) {
                                Toast.makeText(SBCZActivity.this, "打开蓝牙失败，请检查是否禁用了蓝牙权限", Toast.LENGTH_LONG).show();
                                break;
                            }
                            i++;
                        }
                        scanDeviceBle();
                    }
                });
            }
        } else {
            if (MainApplicaton.mBle != null) {
                if (mScanning) {
                    MainApplicaton.mBle.stopScan();
                }
            }
            scanDeviceBle();
        }
    }

    /**
     * Only asks the system to turn Bluetooth on when the shared BLE object reports the adapter as
     * disabled; it starts no scan itself.
     */
    void scanDeviceBle() {
        if (MainApplicaton.mBle != null && !MainApplicaton.mBle.adapterEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
    }

    /**
     * A linear interpolator keeps the rotation speed even, and the end listener clears the
     * animation so the image stops.
     */
    private void xml() {
        animation = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        LinearInterpolator lir = new LinearInterpolator();
        animation.setInterpolator(lir);
        animation.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation a) {

            }

            public void onAnimationRepeat(Animation a) {

            }

            public void onAnimationEnd(Animation a) {
                rotate_img.clearAnimation();
            }
        });
        rotate_img.startAnimation(animation);
    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
        myhandler.post(stopRunnable);
        if (myMeterVo.getMac() != null) {
            MainApplicaton.mBle.disconnect(myMeterVo.getMac());
        }
    }

    @Override
    public void setPresenter(SBCZContract.Presenter presenter) {

    }

    @Override
    public void showToastMessage(String msg) {

    }

    /**
     * Pads with leading zeros to 14 characters. A code of 14 or more characters is returned
     * unchanged because the loop count is zero or negative. A null code throws
     * NullPointerException.
     */
    public String changeMeterCode(String oldStr) {
        StringBuilder str = new StringBuilder("");
        int index = 14 - oldStr.length();
        for (int i = 0; i < index; i++) {
            str.append("0");
        }
        str.append(oldStr);
        return str.toString();
    }

    /**
     * Both constants equal 0, so the REQUEST_COARSE_LOCATION case matches a result for either one.
     */
    private static final int REQUEST_COARSE_LOCATION = 0;
    private static final int REQUEST_FINE_LOCATION = 0;


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            myhandler.post(stopRunnable);
            if (myMeterVo.getMac() != null) {
                MainApplicaton.mBle.disconnect(myMeterVo.getMac());
            }
            if (task != null)
                task.cancel();
            finish();
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * t counts the checks already made. Every wait is a delayed post on myhandler, so a
     * removeCallbacksAndMessages(null) from scanLeDevice(false) or a scan hit also cancels a
     * pending check.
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
                    Toast.makeText(SBCZActivity.this, "打开蓝牙失败，请检查是否禁用了蓝牙权限", Toast.LENGTH_LONG).show();
                }
                scanDevice();
            }
        }, 500);
    }

    /**
     * When Bluetooth is already on, any running scan is stopped first so scanDevice starts
     * cleanly. If switching it on fails, the method returns with only a toast and the timer keeps
     * running.
     */
    void openBluetoothScanDevice() {
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            boolean result = toEnable(BluetoothAdapter.getDefaultAdapter());
            if (!result) {
                Toast.makeText(this, "打开蓝牙失败，请检查是否禁用了蓝牙权限", Toast.LENGTH_LONG).show();
                return;
            } else {
                //判断蓝牙是否已经打开成功
                // Polls every 500 ms without blocking the UI thread, for about 8 s at most.
                // scanDevice follows even if Bluetooth never came on.
                waitForBluetooth(0);
            }
        } else {
            if (MainApplicaton.mBle != null) {
                if (mScanning) {
                    MainApplicaton.mBle.stopScan();
                }
            }
            scanDevice();
        }
    }

    /**
     * Searches the adapter class's public methods for enableNoAutoConnect and calls it. If several
     * match, the last result wins. If none match, false is returned without calling enable().
     * enable() is used only when the reflective lookup or call throws.
     */
    private boolean toEnable(BluetoothAdapter bluetoothAdapter) {
        boolean enabled = false;
        // 通过反射调用 enableNoAutoConnect
        try {
            Method[] methods = Class.forName(bluetoothAdapter.getClass().getName()).getMethods();
            for (Method method : methods) {
                if (method.getName().equals("enableNoAutoConnect")) {
                    enabled = (boolean) method.invoke(bluetoothAdapter);
                }
            }

        } catch (Exception e) {
            enabled = bluetoothAdapter.enable();
            Log.d(TAG, "启动蓝牙的结果:" + enabled);
            e.printStackTrace();
        }
        return enabled;
    }

    /**
     * currentCode is findMeterCode padded to 14 digits for name matching; findMeterCode is the raw
     * code that keys the saved MAC.
     */
    String currentCode = "";
    String findMeterCode = "";

    /**
     * After 500 ms it requests location permission, then connects to a saved MAC or starts a scan.
     * The permission request does not wait for an answer, and a grant in
     * onRequestPermissionsResult starts another scan.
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
                if (!StringUtils.isEmpty(APPUtil.getMac(getContext(), findMeterCode))) {
                    //已保存过该表的mac，直接连接
                    myMeterVo.setMac(APPUtil.getMac(getContext(), findMeterCode));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            search_text.setText("正在连接 " + findMeterCode + " . . . ");
                        }
                    });
                    connectBleHandler.sendEmptyMessage(0);
                } else {
                    scanLeDevice(true);
                }

            }
        }, 500);
    }

    /**
     * Enabling marks mScanning and schedules stopRunnable after SCAN_PERIOD; a failed start shows
     * a toast and leaves mScanning false. Disabling clears every pending myhandler callback,
     * including that scheduled stop.
     */
    private void scanLeDevice(final boolean enable) {
        if (MainApplicaton.mBle == null)
            return;

        if (enable) {
            if (MainApplicaton.mBle != null) {
                boolean result = MainApplicaton.mBle.startScan(resultCallback);
                if (!result) {
                    Toast.makeText(this, "开启蓝牙扫描失败，请检查蓝牙是否正常工作！", Toast.LENGTH_LONG).show();
                    return;
                }
                mScanning = true;
                myhandler.postDelayed(stopRunnable, SCAN_PERIOD);
            }
        } else {
            mScanning = false;
            if (MainApplicaton.mBle != null) {
                MainApplicaton.mBle.stopScan();
                myhandler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Names are compared as getName() + "", so a device without a name is treated as the text
     * "null". Any name containing "JX" is shown, and only an exact match with "JX" plus
     * currentCode ends the scan.
     */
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
        public void onFindDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
            String s = device.getName() + "";
            final String currentSid = s.trim();
            if (currentSid.indexOf("JX") > -1) {
                show_text.setText("目标设备：JX" + currentCode + "\r\n发现设备：" + device.getName());
                if (("JX" + currentCode).equals(device.getName() + "")) {
                    mScanning = false;
                    if (MainApplicaton.mBle != null) {
                        MainApplicaton.mBle.stopScan();
                        myhandler.removeCallbacksAndMessages(null);
                    }
                    // The address is saved under findMeterCode, so the next run connects directly
                    // and skips the scan.
                    APPUtil.putMac(getContext(), findMeterCode, device.getAddress());
                    myMeterVo.setMac(device.getAddress());
                    connectBleHandler.sendEmptyMessage(0);
                }
            }
        }
    };

    /**
     * A grant starts a scan and a denial closes the screen; an empty result array, as when the
     * request is cancelled, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_COARSE_LOCATION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    scanLeDevice(true);
                } else if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(SBCZActivity.this, "权限被拒绝", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Below API 23 nothing is requested. On newer versions the rationale toast appears only when
     * the system says one should be shown, and the request is made whenever the permission is
     * missing.
     */
    private void mayRequestLocation() {
        //获取位置 扫蓝牙设备前要设置位置信息、权限
        if (Build.VERSION.SDK_INT >= 23) {
            int locationPermission = ContextCompat.checkSelfPermission(SBCZActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (locationPermission != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(SBCZActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    Toast.makeText(SBCZActivity.this, "蓝牙充值时需使用蓝牙和定位权限", Toast.LENGTH_LONG).show();
                }
                ActivityCompat.requestPermissions(SBCZActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_COARSE_LOCATION);
            }
        }
    }
}
