/*
 * Scans for Bluetooth devices whose names start with "JX", asks the server which of those meters
 * have been read, lists them, then reads the meters the user selects one at a time and uploads
 * each reading. Each read runs through mHandler's AUTO_READ_METER step, then connectSuccess, then
 * a meter-number command whose reply in parseCmdSuccess triggers the data command, then an upload.
 * Every failure adds currentMeter to failData and moves on through toReadNextMeter. Uploads run
 * alongside later reads, so pendingUploads and batchEnded hold back the result dialog until all
 * have returned. Meters that failed then become the selection and can be retried from that dialog.
 */
package com.melteren.watermeter.manager.activity.operator;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.adapter.GroupedReadMeterAdapter;
import com.melteren.watermeter.base.BaseBlueOperatorActivity;
import com.melteren.watermeter.bean.UpdateMeterData;
import com.melteren.watermeter.bean.UpdateMeterResult;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.customView.MyDialog;
import com.melteren.watermeter.customView.recycleView.RecyclerViewNoBugLinearLayoutManager;
import com.melteren.watermeter.device.ReadBlueResult;
import com.melteren.watermeter.device.cmd.CMD;
import com.melteren.watermeter.manager.URLManager;
import com.melteren.watermeter.manager.bean.operator.ReadMeterResult;
import com.melteren.watermeter.net.HttpUtils;
import com.melteren.watermeter.net.MyCallBack;
import com.melteren.watermeter.utils.BluetoothUtil;
import com.melteren.watermeter.utils.CommonUtil;
import com.melteren.watermeter.utils.L;
import com.melteren.watermeter.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 分组抄表
 */

public class GroupedReadMeterActivity extends BaseOperationActivity {


    /**
     * Message codes for mHandler. They share one switch with the inherited BLUE_UN_ENABLE and
     * STOP_SCAN codes, so their values must differ from those.
     */
    private static final int AUTO_READ_METER = 10;
    private static final int SCAN = 20;

    @BindView(R.id.recyclerView)
    RecyclerView rvScan;

