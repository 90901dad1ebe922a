/*
 * Shows a message dialog and, after an unfinished recharge, offers one or two ways to continue it.
 * All views are looked up in onCreate, so the justShowMsg overloads must only be called once the
 * dialog has been created, for example after show(). The seven-argument overload chooses a layout
 * from the NBCharge mode, the type code and whether the logged-in user has a manager id, and wires
 * the caller's listeners to either the single button or the pair of choice buttons. Text in the
 * number field is copied, trimmed, into the static MainApplicaton.xkqNumber.
 */
package com.melteren.watermeter.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.R;
import com.melteren.watermeter.modules.gl.contract.addContract;
import com.melteren.watermeter.util.PreferenceUtils;

public class CustomDialog extends Dialog {

	TextView comdialog_title,comdialog_msg,comdialog_msg1 ,comdialog_bt;
	Context context;
	public EditText ed_number;
	/**
	 * nb and blue are the two choice buttons; their labels change per mode, so either one can mean
	 * remote, card-writer or Bluetooth recharge.
	 */
	TextView nb,blue,close;
	/**
	 * czfs holds the nb and blue pair and is shown instead of comdialog_bt when two recharge
	 * options are offered; ed_number_ll wraps the number field.
	 */
	LinearLayout czfs,ed_number_ll;
	addContract addcontract;

	public CustomDialog(Context context) {
		super(context, R.style.MyDialog);
		this.context = context;
	}
	
