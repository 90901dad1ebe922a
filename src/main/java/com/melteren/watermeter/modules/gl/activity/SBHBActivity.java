package com.melteren.watermeter.modules.gl.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.R;
import com.melteren.watermeter.UPMeterDataService;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.modules.ble.BleConnectionCallback;
import com.melteren.watermeter.modules.ble.BleReadOrWriteCallback;
import com.melteren.watermeter.modules.ble.BleScanResultCallback;
import com.melteren.watermeter.modules.ble.GetDataCallback;
import com.melteren.watermeter.modules.sbgl.model.entity.MyMeterVo;
import com.melteren.watermeter.modules.yhcz.contract.SBCZContract;
import com.melteren.watermeter.modules.yhcz.presenter.SBCZPresenter;
import com.melteren.watermeter.util.PreferenceUtils;
import com.melteren.watermeter.util.ToolKit;
import com.melteren.watermeter.widget.CustomDialog;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 换表界面
 */
public class SBHBActivity extends BaseActivity implements SBCZContract.View {

    /**
     * The log tag is also passed as the last argument of every requestConnect call in this class.
     */
    private static final String TAG = "SBCZActivity";
    /**
     * Comes from the "sbvo" entry of the "bundle" extra, or is a new empty instance. The timer
     * task reads its MAC to decide whether to rescan.
     */
    MyMeterVo myMeterVo;
    private SBCZPresenter sppresenter;
    private LinearLayout back_layout;
    private LinearLayout back_layout1;
    private LinearLayout dialog;
    private TextView dialog_text;
    private Button add_bt;

    /**
     * 最长等待时间
     */
    private static final long SCAN_PERIOD = 60000;

    private static final int REQUEST_ENABLE_BT = 1;
    private EditText sb_number;
    private TextView tv_name;
    private TextView search_text;
    private TextView show_text;

    private Animation animation;
    private ImageView rotate_img;


    private int typeValue = 0;

    Handler myhandler = new Handler();
    boolean mScanning = false;

    /**
     * Hex strings of the last set, recharge and clear replies. They are written to preferences in
     * the data callback, and rechargeData is also sent to the presenter by callBack.
     */
    private String setData = "";
    private String rechargeData = "";
    private String clearData = "";

    /**
     * A value containing "NBCharge" switches off all Bluetooth work in onCreate and only shows
     * msg.
     */
    private String mode = "";
    private String msg = "";

    /**
     * Taken from the "meterCode" extra. It is padded to 14 digits to build the expected device
     * name, and it prefixes every preference key written in this class.
     */
    private String meterCode = "";
    /**
     * Set only when a scan finds the matching name. Code that disconnects first checks it for
     * null, because the screen can close before any device is found.
     */
    private BluetoothDevice device;
    /**
     * Counts failed connection state changes and is not reset anywhere in this class. Only the
     * second failure starts a new scan; the first and every later one retry the connection.
     */
    private int indexMac = 0;
    /**
     * Posted SCAN_PERIOD after each scan starts, and posted at once by the exit paths. Clearing
     * mScanning lets the timer task start a new scan on a later tick.
     */
    private Runnable stopRunnable = new Runnable() {

        @Override
        public void run() {
            MainApplicaton.mBle.stopScan();
            mScanning = false;
        }
    };

