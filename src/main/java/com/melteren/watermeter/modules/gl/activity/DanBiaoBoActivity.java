/*
 * Lets the user read and set two pairs of baud rate and parity on a connected device. onCreate
 * sends a fixed read frame and registers a receiver for "BO_TYPE_Read_SUCCESS", which fills the
 * four fields from that broadcast's extras. Tapping a field opens a popup list of allowed values.
 * Each submit button encodes one pair into a 22-byte frame, adds three 0xFE bytes in front and a
 * sum checksum, and sends it over Bluetooth or, when Bluetooth is not connected, through
 * sendCmd4Base. After a Bluetooth send, a worker thread waits up to 5 seconds for the static
 * dealSuccess flag, and the handler shows a failure toast if the flag is still false.
 */
package com.melteren.watermeter.modules.gl.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melteren.watermeter.R;
import com.melteren.watermeter.modules.gl.adapter.DataStringAdapter;
import com.melteren.watermeter.util.ByteUtil;
import com.melteren.watermeter.util.utils.PopupWindowUtils;
import com.melteren.watermeter.util.utils.ViewUtil;

import java.util.ArrayList;

public class DanBiaoBoActivity extends BlueBaseActivity implements View.OnClickListener {

    private View contentView;
    private TextView tv_layer_head;
    private LinearLayout back_layout;
    private PopupWindow popup;

    //TODO :设置波特率
    private TextView btl;
    /**
     * btl and bt2 show the first and second baud rate, and jyw1 and jyw2 the matching parity as
     * 无/奇/偶. The popup lists and the read reply fill them, and the submit frames are built from
     * their text.
     */
    private TextView bt2;
    private TextView jyw1;
    private TextView jyw2;
    private Button submit1;
    private Button submit2;
    private Button back;
    /**
     * Static, so it can be set from outside this instance. This class only clears it before each
     * submit, and showResult polls it.
     */
    public static boolean dealSuccess = false;

