/*
 * Shows the selected meter's reading, balance and status, lets the user pick among bound meters,
 * and runs a Bluetooth command session for valve meters. getSBList asks the server for the meter
 * list and shows either the add-meter prompt or the main panel. The selected meter lives in the
 * static myMeterVo, in MainApplicaton.meterVo and under the preference keys myMeterJson,
 * myMeterVoName and myMeterVoNumber, which onResume and refushDataView read back. The presenter's
 * getMeter reply arrives in showMeter, which fills the water, electric or gas panel. A valve
 * session runs showNormalDialog, openBluetoothScanDevice, scanDevice and searchDevice (cached MAC
 * or scan), connectionCallback with one retry, service discovery, getCmd and sendCmd, and
 * BleHelper.finish marks its end.
 */
package com.melteren.watermeter;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.baronzhang.android.library.util.RxSchedulerUtils;
import com.google.gson.Gson;
import com.melteren.watermeter.base.BaseFragment;
import com.melteren.watermeter.data.entity.CuscResultVo;
import com.melteren.watermeter.modules.banner.contract.BannerContract;
import com.melteren.watermeter.modules.banner.model.presenter.BannerPresenter;
import com.melteren.watermeter.modules.ble.BleConnectionCallback;
import com.melteren.watermeter.modules.ble.BleHelper;
import com.melteren.watermeter.modules.ble.BleReadOrWriteCallback;
import com.melteren.watermeter.modules.ble.GetDataCallback;
import com.melteren.watermeter.modules.gl.model.entity.CmdBack;
import com.melteren.watermeter.modules.gl.model.repository.GLDataRepository;
import com.melteren.watermeter.modules.sbgl.acticity.ADDSBActivity;
import com.melteren.watermeter.modules.sbgl.model.entity.ADDSBVO;
import com.melteren.watermeter.modules.sbgl.model.entity.MyMeterVo;
import com.melteren.watermeter.modules.sbgl.model.entity.SBGLVOList;
import com.melteren.watermeter.modules.sbgl.model.entity.Userinfo;
import com.melteren.watermeter.modules.sbgl.model.repository.SBGLDataRepository;
import com.melteren.watermeter.modules.yhcz.activity.JXSBCZSettingActivity;
import com.melteren.watermeter.modules.yhcz.activity.SBCBActivity;
import com.melteren.watermeter.modules.yhcz.activity.SBCZSettingActivity;
import com.melteren.watermeter.util.APPUtil;
import com.melteren.watermeter.util.utils.PopupWindowUtils;
import com.melteren.watermeter.util.PreferenceUtils;
import com.melteren.watermeter.util.ToolKit;
import com.melteren.watermeter.util.utils.T;
import com.melteren.watermeter.widget.BadgeFactory;
import com.melteren.watermeter.widget.BadgeView;
import com.melteren.watermeter.widget.CustomDialog;
import com.melteren.watermeter.widget.LoadingDialog;
import com.melteren.watermeter.widget.POPDataAdapter;
import com.melteren.watermeter.widget.dialog.CustomProgressDialog;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Serves as the view for BannerPresenter: the presenter calls back into showMeter, callBack and
 * showMeterButton, and it reads the context through getContext.
 */
public class Fragment1 extends BaseFragment implements BannerContract.View {
    private View mView;
    /**
     * Dialog shown while Bluetooth is switched on or a scan runs; each openBluetoothScanDevice
     * replaces it, and stopRunnable, searchDevice and onDeviceFounded close it.
     */
    private CustomDialog cd_dialog;
    /**
     * Built once in onCreateView and shown while connecting; it is dismissed on connection
     * give-up, on a getCmd network error and by callBack type 3.
     */
    private LoadingDialog mLoadingDialog;
    private ImageView img;
    private LinearLayout main_view;
    private LinearLayout add_layout_main;
    private FrameLayout ll_lan;
    private FrameLayout ll_dian;
    private FrameLayout ll_ran;
    private LinearLayout ll_msg;
    private LinearLayout ll_sbcb;
    private LinearLayout ll_msg1;
    private LinearLayout ll_sbcb1;
    private LinearLayout ll_msg2;
    private LinearLayout ll_sbcb2;
    private LinearLayout meter_layout;
    private LinearLayout meter_layout1;
    private LinearLayout meter_layout2;
    private LinearLayout ll_status3;
    private Button login_bt;
    /**
     * Valve switch. Its listener acts only on presses by the user, so setChecked calls from
     * showMeter, onResume and the meter picker never open the confirm dialog.
     */
    private Switch famen;
    private LinearLayout ll_biao;
    /**
     * Created and subscribed in onCreateView; every server fetch for meter data and recharge
     * status goes through it.
     */
    private BannerPresenter bannerPresenter;
    /**
     * Digit cells of the water panel, with number1 the lowest place; number6 holds the balance
     * text rather than a digit.
     */
    private TextView number1;
    private TextView number2;
    private TextView number3;
    private TextView number4;
    private TextView number5;
    private TextView number6;
    private TextView number7;
    private TextView number8;
    //---------------------燃气数据------------------------
    private TextView ran_number1;
    private TextView ran_number2;
    private TextView ran_number3;
    private TextView ran_number4;
    private TextView ran_number5;
    private TextView ran_number6;
    private TextView ran_number7;
    //---------------------电表数据-------------------------
    private TextView dian_number1;
    private TextView dian_number2;
    private TextView dian_number3;
    private TextView dian_number4;
    private TextView dian_number5;
    private TextView dian_number6;
    private TextView dian_number7;
    private TextView dian_number8;
    /**
     * Shows the meter's update time, formatted by ToolKit.stampToDate1, or "无" after clearData.
     */
    private TextView date_text;
    private TextView this_month_data;
    /**
     * tv1, tv2 and tv3 show voltage, valve or fault state, and the third status flag; showMeter
     * sets both text and colour on each.
     */
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView button_text;
    private TextView button_text1;
    private TextView sbcb_text;
    private TextView sbcb_text1;
    private TextView sbcb_text2;
    private LinearLayout chongzhi;//充值

    private LinearLayout msg_text1;
    private BadgeView badgeView;

    /**
     * The only message code mHandler acts on; every other code is logged.
     */
    private static final int MSG_SET_ALIAS = 1001;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_COARSE_LOCATION = 0;
    /**
     * Meters bound to the user, from getSBList. It is cleared and refilled in place, and the popup
     * adapter is notified afterwards. Several click handlers do nothing while it is empty.
     */
    private List<MyMeterVo> arrayList = new ArrayList<>();
    /**
     * Built on the first open of the meter picker and reused after that, together with
     * contentView1, listview and popDataAdapter.
     */
    private PopupWindow popuWindow1;
    private View contentView1;
    /**
     * Its text "请选择表信息" marks that no meter is chosen; the read, recharge and valve handlers check
     * this text before acting.
     */
    private TextView tv_layer_head;
    private LinearLayout meterlist;
    private TextView tv_layer_head1;//层顶头
    private LinearLayout meterlist1;
    private TextView tv_layer_head2;//层顶头
    private LinearLayout meterlist2;
    /**
     * Static, so it outlives this fragment instance. It is replaced by the picker, by onResume and
     * refushDataView from JSON, by the first meter of getSBList and by the copy built in
     * showMeter, and set to null by clearData.
     */
    public static MyMeterVo myMeterVo;
    private ListView listview;
    POPDataAdapter popDataAdapter;


    /**
     * Holds the getSBList subscriptions so onDestroyView can drop them together.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Bound to the looper of the thread that constructs the fragment; it carries stopRunnable, the
     * scan start after enabling Bluetooth, and the delayed refresh after a valve reply.
     */
    Handler myhandler = new Handler();
    /**
     * Shared by showProgressDialog and hideProgressDialog; null means no dialog exists.
     */
    protected CustomProgressDialog progressDialog = null;

