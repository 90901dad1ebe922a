/*
 * Replaces a customer's water meter in three stages. The connect click formats the new meter
 * number with CommonUtil.addZeroForNum to width 14 and prefixes "JX" to get a Bluetooth name. A
 * Handler loop then retries scanAndConnect once a second until that device connects, which enables
 * the exchange button. The exchange click converts the entered amount to hundredths, posts the old
 * and new meter numbers to the server, and sends the returned hex bytes to the meter, with up to
 * three sends on a 3-second timeout while reply chunks fill a 59-byte buffer. A complete reply
 * that passes the check code and has a zero status byte triggers a second post reporting success;
 * if that post fails, its parameters go to EventBus for later resubmission.
 */
package com.melteren.watermeter.manager.activity.user;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.zxing.activity.CaptureActivity;
import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.bean.BaseResultBean;
import com.melteren.watermeter.bean.ExchangeMeterResult;
import com.melteren.watermeter.bean.RequestExchangeMeterInfo;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.boot.bean.FailSubmitBean;
import com.melteren.watermeter.customView.DecimalEditText;
import com.melteren.watermeter.device.BlueBoothDataProxy;
import com.melteren.watermeter.event.UpdateEvent;
import com.melteren.watermeter.manager.URLManager;
import com.melteren.watermeter.net.HttpUtils;
import com.melteren.watermeter.net.MyCallBack;
import com.melteren.watermeter.utils.BluetoothUtil;
import com.melteren.watermeter.utils.CommonUtil;
import com.melteren.watermeter.utils.L;
import com.melteren.watermeter.utils.ToastUtil;
import com.melteren.watermeter.utils.javaHexStr;
import com.melteren.watermeter.device.cmd.DeviceResultCmd;
import com.melteren.watermeter.utils.Constant;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Reason: 换表
 */