    private LinearLayout ll_title_left_back;
    private TextView tv_title_middle_headline;
    private ImageView iv_title_left_only;
    private TextView tv_title_rigth_only;
    /**
     * Fills the fields from a read reply. The baud texts are shown as sent, and the parity extras
     * must be decimal codes.
     */
    BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //TODO :读波特率成功
            if (intent.getAction().equals("BO_TYPE_Read_SUCCESS")) {
                String btl1 = intent.getStringExtra("btl1");// 波特率1
                String jyw1 = intent.getStringExtra("jyw1");// 校验位
                String btl2 = intent.getStringExtra("btl2");// 波特率2
                String jyw2 = intent.getStringExtra("jyw2");// 校验位
                DanBiaoBoActivity.this.btl.setText(btl1);
                // Codes 0, 1 and 2 map to 无, 奇 and 偶. Any other number leaves the old text. A
                // missing or non-numeric extra makes parseInt throw.
                switch (Integer.parseInt(jyw1)) {
                    case 0:
                        DanBiaoBoActivity.this.jyw1.setText("无");
                        break;
                    case 1:
                        DanBiaoBoActivity.this.jyw1.setText("奇");
                        break;
                    case 2:
                        DanBiaoBoActivity.this.jyw1.setText("偶");
                        break;
                }
                DanBiaoBoActivity.this.bt2.setText(btl2);
                switch (Integer.parseInt(jyw2)) {
                    case 0:
                        DanBiaoBoActivity.this.jyw2.setText("无");
                        break;
                    case 1:
                        DanBiaoBoActivity.this.jyw2.setText("奇");
                        break;
                    case 2:
                        DanBiaoBoActivity.this.jyw2.setText("偶");
                        break;
                }
            }
        }
    };

    /**
     * Built with the no-argument constructor on the UI thread, so it runs there and can show
     * toasts for the worker thread in showResult.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Message 1 is posted when polling ends. The toast appears only if no reply set
            // dealSuccess during the wait.
            if (msg.what == 1) {
                if (!dealSuccess) {
                    ViewUtil.showToastLongTime(DanBiaoBoActivity.this, "操作失败！");
                }
            } else if (msg.what == 2) {
                ViewUtil.showToastLongTime(DanBiaoBoActivity.this, "若5秒内没有回复则视为操作失败！");
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.danbiaobo);
        initView();
        tv_layer_head = (TextView) findViewById(R.id.tv_layer_head);
        tv_layer_head.setText("设置波特率");

        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Fixed read request. It is sent once on creation, and the reply comes back as the
        // broadcast handled by br.
        byte[] cmd_bt = {0x68, 0x20, (byte) 0xaa, (byte) 0xaa, (byte) 0xaa, (byte) 0xaa, (byte) 0xaa, (byte) 0xaa,
                (byte) 0xaa, 0x2b, 0x03, (byte) 0xaa, (byte) 0xbb, 0x00, (byte) 0xc1, 0x16};
        // The same bytes go out raw over Bluetooth, or as a hex string through the base channel
        // otherwise.
        if (BluetoothUtil.getInstance().isBlueToothConnect()) {
            BluetoothUtil.getInstance().send(cmd_bt);
        } else {
            sendCmd4Base(ByteUtil.bytesToHexString(cmd_bt));
        }
        registerReceiver(br, new IntentFilter("BO_TYPE_Read_SUCCESS"));
        // Records which screen is in front. onDestroy clears this again.
        BluetoothApplication.Tag_Activity = "DanBiaoBoActivity";
    }

    private void initView() {
        submit1 = (Button) findViewById(R.id.submit1);
        submit2 = (Button) findViewById(R.id.submit2);
        back = (Button) findViewById(R.id.back);
        btl = (TextView) findViewById(R.id.btl);
        bt2 = (TextView) findViewById(R.id.bt2);
        jyw1 = (TextView) findViewById(R.id.jyw1);
        jyw2 = (TextView) findViewById(R.id.jyw2);
        btl.setOnClickListener(this);
        bt2.setOnClickListener(this);
        jyw1.setOnClickListener(this);
        jyw2.setOnClickListener(this);
        submit1.setOnClickListener(this);
        submit2.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Field taps open the matching picker, and each submit button builds and sends one frame.
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.btl:
                showPopupView(btl);
                break;
            case R.id.bt2:
                showPopupView(bt2);
                break;
            case R.id.jyw1:
                showPopupView(jyw1);
                break;
            case R.id.jyw2:
                showPopupView(jyw2);
                break;
            case R.id.submit1: {
                byte cmd_ble[] = {0x68, 0x20, (byte) 0xaa, (byte) 0xaa, (byte) 0xaa, (byte) 0xaa, (byte) 0xaa, (byte) 0xaa,
                        (byte) 0xaa, 0x27, 0x09, (byte) 0xaa, (byte) 0xbb, 0x00,
                        0x09,   //波特率代码 两个字节
                        0x60,
                        0x02,
                        0x00,
                        0x00,
                        0x00,
                        0x2e,
                        0x16
                };

                // The field must hold a decimal number. It is written big-endian into bytes 14 and
                // 15, so 9600 (0x2580) gives 0x25 and 0x80.
                byte[] bl = intToByte2(Integer.parseInt(btl.getText().toString()));
                cmd_ble[0 + 14] = bl[0];   // 波特率代码 两个字节
                cmd_ble[1 + 14] = bl[1];

                // The parity text becomes code 0, 1 or 2 in byte 16. Any other text keeps the
                // template's 0x02.
                if (jyw1.getText().equals("无")) {
                    cmd_ble[0 + 16] = 0x00;
                } else if (jyw1.getText().equals("奇")) {
                    cmd_ble[0 + 16] = 0x01;
                } else if (jyw1.getText().equals("偶")) {
                    cmd_ble[0 + 16] = 0x02;
                }
                // Command byte 0x27 selects the first pair. submit2 writes 0x28 here instead.
                cmd_ble[9] = 0x27;

                // The frame moves to offsets 3 to 24 behind three 0xFE bytes, so frame byte 20
                // becomes cm[23], the checksum slot, and the closing 0x16 becomes cm[24].
                byte[] cm = new byte[3 + 22];
                ByteUtil.copyByte(cmd_ble, 0, cm, 3, 22);
                for (int i = 0; i < 3; i++) {
                    cm[i] = -2;
                }
                // Cleared before sending so that a flag left over from an earlier reply does not
                // count as success.
                dealSuccess = false;
                cm[23] = setCs(cm);
                // Only the Bluetooth path echoes the frame in a "viewCmd" broadcast and starts the
                // 5-second wait.
                if (BluetoothUtil.getInstance().isBlueToothConnect()) {
                    BluetoothUtil.getInstance().send(cm);
                    Intent myIntent = new Intent("viewCmd");
                    myIntent.putExtra("data", cm);
                    mContext.sendBroadcast(myIntent);
                    showResult();
                } else {
                    String commandVerify = ByteUtil.bytesToHexString(cm);
                    // The hex text is sent in two calls: the first 40 characters, then the rest.
                    sendCmd4Base(commandVerify.substring(0, 40));
                    sendCmd4Base(commandVerify.substring(40, commandVerify.length()));
                }
            }
            break;
            case R.id.submit2: {
                byte cmd_ble[] = {0x68, 0x20, (byte) 0xaa, (byte) 0xaa, (byte) 0xaa, (byte) 0xaa, (byte) 0xaa, (byte) 0xaa,
                        (byte) 0xaa, 0x27, 0x09, (byte) 0xaa, (byte) 0xbb, 0x00,
                        0x09,   //波特率代码 两个字节
                        0x60,
                        0x02,
                        0x00,
                        0x00,
                        0x00,
                        0x2e,
                        0x16
                };

                // Same frame as submit1, but built from bt2 and jyw2.
                byte[] bl = intToByte2(Integer.parseInt(bt2.getText().toString()));
                cmd_ble[0 + 14] = bl[0];   // 波特率代码 两个字节
                cmd_ble[1 + 14] = bl[1];

                if (jyw2.getText().equals("无")) {
                    cmd_ble[0 + 16] = 0x00;
                } else if (jyw2.getText().equals("奇")) {
                    cmd_ble[0 + 16] = 0x01;
                } else if (jyw2.getText().equals("偶")) {
                    cmd_ble[0 + 16] = 0x02;
                }
                // 0x28 targets the second pair. The remaining build and send steps match submit1.
                cmd_ble[9] = 0x28;

                byte[] cm = new byte[3 + 22];
                ByteUtil.copyByte(cmd_ble, 0, cm, 3, 22);
                for (int i = 0; i < 3; i++) {
                    cm[i] = -2;
                }
                dealSuccess = false;
                cm[23] = setCs(cm);
                if (BluetoothUtil.getInstance().isBlueToothConnect()) {
                    BluetoothUtil.getInstance().send(cm);
                    Intent myIntent = new Intent("viewCmd");
                    myIntent.putExtra("data", cm);
                    mContext.sendBroadcast(myIntent);
                    showResult();
                } else {
                    String commandVerify = ByteUtil.bytesToHexString(cm);
                    sendCmd4Base(commandVerify.substring(0, 40));
                    sendCmd4Base(commandVerify.substring(40, commandVerify.length()));
                }
            }
            break;
            default:
        }
    }

    /**
     * Sums the 19 bytes from s[3] to s[21] as unsigned values and keeps the low byte. A sum of 499
     * gives 243, which is 0xF3.
     */
    private static byte setCs(byte[] s) {
        int cs = 0;
        for (int i = 3; i < 3 + 19; i++) {
            cs += toUnsignedInt(s[i]);
        }
        return intToByte(cs % 256)[0]; //返回累加和校验
    }

    //校验
    public static int toUnsignedInt(byte b) {
        // Returns b & 0xFF through a hex round trip, so the result is 0 to 255; for example,
        // (byte) 0xaa gives 170.
        String hex = Integer.toHexString(b & 0xFF);
        if (hex.length() == 1) {
            hex = '0' + hex;
        }
        return Integer.parseInt(hex.toUpperCase(), 16);
    }

    /**
     * Polls dealSuccess 10 times at 500 ms intervals, for 5 seconds at most, and stops early once
     * it reads true.
     */
    void showResult() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int k = 10; k > 0; k--) {
                        if (dealSuccess) break;
                        else
                            Thread.sleep(500);
                    }
                    // Posted both when the flag arrives and when the time runs out. handleMessage
                    // decides between the two by checking dealSuccess again.
                    handler.sendMessage(handler.obtainMessage(1, ""));
                } catch (InterruptedException e) {
                    // If the thread is interrupted, message 2 shows the note about the 5-second
                    // reply window instead.
                    handler.sendMessage(handler.obtainMessage(2, ""));
                    e.printStackTrace();
                }

            }
        }).start();
    }

    private void showPopupView(TextView v) {
        initContent(v);
    }

    /**
     * Shows a popup under v at v's width. The list offers seven baud rates for btl and bt2, or
     * three parity names for jyw1 and jyw2.
     */
    private void initContent(final TextView v) {
        View popView = LayoutInflater.from(this).inflate(R.layout.item_type, null);
        // Only the most recent popup is kept in this field, and the item listener closes that one.
        popup = PopupWindowUtils.getInstance().showPopup(this, popView, v, v.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        ListView listView = (ListView) popView.findViewById(R.id.listView);
        ArrayList<String> list = new ArrayList<>();

        switch (v.getId()) {
            case R.id.btl:
            case R.id.bt2: {
                list.add("1200");
                list.add("2400");
                list.add("4800");
                list.add("9600");
                list.add("19200");
                list.add("38400");
                list.add("57600");
            }
            break;
            case R.id.jyw1:
            case R.id.jyw2: {
                list.add("无");
                list.add("奇");
                list.add("偶");
            }
            break;
        }
        listView.setAdapter(new DataStringAdapter(list, getApplicationContext()));
        // Copies the picked row's text into the field that opened the popup, then toggles the
        // popup closed.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView tv = (TextView) view.findViewById(R.id.text_area_type);
                String selected = tv.getText().toString();
                v.setText(selected);
                v.setText(selected);
                PopupWindowUtils.getInstance().togglePopup(popup);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        if (br != null) this.unregisterReceiver(br);
        BluetoothApplication.Tag_Activity = "";
    }

    /**
     * Keeps only the low 8 bits, so 300 becomes 44.
     */
    public static byte[] intToByte(int i) {
        byte[] targets = new byte[1];
        targets[0] = (byte) (i & 0xff);
        return targets;
    }

    /**
     * Big-endian 16 bits. Values above 65535 lose their higher bits, and 19200 gives 0x4B and
     * 0x00.
     */
    public static byte[] intToByte2(int i) {
        byte[] src = new byte[2];
        src[1] = (byte) (i & 0xFF);
        src[0] = (byte) ((i >> 8) & 0xff);
        return src;
    }
}
