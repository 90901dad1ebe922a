/*
 * Reads and writes a device's network settings: server IP and port, module IP, gateway IP, and one
 * more three-byte value shown in btl. A read request goes out as soon as the controls are bound.
 * br parses the SUCCESS_DEMO reply into the fields and retries the read while the server IP comes
 * back as 0.0.0.0. The send button checks the fields and writes them into a 40-byte frame at the
 * same offsets the reply uses. It then fills two checksums and sends the frame over Bluetooth or,
 * without Bluetooth, through sendCmd4Base in two pieces.
 */
package com.melteren.watermeter.modules.gl.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melteren.watermeter.R;
import com.melteren.watermeter.util.ByteUtil;
import com.melteren.watermeter.util.utils.ViewUtil;
import com.inuker.bluetooth.library.utils.StringUtils;

public class DemoActivity extends BlueBaseActivity implements View.OnClickListener{
	private LinearLayout back_layout;
	private TextView tv_layer_head;
	protected Context mContext = this;
	
	protected EditText send_edfour;
	  protected EditText send_ed;
	  protected EditText send_edto;
	  private TextView send_edtree;
	  protected EditText send_edfive;
	  private Button send;
	  private Button read;
	  private TextView btl;
	  private TextView show_text;
	  public static boolean dealSuccess;
	  
	  
	  /**
	   * Handles only SUCCESS_DEMO; CAIJI_TEST_SUCCESS is also registered but has no effect here.
	   * The data extra is a hex string. Each IP is four bytes stored last octet first, so bytes 1,
	   * 2, 3, 4 at indices 16 to 19 show as 4.3.2.1. A reply shorter than 36 bytes throws, and the
	   * catch shows the exception message.
	   */
	  BroadcastReceiver br = new BroadcastReceiver() {
		    @Override
		    public void onReceive(Context context, Intent intent) {
		      String action = intent.getAction();

		      if (action.equals("SUCCESS_DEMO")) {
		        try {
		          String testbp = intent.getStringExtra("data");
		          byte[] inBuffer = ByteUtil.hexStringToByte(testbp);

		          send_edfour.setText(
		                  (inBuffer[19] & 0xFF) + "." + (inBuffer[18] & 0xFF) + "." + (inBuffer[17] & 0xFF) + "." + (inBuffer[16] & 0xFF));
		          // A zero server IP counts as a failed read. The code shows a toast, waits one
		          // second on the receiving thread, then resends the read request, leaving the
		          // other fields as they were.
		          if (send_edfour.getText().toString().equals("0.0.0.0")) {
		        	com.melteren.watermeter.util.utils.T.showToastSafe("读取失败,重试中");
		        	SystemClock.sleep(1000);
		        	read.callOnClick();
		        	return;
		          }

		          // The port is two bytes, low byte first: 0x0f at index 20 and 0x27 at index 21
		          // give 39*256+15 = 9999.
		          send_edfive.setText("" + ((inBuffer[21] & 0xFF) * 256 + (inBuffer[20] & 0xFF)));
		          
		          
		          send_ed.setText(
		                          (inBuffer[25] & 0xFF) + "." + (inBuffer[24] & 0xFF) + "." + (inBuffer[23] & 0xFF) + "." + (inBuffer[22] & 0xFF));
		          send_edto.setText(
		                          (inBuffer[31] & 0xFF) + "." + (inBuffer[30] & 0xFF) + "." + (inBuffer[29] & 0xFF) + "." + (inBuffer[28] & 0xFF));
		          
		          // Three bytes, lowest at index 33, combined into one number: 0x01, 0x02, 0x00
		          // give 2*256+1 = 513.
		          btl.setText(""  + (((inBuffer[35] & 0xFF) * 256 * 256 + (inBuffer[34] & 0xFF) * 256 + (inBuffer[33] & 0xFF))));

		        } catch (Exception e) {
		        	com.melteren.watermeter.util.utils.T.showToastSafe(e.getMessage());
		          e.printStackTrace();
		        }
		      }
		      
		    }
		  };
		  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registered before super.onCreate. The single unregister in onDestroy removes both
		// filters.
		registerReceiver(br,new IntentFilter("CAIJI_TEST_SUCCESS"));