    /**
     * Only onServicesDiscovered acts; the other callbacks are left empty.
     */
    private BleReadOrWriteCallback bleReadOrWriteCallback = new BleReadOrWriteCallback() {

        @Override
        public void onServicesDiscovered(int stateCode) {
            // A stateCode of 0 is the only value that starts the command sequence. Any other value
            // leaves the connection idle until the timer closes the screen.
            if (stateCode == 0) {
                Log.e(TAG, "ThreadThreadThread：1");
                try {
                    // Holds the callback's thread for 2 s between service discovery and the first
                    // command write.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Log.e(TAG, "ThreadThreadThread：2");
                // Hands the work to reSerachhandler, which was created on the main thread as a
                // field, so the commands start from the main thread.
                reSerachhandler.sendEmptyMessage(0);
            }
        }

        @Override
        public void onReadSuccess() {
        }

        @Override
        public void onReadFail(int stateCode) {
        }

        @Override
        public void onWriteSuccess() {

        }

        @Override
        public void onWriteFail(int stateCode) {

        }

        @Override
        public void onDiscoverServicesFail(int stateCode) {

        }

    };

    /**
     * Step after service discovery: it sends the clear command when the intent carries one,
     * otherwise it goes straight to the set and recharge step.
     */
    Handler reSerachhandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    String clearCmd = getIntent().getStringExtra("clearCmd");
                    // A missing or empty "clearCmd" extra skips the clear step and goes straight to
                    // the set and recharge steps.
                    if (clearCmd != null && !"".equals(clearCmd)) {
                        // The empty id overwrites rechargeId until setCmd stores the id from the
                        // "hbid" extra.
                        reqingkongCmd(clearCmd.toUpperCase(), "");
                    } else {
                        rechargeCmdhandler.sendEmptyMessage(0);
                    }
                    break;

                case 1:
                    break;
            }
        }

        ;
    };
    /**
     * Reached either directly from reSerachhandler or 3 s after sendClearhandler gets a what of 5.
     * It reads the set and recharge commands and the "hbid" id from the intent and starts setCmd.
     */
    Handler rechargeCmdhandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    String setCmd = getIntent().getStringExtra("setCmd");
                    String rechargeCmd = getIntent().getStringExtra("rechargeCmd");
                    String hbid = getIntent().getStringExtra("hbid");
                    // Uppercasing keeps the hex text in one case before ToolKit.hexStringToByte
                    // parses it.
                    setCmd(setCmd.toUpperCase(), rechargeCmd.toUpperCase(), hbid);
                    break;
                case 1:
                    break;
            }
        }

        ;
    };

    /**
     * 连接状态回调
     */
    private BleConnectionCallback connectionCallback = new BleConnectionCallback() {

        @Override
        public void onFail(int status) {
            Log.e(TAG, "连接失败：" + status);
        }

        @Override
        public void onConnectionStateChange(int status, int newState) {
            Log.e(TAG, "连接状态发生变化：" + status + "     " + newState);
            // On connection, service discovery is started with bleReadOrWriteCallback, which
            // begins the command chain.
            if (newState == BluetoothProfile.STATE_CONNECTED || newState == 34) {
                MainApplicaton.mBle.discoverServices(device.getAddress(), bleReadOrWriteCallback);
            } else {
                Log.e(TAG, "mac连接失败：" + indexMac);
                indexMac++;
                // The count is compared with ==, so only the second failure rescans. For example,
                // with failures 1, 2 and 3 the calls are reconnect, scan and reconnect.
                if (indexMac == 2) {
                    Log.e(TAG, "开始设备搜索：" + indexMac);
                    openBluetoothScanDevice();
                } else {
                    MainApplicaton.mBle.requestConnect(device.getAddress(), connectionCallback, true, TAG);
                }
            }
        }

    };

    /**
     * Scan results come back here. Only onFindDevice changes state.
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

        // Left-pads with zeros to 14 characters. For example, "12345" becomes "00000000012345", so
        // the matching name is "JX00000000012345".
        public String changeMeterCode(String meterCode) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 14 - meterCode.length(); i++) {
                sb.append("0");
            }
            sb.append(meterCode);
            return sb.toString();
        }

        @Override
        public void onFindDevice(BluetoothDevice device, int rssi, byte[] bytes) {
            // Concatenating with "" turns a null name into the text "null", so trim cannot throw.
            // Names without "JX" are ignored without touching the UI.
            if (("" + device.getName()).trim().indexOf("JX") > -1) {
                System.out.println("搜索的设备：" + device.getName() + "换表code==" + meterCode);
                    show_text.setText("搜索的设备：" + device.getName());
                // An exact match is needed. A longer code is not cut down, because the padding
                // loop does not run when 14 minus the length is zero or less.
                if (("JX" + changeMeterCode(meterCode)).equals("" + device.getName())) {
                    SBHBActivity.this.device = device;
                    mScanning = false;
                    if(MainApplicaton.mBle!=null){
                        MainApplicaton.mBle.stopScan();
                        // Removing every myhandler callback also drops the pending 60 s
                        // stopRunnable and any delayed scan start, so neither can restart or stop
                        // anything after the match.
                        myhandler.removeCallbacksAndMessages(null);
                    }
                    Gson gson = new Gson();
                    // Stores the device as Gson JSON under the meter code itself as the key.
                    PreferenceUtils.getInstance(SBHBActivity.this).setString(meterCode, gson.toJson(device));
                    MainApplicaton.mBle.requestConnect(SBHBActivity.this.device.getAddress(), connectionCallback, true, TAG);
                    search_text.setText("正在连接设备");
                }
            }
        }
    };

    //进度条
    private double index = 1;
    /**
     * java.util.Timer runs the task on its own thread, which is why the task body is posted to the
     * UI thread.
     */
    private Timer timer = new Timer();
    /**
     * The count at which the task closes the screen; percent is index divided by this.
     */
    double timeoutSeconds = 60;

    TimerTask task = new TimerTask() {
        @Override
        public void run() {

            runOnUiThread(new Runnable() {      // UI thread
                @Override
                public void run() {
                    // index starts at 1 and the first run is immediate, so the first shown value
                    // uses 2. The check index == 60 is reached on the run at about 58 s.
                    // Whole-number steps keep the double exact, so == can match.
                    index++;
                    double percent = index / timeoutSeconds * 100;

                    // A pattern with only # digits prints no fraction and rounds half-even. For
                    // example, index 2 gives 3.333 and "3%", index 30 gives "50%", and index 60
                    // gives "100%".
                    DecimalFormat df = new DecimalFormat("###################");

                    dialog_text.setText(df.format(percent) + "%");
                    // From the eleventh tick until before the sixtieth, a new scan starts on every
                    // tick while the meter has a MAC, no scan is running and nothing is connected.
                    if (index > 10 && index < 60 && myMeterVo != null && myMeterVo.getMac() != null
                            && !mScanning && !MainApplicaton.mConnected) {
                        search_text.setText(" 无法连接，重新搜索设备 ... ");
                        scanLeDevice(true);
                    } else if (index == 60) {
                        // Runs the scan stop through myhandler rather than waiting for the 60 s
                        // timeout.
                        myhandler.post(stopRunnable);
                        if (device != null) {
                            MainApplicaton.mBle.disconnect(device.getAddress());
                        }
                        // Cancelling the task stops later runs; the Timer thread itself is
                        // cancelled in onDestroy.
                        task.cancel();
                        SBHBActivity.this.finish();
                    }
                }
            });
        }
    };


    /**
     * Sends the set command. For what 0 to 2 it passes each chunk to sendByBLE with 3 as the first
     * argument and this handler as the last. For what 4 it starts setCmd with the commands from
     * showCustomizeDialog.
     */
    Handler sendhandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                MainApplicaton.getInstance().getmBle().sendByBLE(3, msg.getData().getByteArray("data"), sendhandler);
            } else if (msg.what == 1) {
                MainApplicaton.getInstance().getmBle().sendByBLE(3, msg.getData().getByteArray("data"), sendhandler);
            } else if (msg.what == 2) {
                MainApplicaton.getInstance().getmBle().sendByBLE(3, msg.getData().getByteArray("data"), sendhandler);
            } else if (msg.what == 4) {
                setCmd(msg.getData().getString("s1"), msg.getData().getString("s2"), msg.getData().getString("s3"));
            } else if (msg.what == 5) {
                // Waits 3 s without blocking the handler's thread, which is the main thread, then
                // sends the recharge command saved by the last setCmd call.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rechargeCmd(rechargeCmd_str, rechargeId);
                    }
                }, 3000);
            }
        }
    };

    /**
     * Same pattern as sendhandler for the recharge command, with 4 as the first sendByBLE
     * argument. A what of 4 comes from showCustomizeDialog when it has no set command.
     */
    Handler sendRechargehandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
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

    /**
     * Same pattern for the clear command, with 5 as the first sendByBLE argument. A what of 5
     * moves the sequence on to the set step.
     */
    Handler sendClearhandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                MainApplicaton.getInstance().getmBle().sendByBLE(5, msg.getData().getByteArray("data"), sendClearhandler);
            } else if (msg.what == 1) {
                MainApplicaton.getInstance().getmBle().sendByBLE(5, msg.getData().getByteArray("data"), sendClearhandler);
            } else if (msg.what == 2) {
                MainApplicaton.getInstance().getmBle().sendByBLE(5, msg.getData().getByteArray("data"), sendClearhandler);
            } else if (msg.what == 5) {
                // After 3 s, without blocking the main thread, moves from the clear step to the set
                // and recharge step by reading those commands from the intent.
                rechargeCmdhandler.sendEmptyMessageDelayed(0, 3000);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.activity_sbcz);
        sppresenter = new SBCZPresenter();
        // The presenter is attached and subscribed before any command can run, because callBack
        // and the handlers are reached through the SBCZContract.View methods.
        sppresenter.attachToView(this);
        sppresenter.subscribe();
        search_text = (TextView) findViewById(R.id.search_text);
        dialog_text = (TextView) findViewById(R.id.dialog_text);
        rotate_img = (ImageView) findViewById(R.id.rotate_img);
        dialog = (LinearLayout) findViewById(R.id.dialog);
        dialog.setVisibility(View.VISIBLE);
        if (getIntent().hasExtra("bundle")) {
            Bundle bund = getIntent().getBundleExtra("bundle");
            myMeterVo = (MyMeterVo) bund.getSerializable("sbvo");
        } else {
            myMeterVo = new MyMeterVo();
        }
        if (getIntent().hasExtra("mode")) {
            mode = getIntent().getStringExtra("mode");
        }

        if (getIntent().hasExtra("meterCode")) {
            meterCode = getIntent().getStringExtra("meterCode");
        }
        if (getIntent().hasExtra("msg")) {
            msg = getIntent().getStringExtra("msg");
        }

        // show_text is looked up before the scan starts, because onFindDevice writes to it.
        show_text = (TextView) findViewById(R.id.show_text);
        tv_name = (TextView) findViewById(R.id.tv_name);
        if(myMeterVo != null && meterCode != null) {
            tv_name.setText(meterCode);
        }
        sb_number = (EditText) findViewById(R.id.sb_number);


        // Any mode not containing "NBCharge", including the empty default, starts the Bluetooth
        // search at once.
        if (!mode.contains("NBCharge")) {
            openBluetoothScanDevice();
        } else {
            search_text.setText(msg);
            search_text.setTextSize(30);
            // In NBCharge mode the percentage text and spinner are hidden, but the timer below is
            // still scheduled and closes the screen at count 60.
            dialog_text.setVisibility(View.GONE);
            rotate_img.setVisibility(View.GONE);
        }
        xml();
        // A delay of 0 runs the first tick at once. A TimerTask can be scheduled only once, so
        // after task.cancel this screen cannot restart it.
        timer.schedule(task, 0, 1000);


        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mode.contains("NBCharge")) {
                    String newMeter = getIntent().getStringExtra("newMeter");
                    // Before closing, the "newMeter" extra is written into the shared gLYHentity.
                    MainApplicaton.gLYHentity.setMeterCode(newMeter);

                    Intent intent = new Intent();
                    setResult(10002, intent);

                    finish();
                } else {

                    myhandler.post(stopRunnable);
                    if (device != null) {
                        MainApplicaton.mBle.disconnect(device.getAddress());
                    }
                    task.cancel();

                    String newMeter = getIntent().getStringExtra("newMeter");
                    MainApplicaton.gLYHentity.setMeterCode(newMeter);

                    Intent intent = new Intent();
                    setResult(10002, intent);

                    finish();
                }

            }
        });

        // Both fields look up R.id.back_layout.
        back_layout1 = (LinearLayout) findViewById(R.id.back_layout);
        back_layout1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops the scan, disconnects, cancels the timer task and finishes, without
                // setting a result.
                myhandler.post(stopRunnable);
                if (device != null) {
                    MainApplicaton.mBle.disconnect(device.getAddress());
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
     * Set by setCmd so that the delayed what-5 step on sendhandler can send the recharge command.
     * rechargeId is later passed to the presenter by callBack.
     */
    String rechargeCmd_str;
    String rechargeId;

    @Override
    public void setCmd(String setCmd, String rechargeCmd, String rechargeid) {
        // Both values are saved before any chunk is queued, because the recharge step reads them
        // later from the main thread.
        rechargeId = rechargeid;
        rechargeCmd_str = rechargeCmd;
        // The BLE helper is set up before the chunks are queued. The queued messages cannot run
        // until this method returns, because it runs on the same thread as sendhandler.
        MainApplicaton.getInstance().getmBle().initWritetCharacteristic_Service(2, 1);
        MainApplicaton.getInstance().getmBle().initCount(0, 0);
        // Only the first 47 bytes (94 hex digits) are sent, as chunks 0 to 19, 20 to 39 and 40 to
        // 46. A shorter command makes the copy loop throw ArrayIndexOutOfBoundsException.
        byte[] data = ToolKit.hexStringToByte(setCmd);

        for (int i = 0; i < 3; i++) {
            byte[] bytes = new byte[20];
            if (i == 2) {
                bytes = new byte[7];
                for (int j = 0; j < 7; j++) {
                    bytes[j] = data[i * 20 + j];
                }
            } else {
                for (int j = 0; j < 20; j++) {
                    bytes[j] = data[i * 20 + j];
                }
            }


            android.os.Message msg = new android.os.Message();
            msg.what = i;
            Bundle bundle = new Bundle();
            bundle.putByteArray("data", bytes);
            msg.setData(bundle);
            // All three chunks share the same 300 ms delay. Messages with equal or later times are
            // delivered in the order they were queued, so chunk 0 goes first and chunk 2 last.
            sendhandler.sendMessageDelayed(msg, 300);
        }

    }

    @Override
    public void rechargeCmd(String rechargeCmd, final String rechargeid) {
        rechargeId = rechargeid;
        MainApplicaton.getInstance().mBle.initWritetCharacteristic_Service(2, 1);
        // Recharge uses initCount(0, 1), while setCmd and reqingkongCmd use initCount(0, 0).
        MainApplicaton.getInstance().mBle.initCount(0, 1);
        byte[] data = ToolKit.hexStringToByte(rechargeCmd);
        for (int i = 0; i < 3; i++) {
            byte[] bytes = new byte[20];
            if (i == 2) {
                bytes = new byte[7];
                for (int j = 0; j < 7; j++) {
                    bytes[j] = data[i * 20 + j];
                }
            } else {
                for (int j = 0; j < 20; j++) {
                    bytes[j] = data[i * 20 + j];
                }
            }

            android.os.Message msg = new android.os.Message();
            msg.what = i;
            Bundle bundle = new Bundle();
            bundle.putByteArray("data", bytes);
            msg.setData(bundle);
            sendRechargehandler.sendMessageDelayed(msg, 300);
        }

        // Registering here, on the same thread, still comes before the first chunk is sent,
        // because the chunks are only handled after this method returns.
        MainApplicaton.getInstance().getmBle().setDataCallback(new GetDataCallback() {
            @Override
            public void onGetData(String UUid, byte[] setReply, byte[] rechargeReply, byte[] clearReply) {
                // A null setReply or clearReply keeps the hex string from the previous read rather
                // than clearing it.
                if (setReply != null) {
                    setData = ToolKit.bytesToHexString(setReply);
                }
                if (clearReply != null) {
                    clearData = ToolKit.bytesToHexString(clearReply);
                }

                rechargeData = ToolKit.bytesToHexString(rechargeReply);
                // "getDataMeterBack" records which meter has reply data saved. The other four keys
                // are that meter code followed by a fixed suffix. callBack clears some of these
                // keys again.
                PreferenceUtils.getInstance(SBHBActivity.this).setString("getDataMeterBack", meterCode);
                PreferenceUtils.getInstance(SBHBActivity.this).setString(meterCode + "rechargeIdBack", rechargeid);
                PreferenceUtils.getInstance(SBHBActivity.this).setString(meterCode + "rechargeDataBack", rechargeData);
                PreferenceUtils.getInstance(SBHBActivity.this).setString(meterCode + "setDataBack", setData);
                PreferenceUtils.getInstance(SBHBActivity.this).setString(meterCode + "clearDataBack", clearData);

                // The link is dropped as soon as the reply arrives, before it is checked.
                MainApplicaton.mBle.disconnect(device.getAddress());
                // 状态字节位于帧头 0x68 之后第 52 字节，找不到帧头时从 0 算起
                if (rechargeReply == null) {
                    return;
                }
                int start = 0;
                for (; start < rechargeReply.length; start++) {
                    if (rechargeReply[start] == 0x68) {
                        break;
                    }
                }
                if (start >= rechargeReply.length) {
                    start = 0;
                }
                // The status byte lies 52 bytes after the frame start. For example, with 0x68 at
                // index 3 it is rechargeReply[55], which needs rechargeReply.length of at least 56.
                // A shorter frame returns without a dialog.
                if (start + 52 >= rechargeReply.length) {
                    return;
                }
                // For example, 0x68 at index 0 with 53 bytes in the reply gives rechargeReply[52].
                byte statusByte = rechargeReply[start + 52];
                final CustomDialog cd = new CustomDialog(SBHBActivity.this);

                // The dialog can only be closed through its button or the back key, and both close
                // the screen.
                cd.setCanceledOnTouchOutside(false);
                cd.show();
                String msg = "";
                // The status byte is read as BCD text. "00" starts UPMeterDataService and shows
                // success; "07", "08" and "09" have their own messages; any other code is shown as
                // it stands.
                if (ToolKit.parserBCDCode(new byte[]{statusByte}).equals("00")) {

                    //推送表数据到服务端
                    Intent startIntent = new Intent(SBHBActivity.this, UPMeterDataService.class);
                    startService(startIntent);

                    msg = "换表成功";
                } else if (ToolKit.parserBCDCode(new byte[]{statusByte}).equals("07")) {
                    msg = "充值次数错误，如有卡充值未刷表，请先刷表";
                } else if (ToolKit.parserBCDCode(new byte[]{statusByte}).equals("08")) {
                    msg = "用户号不匹配，请联系管理员";
                } else if (ToolKit.parserBCDCode(new byte[]{statusByte}).equals("09")) {
                    msg = "超过最大限购量";
                } else {
                    msg = "错误码：" + ToolKit.parserBCDCode(new byte[]{statusByte}) + "，请联系管理员";
                }
                // The button stops the scan, disconnects, cancels the task, writes the "newMeter"
                // extra into gLYHentity and returns 10002 before finishing.
                cd.justShowMsg(msg, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        myhandler.post(stopRunnable);
                        if (device != null) {
                            MainApplicaton.mBle.disconnect(device.getAddress());
                        }
                        task.cancel();

                        cd.cancel();

                        String newMeter = getIntent().getStringExtra("newMeter");
                        MainApplicaton.gLYHentity.setMeterCode(newMeter);

                        Intent intent = new Intent();
                        setResult(10002, intent);

                        finish();
                        return;
                    }
                });
                cd.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Only the first back key event, with a repeat count of 0, acts, and it
                        // finishes without setting a result. Other keys are passed on by returning
                        // false.
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                            myhandler.post(stopRunnable);
                            if (device != null) {
                                MainApplicaton.mBle.disconnect(device.getAddress());
                            }
                            task.cancel();
                            finish();
                            return true;
                        }
                        return false;
                    }
                });
            }
        });
    }

    /**
     * Sends the clear command in the same 20/20/7 byte chunks through sendClearhandler. It is
     * called only from reSerachhandler, with an empty id.
     */
    public void reqingkongCmd(String rechargeCmd, String rechargeid) {
        rechargeId = rechargeid;
        MainApplicaton.getInstance().getmBle().initWritetCharacteristic_Service(2, 1);
        MainApplicaton.getInstance().getmBle().initCount(0, 0);
        byte[] data = ToolKit.hexStringToByte(rechargeCmd);
        for (int i = 0; i < 3; i++) {
            byte[] bytes = new byte[20];
            if (i == 2) {
                bytes = new byte[7];
                for (int j = 0; j < 7; j++) {
                    bytes[j] = data[i * 20 + j];
                }
            } else {
                for (int j = 0; j < 20; j++) {
                    bytes[j] = data[i * 20 + j];
                }
            }

            android.os.Message msg = new android.os.Message();
            msg.what = i;
            Bundle bundle = new Bundle();
            bundle.putByteArray("data", bytes);
            msg.setData(bundle);
            sendClearhandler.sendMessageDelayed(msg, 300);
        }

    }

    /**
     * The presenter reports a step with index 1 or 2, and other values are ignored. Index 1 clears
     * the saved set reply and reports status "2" with the stored id and recharge reply. Index 2
     * clears the saved recharge keys and closes the screen.
     */
    @Override
    public void callBack(int index, String msg) {
        if (index == 1) {
            PreferenceUtils.getInstance(this).setString(meterCode + "setDataBack", "");
            sppresenter.upRechargeStatus(rechargeId, rechargeData, "2");
        } else if (index == 2) {
            PreferenceUtils.getInstance(this).setString(meterCode + "rechargeIdBack", "");
            PreferenceUtils.getInstance(this).setString(meterCode + "rechargeDataBack", "");
            myhandler.post(stopRunnable);
            if (device != null) {
                MainApplicaton.mBle.disconnect(device.getAddress());
            }
            task.cancel();
            finish();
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
    public void showCustomizeDialog(final String cmd1, final String cmd2, final String cmd3) {
        // The dialog is built on the UI thread, so this method can be called from any thread.
        SBHBActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(SBHBActivity.this, R.style.dialogNoBg);
                View view = LayoutInflater.from(SBHBActivity.this).inflate(R.layout.dialog_sbcz, null);
                builder.setTitle("提示");
                builder.setView(view);
                //设置对话框的按钮
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty first command means recharge only, sent through
                        // sendRechargehandler. Otherwise the set command goes first through
                        // sendhandler. The id in cmd3 is passed without being uppercased.
                        if (cmd1.equals("")) {
                            android.os.Message msg = new android.os.Message();
                            msg.what = 4;

                            Bundle bundle = new Bundle();
                            bundle.putString("s1", cmd2.toUpperCase());
                            bundle.putString("s2", cmd3);
                            msg.setData(bundle);
                            sendRechargehandler.sendMessage(msg);
                        } else {
                            android.os.Message msg = new android.os.Message();
                            msg.what = 4;

                            Bundle bundle = new Bundle();
                            bundle.putString("s1", cmd1.toUpperCase());
                            bundle.putString("s2", cmd2.toUpperCase());
                            bundle.putString("s3", cmd3);
                            msg.setData(bundle);
                            sendhandler.sendMessage(msg);
                        }
                    }
                });
                //创建并显示对话框
                builder.show();

            }
        });
    }

    /**
     * Starts the looping rotate animation on the spinner at a constant speed. If the animation
     * ends, its transform is cleared from the view.
     */
    private void xml() {
        // 圆圈旋转动画
        animation = AnimationUtils.loadAnimation(SBHBActivity.this, R.anim.rotate_anim);
        LinearInterpolator interpolator = new LinearInterpolator(); // 设置匀速旋转
        animation.setInterpolator(interpolator);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rotate_img.clearAnimation();
            }
        });
        rotate_img.startAnimation(animation);
    }


    @Override
    protected void onDestroy() {
        // Cancelling the Timer ends its thread; cancelling only the task does not end it.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * The result always equals b & 0xFF, since the padding does not change the parsed value. For
     * example, (byte) 0xF3 gives "f3", then "F3", then 243.
     */
    public int toUnsignedInt(byte b) {
        String hex = Integer.toHexString(b & 0xFF);
        if (hex.length() == 1) {
            hex = '0' + hex;
        }
        return Integer.parseInt(hex.toUpperCase(), 16);
    }


    /**
     * Called from onCreate and after the second failed connection. If Bluetooth is off it tries to
     * switch it on first; otherwise it stops any running scan and starts a new search.
     */
    void openBluetoothScanDevice() {
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            boolean bluetoothSuccad = toEnable(BluetoothAdapter.getDefaultAdapter());//强制打开蓝牙
            // If neither enable call reports success, the method stops here after the toast, and
            // no scan is started.
            if (!bluetoothSuccad) {
                Toast.makeText(this, "打开蓝牙失败，请检查是否禁用了蓝牙权限", Toast.LENGTH_LONG).show();
                return;
            }
            // The poll runs on a background thread, 500 ms at a time, for about 8 s at most. The
            // scan starts even if Bluetooth never turns on.
            SystemClock.sleep(500);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; !BluetoothAdapter.getDefaultAdapter().isEnabled(); i++) {
                        try {
                            Thread.sleep(500);

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // i reaches 15 on the sixteenth pass, so the loop gives up after sixteen
                        // 500 ms sleeps.
                        if (i >= 15) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(SBHBActivity.this, "打开蓝牙失败，请检查是否禁用了蓝牙权限", Toast.LENGTH_LONG).show();
                                }
                            });
                            break;
                        }
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // scanDevice posts to myhandler and may start an activity, so it is
                            // run on the UI thread.
                            scanDevice();
                        }
                    });
                }
            }).start();
        } else {
            // A running scan is stopped first, so the new scan replaces it.
            if (MainApplicaton.mBle != null && mScanning) {
                MainApplicaton.mBle.stopScan();
            }
            scanDevice();
        }
    }

    /**
     * Calls every public method named "enableNoAutoConnect" on the adapter's runtime class and
     * keeps the last result. If no such method exists, the result stays false. Only an exception
     * falls back to the public enable() call.
     */
    private boolean toEnable(BluetoothAdapter bluetoothAdapter) {
        boolean res = false;
        try {
            Method[] methods = Class.forName(bluetoothAdapter.getClass().getName()).getMethods();
            for (Method method : methods) {
                if (method.getName().equals("enableNoAutoConnect")) {
                    res = (boolean) method.invoke(bluetoothAdapter);
                }
            }
        } catch (Exception e) {
            res = bluetoothAdapter.enable();
            Log.d(TAG, "启动蓝牙的结果:" + res);
            e.printStackTrace();
        }

        return res;
    }

    void scanDevice() {
        // When the helper sees the adapter as off, the system enable dialog is opened. The delayed
        // scan below is posted either way.
        if (MainApplicaton.mBle != null && !MainApplicaton.mBle.adapterEnabled()) {
            //启用蓝牙
            Intent mIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(mIntent, REQUEST_ENABLE_BT);
        }
        // The 500 ms delay separates the permission request and the scan from the enable request
        // above. Removing all myhandler callbacks in onFindDevice cancels this runnable if it is
        // still pending.
        myhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mayRequestLocation();
                //启动蓝牙扫描
                scanLeDevice(true);
            }
        }, 500);

    }

    /**
     * 开启扫描
     *
     * @param enable
     */
    private void scanLeDevice(final boolean enable) {
        // With no BLE helper, nothing changes, including mScanning.
        if (MainApplicaton.mBle == null) {
            return;
        }
        if (enable) {
            if (MainApplicaton.mBle != null) {
                boolean isEnable = MainApplicaton.mBle.startScan(resultCallback);
                // A failed start leaves mScanning false, so the timer task tries again on its next
                // tick between counts 11 and 59.
                if (!isEnable) {
                    Toast.makeText(this, "开启蓝牙扫描失败，请检查蓝牙是否正常工作！", Toast.LENGTH_LONG).show();
                    return;
                }
                //扫描中，记录状态
                mScanning = true;
                //扫描60秒后自动停止
                myhandler.postDelayed(stopRunnable, SCAN_PERIOD);
            }
        } else {
            // Clearing all myhandler callbacks here also drops any pending stopRunnable.
            mScanning = false;
            if (MainApplicaton.mBle != null) {
                MainApplicaton.mBle.stopScan();
                myhandler.removeCallbacksAndMessages(null);
            }
        }

    }

    /**
     * Both codes are 0, so onRequestPermissionsResult matches a request made with either one.
     */
    private final static int REQUEST_FINE_LOCATION = 0;
    private final static int REQUEST_COARSE_LOCATION = 0;

    private synchronized void requestPermission() {

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-up of back is handled: it stops the scan, disconnects, cancels the task and
        // returns 10002. Returning false leaves the up event unconsumed, but the screen is already
        // finishing.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            myhandler.post(stopRunnable);
            if (device != null) {
                MainApplicaton.mBle.disconnect(device.getAddress());
            }
            task.cancel();
            if (mode.contains("NBCharge")) {
                setResult(10002);
                finish();
            } else {
                setResult(10002);
                finish();
            }
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 请求定位权限
     */
    private void mayRequestLocation() {

        // Runtime permission checks only apply from API 23 (M). Earlier versions return at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final String permission = Manifest.permission.ACCESS_COARSE_LOCATION;
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(this, permission);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {

                // The explanation toast is shown only when the system says a rationale is needed,
                // and the request is made either way.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    Toast.makeText(SBHBActivity.this, "蓝牙换表操作需使用蓝牙和定位权限", Toast.LENGTH_LONG).show();
                }
                // A grant starts another scan, and a denial closes the screen.
                ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_COARSE_LOCATION);
                return;
            }
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grant array, as when the request is interrupted, neither scans nor finishes.
        if (requestCode == REQUEST_COARSE_LOCATION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                scanLeDevice(true);
            } else if (grantResults.length > 0) {


                finish();
            }

        } else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * Same padding as the scan callback's copy. For example, "987" becomes eleven zeros followed
     * by "987". A code of 14 or more characters is returned unchanged.
     */
    public String changeMeterCode(String meterCode) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 14 - meterCode.length(); i++) {
            sb.append("0");
        }
        sb.append(meterCode);
        return sb.toString();
    }

    private void getMeterDataBack(byte[] device) {
    }

    @Override
    public void clearDate() {
    }

    /**
     * Lets the presenter close this screen directly, without the scan stop and disconnect that the
     * other exit paths do.
     */
    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void showToastMessage(String message) {
    }

    @Override
    public void setPresenter(SBCZContract.Presenter presenter) {
    }

    @Override
    public Context getContext() {
        // Gives the presenter this activity as its Context.
        return this;
    }


    /**
     * Keeps only the low 8 bits. For example, 300 (0x12C) becomes the single byte 0x2C, which is
     * 44.
     */
    public byte[] intToByte1(int i) {
        byte[] targets = new byte[1];
        targets[0] = (byte) (i & 0xFF);
        return targets;
    }

}
