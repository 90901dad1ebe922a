/*
 * Lists the water meters of one area fetched from the server and reads them over Bluetooth, either
 * one row at a time or as a batch over the ticked rows. onCreate fetches the list and schedules a
 * wake command. The tvReadMeter button starts a batch that walks selectList with currentReadIndex,
 * sending one read command per meter through readMeterData. Each reply arrives in parseCmdSuccess,
 * which writes the values into the row, uploads them with submitData and posts READ_NEXT_DATE to
 * read the next meter. Failures go through readFail or the READ_DATA_TIMEOUT message and move on
 * the same way, with singleRead, isStop, currentReadIndex, failNumber and meterNumber shared
 * between these callbacks and the Handler.
 */
package com.melteren.watermeter.manager.activity.wireless;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.adapter.AutoReadAdapter;
import com.melteren.watermeter.base.BaseBlueOperatorActivity;
import com.melteren.watermeter.bean.QueryMeterReadState;
import com.melteren.watermeter.bean.UpdateMeterData;
import com.melteren.watermeter.bean.UpdateMeterResult;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.bean.WirelessMeterList;
import com.melteren.watermeter.customView.MyDialog;
import com.melteren.watermeter.device.BlueBoothDataProxy;
import com.melteren.watermeter.device.ReadBlueResult;
import com.melteren.watermeter.device.cmd.CMD;
import com.melteren.watermeter.device.cmd.NotifyBlueCmd;
import com.melteren.watermeter.manager.URLManager;
import com.melteren.watermeter.net.HttpUtils;
import com.melteren.watermeter.net.MyCallBack;
import com.melteren.watermeter.utils.BluetoothUtil;
import com.melteren.watermeter.utils.CommonUtil;
import com.melteren.watermeter.utils.L;
import com.melteren.watermeter.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AutoReadMeterActivity extends BaseBlueOperatorActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.rvScan)
    RecyclerView rvScan;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.tvReadMeter)
    TextView tvReadMeter;
    /**
     * Rows shown by the adapter; positions in selectList and singleReadPosition index into it, and
     * only getMeterList replaces it.
     */
    private List<WirelessMeterList.ReResultBean> userMeterList;
    private AutoReadAdapter adapter;
    private View emptyView;
    /**
     * Set by a pull-to-refresh so that setAdapter stops the spinner once the new list arrives.
     */
    private boolean isRefresh;
    private int areaId;
    /**
     * Positions of ticked rows in the order they were ticked; a batch reads meters in this order,
     * not in list order.
     */
    private List<Integer> selectList;
    private boolean isReadAll;
    private boolean isRegister;
    /**
     * Set when the user confirms stopping a batch, after which late failures and incoming data are
     * ignored; cleared again whenever a read starts.
     */
    private boolean isStop;

    private static final int TIMEOUT = 10 * 1000;
    /**
     * 默认通知延迟
     */
    private static final int DEFAULT_NOTIFY_DELAY_TIME = 4000;
    /**
     * 读抄表数据延迟
     */
    private static final int READ_DATA_DELAY_TIME = 7 * 1000;
    /**
     * 定时给模块发送唤醒命令
     */
    private static final int NOTIFY = 0;
    /**
     * 关闭加载框
     */
    private static final int HIDDEN_DIALOG = 1;

    /**
     * Handler message that counts one failure and advances the batch the same way readFail does.
     */
    private static final int READ_DATA_TIMEOUT = 2;
    /**
     * Handler message that reads selectList[currentReadIndex] or, once the index is past the end,
     * finishes the batch.
     */
    private static final int READ_NEXT_DATE = 3;
    private Handler mHandler;
    private int currentReadIndex;//当前读表位置
    /**
     * True while a row's own read button is running; the reply then goes to singleReadPosition and
     * no next meter is read.
     */
    private boolean singleRead;
    private int singleReadPosition;
    /**
     * Failures in the current run, reported in the autoReadResult toast; reset whenever the read
     * button is pressed.
     */
    private int failNumber;
    /**
     * User number of the meter being read; readMeterData turns it into command bytes and
     * submitData sends it as the hardware id.
     */
    private String meterNumber;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_auto_read_meter);
        setNormalTitleView(R.id.title_autoReadMeter, getString(R.string.auto_read_meter), R.color.scan_bg, R.color.scan_bg);
        unbinder = ButterKnife.bind(this);

        // Becomes -1 when the caller passes no areaId, and is sent to the server unchanged.
        areaId = getIntent().getIntExtra("areaId", -1);
        // init must come first: it creates selectList and the Handler that the list callback and
        // later clicks rely on.
        init();
        getMeterList();
    }

    private void init() {
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null);
        swipeRefresh.setColorSchemeResources(R.color.colorPrimaryDark);
        swipeRefresh.setSize(SwipeRefreshLayout.LARGE);
        swipeRefresh.setOnRefreshListener(this);//设置下拉刷新事件
        swipeRefresh.setProgressViewEndTarget(true, 200);//设置progress圈 展示高度
        selectList = new ArrayList<>();
        // Created on the UI thread, so every delayed message below runs there; onDestroy removes
        // all pending ones.
        mHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    //给模块发送唤醒命令
                    case NOTIFY:
                        L.i("发送唤醒命名");
                        NotifyBlueCmd notifyBlueCmd = new NotifyBlueCmd();
                        BlueBoothDataProxy.getInstance().sendData(notifyBlueCmd.data);
                        break;
                    case HIDDEN_DIALOG:
                        hideProgressDialog();
                        break;
                    case READ_DATA_TIMEOUT:
                        // After a confirmed stop, a pending timeout must neither count a failure
                        // nor advance the batch.
                        if (isStop) {
                            return true;
                        }
                        failNumber++;
                        if (singleRead) {
                            ToastUtil.showShortToast(getString(R.string.readDataTimeout));
                            hideProgressDialog();
                        } else {
                            currentReadIndex++;
                            if (currentReadIndex < selectList.size()) {
                                int position = selectList.get(currentReadIndex);
                                meterNumber = userMeterList.get(position).getUserNo();
                                readMeterData();
                            } else {
                                //读表完成
                                currentReadIndex = 0;
                                tvReadMeter.setText(R.string.readMeter);
                                ToastUtil.showShortToast(getString(R.string.autoReadResult, failNumber));
                                hideProgressDialog();
                            }
                        }
                        break;
                    case READ_NEXT_DATE:
                        // Posted by parseCmdSuccess after it has already advanced the index, so
                        // this case only reads or finishes.
                        if (currentReadIndex < selectList.size()) {
                            int position = selectList.get(currentReadIndex);
                            meterNumber = userMeterList.get(position).getUserNo();
                            readMeterData();
                        } else {
                            //读表完成
                            currentReadIndex = 0;
                            tvReadMeter.setText(R.string.readMeter);
                            ToastUtil.showShortToast(getString(R.string.autoReadResult, failNumber));
                            hideProgressDialog();
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // The wake command goes out 4000 ms after opening and the wait dialog closes at 4000 +
        // 7000 = 11000 ms.
        sendNotifyMeterCmd(DEFAULT_NOTIFY_DELAY_TIME);
        bluetoothUtil = new BluetoothUtil(this);
        // Passes this activity as the data callback; the helper is unregistered and closed in
        // onDestroy.
        bluetoothUtil.registerAndSetDataCallBack(this);
    }

    /**
     * 发送通知命令
     */
    private void sendNotifyMeterCmd(int delay) {
        // No reply to the wake command is awaited: the dialog closes purely by time,
        // READ_DATA_DELAY_TIME after the command, so the tvNotify button with delay 0 closes it
        // after 7 s.
        showProgressDialog(getString(R.string.deviceNotifyPleaseWait), false);
        /*模块唤醒*/
        mHandler.sendEmptyMessageDelayed(NOTIFY, delay);
        //关闭加载框
        mHandler.sendEmptyMessageDelayed(HIDDEN_DIALOG, delay + READ_DATA_DELAY_TIME);
    }

    /**
     * 获取用户列表
     */
    private void getMeterList() {
        // Asks the server for the meters of areaId; a successful reply replaces userMeterList and
        // is pushed to the adapter.
        UserInfo userInfo = MyApp.getAppInstance().getUserInfo();
        QueryMeterReadState queryMeterReadState = new QueryMeterReadState();
        queryMeterReadState.setUserId(userInfo.getUserId());
        queryMeterReadState.setToken(userInfo.getToken());
        QueryMeterReadState.ReParam reParam = new QueryMeterReadState.ReParam();
        reParam.setAreaId(areaId);
        queryMeterReadState.setReParam(reParam);
        HttpUtils.doPost(URLManager.GET_OPERATOR_USERS, queryMeterReadState.toJsonString(), WirelessMeterList.class, new MyCallBack<WirelessMeterList>() {
            @Override
            public void onSuccess(WirelessMeterList wirelessMeterList) {
                // retCode "0" means success; any other code only shows retMsg and keeps the
                // current list.
                if ("0".equals(wirelessMeterList.getRetCode())) {
                    userMeterList = wirelessMeterList.getReResult();
                    if (userMeterList == null || userMeterList.size() == 0) {
                        ToastUtil.showShortToast(getString(R.string.thisAreaNotUserToAutoRead));
                        // A null list becomes an empty one so the adapter and the cbAll loops can
                        // iterate it.
                        if (userMeterList == null) {
                            userMeterList = new ArrayList<>();
                        }
                    }
                    setAdapter();
                } else {
                    ToastUtil.showShortToast(wirelessMeterList.getRetMsg());
                }
            }

            @Override
            public void onFail(String error) {
                // A network or parse failure only hides the progress dialog; the current list
                // stays.
                hideProgressDialog();
            }

            @Override
            public void onParserFail(String body) {
                hideProgressDialog();
            }
        });
    }


    @OnClick({R.id.tvNotify, R.id.tvReadMeter})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvNotify:
                sendNotifyMeterCmd(0);
                break;
            case R.id.tvReadMeter:
                // These run-state resets happen on every press, including the one that opens the
                // stop prompt.
                singleRead = false;
                isStop = false;
                failNumber = 0;
                // The button text doubles as state: it shows readMeter when idle and stopReadMeter
                // while a batch runs, so any other text means a stop is wanted.
                if (!mContext.getString(R.string.readMeter).equals(tvReadMeter.getText().toString())) {
                    showDialogTip();
                } else {
                    // An empty selection would make readMeter read selectList[0] out of range, so
                    // it is refused here.
                    if (selectList.size() > 0) {
                        readMeter();
                        tvReadMeter.setText(R.string.stopReadMeter);
                    } else {
                        ToastUtil.showShortToast(getString(R.string.pleaseSelectReadUser));
                    }
                }
                break;
        }
    }

    private void showDialogTip() {
        MyDialog dialog = new MyDialog(mContext);
        dialog.show();
        dialog.changesTextPosition(3);
        dialog.setTitle(getString(R.string.prompt));
        dialog.setMessage(getString(R.string.needStopAutoRead));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnSureListener(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View view) {
                // isStop makes readFail and parseReceiverData drop any reply still in flight, and
                // resetting currentReadIndex lets the next batch begin at the first ticked meter.
                isStop = true;
                mHandler.removeMessages(READ_DATA_TIMEOUT);
                tvReadMeter.setText(getString(R.string.readMeter));
                currentReadIndex = 0;
                dialog.dismiss();
            }
        });
    }

    @OnCheckedChanged(R.id.cbAll)
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Rebuilt from scratch: checked gives positions 0..n-1 in list order, unchecked leaves it
        // empty. Before a list has loaded there is nothing to tick.
        if (userMeterList == null) {
            return;
        }
        selectList.clear();
        if (isChecked) {
            for (int i = 0; i < userMeterList.size(); i++) {
                selectList.add(i);
                userMeterList.get(i).setSelect(true);
            }
            isReadAll = true;
        } else {
            isReadAll = false;
            for (int i = 0; i < userMeterList.size(); i++) {
                userMeterList.get(i).setSelect(false);
            }
        }
        L.e("selectList:" + selectList.toString());
        // userMeterList is only set right before setAdapter runs, so the adapter exists whenever
        // this line is reached.
        adapter.notifyDataSetChanged();
    }


    /**
     * Starts a batch at selectList[currentReadIndex], which is 0 after any finished or stopped
     * run; the reply and failure callbacks drive the rest.
     */
    private void readMeter() {
        showProgressDialog(getString(R.string.readingData));
        int position = selectList.get(currentReadIndex);
        meterNumber = userMeterList.get(position).getUserNo();
        readMeterData();
    }


    /**
     * The first load builds the adapter and attaches the item listener once; later loads only swap
     * in the new list, and the listener reads userMeterList and selectList through the fields at
     * click time.
     */
    private void setAdapter() {
        if (isRefresh) {
            isRefresh = false;
            swipeRefresh.setRefreshing(false);
        }
        if (adapter == null) {
            adapter = new AutoReadAdapter(userMeterList);
            rvScan.setAdapter(adapter);
            rvScan.setLayoutManager(new LinearLayoutManager(this));
            adapter.setEmptyView(emptyView);
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    WirelessMeterList.ReResultBean reResultBean = userMeterList.get(position);
                    switch (view.getId()) {
                        case R.id.cb://选中
                            CheckBox cbx = (CheckBox) view;
                            if (cbx.isChecked()) {
                                reResultBean.setSelect(true);
                                selectList.add(position);
                            } else {
                                reResultBean.setSelect(false);
                                // The Integer cast picks remove(Object), so the position value is
                                // removed, not the element at that index; with [5, 2], unticking
                                // row 2 leaves [5].
                                selectList.remove((Integer) position);
                            }
                            L.e("selectList:" + selectList.toString());
                            break;
                        case R.id.tvReadMeter:
                            L.i("开始读表");
                            // A single read shares the batch reply path, but the reply lands on
                            // singleReadPosition instead of the selection.
                            singleRead = true;
                            isStop = false;
                            showProgressDialog(getString(R.string.readingData));
                            singleReadPosition = position;
                            meterNumber = reResultBean.getUserNo();
                            readMeterData();
                            break;
                    }
                }
            });
        } else {
            adapter.setNewData(userMeterList);
        }
    }


    /**
     * This screen does not scan; both scan callbacks do nothing.
     */
    @Override
    public void scanSuccess(BluetoothDevice device, int rssi, byte[] scanRecord) {
    }

    @Override
    public void scanFail(String error) {
    }

    @Override
    public void parseReceiverData(byte[] receiverData) {
        // Data arriving after a confirmed stop is dropped.
        if (isStop) {
            return;
        }
        // cmd holds the command last sent; only replies to a meter read are parsed here.
        if (cmd == CMD.SEND_READ_METER_DATA) {
            parseMeterData();
        }
    }

    @Override
    public void parseCmdSuccess(byte[] receiverData) {
        if (cmd == CMD.SEND_READ_METER_DATA) {
            //解析结果
            ReadBlueResult readBlueResult = parserBackMeterData(receiverData);
            // The result is credited to the row read alone, or in a batch to the meter at
            // selectList[currentReadIndex].
            int position = singleRead ? singleReadPosition : selectList.get(currentReadIndex);
            WirelessMeterList.ReResultBean reResultBean = userMeterList.get(position);
            // The values are stored on the row itself, and notifyDataSetChanged below redraws
            // them.
            reResultBean.setHasReadMeter(1);
            reResultBean.setECode(readBlueResult.getTired_measurement());
            reResultBean.setRemainAmount(readBlueResult.getResidual_quantity());
            reResultBean.setValveStatus(readBlueResult.getValveStatus());
            //更新数据到服务器
            submitData(readBlueResult, meterNumber);
            adapter.notifyDataSetChanged();
            // With selectList [3, 0, 7] and index 1, this reply fills row 0, the index becomes 2
            // and READ_NEXT_DATE reads row 7; after row 7 the index reaches 3 and the run ends.
            currentReadIndex++;
            if (!singleRead && currentReadIndex < selectList.size()) {
                // Posting, rather than calling readMeterData directly, lets this callback return
                // before the next command is sent.
                mHandler.sendEmptyMessage(READ_NEXT_DATE);
            } else {
                //读表完成
                currentReadIndex = 0;
                tvReadMeter.setText(getString(R.string.readMeter));
                ToastUtil.showShortToast(getString(R.string.autoReadResult, failNumber));
                hideProgressDialog();
            }
        }
    }

    @Override
    public void dataCheckFail(byte[] bytes) {
        // Both this and cmdResponseTimeout go through readFail, which also advances a batch.
        readFail(getString(R.string.readDataTimeout));
    }

    @Override
    public void cmdResponseTimeout() {
        readFail(getString(R.string.dataCSFail));
    }

    /**
     * 读取失败
     */
    public void readFail(String error) {
        // A single read just reports the error and stops; a batch skips to the next ticked meter
        // so one bad meter does not halt the run, and the last step reports failNumber.
        if (isStop) {
            return;
        }
        failNumber++;
        if (singleRead) {
            ToastUtil.showShortToast(error);
            hideProgressDialog();
        } else {
            currentReadIndex++;
            if (currentReadIndex < selectList.size()) {
                int position = selectList.get(currentReadIndex);
                meterNumber = userMeterList.get(position).getUserNo();
                // If this number cannot be converted either, readMeterData calls readFail again at
                // once, so consecutive bad numbers are skipped within one call chain.
                readMeterData();
            } else {
                //读表完成
                currentReadIndex = 0;
                tvReadMeter.setText(R.string.readMeter);
                ToastUtil.showShortToast(getString(R.string.autoReadResult, failNumber));
                hideProgressDialog();
            }
        }
    }

    private void readMeterData() {
        // A number stringToHex cannot convert counts as a failed read and no command is sent.
        byte[] hexNumber = CommonUtil.stringToHex(meterNumber);
        if (hexNumber == null) {
            readFail(getString(R.string.meterNoParserError));
        } else {
            sendReadMeterDataCmd(hexNumber);
        }
    }

    @Override
    public void onRefresh() {
        // The selection is cleared because its positions may not match the new list; setAdapter
        // stops the spinner when the reply arrives.
        isRefresh = true;
        selectList.clear();
        getMeterList();
    }

    /**
     * Uploads one read result keyed by the meter number; the outcome is only logged or toasted and
     * does not affect the read sequence.
     */
    private void submitData(ReadBlueResult readBlueResult, String hardWareId) {
        UserInfo userInfo = MyApp.getAppInstance().getUserInfo();
        L.d("result number:" + readBlueResult.getNumber() + ",userinfo number:" + userInfo.getScanMeterNo());
        UpdateMeterData updateMeterData = new UpdateMeterData();
        updateMeterData.setToken(userInfo.getToken());
        updateMeterData.setUserId(userInfo.getUserId());
        updateMeterData.setHardwareId(hardWareId);
        updateMeterData.setReParam(readBlueResult);
        HttpUtils.doPost(URLManager.UPDATE_WATER_METER, updateMeterData.toJsonString(), UpdateMeterResult.class, new MyCallBack<UpdateMeterResult>() {
            @Override
            public void onSuccess(UpdateMeterResult updateMeterResult) {
                if ("0".equals(updateMeterResult.getRetCode())) {
                    L.i("更新水表信息到服务器成功" + updateMeterResult.getReResult());
                } else {
                    L.i(updateMeterResult.getRetMsg());
                    ToastUtil.showShortToast(updateMeterResult.getRetMsg());
                }
            }

            @Override
            public void onFail(String error) {
                ToastUtil.showShortToast(getString(R.string.dataUpdateFail));
            }

            @Override
            public void onParserFail(String body) {
                ToastUtil.showShortToast(getString(R.string.dataUpdateError));
            }
        });
    }

    /**
     * Shows a read result's toShowString text in a dialog that the sure button dismisses.
     */
    public void showReadData(ReadBlueResult result) {
        MyDialog dialog = new MyDialog(mContext);
        dialog.show();
        dialog.changesTextPosition(3);
        dialog.setTitle(getString(R.string.readMeterDate));
        dialog.setMessage(result.toShowString());
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnSureListener(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View view) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending wake, dialog and read messages so none runs after the activity is gone,
        // then releases the Bluetooth helper.
        mHandler.removeCallbacksAndMessages(null);
        if (bluetoothUtil != null) {
            bluetoothUtil.unRegisterAndClose();
        }
    }
}