		registerReceiver(br, new IntentFilter("SUCCESS_DEMO"));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo);
		tv_layer_head = (TextView)findViewById(R.id.tv_layer_head);
		tv_layer_head.setText("设置网口参数");
		
    	back_layout = (LinearLayout)findViewById(R.id.back_layout);
		
    	back_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		initControls();
		
		isTest = true;
	

	}

	private void initControls() {
		 send = (Button) findViewById(R.id.send);
		    read = (Button) findViewById(R.id.read);
		    send_ed = (EditText) findViewById(R.id.send_ed);
		    send_edto = (EditText) findViewById(R.id.send_edto);
		    send_edtree = (TextView) findViewById(R.id.send_edtree);
		    send_edfour = (EditText) findViewById(R.id.send_edfour);
		    send_edfive = (EditText) findViewById(R.id.send_edfive);
		    btl = (TextView) findViewById(R.id.btl);
		    show_text = (TextView) findViewById(R.id.show_text);
		    send.setOnClickListener(this);
		    read.setOnClickListener(this);
		    
		    // Binding ends by simulating a click on read, so the request is sent as soon as the
		    // screen opens.
		    onClick(read);
	}
	
	
	
	

	/**
	 * 截取字符串中指定起止位置之间的部分
	 * 
	 */
	private String getNumbers(String content, int begininx,
			int endinx) {
		String Number = "";

		Number = content.substring(begininx, endinx);

		return Number;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.read) {
			// Read request with an all-zero meter number. Bluetooth sends the raw bytes plus a
			// viewCmd broadcast; otherwise the hex string goes through sendCmd4Base.
			byte[] outBuffer =
				{ (byte) 0x68, // 起始字符
							(byte) 0x20,//
							(byte) 0x00,//
							(byte) 0x00,//
							(byte) 0x00,//
							(byte) 0x00,//
							(byte) 0x00,//
							(byte) 0x00,//
							(byte) 0x00,// 表号
							
		        			(byte) 0x2c,//操作code
		        			
		        			(byte) 0x03, (byte) 0xaa, (byte) 0xbb,
		        			
		        			(byte) 0x00,
		        			(byte) 0x1c,//校验码
		        			(byte) 0x16, // 结束字符
				 };

			if(BluetoothUtil.getInstance().isBlueToothConnect()) {
				BluetoothUtil.getInstance().send(outBuffer);
				
				Intent intent = new Intent("viewCmd");
				intent.putExtra("data",outBuffer);
				mContext.sendBroadcast(intent);
			} else {
				sendCmd4Base(ByteUtil.bytesToHexString(outBuffer));
			}
			
		} else if (v.getId() == R.id.send) {
			// A 40-byte template: start at 0, meter number at 2 to 8, operation code at 9, server
			// IP at 16 to 19, port at 20 and 21, module IP at 22 to 25, gateway IP at 28 to 31,
			// data check at 37, system check at 38 and end byte at 39. Only the IP, port and
			// checksum bytes are changed below.
			byte[] bb = { (byte) 0x68, // 起始字符
				      (byte) 0x20, //
				      (byte) 0x00, //
				      (byte) 0x00, //
				      (byte) 0x00, //
				      (byte) 0x00, //
				      (byte) 0x00, //
				      (byte) 0x00, //
				      (byte) 0x00, // 表号

					  (byte)0x15, // 操作code

				      (byte) 0x1b, (byte) 0xb0,
				      (byte) 0x20,
				      (byte) 0x00,
				      (byte) 0x55, (byte) 0xaa,
				      (byte) 0x02, (byte) 0x01, (byte) 0xa8, (byte) 0xc0,// 服务器IP
				      (byte) 0x29, (byte) 0x23,// 端口
				      (byte) 0xbc, (byte) 0x01, (byte) 0xa8, (byte) 0xc0,// 模块IP
				      (byte) 0x8c, (byte) 0x4e,
				      (byte) 0x01, (byte) 0x01, (byte) 0xa8, (byte) 0xc0,// 网关IP
				      (byte) 0x01,
				      (byte) 0x60, (byte) 0x09, (byte) 0x00,
				      (byte) 0x1b,
				      (byte) 0xa5, //数据校验
				      (byte) 0xd1, //系统校验
				      (byte) 0x16, // 结束字符
			};	
			
			
			  String gatewayIp = send_edto.getText().toString();
			    String moduleIp = send_ed.getText().toString();
			    String serverIp = send_edfour.getText().toString();
			    String port = send_edfive.getText().toString();
			    
			    // Checks only for four dot-separated parts. A non-numeric part is rejected when
			    // parsed below, and a value over 255 keeps just its low eight bits.
			    if (StringUtils.isBlank(send_ed.getText().toString()) || send_ed.getText().toString().split("[.]").length != 4) {
					ViewUtil.showToast(mContext,"模块IP地址不合法（100.10.20.1）！");
					return;		
				}
		    if (StringUtils.isBlank(send_edto.getText().toString()) || send_edto.getText().toString().split("[.]").length != 4) {
		    	ViewUtil.showToast(mContext,"网关IP地址不合法（100.10.20.1）！");
				return;		
			}
		    if (StringUtils.isBlank(send_edfour.getText().toString()) || send_edfour.getText().toString().split("[.]").length != 4) {
				ViewUtil.showToast(mContext,"服务器IP地址不合法（100.10.20.1）！");
				return;		
			}
		    // The port must be exactly four characters, so "80" is refused unless typed as "0080".
		    // A non-numeric port fails the parse below.
		    if (StringUtils.isBlank(send_edfive.getText().toString()) || send_edfive.getText().toString().length() != 4) {
		    	ViewUtil.showToast(mContext,"端口不合法（9999）！");
				return;		
			}
		   
		    try {
		    bb[19] = (byte) (Integer.parseInt(serverIp.split("[.]")[0])&0xff);
	        bb[18] = (byte) (Integer.parseInt(serverIp.split("[.]")[1])&0xff);
	        bb[17] = (byte) (Integer.parseInt(serverIp.split("[.]")[2])&0xff);
	        bb[16] = (byte) (Integer.parseInt(serverIp.split("[.]")[3])&0xff);
		    
		    ByteUtil.set2Int(bb,Integer.parseInt(port),20);
		    // Swaps the two port bytes written by set2Int. br reads index 20 as the low byte and
		    // index 21 as the high byte.
		    byte tmp = bb[20];
		    bb[20] = bb[21];
		    bb[21] = tmp;
		    
		    bb[25] = (byte) (Integer.parseInt(moduleIp.split("[.]")[0])&0xff);
	        bb[24] = (byte) (Integer.parseInt(moduleIp.split("[.]")[1])&0xff);
	        bb[23] = (byte) (Integer.parseInt(moduleIp.split("[.]")[2])&0xff);
	        bb[22] = (byte) (Integer.parseInt(moduleIp.split("[.]")[3])&0xff);
		   
		    bb[31] = (byte) (Integer.parseInt(gatewayIp.split("[.]")[0])&0xff);
	        bb[30] = (byte) (Integer.parseInt(gatewayIp.split("[.]")[1])&0xff);
	        bb[29] = (byte) (Integer.parseInt(gatewayIp.split("[.]")[2])&0xff);
	        bb[28] = (byte) (Integer.parseInt(gatewayIp.split("[.]")[3])&0xff);
		    } catch (NumberFormatException e) {
		    	ViewUtil.showToast(mContext,"参数不合法！");
				return;
		    }
		     
		    // The data check is the low eight bits of the sum of indices 16 to 36; adding signed
		    // bytes gives the same low eight bits as adding unsigned ones. It is set first because
		    // the system check over indices 0 to 37 includes it.
		    int checksum=0;
		    
		    for(int i = 16; i < 37 ;i++){
		    	checksum += bb[i];
		    }
		    
		    bb[37] = (byte) checksum;
		    
		    checksum = 0;
 		   for(int i = 0; i < 38 ;i++){
 			   checksum += bb[i];
            }

		   bb[38] = (byte) checksum;
		   
		   
			if(BluetoothUtil.getInstance().isBlueToothConnect()) {
				BluetoothUtil.getInstance().send(bb);
				
				Intent intent = new Intent("viewCmd");
				intent.putExtra("data",bb);
				mContext.sendBroadcast(intent);
			} else {
				// Without Bluetooth, the hex string is sent in two sendCmd4Base calls: its first
				// 40 characters, then the rest.
				String param = ByteUtil.bytesToHexString(bb);
				sendCmd4Base(param.substring(0,40));
				sendCmd4Base(param.substring(40,param.length()));
			}
		}
	}
	


	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(br);
	}
}