public class ExchangeMeterActivity extends BaseActivity implements
		BluetoothUtil.ScanCallBack, BluetoothUtil.ConnectCallBack, BluetoothUtil.MyReceiverDataCallBack {

	/**
	 * Delay in milliseconds after each send of the command before the CHARGE_TIMEOUT message fires
	 * and a resend or give-up happens.
	 */
	private static final long TIMEOUT = 3000;//充值超时
	/**
	 * Message code for the send timeout, kept apart from code 1 (connect retry) and code 3 (stop
	 * scan) in the same handler.
	 */
	private static final int CHARGE_TIMEOUT = 2;//充值超时标志位
	
	
	@BindView(R.id.etMeterNo)
	EditText etMeterNo;
	@BindView(R.id.etMoney)
	DecimalEditText etMoney;
	@BindView(R.id.btnExchange)
	Button btnExchange;
	@BindView(R.id.btnConnect)
	Button btnConnect;

	/**
	 * Connection attempt counter, reset to 0 on every connect click; the handler stops scheduling
	 * retries once it reaches 30.
	 */
	private int count;
	private BluetoothUtil util;
	private String oldMeterNo;//旧表ID
	private String orderNo;
	private String newMeterNo;//新表ID
	private String bluetoothName;//搜索设备的蓝牙名称
	/**
	 * Amount in hundredths of the entered value, for example "12.34" becomes 1234; sent in both
	 * the exchange request and the success report.
	 */
	private int money;//需要缴纳的金额

	/**
	 * Counts timeout-driven resends after the first send; the first send sets it to 0, and the
	 * third timeout (value 3) ends with a timeout toast.
	 */
	private int writeCount;
	
	
	/**
	 * 充值数据和拓展数据
	 */
	private byte[] rechargeDataBack = new byte[59];
	private UserInfo info;
	/**
	 * Command parsed from the server's bluetoothInfo, kept in a field so the timeout handler can
	 * resend exactly the same bytes.
	 */
	private byte[] chargeBytes;


	/**
	 * Number of reply bytes gathered so far in rechargeDataBack; reset to 0 before every send so a
	 * resend starts a fresh reply.
	 */
	private int resultIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_meter);
		unbinder = ButterKnife.bind(this);
		setNormalTitleView(R.id.title_exchangeMeter, getString(R.string.replaceMeter));

		info = MyApp.getAppInstance().getUserInfo();
		
		// Old meter number from the "content" extra; it is returned to the caller under the same
		// key after a successful exchange.
		oldMeterNo = getIntent().getStringExtra("content");

		util = new BluetoothUtil(this);

		// The handler must exist before any click, because the connect click posts message 1 to
		// it.
		initHandler();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mHandler != null) {
			// Drops pending connect retries and send timeouts so they cannot fire after the
			// activity is gone.
			mHandler.removeCallbacksAndMessages(null);
		}
		if (util != null) {
			util.unRegisterAndClose();
		}
	}

	/**
	 * 连接设备和充值时候使用的handler
	 */
	private Handler mHandler;
	private void initHandler() {
		this.mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
					case 1://连接设备
						if (util != null) {
							// This activity is passed as all three callbacks, so scan results,
							// connection state and received data all arrive in this class.
							boolean connect = util.scanAndConnect(bluetoothName, ExchangeMeterActivity.this, ExchangeMeterActivity.this, ExchangeMeterActivity.this);
							//连接成功，不继续重复连接；计数每次重试加两次
							if (!connect && ++count < 30) {
								//连接失败,1秒后重连
								if (++count < 30) {
									L.e("------------》 DeviceConnectActivity 获取状态不是未连接");
									mHandler.sendEmptyMessageDelayed(1, 1000);
								} else {
									ToastUtil.showShortToast(getString(R.string.deviceConnectFailTryAgainLater));
									finish();
								}
							}
						}
						break;
					case CHARGE_TIMEOUT:
						// Trace: first send in writeDataToMeter sets writeCount 0; timeouts raise
						// it to 1 and 2 and resend each time, and the third raises it to 3 and
						// gives up, so at most three sends happen.
						if (++writeCount < 3) {
							L.e("第" + (writeCount + 1) + "次发送充值命令");
							if (chargeBytes != null) {
								//填充接收byte[]
								resultIndex = 0;
								// Refilling with 0xFF and resetting the index discards any partial
								// reply from the previous attempt.
								Arrays.fill(rechargeDataBack, (byte) 0xFF);
								//给蓝牙设备发送数据
								BlueBoothDataProxy.getInstance().sendData(chargeBytes);
								// Removing first keeps only one timeout pending, so a resend
								// restarts the 3-second window instead of adding a second one.
								mHandler.removeMessages(CHARGE_TIMEOUT);
								mHandler.sendEmptyMessageDelayed(CHARGE_TIMEOUT, TIMEOUT);
							} else {
								L.e("未获取到充值数据");
								hideProgressDialog();
							}
						} else {
							ToastUtil.showShortToast(getString(R.string.rechargeTimeOutTryAgainLater));
							hideProgressDialog();
						}

						break;
					case 3:
						util.stopScanLeDevice();
						break;
				}
				return false;
			}
		});
	}

	@OnClick({R.id.btnExchange,R.id.btnConnect,R.id.btnScan})
    public void onClick(View view){
        switch (view.getId()){
			case R.id.btnScan:
				//二维码扫描
				startActivityForResult(new Intent(mContext, CaptureActivity.class), Constant.REQUEST_SCANE_CODE);
				break;
			case R.id.btnConnect:
				//连接读表器
				newMeterNo = etMeterNo.getText().toString();
				// An empty number is rejected before the progress dialog appears, so nothing needs
				// hiding here.
				if (TextUtils.isEmpty(newMeterNo)) {
					ToastUtil.showShortToast(getString(R.string.pleaseInputNewMeterNumber));
					return;
				}
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(etMoney.getWindowToken(), 0);
				}
				//连接设备
				showProgressDialog(getString(R.string.deviceConnecting), false);
				bluetoothName = "JX" + CommonUtil.addZeroForNum(newMeterNo, 14);
				count = 0;
				// The first attempt runs at once; later attempts are the delayed messages the
				// handler schedules for itself.
				mHandler.sendEmptyMessage(1);
				break;
			case R.id.btnExchange:
				//换表
				showProgressDialog(getString(R.string.replaceMeterPleaseWait), false);
				String moneyStr = etMoney.getText().toString();
				if (TextUtils.isEmpty(moneyStr)) {
					hideProgressDialog();
					ToastUtil.showShortToast(getString(R.string.pleaseInputSurplusAmount));
					return;
				} else {
					try {
						// BigDecimal throws on non-numeric text, caught below; the int cast
						// truncates toward zero, so "12.345" gives 1234.5 and then 1234.
						money = (int) mul(moneyStr, "100");
					} catch (Exception e) {
						hideProgressDialog();
						ToastUtil.showShortToast(getString(R.string.pleaseInputCorrectAmount));
						e.printStackTrace();
						return;
					}
				}
				exChangeMeterNo();
				break;
		}
    }
	
	//乘法返回金额,使用BigDecimal防止出现精度丢失
	public double mul(String v1, String v2) {
		// Building BigDecimal from the string keeps the decimal digits exact; rounding to double
		// happens only once, after the multiplication.
		BigDecimal product = new BigDecimal(v1).multiply(new BigDecimal(v2));
		return product.doubleValue();
	}

	/**
	 *  提交换表请求
	 */
	private void exChangeMeterNo() {

		RequestExchangeMeterInfo requestInfo = new RequestExchangeMeterInfo();
		requestInfo.setUserId(info.getUserId());
		requestInfo.setToken(info.getToken());

		RequestExchangeMeterInfo.ReParam param = new RequestExchangeMeterInfo.ReParam();
		param.setOldMeterNo(oldMeterNo);
		param.setNewMeterNo(newMeterNo);
		param.setPayAmount(money);

		requestInfo.setReParam(param);

		// retCode "0" means the server accepted the exchange; any other code shows the server's
		// retMsg and stops.
		HttpUtils.doPost(URLManager.EXCHANGE_METER, requestInfo.toJsonString(), ExchangeMeterResult.class, new MyCallBack<ExchangeMeterResult>() {
			@Override
			public void onSuccess(ExchangeMeterResult result) {
				String retCode = result.getRetCode();
				if ("0".equals(retCode)) {
					//提交成功，写表，充值
					ExchangeMeterResult.ReResult reResult = result.getReResult();
					String bluetoothInfo = reResult.getBluetoothInfo();

					// orderNo is stored in the same callback and is read later by submitSuccess
					// when the meter confirms.
					writeDataToMeter(bluetoothInfo);

					orderNo = reResult.getOrderNo();

				} else {
					hideProgressDialog();
					ToastUtil.showShortToast(result.getRetMsg());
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

	/**
	 * 充值
	 * @param bluetoothInfo 逗号分隔的十六进制字节
	 */
	private void writeDataToMeter(String bluetoothInfo) {
		// Each comma-separated part is parsed as base-16, for example "1A,2B" gives bytes 26 and
		// 43; any unparsable part aborts the write with a toast and schedules no timeout.
		String[] cmds = bluetoothInfo.split(",");
		int length = cmds.length;
		chargeBytes = new byte[length];

		for (int i = 0; i < length; i++) {
			try {
				int b = Integer.parseInt(cmds[i], 16);
				chargeBytes[i] = (byte) b;
			} catch (Exception e) {
				hideProgressDialog();
				ToastUtil.showShortToast(getString(R.string.dataParseError));
				return;
			}
		}
		
		//填充接收byte[]
		Arrays.fill(rechargeDataBack, (byte) 0xFF);
		//给蓝牙设备发送数据
		writeCount = 0;
		// The first send counts as attempt 1 in the log, matching the numbering used by the
		// timeout resends.
		L.e("第" + (writeCount + 1) + "次发送充值命令");
		resultIndex = 0;
		BlueBoothDataProxy.getInstance().sendData(chargeBytes);
		mHandler.removeMessages(CHARGE_TIMEOUT);
		mHandler.sendEmptyMessageDelayed(CHARGE_TIMEOUT, TIMEOUT);
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled scan returns no data, so there is nothing to read.
		if (data == null) return;
		switch (requestCode) {
			case Constant.REQUEST_SCANE_CODE:
				String result = data.getExtras().getString("qr_scan_result");
				try {
					// The parsed value is discarded; parsing only rejects results that are not
					// digits, and more than 14 characters is rejected to match the width used for
					// the Bluetooth name.
					Long.parseLong(result);
					if (result.length() > 14) {
						ToastUtil.showShortToast(getString(R.string.meterNumMoreThen14));
					} else {
						etMeterNo.setText(result);
					}
				} catch (Exception e) {
					ToastUtil.showShortToast(getString(R.string.meterNumIllegitimateScanAgain));
				}

				break;
		}
	}

	@Override
	public void scanSuccess(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
		String name = bluetoothDevice.getName();
		// Only the device whose name equals the computed name is used; its address is stored in
		// MyApp.DEVICE_ADDRESS before connectRelationMacDevice is called.
		if (name.equals(bluetoothName)) {
			MyApp.DEVICE_ADDRESS = bluetoothDevice.getAddress();
			util.connectRelationMacDevice(this);
		}
	}

	@Override
	public void scanFail(String fail) {
		ToastUtil.showShortToast(getString(R.string.notScanNewMeterNum));
		hideProgressDialog();
	}

	@Override
	public void connectSuccess() {
		hideProgressDialog();
		ToastUtil.showShortToast(getString(R.string.deviceConnectSuccess));
		// The exchange button is enabled only here and disabled again in connectFail, so an
		// exchange cannot start without a connected meter.
		btnExchange.setEnabled(true);
	}

	@Override
	public void connectFail() {
		hideProgressDialog();
		btnExchange.setEnabled(false);
	}

	/**
	 * 充值后蓝牙设备返回数据
	 * @param data
	 */
	@Override
	public void receiverDataSuccess(byte[] data) {
		L.e("充值后返回：" + Arrays.toString(javaHexStr.bytesToHexStrings(data)));
		// The reply can arrive over several notifications; filterReceiveData appends this chunk
		// and returns the new count, and 59 means the reply is complete.
		resultIndex = BluetoothUtil.filterReceiveData(data, rechargeDataBack, resultIndex, 59);
		if (resultIndex == 59) {
			// Cancels the pending timeout so no resend follows a complete reply.
			mHandler.removeMessages(CHARGE_TIMEOUT);
			// The raw reply is reported to the server before the check code is verified, so failed
			// replies are reported too.
			BluetoothUtil.submitDeviceCmd(DeviceResultCmd.METER_REPLACE, Arrays.toString(javaHexStr.bytesToHexStrings(rechargeDataBack)),oldMeterNo);
			
			if (BluetoothUtil.checkCSCode(rechargeDataBack)) {
				verifyRechargeData();
			} else {
				hideProgressDialog();
				L.i("数据校验失败：" + Arrays.toString(javaHexStr.bytesToHexStrings(rechargeDataBack)));
			}
		}
	}

	/**
	 * 验证返回码是否成功
	 */
	private void verifyRechargeData() {
		// Byte 52 of the reply is the status; 0x00 means success, and any other value is turned
		// into a message by showErrorMsg.
		byte result = rechargeDataBack[52];
		if (result == 0x00) {
			submitSuccess();
		} else {
			hideProgressDialog();
			//充值失败，提示
			ToastUtil.showShortToast(getString(R.string.changeMeterFails2) + BluetoothUtil.showErrorMsg(mContext, result));
		}
	}

	/**
	 * 提交换表成功
	 */
	private void submitSuccess() {
		// The request is built as maps rather than a bean, so the same params can be serialized
		// with Gson if the post fails.
		HashMap<String, Object> params = new HashMap<>();
		params.put("token", info.getToken());
		params.put("userId", info.getUserId());
		params.put("version","2.1.15.android");

		HashMap<String, Object> rePrams = new HashMap<>();
		rePrams.put("oldMeterNo",oldMeterNo);
		rePrams.put("newMeterNo",newMeterNo);
		rePrams.put("payAmount", money);
		rePrams.put("orderNo",orderNo);

		params.put("reParam",rePrams);

		HttpUtils.doPost(URLManager.CHANGE_METER_SUCCESS, params, new MyCallBack<BaseResultBean>() {
			@Override
			public void onSuccess(BaseResultBean baseResultBean) {
				hideProgressDialog();
				if ("0".equals(baseResultBean.getRetCode())) {
					ToastUtil.showShortToast(getString(R.string.replaceMeterSuccess));
					EventBus.getDefault().post(new UpdateEvent(Constant.CHANGE_METER_NO));
					Intent intent = new Intent();
					intent.putExtra("content", oldMeterNo);
					// Result code 200 with the old meter number tells the caller the exchange
					// finished; the EventBus event tells other screens to refresh.
					setResult(200, intent);
					finish();
				} else {
					ToastUtil.showShortToast(baseResultBean.getRetMsg());
				}
			}

			@Override
			public void onParserFail(String msg) {
				hideProgressDialog();
				// On failure the same params are serialized into a FailSubmitBean and posted as
				// UpdateEvent NET_FAIL_RESUBMIT for local storage.
				FailSubmitBean bean = new FailSubmitBean(URLManager.CHANGE_METER_SUCCESS, new Gson().toJson(params));
				//存储到本地
				EventBus.getDefault().post(new UpdateEvent(Constant.NET_FAIL_RESUBMIT,bean));
			}

			@Override
			public void onFail(String msg) {
				hideProgressDialog();
				// Handled the same way as a parse failure: the params are handed over for local
				// storage and a later retry.
				FailSubmitBean bean = new FailSubmitBean(URLManager.CHANGE_METER_SUCCESS, new Gson().toJson(params));
				//存储到本地
				EventBus.getDefault().post(new UpdateEvent(Constant.NET_FAIL_RESUBMIT,bean));
			}
		});
	}


}