	public void setOnBack(addContract addcontract){
		this.addcontract = addcontract;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.view_commondialog);
		comdialog_title= (TextView)this.findViewById(R.id.comdialog_title);
		comdialog_msg = (TextView) this.findViewById(R.id.comdialog_msg);
		comdialog_msg1 = (TextView) this.findViewById(R.id.comdialog_msg1);
		comdialog_bt = (TextView)this.findViewById(R.id.comdialog_bt);
		ed_number = (EditText) this.findViewById(R.id.ed_number);
		// Every edit, including the programmatic setText calls in justShowMsg, ends in
		// afterTextChanged, so the static value always follows the field.
		ed_number.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				MainApplicaton.xkqNumber = s.toString().trim();
			}
		});
		close = (TextView)this.findViewById(R.id.close);
		czfs = (LinearLayout)this.findViewById(R.id.czfs);
		ed_number_ll = (LinearLayout)this.findViewById(R.id.ed_number_ll);
		nb = (TextView)this.findViewById(R.id.nb);
		blue = (TextView)this.findViewById(R.id.blue);
	}
	/**
	 * Single-button variant: the close view is hidden, so comdialog_bt is the only way the
	 * caller's listener can end the dialog.
	 */
	public void justShowMsg(String msg,View.OnClickListener onClickListener) {
		close.setVisibility(View.GONE);
		if (comdialog_bt != null) {
			comdialog_bt.setOnClickListener(onClickListener);
		}
		if (msg.equals("网络不可用!")){
			comdialog_title.setText("用户提示");
		}
		if (msg.contains("正在搜索设备")){
			comdialog_bt.setText("取消");
		}
		if ("请靠近表具三米内重试".equals(msg)) {
			comdialog_msg.setTextColor(Color.RED);
		}
		if (msg.contains("上次充值未完成")) {
			comdialog_msg.setTextColor(Color.RED);
			comdialog_msg1.setTextColor(Color.RED);
			comdialog_msg1.setVisibility(View.VISIBLE);
			// When the message itself carries the NBCharge marker, comdialog_msg1 keeps its layout
			// text instead of the distance hint.
			if (!msg.contains("NBCharge") ) {
				comdialog_msg1.setText("请靠近表具三米内重试");
			}
		}
		// A raw mode marker is never shown to the user; for example msg "bluetooth" displays the
		// fixed continue-recharge sentence instead.
		if (msg.contains("NBCharge") || msg.contains("bluetooth")) {
			comdialog_msg.setText("上次充值未完成，请继续充值");
		}else {
			comdialog_msg.setText(msg);
		}
	}

	public void justShowMsg(String msg, String NBCharge ,String type,View.OnClickListener onClickListener
			,View.OnClickListener NBChargeOnClickListener,View.OnClickListener bluetoothOnClickListener,View.OnClickListener dismissOnClickListener) {
		System.out.println("msg====="+msg);
		if (comdialog_bt != null) {
			comdialog_bt.setOnClickListener(onClickListener);
		}
		if (close != null) {
			close.setOnClickListener(dismissOnClickListener);
		}
		if (nb != null) {
			nb.setOnClickListener(NBChargeOnClickListener);
		}
		if (blue != null) {
			blue.setOnClickListener(bluetoothOnClickListener);
		}
		// Decides whether the number field is shown and pre-filled from the saved "xkqNumber"
		// preference: always for IC, and for bluetooth or type "4" NBCharge only when the user has
		// a manager id.
		if (NBCharge.equals("IC")){
			ed_number_ll.setVisibility(View.VISIBLE);
			ed_number.setText(PreferenceUtils.getInstance(context).getString("xkqNumber"));
		}else if (NBCharge.equals("bluetooth")){
			if (MainApplicaton.loginResultVBack.getUser().getMgrId() != null){
				ed_number_ll.setVisibility(View.VISIBLE);
				ed_number.setText(PreferenceUtils.getInstance(context).getString("xkqNumber"));
			}
		}else if (NBCharge.contains("NBCharge")){
 			if (type.equals("4")){
				if (MainApplicaton.loginResultVBack.getUser().getMgrId() != null){
					ed_number_ll.setVisibility(View.VISIBLE);
					ed_number.setText(PreferenceUtils.getInstance(context).getString("xkqNumber"));
				}
			}
		}

		if (msg.equals("网络不可用!")){
			comdialog_title.setText("用户提示");
		}
		if (msg.contains("正在搜索设备")){
			comdialog_bt.setText("取消");
		}
		if ("请靠近表具三米内重试".equals(msg)) {
			comdialog_msg.setTextColor(Color.RED);
		}
		if (msg.contains("上次充值未完成")) {
			comdialog_msg.setTextColor(Color.RED);
			comdialog_msg1.setTextColor(Color.RED);
			comdialog_msg1.setVisibility(View.VISIBLE);
		}

		// Branch order matters because "bluetooth_NBCharge" also contains "NBCharge": with type
		// "4" it takes one of the two type "4" branches, and only with another type does it reach
		// the combined remote-and-Bluetooth branch.
		if (NBCharge.equals("IC")){
			comdialog_msg.setText("上次充值未完成，请继续充值");
			comdialog_bt.setVisibility(View.VISIBLE);
			comdialog_msg1.setText(" 请先打开蓝牙写卡器电源放好卡片");
			comdialog_msg1.setGravity(Gravity.CENTER);
			comdialog_bt.setText("写卡器充值");
			czfs.setVisibility(View.GONE);
		}else if (type.equals("1") && NBCharge.equals("bluetooth") && MainApplicaton.loginResultVBack.getUser().getMgrId() == null){
			comdialog_msg.setText("上次充值未完成，请继续充值");
			comdialog_msg1.setText("请靠近表具三米内再点击蓝牙充值");
			comdialog_msg1.setGravity(Gravity.CENTER);
			comdialog_bt.setVisibility(View.VISIBLE);
			comdialog_bt.setText("蓝牙充值");
			czfs.setVisibility(View.GONE);
		}else if (type.equals("1")&& NBCharge.equals("bluetooth") && MainApplicaton.loginResultVBack.getUser().getMgrId() != null){
			comdialog_msg.setText("上次充值未完成，请继续充值");
			comdialog_msg1.setText("    蓝牙充值：请靠近表具三米内  \n\n写卡器充值：打开写卡器放好卡片 ");
			comdialog_msg1.setGravity(Gravity.LEFT);
			comdialog_bt.setVisibility(View.GONE);
			czfs.setVisibility(View.VISIBLE);
			nb.setText("写卡器充值");
			blue.setText("蓝牙充值");
		}else if (type.equals("4") && NBCharge.contains("NBCharge") && MainApplicaton.loginResultVBack.getUser().getMgrId() == null){
			comdialog_msg.setText("上次充值未完成，请继续充值");
			comdialog_msg1.setText("远程充值需在表端按键接收 " + "\n\n");
			comdialog_msg1.setGravity(Gravity.CENTER);
			comdialog_bt.setVisibility(View.VISIBLE);
			comdialog_bt.setText("远程充值");
			czfs.setVisibility(View.GONE);
		}else if (type.equals("4")&& NBCharge.contains("NBCharge") && MainApplicaton.loginResultVBack.getUser().getMgrId() != null){
			comdialog_msg.setText("上次充值未完成，请继续充值");
			comdialog_msg1.setText("    远程充值：需在表端按键接收 \n\n写卡器充值：打开写卡器放好卡片");
			comdialog_msg1.setGravity(Gravity.LEFT);
			comdialog_bt.setVisibility(View.GONE);
			czfs.setVisibility(View.VISIBLE);
			nb.setText("远程充值");
			blue.setText("写卡器充值");
		}else if (NBCharge.contains("bluetooth_NBCharge")){
			comdialog_msg.setText("上次充值未完成 , 请继续充值");
			comdialog_msg1.setText("远程充值：充值后请在表端按键接收\r\n蓝牙充值：请靠近表具三米内充值");
			comdialog_msg1.setGravity(Gravity.LEFT);
			comdialog_bt.setVisibility(View.GONE);
			czfs.setVisibility(View.VISIBLE);
			nb.setText("远程充值");
			blue.setText("蓝牙充值");
		}else if (msg.equals("蓝牙充值失败，是否进行远程充值")){
			comdialog_bt.setVisibility(View.GONE);
			czfs.setVisibility(View.VISIBLE);
			comdialog_msg.setText(msg);
			nb.setText("远程充值");
			blue.setText("蓝牙充值");

		}else if (NBCharge.contains("NBCharge") || NBCharge.contains("bluetooth")) {
			comdialog_msg.setText("上次充值未完成，请继续充值");
		}else {
			comdialog_msg.setText(msg);
		}
			// Runs after every branch, so the field always ends with the saved number, and the
			// watcher copies it into MainApplicaton.xkqNumber even while ed_number_ll stays
			// hidden.
			if (ed_number != null){
				ed_number.setText(PreferenceUtils.getInstance(context).getString("xkqNumber"));
			}

	}

	/**
	 * Changes only the title, message and button listener; colours, visibility and labels set by
	 * an earlier call on the same instance stay as they were.
	 */
	public void justShowMsg(String title,String msg,View.OnClickListener onClickListener) {
		comdialog_bt.setOnClickListener(onClickListener);
		comdialog_title.setText(title);
		comdialog_msg.setText(msg);
	}
}
