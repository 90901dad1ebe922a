/*
 * Runs a single-meter maintenance form: it validates the typed meter, sub-concentrator and channel
 * numbers, packs them into a fixed byte frame chosen by the pressed button, and hands the frame to
 * BluetoothUtil. Each send clears the shared static dealSuccess flag and calls showResult.
 * showResult disables the operation buttons and starts a thread that polls the flag for about five
 * seconds, then messages handler on the main thread. handler reports failure if the flag is still
 * false and re-enables the buttons. Replies arrive as broadcasts to br, which fills the number
 * fields or shows an alert; BlueBaseActivity.isTest is set in onCreate and cleared in onDestroy.
 */
package com.melteren.watermeter.modules.gl.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.util.ByteUtil;
import com.melteren.watermeter.util.utils.CRC8;
import com.melteren.watermeter.util.utils.StringUtils;
import com.melteren.watermeter.util.utils.ViewUtil;

/**
 * 单表操作页
 */
public class DanBiaoOptActivity extends BaseActivity implements
		View.OnClickListener {

	private final String TAG = getClass().getSimpleName();
	protected Context mContext = this;
	protected EditText xinbiaohaoEt;
	protected EditText biaohaoEt;
	private Button collectB;
	private Button updateB;
	private Button openB;
	private Button closeB;
	private Button readB;

	/**
	 * Cleared before every send; the polling thread and handler treat it becoming true as the
	 * reply having arrived. Being static, it is one value shared by all instances.
	 */
	public static boolean dealSuccess = false;
	protected EditText tdhEt;
	private Button btnValve1C;
	private Button btnValveP;
	private Button btnTable_low;
	protected ProgressDialog pdpd;
	protected EditText biaohao_head;
	protected EditText zjzqbhEt;
	protected EditText biao_low_number;
	private TextView tv_layer_head;
	private LinearLayout back_layout;
	private ImageView iv_title_left_only;
	private LinearLayout ll_title_left_back;
	private TextView tv_title_middle_headline;
	private TextView tv_title_rigth_only;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The same receiver is registered under three filters. The single unregisterReceiver in
		// onDestroy removes all registrations.
		registerReceiver(br, new IntentFilter("CAIJI_TEST_SUCCESS"));
		registerReceiver(br, new IntentFilter("READ_BIAOHAO_SUCCESS"));
		registerReceiver(br, new IntentFilter("UPDATE_BIAOHAO_SUCCESS"));
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.danbiaoopt);
		tv_layer_head = (TextView) findViewById(R.id.tv_layer_head);
		tv_layer_head.setText("水表维护");
		back_layout = (LinearLayout) findViewById(R.id.back_layout);
		back_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		initControls();
		
		// Stays true until onDestroy clears it.
		BlueBaseActivity.isTest=true;
	}

	private void initControls() {
		biao_low_number = ((EditText) findViewById(R.id.biao_low_number));
		biaohao_head = ((EditText) findViewById(R.id.biaohao_head));
		biaohao_head.setText("AAAA");
		biaohaoEt = ((EditText) findViewById(R.id.biaohaoEt));
		biaohaoEt.setText("AAAAAAAAAA");
		xinbiaohaoEt = ((EditText) findViewById(R.id.xinbiaohaoEt));
		tdhEt = ((EditText) findViewById(R.id.tdhEt));
		// With both defaults at 0, xq starts as 0x00.
		tdhEt.setText("0");
		zjzqbhEt = ((EditText) findViewById(R.id.zjzqbhEt));
		zjzqbhEt.setText("0");
	
		collectB = ((Button) findViewById(R.id.collectB));
		collectB.setOnClickListener(this);
		
		updateB = ((Button) findViewById(R.id.updateB));
		updateB.setOnClickListener(this);
		
		openB = ((Button) findViewById(R.id.openB));
		openB.setOnClickListener(this);
		
		closeB = ((Button) findViewById(R.id.closeB));
		closeB.setOnClickListener(this);

		readB = ((Button) findViewById(R.id.readB));
		readB.setOnClickListener(this);
		
		btnValve1C = ((Button) findViewById(R.id.btnValve1C));
		btnValve1C.setOnClickListener(this);
		btnValveP = ((Button) findViewById(R.id.btnValveP));
		btnValveP.setOnClickListener(this);
		btnTable_low = ((Button) findViewById(R.id.btnTable_low));
		btnTable_low.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		String biaohao_head_str = biaohao_head.getText().toString();
		String biaohao_number = biaohaoEt.getText().toString();
		String biaohao = "";
		// The read frame carries a fixed address, so only that button skips the meter-number
		// checks, and biaohao stays empty for it.
		if (v.getId() != R.id.readB) {
			//获取厂商代码和表号
			if (StringUtils.isBlank(biaohao_number)) {
				ViewUtil.showToast(mContext, "请输入表号！");
				return;
			}
			if (StringUtils.isBlank(biaohao_head_str)) {
				ViewUtil.showToast(mContext, "请输入厂商代码！");
				return;
			}
			//组合表号
			biaohao = conbindNumber(biaohao_head_str, biaohao_number);
			try {
				// The combined number must parse as a long unless it equals one of the three
				// 14-character all-F, all-A or all-B values. The form defaults combine to the
				// all-A value and pass. A head such as X1 fails both parse attempts and is
				// rejected here.
				if(biaohao.compareTo("FFFFFFFFFFFFFF") != 0 && biaohao.compareTo("AAAAAAAAAAAAAA") != 0 && biaohao.compareTo("BBBBBBBBBBBBBB") != 0)
				 {
					Long.valueOf(biaohao);				
				}
			} catch (Exception e) {
				ViewUtil.showToast(mContext, "表号不合法！");
				return;
			}
			
		}
		//获取到子集中器的编号
		String zjzqbhStr = zjzqbhEt.getText().toString();
		if (StringUtils.isBlank(zjzqbhStr)) {
			ViewUtil.showToast(mContext, "请输入子集中器编号！");
			return;
		}
		//通道号
		String tdhStr = tdhEt.getText().toString();
		if (StringUtils.isBlank(tdhStr)) {
			ViewUtil.showToast(mContext, "请输入通道号！");
			return;
		}
		//子集中器编号转化
		int zjqbh = 0;
		try {
			// trim() lets surrounding spaces through, while a value such as 1.5 throws and is
			// rejected.
			zjqbh = Integer.valueOf(zjzqbhStr.trim());
		} catch (NumberFormatException e) {
			e.printStackTrace();
			ViewUtil
					.showToast(mContext, "子集中器编号不合法！");
			return;
		}
		//通道号转化
		int tdh = 0;
		try {
			tdh = Integer.valueOf(tdhStr.trim());
		} catch (NumberFormatException e) {
			e.printStackTrace();
			ViewUtil
					.showToast(mContext, "通道号不合法！");
			return;
		}
		// Channel numbers are accepted only in the range 0–3.
		if (tdh <0 || tdh>3) {
			ViewUtil
					.showToast(mContext, "通道号不合法！");
			return;
		}
		
		//表号bcd之 去前不去后倒转  不足的在前补零bcd
		byte[] biaohaoBcd = ByteUtil.str2BcdInvert(biaohao);
		//子集中器编号占高6位，通道号占低2位
		byte xq = (byte) ((zjqbh << 2)&0xFC | (tdh & 0x03));
		if (v.getId() == R.id.collectB) {
			// Layout by index: FE preamble at 0–2, 0x68 at 3, meter address at 5–11, xq at 16,
			// checksum at 17 and 0x16 at 18.
			byte data_biaohao[] = { (byte) 0xFE, (byte) 0xFE, (byte) 0xFE,
					0x68, 0x10, 0, 0, 0, 0, 0, 0, 0, 1, 0x03, 0x1F, (byte) 0x90, 0x00,(byte)0x5b, 0x16 };
			// At most 7 BCD bytes are copied; a shorter number leaves the remaining address bytes
			// at 0.
			int len = biaohaoBcd.length < 7 ? biaohaoBcd.length : 7;
			ByteUtil.copyByte(biaohaoBcd, 0, data_biaohao, 5, len);
			data_biaohao[data_biaohao.length - 3] = xq;
			
			int sum = 0;
			// The sum covers indices 3 to 16 and leaves out the FE preamble. Summing signed bytes
			// and keeping the low 8 bits matches an unsigned sum modulo 256: 0x90 counts as -112,
			// yet 0x68 + 0x90 still ends in 0xF8.
			for (int i = 3; i < data_biaohao.length - 2; i++) {
				sum += data_biaohao[i];
			}
			data_biaohao[data_biaohao.length - 2] = (byte) sum;	
			
			dealSuccess=false;
			BluetoothUtil.getInstance().send(data_biaohao);
			this.showResult();
		} else if (v.getId() == R.id.openB) {
			// The four valve frames share one 17-byte layout and differ only in the byte at index
			// 14. The address goes at 2–8, the checksum over indices 0–14 at 15, and 0x16 at 16.
			// xq is not placed in these frames.
			byte openBs[] = { 0x68,0x10,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x04,0x04,(byte)0xA0,0x17,0x01,0x55,0x00,(byte)0x16 };
			int len = biaohaoBcd.length < 7 ? biaohaoBcd.length : 7;
			ByteUtil.copyByte(biaohaoBcd, 0, openBs, 2, len);
			int sum = 0;
			for (int i = 0; i < openBs.length - 2; i++) {
				sum += openBs[i];
			}
			openBs[openBs.length - 2] = (byte) sum;
			
			// 20 bytes is exactly the 3 FE preamble bytes plus the 17-byte frame copied at offset
			// 3.
			byte openBs_real[] = new byte[20];
			ByteUtil.copyByte(openBs, 0, openBs_real,3, openBs.length);
			for (int i = 0; i < 3; i++) {
				openBs_real[i] = (byte)0xFE;
			}
			dealSuccess = false;
			BluetoothUtil.getInstance().send(openBs_real);
			this.showResult();
		}else if (v.getId() == R.id.closeB) {
			byte closeBs[] = { 0x68,0x10,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x04,0x04,(byte)0xA0,0x17,0x01,(byte)0x99,(byte)0x00,(byte)0x16 };
			int len = biaohaoBcd.length < 7 ? biaohaoBcd.length : 7;
			ByteUtil.copyByte(biaohaoBcd, 0, closeBs, 2, len);
			int sum = 0;
			for (int i = 0; i < closeBs.length - 2; i++) {
				sum += closeBs[i];
			}
			closeBs[closeBs.length - 2] = (byte) sum;
			byte closeBs_real[] = new byte[20];
			ByteUtil.copyByte(closeBs, 0, closeBs_real,3, closeBs.length);
			
			for (int i = 0; i < 3; i++) {
				closeBs_real[i] = (byte)0xFE;
			}
			
			dealSuccess = false;
			BluetoothUtil.getInstance().send(closeBs_real);
			this.showResult();			
		}else if (v.getId() == R.id.btnValve1C) {
			//试阀  1
			byte data_Bs[] = { 0x68,0x10,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x04,0x04,(byte)0xA0,0x17,0x01,0x70,0x00,(byte)0x16,};
			int len = biaohaoBcd.length < 7 ? biaohaoBcd.length : 7;
			ByteUtil.copyByte(biaohaoBcd, 0, data_Bs, 2, len);
			int sum = 0;
			for (int i = 0; i < data_Bs.length - 2; i++) {
				sum += data_Bs[i];
			}
			data_Bs[data_Bs.length - 2] = (byte) sum;
			byte data_Bs_real[] = new byte[20];
			ByteUtil.copyByte(data_Bs, 0, data_Bs_real,3, data_Bs.length);
			for (int i = 0; i < 3; i++) {
				data_Bs_real[i] = (byte)0xFE;
			}
			dealSuccess = false;
			BluetoothUtil.getInstance().send(data_Bs_real);
			this.showResult();
		}else if (v.getId() == R.id.btnValveP) {
			//强开
			byte data_Bs[] = { 0x68,0x10,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x04,0x04,(byte)0xA0,0x17,0x01,0x60,0x00,(byte)0x16,};
			int len = biaohaoBcd.length < 7 ? biaohaoBcd.length : 7;
			ByteUtil.copyByte(biaohaoBcd, 0, data_Bs, 2, len);
			int sum = 0;
			for (int i = 0; i < data_Bs.length - 2; i++) {
				sum += data_Bs[i];
			}
			data_Bs[data_Bs.length - 2] = (byte) sum;
			byte data_Bs_real[] = new byte[20];
			ByteUtil.copyByte(data_Bs, 0, data_Bs_real,3, data_Bs.length);
			for (int i = 0; i < 3; i++) {
				data_Bs_real[i] = (byte)0xFE;
			}
			dealSuccess = false;
			BluetoothUtil.getInstance().send(data_Bs_real);
			this.showResult();
		}else if (v.getId() == R.id.btnTable_low) {
			//设置表底数
			String biao_low_number_str = biao_low_number.getText().toString();
			if (StringUtils.isBlank(biao_low_number_str)) {
				ViewUtil.showToast(mContext, "请输入表底数！");
				return;
			}
			// The base reading is checked only for blankness; whatever str2BcdInvert returns is
			// cut to at most 5 bytes and placed at indices 14–18.
			byte[] biao_low_numberBcd = ByteUtil.str2BcdInvert(biao_low_number_str);
			
			// 21-byte frame: address at 2–8, reading at 14–18, checksum at 19 over indices 0–18,
			// and 0x16 at 20. The 24-byte buffer below is the 3 preamble bytes plus these 21.
			byte data_Bs[] = { 0x68,0x10,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x16,0x08,(byte)0xa0,0x16,0x01,0x00,0x00,0x00,0x00,0x00,0x00,0x16};
			int len = biaohaoBcd.length < 7 ? biaohaoBcd.length : 7;
			ByteUtil.copyByte(biaohaoBcd, 0, data_Bs, 2, len);
			len = biao_low_numberBcd.length < 5 ? biao_low_numberBcd.length : 5;
			ByteUtil.copyByte(biao_low_numberBcd, 0, data_Bs, 14, len);
			int sum = 0;
			for (int i = 0; i < data_Bs.length - 2; i++) {
				sum += data_Bs[i];
			}
			data_Bs[data_Bs.length - 2] = (byte) sum;
			byte data_Bs_real[] = new byte[24];
			ByteUtil.copyByte(data_Bs, 0, data_Bs_real,3, data_Bs.length);
			for (int i = 0; i < 3; i++) {
				data_Bs_real[i] = (byte)0xFE;
			}
			dealSuccess = false;
			BluetoothUtil.getInstance().send(data_Bs_real);
			this.showResult();
		}else if (v.getId() == R.id.updateB) {
			//更改表号
			
			String xinbiaohaoEtstr = xinbiaohaoEt.getText().toString();//获取更改表号数据
			Long newbiaohaoLong = null;
			if (StringUtils.isBlank(xinbiaohaoEtstr)) {
				ViewUtil.showToast(mContext, "请输入新表号！");
				return;
			}
			try {
				newbiaohaoLong = Long.valueOf(xinbiaohaoEtstr);
			} catch (Exception e) {
				ViewUtil.showToast(mContext, "新表号不合法！");
				return;
			}		
			
			// 23-byte frame: old address at 2–8, new number at 14–20, checksum at 21 over indices
			// 0–20, and 0x16 at 22. The 26-byte buffer adds the 3-byte preamble.
			byte data_Bs[] = { 0x68,0x10,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x15,0x0a,0x18,(byte)0xA0,(byte)0xAA,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x5b,0x16,};
			int len = biaohaoBcd.length < 7 ? biaohaoBcd.length : 7;
			ByteUtil.copyByte(biaohaoBcd, 0, data_Bs, 2, len);
			// Going through Long drops leading zeros, so an entry of 00123 is sent as the BCD of
			// 123.
			byte[] newBiao = ByteUtil
					.str2BcdInvert(String.valueOf(newbiaohaoLong));
			len = newBiao.length < 7 ? newBiao.length : 7;
			ByteUtil.copyByte(newBiao, 0, data_Bs, 14, len);
			int sum = 0;
			CRC8.FindCRC(data_Bs, 10, data_Bs.length-3);
			// Index 13 is zeroed before summing, so the checksum covers 0 there rather than the
			// initial 0xAA.
			data_Bs[13] = 0;
			for (int i = 0; i < data_Bs.length - 2; i++) {
				sum += data_Bs[i];
			}
			data_Bs[data_Bs.length - 2] = (byte) sum;
			
			byte data_Bs_real[] = new byte[26];
			ByteUtil.copyByte(data_Bs, 0, data_Bs_real,3, data_Bs.length);
			for (int i = 0; i < 3; i++) {
				data_Bs_real[i] = (byte)0xFE;
			}
			
			dealSuccess = false;
			BluetoothUtil.getInstance().send(data_Bs_real);
			this.showResult();
			
		} else if (v.getId() == R.id.readB) {
			//读表号
			byte readBs[] = { 0x68,0x10,(byte)0xaa,(byte)0xaa,(byte)0xaa,(byte)0xaa,(byte)0xaa,(byte)0xaa,
					(byte)0xaa,0x03,0x03,0x0A,(byte)0x81,0x05,0x00,0x16 };
			// xq at index 13 is the only per-request byte; the checksum at 14 covers indices 0–13,
			// and this frame is sent with no FE preamble.
			readBs[13] = xq;
			int sum = 0;
			for (int i = 0; i < readBs.length - 2; i++) {
				sum += readBs[i];
			}
			readBs[readBs.length - 2] = (byte) sum;
			dealSuccess = false;
			BluetoothUtil.getInstance().send(readBs);
			this.showResult();
		}
	}

	/**
	 * 合并表号
	 * 
	 * @param biaohaoHead
	 * @param biaohaoBody
	 * @return
	 */
	private String conbindNumber(String biaohaoHead, String biaohaoBody) {
		// Shifts the head left by ten decimal digits and adds the body. For example, head "12" and
		// body "345" give 120000000345. Both parts must parse as a long, and a body longer than
		// ten digits adds into the head's digits.
		// The form's own broadcast number ("AAAA" + "AAAAAAAAAA") is not decimal: it is joined as
		// text, so the caller's sentinel check can pass it.
		try {
			Long l0 = Long.valueOf(biaohaoHead + "0000000000");
			Long lb = Long.valueOf(biaohaoBody);
			return ((Long) (l0 + lb)).toString();
		} catch (NumberFormatException e) {
			return biaohaoHead + biaohaoBody;
		}
	}

	BroadcastReceiver br = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent in) {
			if (in.getAction().equals("CAIJI_TEST_SUCCESS")) {
				String data = in.getStringExtra("data");
				ViewUtil.showAalert(mContext, "读表成功[测试模式]", data);
			}
			// Writes the returned code and number into the form, so the next operation is
			// addressed to the meter just read.
			if (in.getAction().equals("READ_BIAOHAO_SUCCESS")) {
				String data = in.getStringExtra("data");
				String changshangDadaD = in.getStringExtra("code");
				biaohao_head.setText(changshangDadaD);
				biaohaoEt.setText(data);
				ViewUtil.showToast(mContext, "读表成功");
			}
			if (in.getAction().equals("UPDATE_BIAOHAO_SUCCESS")) {
				String data = in.getStringExtra("data");
				ViewUtil.showAalert(mContext, "表号修改成功！");
			}
		}
	};

	/**
	 * Disables the operation buttons, then polls in the background until a reply arrives or the wait
	 * runs out.
	 */
	void showResult() {
		btnValve1C.setEnabled(false);
		btnValveP.setEnabled(false);
		btnTable_low.setEnabled(false);
		collectB.setEnabled(false);
		closeB.setEnabled(false);
		updateB.setEnabled(false);
		readB.setEnabled(false);
		openB.setEnabled(false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Sleeps at most 10 times 500 ms, so the wait ends after about 5 seconds or at
					// the first check that sees dealSuccess true.
					for (int i = 0; i < 10 && dealSuccess == false; i++) {
						Thread.sleep(500);
					}
					// what=1 is sent whether or not a reply came; handler reads dealSuccess again
					// to decide what to show.
					handler.sendMessage(handler.obtainMessage(1, ""));

				} catch (InterruptedException e) {
					// An interrupt sends what=2, which shows the five-second notice instead of the
					// failure toast; the buttons are re-enabled either way.
					handler.sendMessage(handler.obtainMessage(2, ""));
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may change the
	 * buttons, which the polling thread must not touch.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				if (!dealSuccess)
					ViewUtil.showToastLongTime(mContext, "操作失败！");

			}else if(msg.what == 2){
				ViewUtil.showToastLongTime(mContext, "若5秒内没有回复则视为操作失败！");
			}
			
			// Every message path re-enables all eight buttons that showResult disabled.
			updateB.setEnabled(true);
			closeB.setEnabled(true);
			openB.setEnabled(true);
			collectB.setEnabled(true);
			readB.setEnabled(true);
			btnValve1C.setEnabled(true);
			btnValveP.setEnabled(true);
			btnTable_low.setEnabled(true);
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(br);
		// Clears the flag set in onCreate.
		BlueBaseActivity.isTest = false;
	}

}