    /**
     * Setting the field to null after dismissing makes the next showProgressDialog build a fresh
     * dialog; errors are only printed.
     */
    protected void hideProgressDialog() {
        try {
            if (progressDialog == null)
                return;
            // A finishing activity skips the dismiss, yet the reference is still dropped below.
            if (!getActivity().isFinishing() && progressDialog.isShowing())
                progressDialog.dismiss();
            progressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The message is applied only when a dialog is created, so if an older dialog still exists its
     * old text stays.
     */
    protected void showProgressDialog(String mseeage) {
        if (getActivity().isFinishing())
            return;
        try {

            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createDialog(mView.getContext());
                progressDialog.setMessage(mseeage);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
            }

            // Checked again because the activity may start finishing while the dialog is being
            // built.
            if (getActivity().isFinishing())
                return;
            if (!progressDialog.isShowing())
                progressDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirm dialog for opening the valve. The theme argument 5 is passed to the builder as it
     * stands.
     */
    private void showNormalDialog() {
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(getActivity(), 5);
        normalDialog.setMessage("确定要操作开阀吗？");
        normalDialog.setPositiveButton("开阀",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // cmd_type feeds the "type" parameter of getCmd and the tag suffix of
                        // requestConnect, so it must be set before the session starts.
                        cmd_type = "11";
                        openBluetoothScanDevice();
                    }
                });
        normalDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Undoes the user's toggle. Because the switch is not pressed here, the
                        // listener returns early and no dialog loops back.
                        famen.setChecked(false);
                        dialog.dismiss();
                    }
                });
        // 显示
        normalDialog.show();
    }

    /**
     * Starts a valve command session: it makes sure the adapter is on, then hands off to
     * scanDevice. Each path shows cd_dialog first, so scanDevice and searchDevice can close it.
     */
    void openBluetoothScanDevice() {

        // A new command session: the last one ended with BleHelper.finish set, which refuses connections.
        BleHelper.finish = false;
        indexMac = 0;
        //-----------------抄表流程------------------
        boolean con = BluetoothAdapter.getDefaultAdapter().isEnabled();
        // Adapter off: try to switch it on, then poll. The code waits 500 ms once, then up to 16
        // more 500 ms sleeps with i counting 0..15, so about 8.5 s in total. The polling runs on
        // a worker thread, and the scan is posted back to the main thread.
        if (!con) {
            // In this branch the dialog gets no justShowMsg call, so it has no cancel button; the
            // scan or the connect step closes it later.
            cd_dialog = new CustomDialog(getActivity());
            cd_dialog.setCanceledOnTouchOutside(false);
            cd_dialog.setCancelable(false);
            cd_dialog.show();
            // If the enable request fails at once, the user gets a toast and the switch keeps its
            // pressed state.
            if (toEnable(BluetoothAdapter.getDefaultAdapter())) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        int i = 0;
                        SystemClock.sleep(500);
                        while (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                            SystemClock.sleep(500);
                            // The check comes after each sleep, so with i from 0 to 15 the loop
                            // gives up after its sixteenth inner sleep.
                            if (i >= 15) {
                                T.showToastSafe("打开蓝牙失败，请检查是否禁用了蓝牙权限");
                                break;
                            }
                            i++;
                        }
                        // The scan is posted whether or not the adapter came on, so scanDevice
                        // runs on myhandler's looper instead of the worker thread.
                        myhandler.post(new Runnable() {
                            @Override
                            public void run() {
                                scanDevice();
                            }
                        });
                    }
                }).start();
            } else {
                cd_dialog.dismiss();
                Toast.makeText(getActivity(), "打开蓝牙失败，请检查是否禁用了蓝牙权限", Toast.LENGTH_LONG).show();
            }
        } else {
            cd_dialog = new CustomDialog(getActivity());
            cd_dialog.setCanceledOnTouchOutside(false);
            cd_dialog.setCancelable(false);
            cd_dialog.show();
            // The cancel button resets the switch and posts stopRunnable, which stops the search
            // and closes this dialog again.
            cd_dialog.justShowMsg("正在搜索设备 . . . ", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    T.showToast("已取消搜索");
                    famen.setChecked(false);
                    cd_dialog.dismiss();
                    myhandler.post(stopRunnable);
                }
            });
            // Stops a search still under way, so that only one search reports to mSearchResponse.
            if (mScanning) {
                ClientManager.getClient().stopSearch();
            }
            scanDevice();
        }

    }

    //    扫描搜索设备，间接执行连接
    void scanDevice() {
        //必要的权限申请
        mayRequestLocation();
        //扫描执行连接
        searchDevice();
    }

    /** 自动扫描搜索运行 */

    boolean mScanning = false;

    /**
     * Ends a scan: it stops the search, clears mScanning and closes cd_dialog when there is one.
     * The cancel button, a found device and a valve reply all post it.
     */
    private Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            ClientManager.getClient().stopSearch();
            mScanning = false;
            if (cd_dialog != null) {
                cd_dialog.dismiss();
            }
        }
    };

    /**
     * Only onDeviceFounded acts; the start, stop and cancel events are empty.
     */
    private final SearchResponse mSearchResponse = new SearchResponse() {
        @Override
        public void onSearchStarted() {
        }

        @Override
        public void onDeviceFounded(SearchResult device) {
            Log.e(MainApplicaton.TAG, "搜到的蓝牙设备：" + device.getAddress() + "  , metercode:" + device.getName());
            // The advertised name carries a two-character prefix before the meter code. For
            // "XY12345", the code compares "12345" with myMeterVo.getMetercode(). Devices without a
            // name are skipped, and a name shorter than two characters throws here.
            if (device.getName() != null && device.getName().substring(2).equals(myMeterVo.getMetercode())) {//搜到表号相同的蓝牙
                // address and metercode are read later by connectionCallback, getCmd and sendCmd's
                // reply, so they must be set before requestConnect.
                address = device.getAddress();
                metercode = device.getName().substring(2);
                myhandler.post(stopRunnable);
                // Caches the MAC under the meter code, so the next session's searchDevice connects
                // straight away without scanning.
                APPUtil.putMac(getContext(), myMeterVo.getMetercode(), address);

                Log.e(MainApplicaton.TAG, "目标蓝牙设备：" + address + "  , metercode:" + metercode);
                cd_dialog.cancel();
                mLoadingDialog.show();
                T.showToastSafe("正在连接");
                // The tag is MainApplicaton.TAG followed by cmd_type, for example TAG + "11" after
                // the confirm dialog.
                MainApplicaton.mBle.requestConnect(address, connectionCallback, true, MainApplicaton.TAG + cmd_type);
            }
        }

        @Override
        public void onSearchStopped() {
        }

        @Override
        public void onSearchCanceled() {
        }
    };
    /**
     * Turns connection state changes into service discovery, or into one retry and then a give-up.
     */
    private BleConnectionCallback connectionCallback = new BleConnectionCallback() {
        @Override
        public void onConnectionStateChange(int status, int newState) {

            Log.e(MainApplicaton.TAG, "连接状态发生变化：" + status + "  , newState:" + newState);
            // Once a session has ended, late state changes from its connection are dropped here.
            if (BleHelper.finish) {
                return;
            }
            // States 2 and 34 are taken as connected, and every other state counts as a failed
            // attempt.
            if (newState == 2 || newState == 34) {
                MainApplicaton.mBle.discoverServices(address, bleReadOrWriteCallback);
            } else {
                Log.e(MainApplicaton.TAG, address + " : mac连接失败 ，次数：" + indexMac);
                // The failed attempt's connection stays in BleHelper, which then refuses this address.
                MainApplicaton.mBle.disconnect(address);
                // Worked case: the first failure raises indexMac to 1 and reconnects, the second
                // raises it to 2 and gives up, so each session makes at most two connection
                // attempts through this callback.
                indexMac++;
                // indexMac is reset to 0 on give-up and when openBluetoothScanDevice starts a
                // new session.
                if (indexMac >= 2) {
                    BleHelper.finish = true;
                    T.showToastSafe("连接失败，请在表计三米以内重试");
                    indexMac = 0;
                    mLoadingDialog.dismiss();
                } else {
                    MainApplicaton.mBle.requestConnect(address, connectionCallback, true, MainApplicaton.TAG + cmd_type);
                }

            }

        }

        // Only logs; the loading dialog stays until a state change or a later step closes it.
        @Override
        public void onFail(int code) {
            Log.e(MainApplicaton.TAG, "连接失败：" + code);
        }
    };
    int indexMac = 0;

    /**
     * Only onServicesDiscovered drives the flow; the other read and write events are ignored.
     */
    private BleReadOrWriteCallback bleReadOrWriteCallback = new BleReadOrWriteCallback() {
        @Override
        public void onServicesDiscovered(int state) {
            // Any nonzero state leaves the session waiting with the loading dialog open.
            if (state == 0) {
                Log.e(MainApplicaton.TAG, "ThreadThreadThread：1");
                try {
                    // Blocks whichever thread delivers this callback for 2000 ms before the
                    // command is fetched.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Log.e(MainApplicaton.TAG, "ThreadThreadThread：2");

                getCmd();
            }
        }

        @Override
        public void onDiscoverServicesFail(int code) {
            System.out.println("连接失败" + code);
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

    /**
     * Asks the server for the hex command that matches cmd_type and metercode. On success it
     * writes the command over Bluetooth. On failure it shows the server's message. A network error
     * ends the session, closes the loading dialog and shows a toast.
     */
    private void getCmd() {
        // A TreeMap keeps the parameters in key order, here client, metercode and type.
        SortedMap<String, Object> map = new TreeMap<String, Object>();
        map.put("type", cmd_type);
        map.put("metercode", metercode);
        // The client field is "android" plus the app version name, the same form getSBList sends.
        map.put("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()));
        // The request runs on the IO scheduler and reports on the main thread, so the observer can
        // touch views and dialogs.
        GLDataRepository.getInstance().getCmdService(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).compose(
                RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new Observer<CuscResultVo<CmdBack>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        BleHelper.finish = true;
                        if (address != null)
                            MainApplicaton.mBle.disconnect(address);
                        mLoadingDialog.dismiss();
                        T.showToastSafe("获取指令失败，请重试");
                    }

                    @Override
                    public void onNext(CuscResultVo<CmdBack> message) {
                        if (message.getSuccess()) {
                            // Upper-casing comes before the hex decode in sendCmd.
                            sendCmd(message.getBody().getCmd().toUpperCase());
                        } else {
                            // Unlike onError, this branch neither ends the session nor closes the
                            // loading dialog.
                            T.showToastSafe(message.getMsg());
                        }
                    }
                });
    }

    /**
     * Writes the first 24 bytes of the decoded command as a 20-byte chunk followed by a 4-byte
     * chunk, then waits for the reply. A command that decodes to fewer than 24 bytes throws on the
     * array index while the chunks are copied.
     */
    public void sendCmd(String cmd) {
        // The arguments 2, 1 and 0, 0 go to the helper as they stand, before any write is queued.
        MainApplicaton.getInstance().getmBle().initWritetCharacteristic_Service(2, 1);
        MainApplicaton.getInstance().getmBle().initCount(0, 0);
        byte[] bs = ToolKit.hexStringToByte(cmd);
        System.out.println("接到的数据：" + bs.toString());
        // Worked case: for i = 0 bytes 0 to 19 are copied, for i = 1 bytes 20 to 23, and any bytes
        // after index 23 are never sent.
        for (int i = 0; i < 2; i++) {
            byte[] bs1 = new byte[20];
            if (i == 1) {
                bs1 = new byte[4];
                for (int j = 0; j < 4; j++) {
                    bs1[j] = bs[i * 20 + j];
                }
            } else {
                for (int j = 0; j < 20; j++) {
                    bs1[j] = bs[i * 20 + j];
                }
            }
            Message message = new Message();
            // msg.what carries the chunk index so sendHandler sends the chunks in the order they
            // were queued.
            message.what = i;
            Bundle bundle = new Bundle();
            bundle.putByteArray("data", bs1);
            message.setData(bundle);
            System.out.println("蓝牙写数据：" + ToolKit.bytesToHexString(bs1));
            // Both messages get the same 300 ms delay, so they are handled close together, first 0
            // then 1.
            sendHandler.sendMessageDelayed(message, 300);
        }
        // Registered before the delayed writes run, so a reply to the first write already finds
        // this callback.
        MainApplicaton.getInstance().getmBle().setDataCallback(new GetDataCallback() {
            @Override
            public void onGetData(String s, byte[] bytes, byte[] bytes1, byte[] bytes2) {
                // The reply's third byte array, in hex, is what gets uploaded through upMeterData.
                String str = ToolKit.bytesToHexString(bytes1);
                System.out.println("成功操作，返回：" + str);
                // BleHelper posts the reply to the main thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv2.setTextColor(getResources().getColor(R.color.color_3091D8));
                        tv2.setText("阀门开");
                    }
                });
                // Marking the cached meter open makes the switch listener refuse a later uncheck
                // until fresh data arrives.
                myMeterVo.getMeter().setFmStatus("1");
                // Uploads the meter code, the reply hex and the command type, tying the reply to
                // the command just sent.
                bannerPresenter.upMeterData(metercode, str, cmd_type);
                myhandler.post(stopRunnable);
                // Ends the session, so connectionCallback ignores the state change caused by the
                // disconnect below.
                BleHelper.finish = true;
                if (address != null)
                    MainApplicaton.mBle.disconnect(address);
                T.showToastSafe("加载中 ... ");
                // Reloads the view from preferences and the server 2 s after the server upload is
                // started, without blocking the main thread.
                myhandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refushDataView();
                    }
                }, 2000);
            }
        });
    }

    /**
     * Both chunk messages go through the same sendByBLE call with argument 4; the handler passes
     * itself along so the helper can post messages back.
     */
    Handler sendHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                MainApplicaton.getInstance().getmBle().sendByBLE(4,
                        msg.getData().getByteArray("data"), sendHandler);
            } else if (msg.what == 1) {
                MainApplicaton.getInstance().getmBle().sendByBLE(4,
                        msg.getData().getByteArray("data"), sendHandler);
            } else if (msg.what == 2) {
                // A message with what 2 only shows a completion toast.
                T.showToastSafe("操作完成 了 ");
            }
        }
    };

    /**
     * Masking with 0xFF maps the byte to 0 to 255, and the hex round trip gives back the same
     * value. Example: byte -1 becomes "ff", then "FF", then 255; byte 5 becomes "05" and then 5.
     */
    public int toUnsignedInt(byte b) {
        String hex = Integer.toHexString(b & 0xFF);
        if (hex.length() == 1) {
            hex = '0' + hex;
        }
        return Integer.parseInt(hex.toUpperCase(), 16);
    }

    /**
     * Left-pads the code with zeros to 14 characters. Example: "12345" gets 9 zeros and becomes
     * "00000000012345"; a code of 14 or more characters makes d zero or negative, so it is
     * returned unchanged.
     */
    public String changeMeterCode(String metercode) {
        StringBuilder stringBuilder = new StringBuilder();
        int d = 14 - metercode.length();
        for (int i = 0; i < d; i++) {
            stringBuilder.append("0");
        }
        stringBuilder.append(metercode);
        return stringBuilder.toString();
    }

    /**
     * Set by onDeviceFounded or searchDevice; connect retries, getCmd and the reply handling read
     * it.
     */
    String address;
    String metercode;
    /**
     * Empty until the confirm dialog sets it.
     */
    String cmd_type = "";

    /**
     * Calls the adapter's public enableNoAutoConnect through reflection and returns its result. If
     * no method has that name, flag stays false and the caller shows the failure toast; if the
     * lookup or call throws, it falls back to enable().
     */
    private boolean toEnable(BluetoothAdapter bluetoothAdapter) {
        boolean flag = false;
        Method[] arrayOfMethod;
        try {
            arrayOfMethod = Class.forName(bluetoothAdapter.getClass().getName()).getMethods();
            for (Method method : arrayOfMethod) {
                if ("enableNoAutoConnect".equals(method.getName()))
                    flag = ((Boolean) method.invoke(bluetoothAdapter, new Object[0])).booleanValue();
            }
        } catch (Exception e) {
            flag = bluetoothAdapter.enable();
            Log.d(MainApplicaton.TAG, "启动蓝牙的结果:" + flag);
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Inflates the layout, attaches the presenter, binds every view and listener, and then resends
     * any pending recharge report kept in preferences.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_1, container, false);
        bannerPresenter = new BannerPresenter();
        bannerPresenter.attachToView(this);
        bannerPresenter.subscribe();

        mLoadingDialog = new LoadingDialog(getActivity(), R.style.basic_dialog, "正在连接 . . . ");
        mLoadingDialog.setCanceledOnTouchOutside(false);
        img = (ImageView) mView.findViewById(R.id.img);
        ll_biao = (LinearLayout) mView.findViewById(R.id.ll_biao);
        famen = (Switch) mView.findViewById(R.id.sw_btn);
        msg_text1 = (LinearLayout) mView.findViewById(R.id.msg1);


        // Sizes the dial image once the first layout pass has given it real dimensions.
        img.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //TODO: 控件大小适配

                img.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int imgHeight = img.getHeight();
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);


                System.out.println("width-display :" + dm.widthPixels);
                System.out.println("heigth-display :" + dm.heightPixels);

                ViewGroup.LayoutParams param = img.getLayoutParams();
                // Worked case: on a 1920-pixel-high screen the image becomes 960 - 190 = 770
                // pixels square.
                param.width = (dm.heightPixels / 2) - 190;
                param.height = (dm.heightPixels / 2) - 190;
                img.setLayoutParams(param);

                ViewGroup.LayoutParams param2 = ll_biao.getLayoutParams();
                // With the same screen, 770 * 57 / 100 gives 438 in integer division, so ll_biao
                // is 438 pixels wide.
                param2.width = ((dm.heightPixels / 2) - 190) * 57 / 100;
                ll_biao.setLayoutParams(param2);

            }
        });
        main_view = (LinearLayout) mView.findViewById(R.id.main_view);
        add_layout_main = (LinearLayout) mView.findViewById(R.id.add_layout_main);
        login_bt = (Button) mView.findViewById(R.id.login_bt);
        ll_status3 = (LinearLayout) mView.findViewById(R.id.ll_status3);

        date_text = (TextView) mView.findViewById(R.id.date_text);
        this_month_data = (TextView) mView.findViewById(R.id.this_month_data);
        tv1 = (TextView) mView.findViewById(R.id.tv1);
        tv2 = (TextView) mView.findViewById(R.id.tv2);
        tv3 = (TextView) mView.findViewById(R.id.tv3);
        button_text = (TextView) mView.findViewById(R.id.button_text);
        button_text1 = (TextView) mView.findViewById(R.id.button_text1);

        //---------------------水表数据-------------------------
        ll_lan = (FrameLayout) mView.findViewById(R.id.ll_lan);
        number1 = (TextView) mView.findViewById(R.id.number1);
        number2 = (TextView) mView.findViewById(R.id.number2);
        number3 = (TextView) mView.findViewById(R.id.number3);
        number4 = (TextView) mView.findViewById(R.id.number4);
        number5 = (TextView) mView.findViewById(R.id.number5);
        number6 = (TextView) mView.findViewById(R.id.number6);
        number7 = (TextView) mView.findViewById(R.id.number7);
        number8 = (TextView) mView.findViewById(R.id.number8);
        //---------------------燃气数据------------------------
        ll_ran = (FrameLayout) mView.findViewById(R.id.ll_ran);
        ran_number1 = (TextView) mView.findViewById(R.id.ran_number1);
        ran_number2 = (TextView) mView.findViewById(R.id.ran_number2);
        ran_number3 = (TextView) mView.findViewById(R.id.ran_number3);
        ran_number4 = (TextView) mView.findViewById(R.id.ran_number4);
        ran_number5 = (TextView) mView.findViewById(R.id.ran_number5);
        ran_number6 = (TextView) mView.findViewById(R.id.ran_number6);
        ran_number7 = (TextView) mView.findViewById(R.id.ran_number7);
        //---------------------电表数据-------------------------
        ll_dian = (FrameLayout) mView.findViewById(R.id.ll_dian);
        dian_number1 = (TextView) mView.findViewById(R.id.dian_number1);
        dian_number2 = (TextView) mView.findViewById(R.id.dian_number2);
        dian_number3 = (TextView) mView.findViewById(R.id.dian_number3);
        dian_number4 = (TextView) mView.findViewById(R.id.dian_number4);
        dian_number5 = (TextView) mView.findViewById(R.id.dian_number5);
        dian_number6 = (TextView) mView.findViewById(R.id.dian_number6);
        dian_number7 = (TextView) mView.findViewById(R.id.dian_number7);
        dian_number8 = (TextView) mView.findViewById(R.id.dian_number8);
        // Opens the add-meter screen; getSBList picks up the new meter on the next load.
        login_bt.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Intent intent = new Intent(getActivity(), ADDSBActivity.class);
                startActivity(intent);
            }
        });
        ll_sbcb = (LinearLayout) mView.findViewById(R.id.sbcb);
        ll_msg = (LinearLayout) mView.findViewById(R.id.ll_msg);

        ll_msg.setVisibility(View.VISIBLE);
        ll_sbcb.setVisibility(View.VISIBLE);

        //第一排
        meter_layout = (LinearLayout) mView.findViewById(R.id.meter_layout);
        // Each of the three rows anchors the picker to meterlist, the first row's view, and opens
        // it only when meters exist.
        meter_layout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (arrayList.size() != 0) {
                    initPopuWindow1(meterlist);
                }
            }
        });

        // Acts only on presses by the user and only for meters whose mode contains
        // "bluetooth_Valve".
        famen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed()) {//非人为原因

                    return;

                }
                Log.e(MainApplicaton.TAG, "onCheckedChanged: " + "开启" + isChecked);
                System.out.println("閥門控制" + myMeterVo);
                if (myMeterVo != null) {
                    if (myMeterVo.getMeter().getMeterType().getMode().contains("bluetooth_Valve")) {

                        // When the meter is already open and the user turns the switch off, the
                        // request is refused and the switch goes back on. Every other press opens
                        // the confirm dialog.
                        if (myMeterVo.getMeter().getFmStatus().equals("1") && (isChecked == false)) {
                            T.showToast("开阀状态无法操作 , 若表端阀门为关闭,请先抄表");
                            famen.setChecked(true);
                        } else {
                            showNormalDialog();
                        }

                    }
                }


            }
        });


        sbcb_text = (TextView) mView.findViewById(R.id.sbcb_text);
        sbcb_text.setVisibility(View.VISIBLE);
        // Clearing lastMsg here keeps onResume from showing the badge and dialog again. The other
        // two rows' message buttons leave it set.
        ll_msg.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                MainApplicaton.lastMsg = null;
                if (arrayList.size() != 0) {
                    final Intent intent = new Intent(getActivity(), NotifysActivity.class);
                    if (myMeterVo != null) {
                        if (myMeterVo.getMetercode() != null) {
                            // The meter code goes under the extra key "bh".
                            intent.putExtra("bh", myMeterVo.getMetercode());
                            startActivity(intent);
                        } else {
                            T.showToast("请选择表信息");
                        }
                    } else {
                        T.showToast("请选择表信息");
                    }
                }
            }
        });


        // Bluetooth meters open the reading screen with the meter serialised as "sbvo" inside the
        // "bundle" extra. Other meters re-fetch from the server, and showMeter hides the progress
        // dialog when the reply arrives.
        ll_sbcb.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (arrayList.size() != 0) {


                    if (myMeterVo != null && !tv_layer_head.getText().toString().equals("请选择表信息")) {

                        if (myMeterVo.getMeter().getMeterType().getMode().contains("bluetooth")) {
                            Intent intent = new Intent(getActivity(), SBCBActivity.class);
                            Bundle bundle2 = new Bundle();
                            bundle2.putSerializable("sbvo", myMeterVo);
                            intent.putExtra("bundle", bundle2);
                            startActivity(intent);
                        } else {
                            String myMeterVoNumber = PreferenceUtils.getInstance(getActivity()).getString("myMeterVoNumber");
                            String myMeterVoName = PreferenceUtils.getInstance(getActivity()).getString("myMeterVoName");
                            // With no saved meter number, the press does nothing.
                            if (!myMeterVoNumber.equals("")) {
                                showProgressDialog(" 请稍候  . . .  ");
                                bannerPresenter.getMeter(myMeterVoNumber, myMeterVoName);
                            }
                        }

                    } else {
                        Toast.makeText(getContext(), "请选择表信息", Toast.LENGTH_LONG).show();
                    }


                }
            }
        });

        //第二排
        ll_sbcb1 = (LinearLayout) mView.findViewById(R.id.sbcb1);
        // The second and third rows repeat the first row's message, picker and read handlers; a
        // change to one row's behaviour needs the same change in all three.
        ll_sbcb1.setVisibility(View.VISIBLE);
        ll_msg1 = (LinearLayout) mView.findViewById(R.id.ll_msg1);
        ll_msg1.setVisibility(View.VISIBLE);
        ll_msg1.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (arrayList.size() != 0) {
                    final Intent intent = new Intent(getActivity(), NotifysActivity.class);
                    if (myMeterVo != null) {
                        if (myMeterVo.getMetercode() != null) {
                            intent.putExtra("bh", myMeterVo.getMetercode());
                            startActivity(intent);
                        } else {
                            T.showToast("请选择表信息");
                        }
                    } else {
                        T.showToast("请选择表信息");
                    }
                }
            }
        });


        meter_layout1 = (LinearLayout) mView.findViewById(R.id.meter_layout1);
        meter_layout1.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (arrayList.size() != 0) {
                    initPopuWindow1(meterlist);
                }

            }
        });
        sbcb_text1 = (TextView) mView.findViewById(R.id.sbcb_text1);
        sbcb_text1.setVisibility(View.VISIBLE);
        ll_sbcb1.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (arrayList.size() != 0) {


                    if (myMeterVo != null && !tv_layer_head.getText().toString().equals("请选择表信息")) {

                        if (myMeterVo.getMeter().getMeterType().getMode().contains("bluetooth")) {
                            Intent intent = new Intent(getActivity(), SBCBActivity.class);
                            Bundle bundle2 = new Bundle();
                            bundle2.putSerializable("sbvo", myMeterVo);
                            intent.putExtra("bundle", bundle2);
                            startActivity(intent);
                        } else {
                            String myMeterVoNumber = PreferenceUtils.getInstance(getActivity()).getString("myMeterVoNumber");
                            String myMeterVoName = PreferenceUtils.getInstance(getActivity()).getString("myMeterVoName");
                            if (!myMeterVoNumber.equals("")) {
                                showProgressDialog("请稍候  . . .  ");
                                bannerPresenter.getMeter(myMeterVoNumber, myMeterVoName);
                            }
                        }

                    } else {
                        Toast.makeText(getContext(), "请选择表信息", Toast.LENGTH_LONG).show();
                    }


                }
            }
        });


        //第三排
        ll_sbcb2 = (LinearLayout) mView.findViewById(R.id.sbcb2);
        ll_sbcb2.setVisibility(View.VISIBLE);
        sbcb_text2 = (TextView) mView.findViewById(R.id.sbcb_text2);
        sbcb_text2.setVisibility(View.VISIBLE);
        ll_msg2 = (LinearLayout) mView.findViewById(R.id.ll_msg2);
        ll_msg2.setVisibility(View.VISIBLE);
        ll_msg2.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (arrayList.size() != 0) {
                    final Intent intent = new Intent(getActivity(), NotifysActivity.class);
                    if (myMeterVo != null) {
                        if (myMeterVo.getMetercode() != null) {
                            intent.putExtra("bh", myMeterVo.getMetercode());
                            startActivity(intent);
                        } else {
                            T.showToast("请选择表信息");
                        }
                    } else {
                        T.showToast("请选择表信息");
                    }
                }
            }
        });

        meter_layout2 = (LinearLayout) mView.findViewById(R.id.meter_layout2);
        meter_layout2.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (arrayList.size() != 0) {
                    initPopuWindow1(meterlist);
                }

            }
        });


        ll_sbcb2.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (arrayList.size() != 0) {

                    if (myMeterVo != null && !tv_layer_head.getText().toString().equals("请选择表信息")) {
                        if (myMeterVo.getMeter().getMeterType().getMode().contains("bluetooth")) {
                            Intent intent = new Intent(getActivity(), SBCBActivity.class);
                            Bundle bundle2 = new Bundle();
                            bundle2.putSerializable("sbvo", myMeterVo);
                            intent.putExtra("bundle", bundle2);
                            startActivity(intent);
                        } else {
                            String myMeterVoNumber = PreferenceUtils.getInstance(getActivity()).getString("myMeterVoNumber");
                            String myMeterVoName = PreferenceUtils.getInstance(getActivity()).getString("myMeterVoName");
                            if (!myMeterVoNumber.equals("")) {
                                showProgressDialog("请稍候 . . . ");
                                bannerPresenter.getMeter(myMeterVoNumber, myMeterVoName);
                            }
                        }

                    } else {
                        Toast.makeText(getContext(), "请选择表信息", Toast.LENGTH_LONG).show();
                    }


                }
            }
        });

        // The click handlers above read tv_layer_head, which is only assigned here; this works
        // because clicks can fire only after onCreateView returns.
        tv_layer_head = (TextView) mView.findViewById(R.id.tv_layer_head);
        meterlist = (LinearLayout) mView.findViewById(R.id.meterlist);
        tv_layer_head1 = (TextView) mView.findViewById(R.id.tv_layer_head1);//层顶头
        meterlist1 = (LinearLayout) mView.findViewById(R.id.meterlist1);
        tv_layer_head2 = (TextView) mView.findViewById(R.id.tv_layer_head2);//层顶头
        meterlist2 = (LinearLayout) mView.findViewById(R.id.meterlist2);
        chongzhi = (LinearLayout) mView.findViewById(R.id.chongzhi);

        // Sets the no-selection marker text that the handlers and showMeter compare against.
        tv_layer_head.setText("请选择表信息");
        tv_layer_head.setTextColor(getResources().getColor(R.color.white));
        tv_layer_head1.setText("请选择表信息");
        tv_layer_head1.setTextColor(getResources().getColor(R.color.white));
        tv_layer_head2.setText("请选择表信息");
        tv_layer_head2.setTextColor(getResources().getColor(R.color.white));
        // Opens the recharge screen that matches the meter's device type, after checking the
        // user's account status.
        chongzhi.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (myMeterVo != null && !tv_layer_head.getText().toString().equals("请选择表信息")) {
                    System.out.println(myMeterVo.getUserinfo().toString() + "==getStatusgetStatusgetStatus");
                    // Prefixing "" turns the status into text, so a null status becomes "null" and
                    // does not match "3".
                    if ("3".equals("" + myMeterVo.getUserinfo().getStatus())) {
                        T.showToast("该表用户档案已销户");
                        return;
                    } else {
                        MainApplicaton.meterVo = myMeterVo;

                        // Device types "1" and "4" open SBCZSettingActivity, with meterType "1" or
                        // "4"; any other type opens JXSBCZSettingActivity with meterType "2". All
                        // three use request code 2001.
                        if ("1".equals(myMeterVo.getMeter().getDeviceType())) {

                            Intent intent = new Intent(getActivity(), SBCZSettingActivity.class);
                            Bundle bundle2 = new Bundle();
                            bundle2.putSerializable("sbvo", myMeterVo);
                            MainApplicaton.meterType = "1";
                            intent.putExtra("bundle", bundle2);
                            intent.putExtra("mode", myMeterVo.getMeter().getMeterType().getMode());
                            startActivityForResult(intent, 2001);
                        } else if ("4".equals(myMeterVo.getMeter().getDeviceType())) {
                            Intent intent = new Intent(getActivity(), SBCZSettingActivity.class);
                            Bundle bundle2 = new Bundle();
                            bundle2.putSerializable("sbvo", myMeterVo);
                            MainApplicaton.meterType = "4";
                            intent.putExtra("bundle", bundle2);
                            intent.putExtra("mode", myMeterVo.getMeter().getMeterType().getMode());
                            startActivityForResult(intent, 2001);
                        } else {
                            Intent intent = new Intent(getActivity(), JXSBCZSettingActivity.class);
                            Bundle bundle2 = new Bundle();
                            bundle2.putSerializable("sbvo", myMeterVo);
                            intent.putExtra("bundle", bundle2);
                            MainApplicaton.meterType = "2";
                            intent.putExtra("mode", myMeterVo.getMeter().getMeterType().getMode());
                            startActivityForResult(intent, 2001);
                        }
                        // Stored after the screen is requested, so the saved meterType follows the
                        // meter's device type and not the branch value above.
                        PreferenceUtils.getInstance(getActivity()).setString("meterType", myMeterVo.getMeter().getDeviceType());
                        MainApplicaton.WDQBActivity_TAG = "1";
                    }
                } else {
                    Toast.makeText(getContext(), "请选择表信息", Toast.LENGTH_LONG).show();
                }
            }
        });

        // A saved set reply with its recharge id is reported with status "1"; without one, a saved
        // recharge reply is reported with status "2". callBack then clears each value as the
        // server acknowledges it.
        if (!PreferenceUtils.getInstance(getActivity()).getString("setDataBack").equals("") && !PreferenceUtils.getInstance(getActivity()).getString("rechargeIdBack").equals("")) {
            bannerPresenter.upRechargeStatus(PreferenceUtils.getInstance(getActivity()).getString("rechargeIdBack"), PreferenceUtils.getInstance(getActivity()).getString("setDataBack"), "1");
        } else if (!PreferenceUtils.getInstance(getActivity()).getString("rechargeDataBack").equals("")) {
            bannerPresenter.upRechargeStatus(PreferenceUtils.getInstance(getActivity()).getString("rechargeIdBack"), PreferenceUtils.getInstance(getActivity()).getString("rechargeDataBack"), "2");
        }
        return mView;

    }

    /**
     * The empty-list toast does not stop the popup from opening. The popup, its list view and
     * adapter are built once and reused on later opens.
     */
    private void initPopuWindow1(android.view.View parent) {

        if (arrayList.size() == 0) {
            T.showToastSafe("用户无绑定设备");
        }
        if (popuWindow1 == null) {
            contentView1 = LayoutInflater.from(getActivity()).inflate(R.layout.popuwindow1, null);
            listview = (ListView) contentView1.findViewById(R.id.list);
            popDataAdapter = new POPDataAdapter(arrayList, getActivity());
            listview.setAdapter(popDataAdapter);
            System.out.println(arrayList.toString());
            popuWindow1 = new PopupWindow(contentView1, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        }

        ColorDrawable dw = new ColorDrawable(0);
        popuWindow1.setBackgroundDrawable(dw);
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        // Dims the host window to 0.9 alpha while the picker is open; the dismiss listener puts it
        // back to 1.
        params.alpha = 0.9f;
        getActivity().getWindow().setAttributes(params);


        popuWindow1.setOutsideTouchable(true);
        popuWindow1.setFocusable(true);
        PopupWindowUtils.calculatePopWindowPos(parent, contentView1);
        popuWindow1.showAtLocation(parent, Gravity.TOP, -50, 220);
        popuWindow1.showAsDropDown(parent);
        popuWindow1.update();
        // Set again on each open; the listener only restores the window alpha.
        popuWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //关闭蒙版
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
            }
        });

        // Picking a meter makes it the selection, saves its unit, persists and re-fetches it
        // through reflshView, and relabels the read buttons and the valve switch for its mode.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                myMeterVo = arrayList.get(position);

                MainApplicaton.meterVo = myMeterVo;
                PreferenceUtils.getInstance(getActivity()).setString("unit", myMeterVo.getMeter().getMeterType().getUnit());
                System.out.println("单位unit++++++" + myMeterVo.getMeter().getMeterType().getUnit());
                reflshView(myMeterVo);
                // A mode containing "bluetooth" labels the buttons "抄表"; any other mode labels
                // them "刷新".
                if (myMeterVo.getMeter().getMeterType().getMode().contains("bluetooth")) {
                    sbcb_text.setText("抄表");
                    sbcb_text1.setText("抄表");
                    sbcb_text2.setText("抄表");
                } else {
                    sbcb_text.setText("刷新");
                    sbcb_text1.setText("刷新");
                    sbcb_text2.setText("刷新");
                }
                if (myMeterVo.getMeter().getMeterType().getMode().contains("bluetooth_Valve")) {
                    famen.setVisibility(android.view.View.VISIBLE);
                    if (myMeterVo.getMeter().getFmStatus().equals("1")) {
                        // A programmatic setChecked, which the switch listener ignores.
                        famen.setChecked(true);
                    } else {
                        famen.setChecked(false);
                    }
                } else {
                    famen.setVisibility(android.view.View.GONE);
                }
                // Closing the popup fires the dismiss listener, which undims the window.
                popuWindow1.dismiss();
            }

        });

    }


    @Override
    public void onStart() {
        super.onStart();
        // Reloads the meter list 3 s after start. onResume also loads it straight away, so each
        // start triggers two loads.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                //execute the task
                getSBList(1);
            }

        }, 3000);

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Schedules the reload on both hide and show.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                //execute the task
                getSBList(1);
            }

        }, 3000);
        super.onHiddenChanged(hidden);

    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending push message adds a dot badge to the first row's message button and opens a
        // dialog whose button leads to the message URL.
        if (MainApplicaton.lastMsg != null) {
            if (badgeView == null) {
                // The badge is created once and only re-bound on later resumes; without a message
                // it is unbound below.
                badgeView = BadgeFactory.createDot(getContext()).setBadgeGravity(Gravity.CENTER).setBindView(msg_text1);
            } else {
                badgeView.setBindView(msg_text1);
            }
            try {
                // A missing "url" or "title" key throws before the dialog shows, so only the badge
                // appears.
                final String gourl = MainApplicaton.lastMsg.getString("url");
                final String title = MainApplicaton.lastMsg.getString("title");
                final CustomDialog msgDlg = new CustomDialog(getActivity());
                msgDlg.setCanceledOnTouchOutside(false);
                msgDlg.setCancelable(false);
                msgDlg.show();
                msgDlg.justShowMsg(title, new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        msgDlg.dismiss();
                        MainApplicaton.lastMsg = null;
                        Intent intent = new Intent(getContext(), WebActivity.class);
                        intent.putExtra("url", gourl);
                        getContext().startActivity(intent);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (badgeView != null) {
                badgeView.removebindView();
            }
        }

        getSBList(1);
        String json = PreferenceUtils.getInstance(getActivity()).getString("myMeterJson");
        String myMeterVoNumber = PreferenceUtils.getInstance(getActivity()).getString("myMeterVoNumber");
        String myMeterVoName = PreferenceUtils.getInstance(getActivity()).getString("myMeterVoName");
        // Restores the saved meter from JSON whenever a number is saved, then asks the server for
        // fresh data through getMeter.
        if (!myMeterVoNumber.equals("")) {
            myMeterVo = new Gson().fromJson(json, MyMeterVo.class);
            MainApplicaton.meterVo = myMeterVo;
            // Here device type "1" also labels the buttons "抄表", while the picker decides on the
            // mode alone.
            if ("1".equals(myMeterVo.getMeter().getDeviceType()) || myMeterVo.getMeter().getMeterType().getMode().contains("bluetooth")) {//判断是否是刷新
                sbcb_text.setText("抄表");
                sbcb_text1.setText("抄表");
                sbcb_text2.setText("抄表");
            } else {
                sbcb_text.setText("刷新");
                sbcb_text1.setText("刷新");
                sbcb_text2.setText("刷新");
            }
            if (myMeterVo.getMeter().getMeterType().getMode().contains("bluetooth_Valve")) {
                famen.setVisibility(android.view.View.VISIBLE);
                if (myMeterVo.getMeter().getFmStatus().equals("1")) {
                    famen.setChecked(true);
                } else {
                    famen.setChecked(false);
                }
            } else {
                famen.setVisibility(android.view.View.GONE);
            }
            tv_layer_head.setText(myMeterVoName);
            tv_layer_head1.setText(myMeterVoName);
            tv_layer_head2.setText(myMeterVoName);
            bannerPresenter.getMeter(myMeterVoNumber, myMeterVoName);
        } else {
            // clearData also empties the saved number, though the local copy read above stays as
            // it was.
            clearData();
        }
        // Runs in both branches, so after clearData it receives the empty number read at the
        // start.
        bannerPresenter.getRechargeCode(myMeterVoNumber);
    }

    //刷新选择的布表
    public void refushDataView() {
        String json = PreferenceUtils.getInstance(getActivity()).getString("myMeterJson");
        String myMeterVoNumber = PreferenceUtils.getInstance(getActivity()).getString("myMeterVoNumber");
        String myMeterVoName = PreferenceUtils.getInstance(getActivity()).getString("myMeterVoName");
        if (!myMeterVoNumber.equals("") && !json.equals("")) {
            myMeterVo = new Gson().fromJson(json, MyMeterVo.class);
            MainApplicaton.meterVo = myMeterVo;

            PreferenceUtils.getInstance(getActivity()).setString("unit", myMeterVo.getMeter().getMeterType().getUnit());
            System.out.println("单位unit++++++" + myMeterVo.getMeter().getMeterType().getUnit());
            tv_layer_head.setText(myMeterVoName);
            tv_layer_head1.setText(myMeterVoName);
            tv_layer_head2.setText(myMeterVoName);
            bannerPresenter.getMeter(myMeterVoNumber, myMeterVoName);
            // The recharge code comes from the meter code held in the restored JSON, not from the
            // saved number.
            bannerPresenter.getRechargeCode(myMeterVo.getMetercode());
        } else {
            clearData();
        }
    }


    @Override
    public void setPresenter(BannerContract.Presenter presenter) {

    }

    /**
     * Fills the panel from the server reply on the UI thread. The balance source depends on the
     * device type of the meter selected before the call; only after the panels are filled is
     * myMeterVo rebuilt from the reply and saved.
     */
    @Override
    public void showMeter(final ADDSBVO vo, final String mater_name) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();

                // Device type "0" hides the third status block, keeping its space; any other type
                // shows it.
                if ("0".equals(vo.getMeter().getDeviceType())) {
                    ll_status3.setVisibility(android.view.View.INVISIBLE);
                } else {
                    ll_status3.setVisibility(android.view.View.VISIBLE);
                }

                String msg = "剩余金额 ";
                // A reply without a price id counts as jtType 0.
                int jttype = vo.getPriceId() == null ? 0 : vo.getPriceId().getJtType();

                // The label stays "剩余金额" for device types "0" and "3". For other types it becomes
                // "剩余量" only when jtType is 3.
                if ("0".equals(myMeterVo.getMeter().getDeviceType()) || "3".equals(myMeterVo.getMeter().getDeviceType())) {
                    msg = "剩余金额 ";
                } else {
                    if (jttype == 3) {
                        msg = "剩余量 ";
                    }
                }

                // Device category "1" fills the water panel, "2" the electric panel and "3" the
                // gas panel; any other value leaves all three panels as they were.
                if ("1".equals(vo.getMeter().getDeviceCate())) {
                    ll_lan.setVisibility(android.view.View.VISIBLE);
                    ll_dian.setVisibility(android.view.View.GONE);
                    ll_ran.setVisibility(android.view.View.GONE);

                    // Device types "1" and "4" show remainNum and other types show balance, each
                    // with two decimals; a value that fails to parse shows the error text instead.
                    if ("1".equals(myMeterVo.getMeter().getDeviceType())) {
                        try {
                            number6.setText(msg + doubleToString(Double.parseDouble(vo.getMeter().getRemainNum())));
                        } catch (Exception e) {
                            number6.setText(msg + "数据解析错误");
                        }
                    } else if ("4".equals(myMeterVo.getMeter().getDeviceType())) {
                        try {
                            number6.setText(msg + doubleToString(Double.parseDouble(vo.getMeter().getRemainNum())));
                        } catch (Exception e) {
                            number6.setText(msg + "数据解析错误");
                        }
                    } else {
                        try {
                            number6.setText(msg + doubleToString(Double.parseDouble(vo.getMeter().getBalance())));
                        } catch (Exception e) {
                            number6.setText(msg + "数据解析错误");
                        }
                    }


                    System.out.println("止码" + vo.getMeter().getEndCode());
                    // A null or empty end code leaves every digit at "0".
                    if (vo.getMeter().getEndCode() == null || vo.getMeter().getEndCode().equals("")) {
                        number1.setText("0");
                        number2.setText("0");
                        number3.setText("0");
                        number4.setText("0");
                        number5.setText("0");
                        number7.setText("0");
                        number8.setText("0");
                    } else {
                        number1.setText("0");
                        number2.setText("0");
                        number3.setText("0");
                        number4.setText("0");
                        number5.setText("0");
                        number7.setText("0");
                        number8.setText("0");
                        // Only the integer part before the first "." is kept, then split into
                        // single characters behind a leading space. For "1234.56" only "1234"
                        // remains, and its last character, "4", lands in number1 as the lowest
                        // place.
                        String[] s = (vo.getMeter().getEndCode() + "").split("[.]");
                        s = (" " + s[0]).split("");

                        // Each length case fills cells from number1 upward out of the array's
                        // tail, skipping number6; a length that matches no case leaves the zeros
                        // set above.
                        if (s.length == 2) {
                            number1.setText(s[1]);
                        }
                        if (s.length == 3) {
                            number1.setText(s[2]);
                            number2.setText(s[1]);
                        }
                        if (s.length == 4) {
                            number1.setText(s[3]);
                            number2.setText(s[2]);
                            number3.setText(s[1]);

                        }
                        if (s.length == 5) {
                            number1.setText(s[4]);
                            number2.setText(s[3]);
                            number3.setText(s[2]);
                            number4.setText(s[1]);

                        }
                        if (s.length == 6) {
                            number1.setText(s[5]);
                            number2.setText(s[4]);
                            number3.setText(s[3]);
                            number4.setText(s[2]);
                            number5.setText(s[1]);

                        }
                        if (s.length == 7) {
                            number1.setText(s[6]);
                            number2.setText(s[5]);
                            number3.setText(s[4]);
                            number4.setText(s[3]);
                            number5.setText(s[2]);
                            number7.setText(s[1]);

                        }
                        if (s.length == 8) {
                            number1.setText(s[7]);
                            number2.setText(s[6]);
                            number3.setText(s[5]);
                            number4.setText(s[4]);
                            number5.setText(s[3]);
                            number7.setText(s[2]);
                            number8.setText(s[1]);


                        }
                        myMeterVo.setMeter(vo.getMeter());
                    }
                    // The purchase button label follows the device category.
                    button_text.setText("购买水量");
                    date_text.setText(ToolKit.stampToDate1(vo.getMeter().getUpdateDate()));

                } else if ("2".equals(vo.getMeter().getDeviceCate())) {


                    ll_lan.setVisibility(android.view.View.GONE);
                    ll_dian.setVisibility(android.view.View.VISIBLE);
                    ll_ran.setVisibility(android.view.View.GONE);

                    if ("1".equals(myMeterVo.getMeter().getDeviceType())) {
                        try {
                            dian_number6.setText(msg + doubleToString(Double.parseDouble(vo.getMeter().getRemainNum())));
                        } catch (Exception e) {
                            dian_number6.setText(msg + "数据解析错误");
                        }
                    } else if ("4".equals(myMeterVo.getMeter().getDeviceType())) {
                        try {
                            dian_number6.setText(msg + doubleToString(Double.parseDouble(vo.getMeter().getRemainNum())));
                        } catch (Exception e) {
                            dian_number6.setText(msg + "数据解析错误");
                        }
                    } else {
                        try {
                            dian_number6.setText(msg + doubleToString(Double.parseDouble(vo.getMeter().getBalance())));
                        } catch (Exception e) {
                            dian_number6.setText(msg + "数据解析错误");
                        }
                    }

                    // An electric fmStatus of "0" shows the abnormal icon with "跳闸" and "1" shows
                    // the normal icon with "合闸"; any other value keeps what was shown before.
                    if (vo.getMeter().getFmStatus().equals("0")) {
                        dian_number7.setBackgroundResource(R.mipmap.ammeter_brake_anomaly);
                        dian_number8.setText("跳闸");
                    } else if (vo.getMeter().getFmStatus().equals("1")) {
                        dian_number7.setBackgroundResource(R.mipmap.ammeter_brake_nor);
                        dian_number8.setText("合闸");
                    }


                    if (vo.getMeter().getEndCode() == null || vo.getMeter().getEndCode().equals("")) {
                        dian_number1.setText("0");
                        dian_number2.setText("0");
                        dian_number3.setText("0");
                        dian_number4.setText("0");
                        dian_number5.setText("0");
                    } else {
                        dian_number1.setText("0");
                        dian_number2.setText("0");
                        dian_number3.setText("0");
                        dian_number4.setText("0");
                        dian_number5.setText("0");

                        String[] s = (vo.getMeter().getEndCode() + "").split("[.]");
                        s = (" " + s[0]).split("");

                        // The electric and gas panels handle at most five digits, one fewer than
                        // the water panel.
                        if (s.length == 2) {
                            dian_number1.setText(s[1]);
                        }
                        if (s.length == 3) {
                            dian_number1.setText(s[2]);
                            dian_number2.setText(s[1]);
                        }
                        if (s.length == 4) {
                            dian_number1.setText(s[3]);
                            dian_number2.setText(s[2]);
                            dian_number3.setText(s[1]);

                        }
                        if (s.length == 5) {
                            dian_number1.setText(s[4]);
                            dian_number2.setText(s[3]);
                            dian_number3.setText(s[2]);
                            dian_number4.setText(s[1]);

                        }
                        if (s.length == 6) {
                            dian_number1.setText(s[5]);
                            dian_number2.setText(s[4]);
                            dian_number3.setText(s[3]);
                            dian_number4.setText(s[2]);
                            dian_number5.setText(s[1]);
                        }
                        myMeterVo.setMeter(vo.getMeter());
                    }
                    button_text.setText("购买电量");
                    date_text.setText(ToolKit.stampToDate1(vo.getMeter().getUpdateDate()));

                } else if ("3".equals(vo.getMeter().getDeviceCate())) {
                    ll_lan.setVisibility(android.view.View.GONE);
                    ll_dian.setVisibility(android.view.View.GONE);
                    ll_ran.setVisibility(android.view.View.VISIBLE);

                    if ("1".equals(myMeterVo.getMeter().getDeviceType())) {
                        try {
                            ran_number7.setText(doubleToString(Double.parseDouble(vo.getMeter().getRemainNum())));
                        } catch (Exception e) {
                            ran_number7.setText("数据解析错误");
                        }
                    } else if ("4".equals(myMeterVo.getMeter().getDeviceType())) {
                        try {
                            ran_number7.setText(doubleToString(Double.parseDouble(vo.getMeter().getRemainNum())));
                        } catch (Exception e) {
                            ran_number7.setText("数据解析错误");
                        }
                    } else {
                        try {
                            ran_number7.setText(doubleToString(Double.parseDouble(vo.getMeter().getBalance())));
                        } catch (Exception e) {
                            ran_number7.setText("数据解析错误");
                        }
                    }
                    // Unlike the other panels, the gas label and amount sit in separate cells.
                    ran_number6.setText(msg);

                    if (vo.getMeter().getEndCode() == null || vo.getMeter().getEndCode().equals("")) {
                        ran_number1.setText("0");
                        ran_number2.setText("0");
                        ran_number3.setText("0");
                        ran_number4.setText("0");
                        ran_number5.setText("0");
                    } else {
                        ran_number1.setText("0");
                        ran_number2.setText("0");
                        ran_number3.setText("0");
                        ran_number4.setText("0");
                        ran_number5.setText("0");

                        String[] s = (vo.getMeter().getEndCode() + "").split("[.]");
                        s = (" " + s[0]).split("");

                        if (s.length == 2) {
                            ran_number1.setText(s[1]);
                        }
                        if (s.length == 3) {
                            ran_number1.setText(s[2]);
                            ran_number2.setText(s[1]);
                        }
                        if (s.length == 4) {
                            ran_number1.setText(s[3]);
                            ran_number2.setText(s[2]);
                            ran_number3.setText(s[1]);

                        }
                        if (s.length == 5) {
                            ran_number1.setText(s[4]);
                            ran_number2.setText(s[3]);
                            ran_number3.setText(s[2]);
                            ran_number4.setText(s[1]);

                        }
                        if (s.length == 6) {
                            ran_number1.setText(s[5]);
                            ran_number2.setText(s[4]);
                            ran_number3.setText(s[3]);
                            ran_number4.setText(s[2]);
                            ran_number5.setText(s[1]);
                        }
                        myMeterVo.setMeter(vo.getMeter());
                    }
                    button_text.setText("购买气量");

                }

                // The rebuilt selection carries only code, agent, name, meter data and a user
                // record with code, agent and status. Since this reduced copy is what gets saved
                // as JSON, later restores see only these fields.
                myMeterVo = new MyMeterVo();
                myMeterVo.setMetercode(vo.getMeterCode());
                myMeterVo.setAgent(vo.getAgent());
                myMeterVo.setName(mater_name);
                myMeterVo.setMeter(vo.getMeter());

                Userinfo userinfo = new Userinfo();
                userinfo.setUserCode(vo.getUserCode());
                userinfo.setAgent(vo.getAgent());
                userinfo.setStatus(vo.getStatus());
                myMeterVo.setUserinfo(userinfo);

                date_text.setText(ToolKit.stampToDate1(vo.getMeter().getUpdateDate()));

                try {

                    // A monthly amount that is missing or fails to parse shows "0.00".
                    this_month_data.setText(doubleToString(Double.parseDouble(vo.getMeter().getMonthAmount())));
                } catch (Exception e) {
                    this_month_data.setText(doubleToString(Double.parseDouble("0")));
                }

                // vbat "1" shows the low-voltage text in red; any other value shows normal.
                if (vo.getMeter().getVbat().equals("1")) {
                    tv1.setTextColor(getResources().getColor(R.color.cpb_red));
                    tv1.setText("电压低");
                } else {
                    tv1.setTextColor(getResources().getColor(R.color.color_3091D8));
                    tv1.setText("正常");
                }

                System.out.println("阀门状态==" + vo.getMeter().getFmStatus());
                // A fault flag of "1" wins over the valve state and leaves the switch as it was;
                // otherwise the valve status sets both the text and the switch.
                if(vo.getMeter().getBjStatus().equals("1")){
                    tv2.setTextColor(getResources().getColor(R.color.cpb_red));
                    tv2.setText("故障");
                }
                else if (vo.getMeter().getFmStatus().equals("1")) {
                    tv2.setTextColor(getResources().getColor(R.color.color_3091D8));
                    tv2.setText("阀门开");
                    famen.setChecked(true);
                } else {
                    tv2.setTextColor(getResources().getColor(R.color.cpb_red));
                    tv2.setText("阀门关");
                    famen.setChecked(false);
                }


                // qcStatus "1" is shown in red as an anomaly.
                if (vo.getMeter().getQcStatus().equals("1")) {
                    tv3.setTextColor(getResources().getColor(R.color.cpb_red));
                    tv3.setText("异常");
                } else {
                    tv3.setTextColor(getResources().getColor(R.color.color_3091D8));
                    tv3.setText("正常");
                }

                MainApplicaton.meterVo = myMeterVo;

                // Saves the rebuilt selection under the keys that onResume and refushDataView
                // read.
                String myMeterJson = new Gson().toJson(myMeterVo);
                PreferenceUtils.getInstance(getActivity()).setString("myMeterJson", myMeterJson);
                PreferenceUtils.getInstance(getActivity()).setString("myMeterVoName", myMeterVo.getName());
                PreferenceUtils.getInstance(getActivity()).setString("myMeterVoNumber", myMeterVo.getMetercode());
                tv_layer_head.setText(myMeterVo.getName());
                tv_layer_head1.setText(myMeterVo.getName());
                tv_layer_head2.setText(myMeterVo.getName());
            }
        });
    }

    /**
     * Formats with two fixed decimals using DecimalFormat's default half-even rounding and the
     * default locale's symbols. Examples: 2 gives "2.00", 3.456 gives "3.46", 0.125 gives "0.12".
     */
    public static String doubleToString(double num) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        String s = decimalFormat.format(num);//format 返回的是字符串
        return s;
    }

    /**
     * Types 1 and 2 carry on a resent recharge report as the recharge screen does: 1 (set reply
     * taken) sends the kept recharge reply with status "2", 2 (recharge reply taken) forgets it.
     * Type 3 ends the Bluetooth session so later state changes are ignored, and it closes the
     * loading dialog.
     */
    @Override
    public void callBack(int type) {
        if (type == 1) {
            PreferenceUtils.getInstance(getActivity()).setString("setDataBack", "");
            bannerPresenter.upRechargeStatus(PreferenceUtils.getInstance(getActivity()).getString("rechargeIdBack"), PreferenceUtils.getInstance(getActivity()).getString("rechargeDataBack"), "2");
        } else if (type == 2) {
            PreferenceUtils.getInstance(getActivity()).setString("rechargeIdBack", "");
            PreferenceUtils.getInstance(getActivity()).setString("rechargeDataBack", "");
        } else if (type == 3) {
            // Setting finish stops connectionCallback from retrying or rediscovering after this
            // point.
            BleHelper.finish = true;
            mLoadingDialog.dismiss();
            T.showToastSafe("操作成功");
        }
    }

    @Override
    public void showMeterButton(String status) {
        // Any status other than "1" hides the button and keeps its space; reflshView hides it
        // before each new fetch.
        if (status.equals("1")) {
            button_text1.setVisibility(android.view.View.VISIBLE);
        } else {
            button_text1.setVisibility(android.view.View.INVISIBLE);
        }
    }

    /**
     * Resets every panel to zeros and the no-selection marker, and shows the add-meter prompt.
     * Only the saved number is emptied, and onResume and refushDataView check that number before
     * the leftover JSON.
     */
    public void clearData() {

        PreferenceUtils.getInstance(getActivity()).setString("myMeterVoNumber", "");
        number1.setText("0");
        number2.setText("0");
        number3.setText("0");
        number4.setText("0");
        number5.setText("0");
        number7.setText("0");
        number8.setText("0");
        ran_number1.setText("0");
        ran_number2.setText("0");
        ran_number3.setText("0");
        ran_number4.setText("0");
        ran_number5.setText("0");
        dian_number1.setText("0");
        dian_number2.setText("0");
        dian_number3.setText("0");
        dian_number4.setText("0");
        dian_number5.setText("0");
        number6.setText("剩余金额:0");
        dian_number6.setText("剩余金额:0");
        ran_number6.setText("剩余量");
        date_text.setText("无");
        this_month_data.setText("0");
        tv_layer_head.setText("请选择表信息");
        tv_layer_head1.setText("请选择表信息");
        tv_layer_head2.setText("请选择表信息");
        // Both the static selection and the app-wide copy become null, so handlers that check
        // myMeterVo treat the panel as empty.
        myMeterVo = null;
        MainApplicaton.meterVo = null;

        add_layout_main.setVisibility(View.VISIBLE);
        ll_lan.setVisibility(View.GONE);
        ll_dian.setVisibility(View.GONE);
        ll_ran.setVisibility(View.GONE);
        main_view.setVisibility(View.GONE);
    }

    /**
     * Returns the host activity, which is null while the fragment is detached.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void showToastMessage(String msg) {
    }

    @Override
    public void clearDate() {

    }

    @Override
    public void finishView() {

    }

    /**
     * Loads the bound meters and decides what the panel shows. It returns early when the fragment
     * is not attached, because the reply handling reads preferences through getActivity.
     */
    public void getSBList(int pageIndex) {
        if (!isAdded()) {
            return;
        }
        SortedMap<String, Object> map = new TreeMap<String, Object>();
        // Only the client field is sent; pageIndex does not reach the request.
        map.put("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()));

        Subscription subscription = SBGLDataRepository.getInstance().getSBListService(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).compose(
                        RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new Observer<CuscResultVo<SBGLVOList>>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Errors are dropped, so the panel keeps whatever it showed before.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(CuscResultVo<SBGLVOList> vData) {
                        System.out.println("getMyMetersFragment" + vData.getSuccess() + vData.getBody().getMyMeters().size());
                        if (vData.getSuccess()) {


                            // With meters bound, it checks whether the saved meter is still among
                            // them. If not, it clears the panel and takes the first meter as the
                            // selection.
                            if (vData.getBody().getMyMeters().size() != 0) {
                                arrayList.clear();
                                //判断是否有是否保存的表
                                boolean isRm = false;
                                String myMeterVoNumber = PreferenceUtils.getInstance(getActivity()).getString("myMeterVoNumber");
                                for (MyMeterVo myMeterVo : vData.getBody().getMyMeters()) {
                                    if (myMeterVo.getMetercode().equals(myMeterVoNumber)) {
                                        isRm = true;
                                        break;
                                    }
                                }
                                if (!isRm) {
                                    clearData();
                                    myMeterVoNumber = "";
                                }
                                // After clearData, which shows the add-meter prompt: the user has meters.
                                add_layout_main.setVisibility(View.GONE);
                                main_view.setVisibility(View.VISIBLE);
                                //判断是否为第一次加载，如果第一次加载则显示第一条
                                if ("".equals(myMeterVoNumber)) {
                                    if (vData.getBody().getMyMeters().size() >= 1) {
                                        myMeterVo = vData.getBody().getMyMeters().get(0);
                                        MainApplicaton.meterVo = myMeterVo;
                                        reflshView(vData.getBody().getMyMeters().get(0));
                                    }
                                } else {
                                    // The saved meter is still bound, so only its data is
                                    // refreshed and the selection stays.
                                    refushDataView();//主要是这块逻辑，只是刷新数据，不改变当前使用表
                                }

                                // The list is refilled after the selection step; a picker opened
                                // in between would see an empty list.
                                arrayList.addAll(vData.getBody().getMyMeters());
                                Set<String> st = new HashSet<String>();
                                for (int i = 0; i < arrayList.size(); i++) {
                                    st.add("agent" + arrayList.get(i).getUserinfo().getAgent());
                                    System.out.println("tag===" + st);
                                }
                                // the adapter only exists once the meter list popup has been opened
                                if (popDataAdapter != null) {
                                    popDataAdapter.notifyDataSetChanged();
                                }
                            } else {
                                System.out.println("用户无绑定设备 add_layout_main  VISIBLE");
                                ll_lan.setVisibility(View.GONE);
                                ll_dian.setVisibility(View.GONE);
                                ll_ran.setVisibility(View.GONE);
                                main_view.setVisibility(View.GONE);
                                add_layout_main.setVisibility(View.VISIBLE);
                                arrayList.clear();
                                if (popDataAdapter != null) {
                                    popDataAdapter.notifyDataSetChanged();
                                }
                                clearData();
                            }

                        } else {
                            // A failed response shows the server message and leaves the list and
                            // panel as they were.
                            T.showToastSafe(vData.getMsg());
                        }
                    }
                });
        // Collected so onDestroyView can unsubscribe every pending load; without that, a late
        // reply would touch destroyed views.
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroyView() {
        // clear unsubscribes the pending loads and leaves the composite usable, so a recreated
        // view can add new ones.
        subscriptions.clear();
        super.onDestroyView();
    }

    /**
     * Makes the given meter the shown one. It updates the three headers, hides the extra button,
     * fetches fresh data and saves the meter under the three preference keys.
     */
    public void reflshView(MyMeterVo myMeterVo) {
        tv_layer_head.setText(myMeterVo.getName());
        tv_layer_head1.setText(myMeterVo.getName());
        tv_layer_head2.setText(myMeterVo.getName());
        button_text1.setVisibility(android.view.View.INVISIBLE);
        bannerPresenter.getMeter(myMeterVo.getMetercode(), myMeterVo.getName());
        String myMeterJson = new Gson().toJson(myMeterVo);
        System.out.println("单位++");
        PreferenceUtils.getInstance(getActivity()).setString("myMeterJson", myMeterJson);
        PreferenceUtils.getInstance(getActivity()).setString("myMeterVoName", myMeterVo.getName());
        PreferenceUtils.getInstance(getActivity()).setString("myMeterVoNumber", myMeterVo.getMetercode());
    }


    /**
     * 请求权限
     */
    private void mayRequestLocation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int check = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
            if (check != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION))
                    Toast.makeText(getActivity(), "蓝牙抄表、充值时需使用蓝牙和定位权限", Toast.LENGTH_LONG).show();
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_COARSE_LOCATION);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // A granted location permission starts the search again.
            case REQUEST_COARSE_LOCATION:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    searchDevice();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Needs myMeterVo to be set. With a cached MAC for the meter code it connects at once,
     * skipping the scan; otherwise it starts a Bluetooth LE scan whose matches reach
     * mSearchResponse.
     */
    private void searchDevice() {

        if (APPUtil.getMac(getContext(), myMeterVo.getMetercode()) != null) {// 目标蓝牙设备的Mac
            address = APPUtil.getMac(getContext(), myMeterVo.getMetercode());
            metercode = myMeterVo.getMetercode();

            // Closes the search dialog before the loading dialog takes over, the same hand-off
            // onDeviceFounded makes.
            cd_dialog.cancel();
            mLoadingDialog.show();
            T.showToastSafe("正在连接");
            MainApplicaton.mBle.requestConnect(address, connectionCallback, true, MainApplicaton.TAG + cmd_type);
        } else {
            // 扫描30秒，自动停止
            SearchRequest request = new SearchRequest.Builder().searchBluetoothLeDevice(30000, 1).build();
            ClientManager.getClient().search(request, mSearchResponse);

        }


    }


    /**
     * Keeps the low 8 bits of res in a one-byte array. Example: 300 & 0xff is 44, so the byte is
     * 44; 200 casts to the signed byte -56.
     */
    public byte[] intToByte1(int res) {
        byte[] targets = new byte[1];

        targets[0] = (byte) (res & 0xff);// 最低位

        return targets;
    }

    /**
     * For MSG_SET_ALIAS it builds a set of "agent" plus agent tags from arrayList, so several
     * meters under one agent give a single tag. Any other code is only logged.
     */
    private final android.os.Handler mHandler = new android.os.Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SET_ALIAS:


                    Log.d(MainApplicaton.TAG, "Set alias in handler.");


                    Set<String> st = new HashSet<String>();
                    for (int i = 0; i < arrayList.size(); i++) {
                        st.add("agent" + arrayList.get(i).getUserinfo().getAgent());


                    }

                    break;

                default:
                    Log.i(MainApplicaton.TAG, "Unhandled msg - " + msg.what);
            }
        }
    };


}
