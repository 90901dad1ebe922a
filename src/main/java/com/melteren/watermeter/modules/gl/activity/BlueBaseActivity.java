/*
 * Base activity that exchanges frames with a concentrator over two routes and turns its replies
 * into broadcasts, toasts and alerts. Frames from the BluetoothUtil link arrive as
 * "BLUEMESSAGE_RECEIVER" broadcasts. Frames sent with sendCmd4Base go out through the
 * application's BLE helper, and their replies come back through its data callback. Both routes end
 * in handlerHex4base, which chooses a branch from the bytes at offsets 11-12, and in one case from
 * offsets 9-10. sendCmd4Base shares the loading dialog and the timeout timer with that callback,
 * and the receiver that onCreate registers is removed in onDestroy; static flags here and in the
 * DanBiao activities are set when a matching reply arrives.
 */
package com.melteren.watermeter.modules.gl.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melteren.watermeter.ClientManager;
import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.modules.ble.GetDataCallback;
import com.melteren.watermeter.util.ByteUtil;
import com.melteren.watermeter.util.ToolKit;
import com.melteren.watermeter.util.utils.StringUtils;
import com.melteren.watermeter.util.utils.T;
import com.melteren.watermeter.util.utils.ViewUtil;
import com.melteren.watermeter.widget.LoadingDialog;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.inuker.bluetooth.library.utils.BluetoothLog;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class BlueBaseActivity extends BaseActivity {
	private final String TAG = getClass().getSimpleName();
	/**
	 * Value passed to every BluetoothUtil Vibrate call in this class, both for each received
	 * broadcast and for each successful quick connection.
	 */
	int VibrateTime = 100;
	protected Dialog mServerSetDialog;
	/**
	 * Context used for dialogs, toasts and the "viewCmd" broadcasts; it is this activity itself.
	 */
	protected Context mContext = this;
	/**
	 * Timeout timer for the current sendCmd4Base request. Each send replaces it, and a reply or
	 * onDestroy cancels it.
	 */
	private Timer timerDialog;

	private BluetoothApplication mApplication = BluetoothApplication.getInstance();
	LoadingDialog mLoadingDialog;
	/**
	 * When true, a manual-collection reply is broadcast as one readable test message under
	 * "CAIJI_TEST_SUCCESS" instead of as separate fields under "CAIJI_SUCCESS".
	 */
	public static boolean isTest = false;

	/**
	 * Shared by all instances. This class only ever sets it to true, which it does in most reply
	 * branches of handlerHex4base.
	 */
	public static boolean isRecever = false;

	/**
	 * The same receiver object is registered twice, once per action, so it hears both data and
	 * connection broadcasts; the single unregister in onDestroy removes both registrations. The
	 * loading dialog is built here because sendCmd4Base expects it to exist.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(br, new IntentFilter("BLUEMESSAGE_RECEIVER"));
		registerReceiver(br, new IntentFilter("BLUEMESSAGE_CONNECTION"));
		BluetoothUtil.getInstance(this).openBluetooth(this);
		// Not cancelable, so the user cannot close it; the sendCmd4Base timeout or its reply
		// callback dismisses it.
		mLoadingDialog = new LoadingDialog(this, R.style.basic_dialog,"处理中...");
		mLoadingDialog.setCancelable(false);
	}

	/**
	 * Vibrates on every broadcast of either action, even a connection report whose connect value
	 * is false; only a true value shows the success toast.
	 */
	BroadcastReceiver br = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("base 2.0蓝牙 onReceive" + intent.getAction());
			BluetoothUtil.getInstance().Vibrate(BlueBaseActivity.this,
					VibrateTime);
			if (intent.getAction().equals("BLUEMESSAGE_RECEIVER")) {
				byte[] data = intent.getByteArrayExtra("data");
				Log.e("BleHelper","base 2.0蓝牙接收："+ByteUtil.bytesToHexString(data));
				// Frames from the BluetoothUtil route go through the same parser as BLE replies.
				handlerHex4base(data);
			} else if (intent.getAction().equals("BLUEMESSAGE_CONNECTION")) {
				boolean isConnect = intent.getBooleanExtra("connect", false);
				if (isConnect) {
					T.showToast("设备连接成功！");
				}
			}

		}
	};

	/**
	 * Reads one ASCII digit by printing the byte as two hex characters, parsing them as a decimal
	 * number and subtracting 30: 0x37 becomes "37", then 37, then "7". A zero byte gives "0". A
	 * byte whose hex form contains a letter, such as 0x2E, fails to parse and also gives "0".
	 */
	static String ascToStr(byte bt) {
		String check_str = ByteUtil.bytesToHexString(new byte[] { bt });
		try {
			if (Integer.parseInt(check_str) == 0)
				return "0";
			else
				return String.valueOf(Integer.parseInt(check_str) - 30);
		}catch (Exception e){
			return "0";
		}

	}

	/**
	 * Same digit conversion for a byte already written as two hex characters, so "39" gives "9".
	 * There is no catch here, so text such as "2E" throws NumberFormatException to the caller.
	 */
	static String ascToStr(String bt) {
		return String.valueOf(Integer.parseInt(bt) - 30);
	}

	/**
	 * Scan callback used by searchDevice; it only logs when a scan starts, stops or is cancelled.
	 */
	private final SearchResponse mSearchResponse = new SearchResponse() {
		@Override
		public void onSearchStarted() {
			BluetoothLog.w("MainActivity.onSearchStarted");
		}

		@Override
		public void onDeviceFounded(SearchResult device) {
		}

		@Override
		public void onSearchStopped() {
			BluetoothLog.w("MainActivity.onSearchStopped");
		}

		@Override
		public void onSearchCanceled() {
			BluetoothLog.w("MainActivity.onSearchCanceled");
		}
	};

	/**
	 * Joins the first len bytes big-endian into an int, masking each to 0-255 so that sign bits do
	 * not spread: {0x25, 0x80} gives 0x2580, which is 9600. len must not exceed b.length, and with
	 * more than four bytes the earliest bytes are shifted out.
	 */
	public static int byteToInt2(byte[] b, int len) {
		int ret = 0;
		for (int i = 0; i < len; i++) {
			ret = (ret << 8) | (b[i] & 0xFF);

		}

		return ret;
	}

	/**
	 * Starts one BLE scan of 30000 ms through the shared client and reports it to mSearchResponse.
	 */
	private void searchDevice() {
		int duration = 30000;
		SearchRequest request = new SearchRequest.Builder().
				searchBluetoothLeDevice(duration, 1)
				.build();
		ClientManager.getClient().
				search(request, mSearchResponse);
	}

	/**
	 * Does nothing when Bluetooth is off. Otherwise it connects to the device stored in the
	 * application's touch object. Only after connect returns without IOException does it mark the
	 * link connected and start a SocketThread for this activity. A failed connect or an empty
	 * address shows the retry toast and marks the link disconnected.
	 */
	public void quickConnection() {
		if (BluetoothUtil.getInstance().isBlueToothOpen()) {
			String address = mApplication.getTouchObject().bluetoothDevice
					.getAddress();
			if (address != null && !"".equals(address)) {
				try {
					BluetoothUtil.getInstance().connect(address);
					BluetoothUtil.getInstance().Vibrate(BlueBaseActivity.this,
							VibrateTime);
					BluetoothUtil.getInstance().setBlueToothConnect(true);
					new SocketThread(BlueBaseActivity.this).start();
				} catch (IOException e) {
					T.showToast("设备连接失败，请重试！");
					BluetoothUtil.getInstance().setBlueToothConnect(false);
					e.printStackTrace();
				}
			} else {
				T.showToast("设备连接失败，请重试！");
				BluetoothUtil.getInstance().setBlueToothConnect(false);
			}
		}
	}

	/**
	 * Only clears the connected flag in BluetoothUtil, which makes createIpSetDialog send through
	 * the BLE route.
	 */
	public void disConnection() {
		BluetoothUtil.getInstance().setBlueToothConnect(false);
	}

	/**
	 * The menu key opens DriverListActivity1, and the key event is still passed to the superclass
	 * afterwards.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			Intent intent = new Intent(this, DriverListActivity1.class);
			startActivity(intent);
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shows the IP, port and relay-address dialog, prefilled from a "910B" reply, and on confirm
	 * builds and sends the 39-byte setting frame. noByte must hold at least one byte; its first
	 * byte is the starting relay address. The dialog stays open when validation fails. It closes
	 * only after a send or through the back button, and each path then calls its overridable hook.
	 */
	protected void createIpSetDialog(String ip, String port,
			final byte[] noByte) {
		mServerSetDialog = new Dialog(mContext, R.style.MyDialogStyleBottom);
		mServerSetDialog.setCanceledOnTouchOutside(false);
		LinearLayout localView = (LinearLayout) getLayoutInflater().inflate(
				R.layout.serversetting_dialog, null);
		mServerSetDialog.setContentView(localView);
		mServerSetDialog.show();

		TextView mTitle = (TextView) localView
				.findViewById(R.id.netpath_settingTitle);
		mTitle.setText("集中器IP与端口设置");

		final EditText etIP = (EditText) localView.findViewById(R.id.etIP);
		etIP.setText(ip);
		final EditText etPort = (EditText) localView.findViewById(R.id.etPort);
		etPort.setText(port);
		final EditText etSerName = (EditText) localView
				.findViewById(R.id.etSerName);
		etSerName.setText(String.valueOf(noByte[0]));
		TextView tvname = (TextView) localView.findViewById(R.id.tvservername);
		tvname.setText("中继地址号：");
		etSerName.setHint("中继地址号0-62");
		Button btBack = (Button) localView.findViewById(R.id.btnBack);
		Button btConfim = (Button) localView.findViewById(R.id.btnConfirm);
		btConfim.setOnClickListener(new View.OnClickListener() {
			// Starts as the prefilled relay address and is overwritten on every click with the
			// parsed text.
			int zjq = noByte[0];

			@Override
			public void onClick(View arg0) {
				try {
					zjq = Integer.valueOf(StringUtils.trimToEmpty(etSerName
							.getText().toString()));
				} catch (NumberFormatException nfe) {
					ViewUtil.showToast(mContext, "中继地址不合法！");
					return;
				}

				// The IP must be exactly 15 characters, so each part is zero-padded to three
				// digits, as in 100.010.020.001. The port may be 1 to 4 characters, and the relay
				// address must lie in 0-62.
				if (StringUtils.isBlank(etIP.getText().toString()) || etIP.getText().toString().length() != 15) {
					ViewUtil.showToast(mContext, "IP地址不合法（100.010.020.001）！");
				} else if (StringUtils.isBlank(etPort.getText().toString()) || etPort.getText().toString().length() > 4) {
					ViewUtil.showToast(mContext, "端口号不合法（1-4位数字）！");
				} else if (zjq < 0 || zjq > 62) {
					ViewUtil.showToast(mContext, "中继地址不合法！");
				} else {
					// Template frame of 39 bytes. The port goes into offsets 15-18, the
					// 15-character IP into 20-34 and the relay address into 35, while offsets 36
					// and 37 receive the checksums computed below. Its bytes at offsets 11-12 are
					// the B0 19 that handlerHex4base matches as "B019".
					byte[] cmd ={(byte)0x68, (byte)0x20, (byte)0xAA, (byte)0xAA, (byte)0xAA, (byte)0xAA, (byte)0xAA, (byte)0xAA, (byte)0xAA, (byte)0x15, (byte)0x1A, (byte)0xB0, (byte)0x19, (byte)0x00, (byte)0x2C, (byte)0x39, (byte)0x30, (byte)0x30, (byte)0x31, (byte)0x2C,
							(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
							(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
							(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
							(byte)0x0A, (byte)0x79, (byte)0x00, (byte)0x16};
					// Text is copied as character bytes, so '8' becomes 0x38, the form that
					// ascToStr turns back into digits.
					ByteUtil.copyByte(etPort.getText().toString().getBytes(), 0, cmd,
							15, 4);
					ByteUtil.copyByte(etIP.getText().toString().getBytes(), 0, cmd,
							20, 15);
					ByteUtil.copyByte(new byte[] { (byte) zjq }, 0, cmd, 35, 1);
					// 两级累加校验和
					int check = 0;
					// The inner checksum covers offsets 14-35 and goes into offset 36; the outer
					// one covers offsets 0-36, including the inner checksum, and goes into offset
					// 37. Java bytes are signed, but the low byte of a signed sum equals that of
					// the unsigned sum, so the cast keeps the sum modulo 256.
					for (int i = 14; i < 36; i++) {
						check += cmd[i];
					}
					cmd[36] = (byte) check;
					check = 0;
					for (int i = 0; i < 37; i++) {
						check += cmd[i];
					}
					cmd[37] = (byte)check;
					// With the BluetoothUtil link up, the frame goes out in one piece. Otherwise
					// it goes over BLE as two hex strings of 40 and 38 characters, that is 20 and
					// 19 bytes. Each sendCmd4Base call restarts the timeout and sets a new data
					// callback, so the second call's timer is the one left running.
					if (BluetoothUtil.getInstance().isBlueToothConnect()) {
						BluetoothUtil.getInstance().send(cmd);
						Intent intent1 = new Intent("viewCmd");
						intent1.putExtra("data", cmd);
						mContext.sendBroadcast(intent1);
					} else {
						String hex = ByteUtil.bytesToHexString(cmd);
						sendCmd4Base(hex.substring(0, 40));
						sendCmd4Base(hex.substring(40, hex.length()));
					}
					mServerSetDialog.dismiss();
					serverSetDialogConfirmBtnClick();
				}
			}
		});

		btBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mServerSetDialog.dismiss();
				serverSetDialogCancelBtnClick();
			}
		});
	}

	/**
	 * Empty hooks that subclasses can override to react after the dialog is cancelled or
	 * confirmed.
	 */
	protected void serverSetDialogCancelBtnClick() {

	}

	protected void serverSetDialogConfirmBtnClick() {

	}

	/**
	 * Unregisters the receiver from onCreate and cancels a pending timeout before super.onDestroy,
	 * so the timer cannot fire against a destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		unregisterReceiver(br);
		if (timerDialog != null) {
			timerDialog.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 基类通用的发送指令
	 *
	 */
	public void sendCmd4Base(String cmd) {
		// cmd must be a hex string, because it is converted with ToolKit.hexStringToByte before
		// sending. The dialog is shown only if it is not already visible, so back-to-back sends
		// share one dialog.
		if (!mLoadingDialog.isShowing()) {
			mLoadingDialog.setmText("操作中...");
			mLoadingDialog.show();
		}

		// Only one timeout runs at a time: the previous timer is cancelled before a new 10000 ms
		// timer is armed.
		if (timerDialog != null) {
			timerDialog.cancel();
		}
		timerDialog = new Timer();
		timerDialog.schedule(new TimerTask() {
			@Override
			public void run() {
				// Runs on the timer thread. If no reply has dismissed the dialog within 10
				// seconds, the failure alert is posted to the UI thread and the dialog is
				// dismissed.
				if (mLoadingDialog != null) {
					if (mLoadingDialog.isShowing()) {
						runOnUiThread(new Runnable() {
							public void run() {
								ViewUtil.showAalert(BlueBaseActivity.this,
										"操作失败");
							}
						});
					}
					mLoadingDialog.dismiss();
				}
			}
		}, 10000);

		MainApplicaton
				.getInstance()
				.getmBle()
				.initWritetCharacteristic_Service(2, 1);
		MainApplicaton.getInstance().getmBle().initCount(0, 0);
		byte[] buffer = ToolKit.hexStringToByte(cmd);
		Log.e("BleHelper","4.0 发送数据："+ToolKit.bytesToHexString(buffer));
		// The outgoing bytes are broadcast as "viewCmd", the same action used for replies and for
		// frames sent through BluetoothUtil.
		Intent intent = new Intent("viewCmd");
		intent.putExtra("data", buffer);
		mContext.sendBroadcast(intent);

		MainApplicaton.getInstance().getmBle()
				.sendByBLE(7, buffer, null);
		// This callback replaces any earlier one. It reads timerDialog when the reply arrives, so
		// it cancels whichever timer is current, then dismisses the dialog and hands the bytes to
		// handlerHex4base.
		MainApplicaton.getInstance().getmBle()
				.setDataCallback(
						new GetDataCallback() {
							@Override
							public void onGetData(String key, byte[] buffer,
												  byte[] service, byte[] character) {
								Log.e("BleHelper",
									"4.0 接收:"
											+ ByteUtil
											.bytesToHexString(buffer));
								Intent intent = new Intent("viewCmd");
								intent.putExtra("data", buffer);
								mContext.sendBroadcast(intent);

								timerDialog.cancel();
								mLoadingDialog.dismiss();
								handlerHex4base(buffer);
							}
						});

	}

	/**
	 * 集中器返回数据处理
	 */

	void handlerHex4base(byte[] hex) {
		// Needs at least 13 bytes because the dispatch keys are read from offsets 9-12; shorter or
		// null input is only logged.
		if (hex == null || hex.length < 13) {
			Log.e("BleHelper", "集中器返回数据长度不足");
			return;
		}
		// check_str is the hex text of bytes 11-12 and selects most branches. check_str2, from
		// bytes 9-10, is tested only against "b004". Branches are tried in order, so that test is
		// reached only when check_str matched none of the cases above it.
		byte[] bl = new byte[2];
		ByteUtil.copyByte(hex, 11, bl, 0, 2);
		String check_str = ByteUtil.bytesToHexString(bl);

		byte[] b2 = new byte[2];
		ByteUtil.copyByte(hex, 9, b2, 0, 2);
		String check_str2 = ByteUtil.bytesToHexString(b2);


		Log.e("BleHelper","集中器返回数据:"+check_str);

		Log.e("BleHelper","集中器返回数据1:"+check_str);
		Log.e("BleHelper","集中器返回数据2:"+check_str2);


		// Manual collection reply, which needs 18 bytes. The meter number is bytes 2-8 read by
		// bcd2StrInvert and parsed as a Long, which drops leading zeros. The time is the seven
		// bytes ending four bytes before the frame end. The reading is bytes 14-17, of which five
		// characters of the inverted hex string are kept.
		if (StringUtils.equalsIgnoreCase("1F90", check_str)) {//手动采集
			isRecever = true;
			if (hex.length < 18) {
				Log.e("BleHelper","集中器返回数据错误:"+ByteUtil.bytesToHexString(hex));
				return;
			}
			byte[] biaohao = new byte[7];
			ByteUtil.copyByte(hex, 2, biaohao, 0, biaohao.length);
			Long biaohaoL = Long.valueOf(ByteUtil.bcd2StrInvert(biaohao));

			byte cbd = hex[hex.length - 4];
			byte jyw = hex[hex.length - 3];

			byte[] time = new byte[7];
			ByteUtil.copyByte(hex, hex.length - 11, time, 0, time.length);
			String timeStr = ByteUtil.bcd2StrInvert(time);

			byte[] jilu = new byte[4];
			ByteUtil.copyByte(hex, 14, jilu, 0, jilu.length);
			String jiluStr = ByteUtil.strInvert(ByteUtil.bytesToHexString(jilu)).substring(1, 6);
			Integer jiluI = 0;
			Boolean booleanjilu = true;
			String jiguStr = "正常";

			// A reading that is not five decimal digits marks the data "异常" and leaves jiluI at 0.
			// The normal broadcast still carries the raw jiluStr, leading zeros included.
			try {
				jiluI = Integer.valueOf(jiluStr);
			} catch (NumberFormatException formatException) {
				booleanjilu = false;
				jiguStr = "异常";
			}

			if (isTest) {
				String biaohaoL_str = String.valueOf(biaohaoL);
				String jiluI_str = String.valueOf(jiluI);
				Intent intent = new Intent("CAIJI_TEST_SUCCESS");
				intent.putExtra("data", "表号：" + biaohaoL_str + "\n累积量："
						+ jiluI_str + "m³\n数据情况："
						+ jiguStr
						+ "\n注意：测试模式，采集数据不保存！\n");
				BlueBaseActivity.this.sendBroadcast(intent);
			} else {
				Intent intent = new Intent("CAIJI_SUCCESS");
				intent.putExtra("data", String.valueOf(biaohaoL));
				intent.putExtra("time", timeStr);
				intent.putExtra("totalSum", jiluStr);
				intent.putExtra("result", jiguStr);

				BlueBaseActivity.this.sendBroadcast(intent);

			}

			return;
		} else if (StringUtils.equalsIgnoreCase("0A81", check_str)) { // 单表读取
			isRecever = true;
			DanBiaoOptActivity.dealSuccess = true;
			byte[] biaohao = new byte[7];
			ByteUtil.copyByte(hex, 2, biaohao, 0, biaohao.length);
			String biaoStr = ByteUtil.bcd2StrInvert(biaohao);

			String code0 = "";
			String code1 = "";

			if (biaoStr.length() == 14) {
				code0 = biaoStr.substring(0, 4);
				code1 = biaoStr.substring(4, 14);
			}

			Intent intent = new Intent("READ_BIAOHAO_SUCCESS");
			if (biaohao[0] == -1) {
				biaoStr = ByteUtil.bytesToHexString(biaohao);
				intent.putExtra("data", code1);
				intent.putExtra("code", code0);
			} else {

				intent.putExtra("data", String.valueOf(Long.valueOf(code1)));
				intent.putExtra("code", String.valueOf(Long.valueOf(code0)));
			}
			BlueBaseActivity.this.sendBroadcast(intent);
			ViewUtil.showAalert(BlueBaseActivity.this, "成功读取表号", biaoStr);
		} else if (StringUtils.equalsIgnoreCase("A018", check_str)
				|| StringUtils.equalsIgnoreCase("18A0", check_str)) { // 单表修改
			DanBiaoOptActivity.dealSuccess = true;
			Intent intent = new Intent("UPDATE_BIAOHAO_SUCCESS");
			intent.putExtra("data", check_str);
			BlueBaseActivity.this.sendBroadcast(intent);
			isRecever = true;
			ViewUtil.showToast(BlueBaseActivity.this, "表号修改成功");
		} else if (StringUtils.equalsIgnoreCase("A8A0", check_str)
				|| StringUtils.equalsIgnoreCase("A017", check_str)) { // 阀门操作
			DanBiaoOptActivity.dealSuccess = true;
			StringBuilder sb = new StringBuilder();
			sb.append("阀门").append("操作");
			byte[] stateBytes = new byte[1];
			ByteUtil.copyByte(hex, 9, stateBytes, 0, stateBytes.length);
			// -76 and -124 are the signed forms of 0xB4 and 0x84; either value at offset 9 counts
			// as success.
			if (stateBytes[0] == -76 || stateBytes[0] == -124) {
				sb.append("成功！");
			} else {
				sb.append("失败！");
			}
			ViewUtil.showAalert(BlueBaseActivity.this, sb.toString());
			ViewUtil.showToast(BlueBaseActivity.this, sb.toString());
		} else if (StringUtils.equalsIgnoreCase("910B", check_str)) { // 集中器IP配置
			isRecever = true;
			String re = ByteUtil.bytesToHexString(hex);
			Log.e("BleHelper","集中器IP返回数据："+re);
			// A long reply may carry extra leading bytes. When "FEFE68" occurs after position 1 of
			// the hex text, only the part between its first and second occurrences is kept and
			// re-prefixed with "68", so the offsets below count from that 68 byte.
			if (re.length() > 90 && re.indexOf("FEFE68") > 1) {
				re = "68" + re.split("FEFE68")[1];
			}
			final byte[] hex2 = ByteUtil.hexStringToByte(re);
			if (hex2 == null || hex2.length < 35) {
				Log.e("BleHelper","集中器返回数据错误:"+re);
				return;
			}

			// Port digits sit at offsets 15-18, and the IP digits sit in four groups of three from
			// offset 20. Offsets 23, 27 and 31 are skipped and replaced by dots, which matches the
			// layout createIpSetDialog writes. For bytes 31 30 30, the first group becomes "100".
			// The relay address is the byte three from the end.
			final String port = ascToStr(hex2[15]) + ascToStr(hex2[16])
					+ ascToStr(hex2[17]) + ascToStr(hex2[18]);
			final String ip = ascToStr(hex2[20]) + ascToStr(hex2[21])
					+ ascToStr(hex2[22]) + "." + ascToStr(hex2[24])
					+ ascToStr(hex2[25]) + ascToStr(hex2[26]) + "."
					+ ascToStr(hex2[28]) + ascToStr(hex2[29])
					+ ascToStr(hex2[30]) + "." + ascToStr(hex2[32])
					+ ascToStr(hex2[33]) + ascToStr(hex2[34]);
			final byte[] noByte = new byte[1];
			ByteUtil.copyByte(hex2, hex2.length - 3, noByte, 0, 1);
			Log.e("BleHelper", "IP:" + ip + ":" + port + ",noByte" + noByte);
			// The dialog is built on the UI thread so that it works whichever thread delivered the
			// frame, including the BLE data callback.
			runOnUiThread(new Runnable() {
				public void run() {
					createIpSetDialog(ip, port, noByte);
				}
			});

		} else if (StringUtils.equalsIgnoreCase("B019", check_str)) { // 集中器IP配置提示
			isRecever = true;
			T.showToastSafe("集中器IP端口配置成功");
		} else if (StringUtils.equalsIgnoreCase("b004", check_str2)) { // 设置通信类型
			isRecever = true;
			DanBiaoTypeActivity.dealSuccess = true;
			T.showToastSafe("集中器类型配置成功");
		} else if (StringUtils.equalsIgnoreCase("902F", check_str)
				|| StringUtils.equalsIgnoreCase("901F", check_str)) { // 抄表
			isRecever = true;
			T.showToastSafe("抄表成功");
		} else if (StringUtils.equalsIgnoreCase("810B", check_str)) { // 读集中器号
			Log.e("BleHelper","集中器返回数据3:"+check_str);
			isRecever = true;
			if (hex.length < 28) {
				Log.e("BleHelper","集中器返回数据错误:"+ByteUtil.bytesToHexString(hex));
				return;
			}
			// Concentrator number made of fifteen ASCII digits at offsets 13-27, each decoded by
			// ascToStr, which is why 28 bytes are required.
			final String code = ascToStr(hex[13]) + ascToStr(hex[14]) + ascToStr(hex[15])
					+ ascToStr(hex[16]) + ascToStr(hex[17]) + ascToStr(hex[18])
					+ ascToStr(hex[19]) + ascToStr(hex[20]) + ascToStr(hex[21])
					+ ascToStr(hex[22]) + ascToStr(hex[23]) + ascToStr(hex[24])
					+ ascToStr(hex[25]) + ascToStr(hex[26]) + ascToStr(hex[27]);
			Log.e("BleHelper","集中器号为："+code);
			runOnUiThread(new Runnable() {
				public void run() {
					ViewUtil.showAalert(BlueBaseActivity.this, "集中器号为：" + code);
				}
			});
		} else if (StringUtils.equalsIgnoreCase("810A", check_str)) { // 读取表号
			isRecever = true;
			// getMeterCode reads the hex text of the whole frame rather than fixed offsets here.
			final String realCode= ByteUtil.getMeterCode(ByteUtil.bytesToHexString(hex));
			Log.e("BleHelper","表号为："+realCode);
			runOnUiThread(new Runnable() {
				public void run() {
					ViewUtil.showAalert(BlueBaseActivity.this, "表号为：" + realCode);
				}
			});
		}

		else if (StringUtils.equalsIgnoreCase("B020", check_str)) { //设置ip端口
			isRecever = true;
			runOnUiThread(new Runnable() {
				public void run() {
					ViewUtil.showAalert(BlueBaseActivity.this, "设置IP端口成功！");
				}
			});
		}

		else if (StringUtils.equalsIgnoreCase("AABB", check_str)) { // 集中器参数读取及设置应答
			// Parameter replies share "AABB". The command byte at offset 9 picks the sub-case, and
			// a command not listed is passed on as hex under "SUCCESS_DEMO".
			isRecever = true;

			byte[] mml = new byte[1];
			ByteUtil.copyByte(hex, 9, mml, 0, 1);
			String mlmStr = ByteUtil.bytesToHexString(mml);
			Log.e("BleHelper", "mlmStr" + mlmStr);
			if (StringUtils.equalsIgnoreCase(mlmStr, "AB")) {
				Log.e("BleHelper", "集中器" + ByteUtil.bytesToHexString(hex));
				if (hex.length < 51) {
					Log.e("BleHelper","集中器返回数据错误:"+ByteUtil.bytesToHexString(hex));
					return;
				}

				String hexString = ByteUtil.bytesToHexString(hex);
				// strArr[i] is byte i as two hex characters, so the fields below are read by byte
				// offset: type at 10, clock at 14-19 printed as-is, and IP digits from 20 in the
				// same gapped groups as the "910B" reply.
				String[] strArr = getStrArr(hexString);

				String type = strArr[10];

				String Year = strArr[14];
				String month = strArr[15];
				String date = strArr[16];
				String hour = strArr[17];
				String minute = strArr[18];
				String second = strArr[19];

				String timeStr = "20"+Year +"-"+ month+"-"+ date +" " + hour +":"+ minute+":"+second;

				String realStr = "设备时钟："+timeStr+"\r\n";

				String l1 = ascToStr(strArr[20]);
				String l2 = ascToStr(strArr[21]);
				String l3 = ascToStr(strArr[22]);
				String l4 = ascToStr(strArr[24]);
				String l5 = ascToStr(strArr[25]);
				String l6 = ascToStr(strArr[26]);
				String l7 = ascToStr(strArr[28]);
				String l8 = ascToStr(strArr[29]);
				String l9 = ascToStr(strArr[30]);
				String l10 = ascToStr(strArr[32]);
				String l11 = ascToStr(strArr[33]);
				String l12 = ascToStr(strArr[34]);
				String ip = l1+l2+l3+"."+l4+l5+l6+"."+l7+l8+l9+"."+l10+l11+l12;

				// The port combines the two bytes as high*100 + low, not high*256 + low: 0x50 and
				// 0x10 give 80*100 + 16 = 8016.
				int portHigh = Integer.valueOf(strArr[35], 16);
				int portLow = Integer.valueOf(strArr[36], 16);
				int port =portHigh*100 + portLow;

				realStr += "地址端口："+ip+":"+port+"\r\n";

				int relayAddress = Integer.valueOf(strArr[45], 16);
				realStr += "中继地址："+relayAddress +"\r\n";

				String dataIdHigh = strArr[37];
				String dataIdLow = strArr[38];
				realStr += "数据标识："+dataIdHigh+dataIdLow +"\r\n";


				// The read-mode line shows byte 48 as raw text, followed by bytes 47 and 46 as
				// decimal numbers for the start and end.
				String readModeEnd = strArr[46];
				String readModeStart = strArr[47];
				realStr += "抄表模式："+strArr[48]+" "+Integer.valueOf(readModeStart, 16)+" - "+Integer.valueOf(readModeEnd, 16) +"\r\n";

				// GPRS状态字段按十进制解析
				realStr += "GPRS状态："+(Integer.valueOf(strArr[49]) == 1 ? "上线" : "未上线")+"，";

				// CSQ is little-endian, with the low byte at 39 and the high byte at 40, so 0x1B
				// and 0x00 give 27. The remaining and error node counts below use the same order
				// at 41-42 and 43-44.
				int csqHigh = Integer.valueOf(strArr[40], 16);
				int signalCsq = csqHigh*256+Integer.valueOf(strArr[39], 16);

				realStr += "信号CQS："+signalCsq+"\r\n";
				realStr += "调试状态："+strArr[50]+"\r\n";
				// Only type 3E adds link modes and the node total, and it needs 53 entries. Byte
				// 51 holds the uplink in its high nibble and the downlink in its low nibble, so
				// 0x11 reads as GPRS and wireless.
				if (type.equals("3E")) {
					if (strArr.length < 53) {
						Log.e("BleHelper","集中器返回数据错误:"+hexString);
						return;
					}

					String shang = strArr[51];

					int highNibble = Byte.parseByte(shang,16)&0xf0;
					int uplink = highNibble >>4;
					int downlink=Byte.parseByte(shang,16)&0xf;
					realStr += "上行："+(uplink ==1? "GPRS":"常规") +"，下行：" +(downlink==1?"无线":"MBUS")+"\r\n";
					int nodeTotal = Integer.valueOf(strArr[52], 16);
					realStr += "节点信息：总数："+nodeTotal;
				}


				int remainingHigh = Integer.valueOf(strArr[42], 16);
				int remainingNodes = remainingHigh*256+Integer.valueOf(strArr[41], 16);
				realStr += "，剩余："+remainingNodes;


				int errorHigh = Integer.valueOf(strArr[44], 16);
				int errorNodes = errorHigh*256+Integer.valueOf(strArr[43], 16);
				realStr += "，错误："+errorNodes+"\r\n";

				// Tag_Activity decides where the same reply goes: the type screen and the
				// baud-rate screen get broadcasts, and any other screen gets the text alert.
				if (BluetoothApplication.Tag_Activity.equals("DanBiaoTypeActivity")) {
					if (hex.length < 62) {
						Log.e("BleHelper","集中器返回数据错误:"+hexString);
						return;
					}
					Intent intent = new Intent("TYPE_Read_SUCCESS");

					byte typeCodeHigh = hex[37];
					byte typeCodeLow = hex[38];
					StringBuilder type1 = new StringBuilder();

					// changeToString turns only 0x1F, 0x2F and 0x90 into text; any other byte adds
					// nothing.
					type1.append(changeToString(typeCodeHigh))
							.append(changeToString(typeCodeLow));

					intent.putExtra("type1", type1.toString() + "");
					byte typeByte = hex[61];
					if (typeByte == 0x10)
						intent.putExtra("type2", "水表");
					else if (typeByte == 0x20)
						intent.putExtra("type2", "热表");
					else
						intent.putExtra("type2", typeByte + "");

					byte shang = hex[51];

					// Byte 51 is split with /0x10 and %0x10 on the signed byte, so 0x12 gives "1"
					// and "2".
					intent.putExtra("sx", String.valueOf(shang/0x10));
					intent.putExtra("xx", String.valueOf(shang%0x10));
					String biaohao = ByteUtil.getMeterCode(ByteUtil.bytesToHexString(hex));

					intent.putExtra("prdId", biaohao);

					BlueBaseActivity.this.sendBroadcast(intent);
				} else if(BluetoothApplication.Tag_Activity.equals("DanBiaoBoActivity")){
					if (hex.length < 60) {
						Log.e("BleHelper","集中器返回数据错误:"+hexString);
						return;
					}
					Intent intent = new Intent("BO_TYPE_Read_SUCCESS");
					byte b54 = hex[54];
					byte b55 = hex[55];
					byte b56 = hex[56];
					byte b57 = hex[57];
					byte b58 = hex[58];
					byte b59 = hex[59];
					// Two big-endian 16-bit values at 54-55 and 57-58, each followed by a check
					// byte at 56 and 59. The first value is sent as "btl2" with "jyw2", and the
					// second as "btl1" with "jyw1". Bytes 0x25 0x80 give "9600".
					byte[] bl1 = new byte[] { b54, b55 };
					byte[] bl2 = new byte[] { b57, b58 };
					int btl1 = byteToInt2(bl1, bl1.length);
					int btl2 = byteToInt2(bl2, bl2.length);
					intent.putExtra("btl2", btl1 + "");
					intent.putExtra("jyw2", b56 + "");
					intent.putExtra("btl1", btl2 + "");
					intent.putExtra("jyw1", b59 + "");
					BlueBaseActivity.this.sendBroadcast(intent);
				}else {
					final String finalRealStr = realStr;
					runOnUiThread(new Runnable() {
						public void run() {
							ViewUtil.showAalert(BlueBaseActivity.this, finalRealStr);
						}
					});
				}

			} else if (StringUtils.equalsIgnoreCase(mlmStr, "A6")) {
				// A6 is the only listed sub-case that does not set isRecever.
				T.showToastSafe("表节点清除成功");
			} else if (StringUtils.equalsIgnoreCase(mlmStr, "A8")) {
				isRecever = true;
				DanBiaoBoActivity.dealSuccess = true;
				T.showToastSafe("设置下行波特率成功");
			} else if (StringUtils.equalsIgnoreCase(mlmStr, "A7")) {
				isRecever = true;
				DanBiaoBoActivity.dealSuccess = true;
				T.showToastSafe("设置上行波特率成功");
			} else {
				Intent intent = new Intent("SUCCESS_DEMO");
				intent.putExtra("data", ByteUtil.bytesToHexString(hex));
				BlueBaseActivity.this.sendBroadcast(intent);
			}
		}
	}

	/**
	 * Splits hex text into two-character pieces, so "68AABB" gives ["68","AA","BB"]; a trailing
	 * odd character is dropped.
	 */
	public static String[] getStrArr(String str) {
		String[] strArr = new String[str.length() / 2];
		for (int i = 0; i < str.length() / 2; i++) {
			strArr[i] = str.substring(i * 2, i * 2 + 2);
		}
		return strArr;
	}

	/**
	 * Returns "1F", "2F" or "90" for those three bytes and an empty string for any other byte.
	 */
	public static String changeToString(byte tpye_a) {
		String name;
		switch (tpye_a) {
			case (byte) 0x1F:
				name = "1F";
				break;
			case (byte) 0x2F:
				name = "2F";
				break;
			case (byte) 0x90:
				name = "90";
				break;

			default:
				name = "";
				break;
		}
		return name;
	}

}