    @BindView(R.id.cbAll)
    CheckBox cbAll;
    @BindView(R.id.llSelectAll)
    LinearLayout llSelectAll;
    @BindView(R.id.cbUnReadAll)
    CheckBox cbUnReadAll;
    @BindView(R.id.llUnReadSelectAll)
    LinearLayout llUnReadSelectAll;
    @BindView(R.id.tvReadMeter)
    TextView tvReadMeter;
    private Handler mHandler;
    /**
     * Position in selectData of the meter being read. It is reset to 0 when a batch starts and
     * advanced only by toReadNextMeter.
     */
    private int index;
    /**
     * Set by each AUTO_READ_METER step. It is the meter added to failData on any failure and the
     * meter whose number is uploaded.
     */
    private ReadMeterResult.ReResult currentMeter;
    /**
     * Counts uploads that returned retCode "0" for a row still in readMeterResultList. It is shown
     * in the result dialog.
     */
    private int successCount;
    private GroupedReadMeterAdapter adapter;
    private List<ReadMeterResult.ReResult> readMeterResultList;
    /**
     * Device names double as meter numbers: AUTO_READ_METER looks up the MAC by meterNo here.
     */
    private ArrayMap<String, String> map; //key = name ,value = mac地址
    private List<ReadMeterResult.ReResult> selectData;
    /**
     * Unique "JX" names seen during the scan. They are sent to the server as the meterNo list.
     */
    private ArrayList<String> bluetoothNames;
    /**
     * Maps meterNo to its server row so an upload callback can bump that row's read count.
     */
    private ArrayMap<String, ReadMeterResult.ReResult> readStateMap;
    private ArrayList<ReadMeterResult.ReResult> failData; //抄表结束没有抄表成功的数据
    /**
     * Set just before each connect and cleared before any disconnect the code starts itself. A
     * connectFail that arrives while it is clear is therefore not counted as a failed meter.
     */
    private boolean isConnect;
    private int pendingUploads; //已发出但尚未返回的上传数量
    private boolean batchEnded; //抄表已结束，等待上传返回

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grouped_read_meter);
        unbinder = ButterKnife.bind(this);
        setNormalTitleView(R.id.title_groupedReadMeter, getString(R.string.groupedReadMeter));
        // Keeps the screen on through the scan and batch reads, which can run for minutes.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        init();
    }

    private void init() {
        map = new ArrayMap<>();
        readStateMap = new ArrayMap<>();
        bluetoothNames = new ArrayList<>();
        failData = new ArrayList<>();
        initHandler();
        // Must exist before the scan starts and before STOP_SCAN calls stopScanLeDevice on it.
        bluetoothUtil = new BluetoothUtil(this);
        // BLUE_UN_ENABLE fires after 8 s and closes the screen if Bluetooth is still off;
        // STOP_SCAN fires after 30 s and ends the scan.
        mHandler.sendEmptyMessageDelayed(SCAN, 100);
        mHandler.sendEmptyMessageDelayed(BLUE_UN_ENABLE, 8000);
        mHandler.sendEmptyMessageDelayed(STOP_SCAN, 30000);
        // Hidden by STOP_SCAN, or by getReadStat's callbacks.
        showProgressDialog(getString(R.string.deviceBeingScanned), false);
        scanAndConnectByName("");
    }

    private void initHandler() {
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case BLUE_UN_ENABLE:
                        // Closes the screen only if Bluetooth is still disabled when the 8 s
                        // message arrives.
                        if (!MyApp.getAppInstance().getBluetoothAdapter().isEnabled()) {
                            ToastUtil.showLongToast(getString(R.string.openBlueAndOperator));
                            finish();
                        }
                        break;
                    case STOP_SCAN: //扫描超时
                        // Once the scan window ends, every name collected so far goes to the
                        // server in a single request.
                        hideProgressDialog();
                        bluetoothUtil.stopScanLeDevice();
                        for (String name : bluetoothNames) {
                            L.e("name = " + name);
                        }
                        getReadStat();
                        break;
                    case AUTO_READ_METER:
                        // Any exception here is only logged. No failure is recorded and no next
                        // step is posted.
                        try {
                            currentMeter = selectData.get(index);
                            String meterNo = currentMeter.getMeterNo();
                            String address = map.get(meterNo);
                            // Set before connecting so that a connectFail for this attempt is
                            // counted as a failure.
                            isConnect = true;
                            connectByMac(meterNo, address);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                return false;
            }
        });
    }

    @OnClick({R.id.llSelectAll, R.id.llUnReadSelectAll, R.id.tvReadMeter})
    public void OnClick(View view) {
        // The adapter is only created after the server list arrives, so all three buttons do
        // nothing until then.
        if (adapter == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.llSelectAll:
                // The box's state is read before it is flipped. A checked box therefore means
                // "clear all", and the other box is unchecked because the two selection modes
                // exclude each other.
                boolean b = cbAll.isChecked();
                cbAll.setChecked(!b);
                if (b) {
                    adapter.cancelAll();
                } else {
                    adapter.selectAll();
                }
                cbUnReadAll.setChecked(false);
                break;
            case R.id.llUnReadSelectAll:
                b = cbUnReadAll.isChecked();
                cbUnReadAll.setChecked(!b);
                if (b) {
                    adapter.cancelAll();
                } else {
                    adapter.selectUnReadAll();
                }
                cbAll.setChecked(false);
                break;
            case R.id.tvReadMeter:  //开始抄表
                // Starts a batch: counters and failData are reset and the first read is posted at
                // once.
                selectData = adapter.getSelect();
                if (selectData.size() == 0) {
                    ToastUtil.showShortToast("请选择需要抄表的设备");
                    return;
                }
                index = 0;
                successCount = 0;
                failData.clear();
                mHandler.sendEmptyMessage(AUTO_READ_METER);
                showProgressDialog("抄表中...", false);

                L.e("选中表数量 = " + selectData.size());
                break;
        }
    }

    @Override
    public void scanSuccess(BluetoothDevice device, int rssi, byte[] scanRecord) {
        String name = device.getName();
        // Duplicates are skipped by name, so map keeps the address from the first advertisement
        // seen.
        if (!TextUtils.isEmpty(name) && name.startsWith("JX") && !bluetoothNames.contains(name)) {
            bluetoothNames.add(name);
            map.put(name, device.getAddress());
        }

    }

    @Override
    public void scanFail(String msg) {

    }

    @Override
    public void onRefresh() {

    }

    /**
     * 获取抄表状态
     */
    private void getReadStat() {
        UserInfo userInfo = MyApp.getAppInstance().getUserInfo();
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", userInfo.getToken());
        params.put("userId", userInfo.getUserId());
        params.put("version", "2.1.15.android");
        HashMap<String, Object> reParam = new HashMap<>();
        reParam.put("meterNo", bluetoothNames);
        params.put("reParam", reParam);
        HttpUtils.doPost(URLManager.GET_IS_READ_METER, params, ReadMeterResult.class, new MyCallBack<ReadMeterResult>() {
            @Override
            public void onSuccess(ReadMeterResult result) {
                // Hidden on all three outcomes. On any failure the adapter stays null, so the
                // buttons stay inert.
                hideProgressDialog();
                // On retCode "0" the rows are indexed by meterNo before the list is shown, so
                // uploads can find their row.
                if ("0".equals(result.getRetCode())) {
                    readMeterResultList = result.getReResult();
                    for (ReadMeterResult.ReResult reResult: readMeterResultList) {
                        readStateMap.put(reResult.getMeterNo(), reResult);
                    }
                    setAdapter();
                } else {
                    ToastUtil.showLongToast(result.getRetMsg());
                }
            }

            @Override
            public void onParserFail(String msg) {
                hideProgressDialog();
            }

            @Override
            public void onFail(String msg) {
                hideProgressDialog();
            }
        });
    }

    private void setAdapter() {
        // The first call creates the adapter and its click handling. Later calls only swap in the
        // new rows.
        if (adapter == null) {
            adapter = new GroupedReadMeterAdapter(readMeterResultList);
            rvScan.setAdapter(adapter);
            rvScan.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Tapping a row toggles its selection inside the adapter.
                    GroupedReadMeterActivity.this.adapter.updateSelectPosition(position);
                }
            });
        } else {
            adapter.setNewData(readMeterResultList);
        }
    }

    @Override
    public void connectFail() {
        super.connectFail();
        // Counted only while this screen is connecting. A failure raised after activeDisconnect
        // has cleared isConnect is ignored.
        if (isConnect) {
            failData.add(currentMeter);
            activeDisconnect();
            toReadNextMeter();
        }
    }

    @Override
    public void connectSuccess() {
        super.connectSuccess();
        // Starts the two-step exchange: the meter-number command goes first.
        sendReadMeterNoCmd();
    }

    @Override
    public void parseReceiverData(byte[] bytes) {

        // Routes the bytes by the command still pending. With CMD.NO_CMD nothing matches, so the
        // bytes are dropped.
        switch (cmd) {
            case SEND_READ_METER_NO:
                parseMeterNo();
                break;
            case SEND_READ_METER_DATA:
                parseMeterData();
                break;
        }
    }

    @Override
    public void parseCmdSuccess(byte[] backBytes) {
        switch (cmd) {
            case SEND_READ_METER_NO:
                // The meter number taken from the first reply is fed into the data command,
                // chaining the second step.
                sendReadMeterDataCmd(BaseBlueOperatorActivity.getMeterNoByte(backBytes));
                break;
            case SEND_READ_METER_DATA:
                // Cleared so any further bytes are not parsed as another data reply.
                cmd = CMD.NO_CMD;
                ReadBlueResult result = BaseBlueOperatorActivity.parserBackMeterData(backBytes);
                // For the last meter the batch ends in the upload callback (isLast true), so
                // nothing is disconnected here. For the others the upload runs in the background
                // while the next meter is read.
                if (index == selectData.size() - 1) {
                    isConnect = false;
                    updateWaterMeterInfo(currentMeter.getMeterNo(), result, true);
                } else {
                    updateWaterMeterInfo(currentMeter.getMeterNo(), result, false);
                    activeDisconnect();
                    toReadNextMeter();
                }
                break;
        }
    }

    @Override
    public void dataCheckFail(byte[] bytes) {
        try {
            L.e("=============数据校验失败");
            // Same failure path as connectFail, but without the isConnect check.
            failData.add(currentMeter);
            activeDisconnect();
            toReadNextMeter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cmdResponseTimeout() {
        try {
            L.e("=============命令响应超时");
            // A timed-out command counts as a failed meter, and the batch moves on.
            failData.add(currentMeter);
            activeDisconnect();
            toReadNextMeter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads one reading. When isLast is true, every outcome ends the batch once all uploads have
     * returned, so the batch always finishes.
     */
    private void updateWaterMeterInfo(final String meterNo, ReadBlueResult result, final boolean isLast) {
        UserInfo userInfo = MyApp.getAppInstance().getUserInfo();
        L.d("result number:" + result.getNumber() + ",userinfo number:"
                + userInfo.getScanMeterNo());
        UpdateMeterData data = new UpdateMeterData();
        data.setToken(userInfo.getToken());
        data.setUserId(userInfo.getUserId());
        data.setHardwareId(CommonUtil.getMeterNo(meterNo));
        data.setReParam(result);
        // Incremented before posting, so the callback's decrement always pairs with it.
        pendingUploads++;
        HttpUtils.doPost(URLManager.UPDATE_WATER_METER, data.toJsonString(), UpdateMeterResult.class, new MyCallBack<UpdateMeterResult>() {
            @Override
            public void onSuccess(UpdateMeterResult result) {
                if ("0".equals(result.getRetCode())) {
                    ReadMeterResult.ReResult reResult = readStateMap.get(meterNo);
                    // successCount and isRead change only for a row still in the displayed list.
                    // This keeps the dialog's count in line with the rows shown.
                    if (readMeterResultList.contains(reResult)) {
                        reResult.setIsRead(reResult.getIsRead() + 1);
                        successCount++;
                    }
                    // Every callback branch calls uploadFinished exactly once, keeping
                    // pendingUploads balanced.
                    uploadFinished(isLast);
                } else {
                    ToastUtil.showShortToast(result.getRetMsg());
                    uploadFinished(isLast);
                }
            }

            @Override
            public void onParserFail(String msg) {
                uploadFinished(isLast);
            }

            @Override
            public void onFail(String msg) {
                uploadFinished(isLast);
            }
        });
    }

    private void activeDisconnect() {
        // isConnect is cleared before the close, so a connectFail raised by the close is not
        // counted. Resetting cmd stops late bytes from being parsed.
        isConnect = false;
        cmd = CMD.NO_CMD;
        bluetoothUtil.unRegisterAndClose();
    }

    private void uploadFinished(boolean isLast) {
        // Example: C is last and uploading while A is still pending, so pendingUploads is 2. If C
        // returns first, endBatch sees 1 and only sets batchEnded. A's later return then finds
        // batchEnded set, brings the count to 0 and completes the batch.
        pendingUploads--;
        if (isLast || batchEnded) {
            endBatch();
        }
    }

    private void endBatch() {
        // Example: A and B read fine but C times out. toReadNextMeter calls this with 2 uploads
        // pending, so it only sets batchEnded. The second upload to return drives the count to 0
        // and calls readCompleted.
        batchEnded = true;
        if (pendingUploads == 0) {
            // Reset so the next batch starts without a pending end.
            batchEnded = false;
            readCompleted();
        }
    }

    private void toReadNextMeter() {
        index++;
        if (index < selectData.size()) {
            // Waits 1 s after the previous meter before connecting to the next.
            mHandler.sendEmptyMessageDelayed(AUTO_READ_METER, 1000);
        } else {
            // If the last meter failed, the batch ends here, or in the last pending upload
            // callback.
            isConnect = false;
            bluetoothUtil.unRegisterAndClose();
            endBatch();
        }
    }

    private void readCompleted() {
        hideProgressDialog();
        Collections.sort(readMeterResultList);
        // The failure count is passed before failData is cleared below.
        showResultDialog(failData.size());
        selectData.clear();
        // Only the failed meters stay selected, so a retry from the dialog reads just those.
        selectData.addAll(failData);
        adapter.updateSelectData(selectData);
        failData.clear();
        bluetoothUtil.unRegisterAndClose();
    }

    private void showResultDialog(int failCount) {
        // The message reports successCount and the number of failed meters.
        MyDialog dialog = new MyDialog(mContext, false);
        dialog.show();
        dialog.changesTextPosition(Gravity.START);
        dialog.setTitle("抄表结果");
        dialog.setMessage(getString(R.string.groupReadMeterResult, successCount, failCount));
        dialog.showTwoBtn();
        dialog.setButtonName("否", "是");
        dialog.setOnSureListener(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View view) {
                // Empty when every meter succeeded, so there is nothing to retry.
                if (selectData.size() == 0) {
                    ToastUtil.showShortToast("请选择需要抄表的设备");
                    return;
                }
                // Same reset as the read button, except failData, which readCompleted already
                // cleared.
                index = 0;
                successCount = 0;
                mHandler.sendEmptyMessage(AUTO_READ_METER);
                showProgressDialog("抄表中...", false);
                L.e("选中表数量:" + selectData.size());
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mHandler != null) {
                // Drops delayed AUTO_READ_METER, STOP_SCAN and BLUE_UN_ENABLE messages so none run
                // after the screen is gone.
                mHandler.removeCallbacksAndMessages(null);
            }
            if (bluetoothUtil != null) {
                bluetoothUtil.unRegisterAndClose();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
