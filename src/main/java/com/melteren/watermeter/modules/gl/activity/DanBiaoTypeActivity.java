/*
 * Reads and sets a device's asset type code, asset meter type, uplink and downlink modes, and a
 * 14-digit product id. On creation it sends a fixed read request, as raw bytes over Bluetooth or
 * as a hex string through sendCmd4Base. br fills the fields from the TYPE_Read_SUCCESS broadcast
 * that answers it. Each selector label opens a popup list built in initContent. The submit button
 * turns the shown labels back into frame bytes, adds a three-byte prefix and a checksum, and sends
 * the result. Over Bluetooth, showResult then polls the static dealSuccess flag for about five
 * seconds, and the handler reports failure if the flag is still false.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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

public class DanBiaoTypeActivity extends BlueBaseActivity implements View.OnClickListener {
    private LinearLayout back_layout;
    private LinearLayout ll_title_left_back;
    private ImageView iv_title_left_only;
    private Button submit, back;
    private TextView zclx, zcblx, sx, xx, tv_layer_head;
    private TextView tv_title_middle_headline, tv_title_rigth_only;
    private EditText prdId;
    /**
     * Cleared just before a submit frame is sent. The poll in showResult stops early only once it
     * reads true, and the handler checks it again before reporting failure. Being static, it is
     * shared by every instance of this activity.
     */
    public static boolean dealSuccess;
    private PopupWindow popup;
    /**
     * Fills the four selector labels and the product id from a read reply. The sx and xx extras
     * must be decimal codes: 0 to 3 map to the same labels that onClick encodes, any other number
     * leaves the label unchanged, and a missing or non-numeric value makes parseInt throw.
     */
    BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("TYPE_Read_SUCCESS")) {
                String type1 = intent.getStringExtra("type1");
                String type2 = intent.getStringExtra("type2");
                String sx1 = intent.getStringExtra("sx");
                String xx1 = intent.getStringExtra("xx");
                String prdId1 = intent.getStringExtra("prdId");
                prdId.setText(prdId1);
                zclx.setText(type1);
                zcblx.setText(type2);
                int uplinkCode = Integer.parseInt(sx1);
                switch (uplinkCode) {
                    case 0: {
                        sx.setText("常规");
                    }
                    break;
                    case 1: {
                        sx.setText("GPRS");
                    }
                    break;
                    case 2: {
                        sx.setText("网口");
                    }
                    break;
                    case 3: {
                        sx.setText("WIFI");
                    }
                    break;
                }
                int downlinkCode = Integer.parseInt(xx1);
                switch (downlinkCode) {
                    case 0: {
                        xx.setText("MBUS");
                    }
                    break;
                    case 1: {
                        xx.setText("无线");
                    }
                    break;
                    case 2: {
                        xx.setText("CMBUS");
                    }
                    break;
                    case 3: {
                        xx.setText("Other");
                    }
                    break;
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.danbiaotype);
        initView();

        tv_layer_head = (TextView) findViewById(R.id.tv_layer_head);
        tv_layer_head.setText("设置集中器类型");

        back_layout = (LinearLayout) findViewById(R.id.back_layout);

        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Read request with an all-zero meter number. The same bytes are sent whether or not
        // Bluetooth is connected; only the transport differs.
        byte[] bb = {
                (byte) 0x68, // 起始字符
                (byte) 0x20,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00, // 表号
                (byte) 0x2b, // 操作code

                (byte) 0x03, (byte) 0xaa, (byte) 0xbb,

                (byte) 0x00,
                (byte) 0x1b,// 校验码
                (byte) 0x16, // 结束字符
        };

        // Over Bluetooth the raw bytes are sent and also broadcast as viewCmd, with the bytes in
        // the data extra. Otherwise the frame goes out as one hex string through sendCmd4Base.
        if(BluetoothUtil.getInstance().isBlueToothConnect()) {
            BluetoothUtil.getInstance().send(bb);

            Intent intent = new Intent("viewCmd");
            intent.putExtra("data",bb);
            mContext.sendBroadcast(intent);
        } else {
            sendCmd4Base(ByteUtil.bytesToHexString(bb));
        }

        // Only TYPE_Read_SUCCESS is listened for, and onDestroy unregisters this same receiver.
        registerReceiver(br, new IntentFilter("TYPE_Read_SUCCESS"));
        // Holds this activity's name while it exists and is reset to an empty string in onDestroy.
        BluetoothApplication.Tag_Activity = "DanBiaoTypeActivity";
    }



    /**
     * Binds the four selector labels, the id field and both buttons, and routes all their clicks
     * to onClick.
     */
    private void initView() {
        submit = (Button) findViewById(R.id.submit);
        back = (Button) findViewById(R.id.back);
        zclx = (TextView) findViewById(R.id.zclx);
        zcblx = (TextView) findViewById(R.id.zcblx);
        sx = (TextView) findViewById(R.id.sx);
        xx = (TextView) findViewById(R.id.xx);
        prdId = (EditText) findViewById(R.id.prdId);

        zclx.setOnClickListener(this);
        zcblx.setOnClickListener(this);
        sx.setOnClickListener(this);
        xx.setOnClickListener(this);
        submit.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // A 17-byte template: start byte at 0, meter number at 2 to 8, operation code at
                // 9, asset type code at 11 and 12, asset meter type at 13, mode byte at 14,
                // checksum slot at 15 and end byte at 16. Indices 2 to 14 are overwritten below,
                // except 11 to 13 when their labels match no option.
                byte[] bb = {
                        (byte) 0x68, // 起始字符
                        (byte) 0x20,
                        (byte) 0xAA,
                        (byte) 0xAA,
                        (byte) 0xAA,
                        (byte) 0xAA,
                        (byte) 0xAA,
                        (byte) 0xAA,
                        (byte) 0xAA, // 表号

                        (byte) 0x30, // 操作code
                        (byte) 0x04,

                        (byte) 0x90, (byte) 0x1f, // 资产类型代码 901F

                        (byte) 0x20,// 资产表类型
                        (byte) 0x23, // 通讯方式
                        (byte) 0x54, // 校验码
                        (byte) 0x16, // 结束字符
                };
                // Left-pads the id with zeros to 14 hex digits. A longer id is not cut, and only
                // its first 14 digits are used. A non-hex digit shows a message and sends nothing.
                String strId = prdId.getText().toString();
                while (strId.length() < 14) {
                    strId = "0" + strId;
                }
                // The digit pairs are stored in reverse: the first pair goes to bb[8] and the last
                // to bb[2]. Example: "1234" pads to "00000000001234", which gives zeros in bb[4]
                // to bb[8], 0x12 in bb[3] and 0x34 in bb[2].
                int index = 0;
                for(int i = 8; i >1; i--) {
                    int begin = index*2;
                    int end = (index+1)*2;
                    String hexPair = strId.substring(begin,end);
                    try {
                        bb[i] = Integer.valueOf(hexPair, 16).byteValue();
                    } catch (NumberFormatException e) {
                        ViewUtil.showToastLongTime(DanBiaoTypeActivity.this, "产品编号格式错误！");
                        return;
                    }
                    index++;
                }

                // Each option label is written as its two bytes in reading order, so "1F90" gives
                // bb[11]=0x1f and bb[12]=0x90. A label that matches none keeps the template's 0x90
                // 0x1f.
                if (zclx.getText().equals("901F")) {
                    bb[11] = (byte) 0x90;
                    bb[12] = (byte) 0x1f;
                } else if (zclx.getText().equals("1F90")) {
                    bb[11] = (byte) 0x1f;
                    bb[12] = (byte) 0x90;
                } else if (zclx.getText().equals("902F")) {
                    bb[11] = (byte) 0x90;
                    bb[12] = (byte) 0x2f;
                } else if (zclx.getText().equals("2F90")) {
                    bb[12] = (byte) 0x90;
                    bb[11] = (byte) 0x2f;
                }

                // Only two labels are mapped; any other text keeps the template value 0x20.
                if (zcblx.getText().equals("水表")) {
                    bb[13] = (byte) 0x10;
                } else if (zcblx.getText().equals("热表")) {
                    bb[13] = (byte) 0x20;
                }

                // Both codes start at 0, so an unmatched label encodes as 0 rather than keeping
                // the template's mode byte.
                int uplinkCode = 0;
                int downlinkCode = 0;
                if (sx.getText().equals("常规")) {
                    uplinkCode = 0;
                } else if (sx.getText().equals("GPRS")) {
                    uplinkCode = 1;
                } else if (sx.getText().equals("网口")) {
                    uplinkCode = 2;
                } else if (sx.getText().equals("WIFI")) {
                    uplinkCode = 3;
                }

                if (xx.getText().equals("MBUS")) {
                    downlinkCode = 0;
                } else if (xx.getText().equals("无线")) {
                    downlinkCode = 1;
                } else if (xx.getText().equals("CMBUS")) {
                    downlinkCode = 2;
                } else if (xx.getText().equals("Other")) {
                    downlinkCode = 3;
                }
                // The uplink code goes in the high four bits and the downlink code in the low
                // four. For example, GPRS (1) with CMBUS (2) gives 1*16+2 = 0x12.
                uplinkCode = uplinkCode * 16;

                bb[14] = (byte) (uplinkCode + downlinkCode);

                // 在前面添加3个字节fe fe fe
                byte[] cCsReqCode = new byte[20];

                ByteUtil.copyByte(bb, 0, cCsReqCode, 3, 17);
                cCsReqCode[0] = (byte) 0xfe;
                cCsReqCode[1] = (byte) 0xfe;
                cCsReqCode[2] = (byte) 0xfe;
                // 值清空
                dealSuccess = false;
                // Computed after the copy and the prefix, so it covers the frame bytes at indices
                // 3 to 17 and lands in index 18, the slot after them.
                cCsReqCode[18] = setCs(cCsReqCode);

                // Only the Bluetooth path starts the result poll. The sendCmd4Base path sends the
                // hex string without waiting for dealSuccess.
                if(BluetoothUtil.getInstance().isBlueToothConnect()) {
                    BluetoothUtil.getInstance().send(cCsReqCode);

                    showResult();
                } else {
                    sendCmd4Base(ByteUtil.bytesToHexString(cCsReqCode));
                }

                break;

            case R.id.back:
                finish();
                break;
            case R.id.zclx:
                showPopupView(zclx);
                break;
            case R.id.zcblx:
                showPopupView(zcblx);
                break;
            case R.id.sx:
                showPopupView(sx);
                break;
            case R.id.xx:
                showPopupView(xx);
                break;
        }

    }


    /**
     * Adds indices 3 to 17 as unsigned values and keeps the sum modulo 256, skipping the
     * three-byte 0xfe prefix. Fifteen bytes of at most 255 each sum to at most 3825, so the int
     * cannot overflow. Example: bytes summing to 300 give 300 % 256 = 44 (0x2c).
     */
    private static byte setCs(byte[] aBuffer) {
        int iCS = 0;
        for (int i = 3; i < 18; i++) {
            iCS += toUnsignedInt(aBuffer[i]);
        }
        int checksum = iCS % 256;
        return intToByte(checksum)[0];
    }

    /**
     * Bound to the looper of the thread that constructs the activity, so messages run there and
     * can show toasts. Message 1 arrives when the poll ends and shows a failure only if
     * dealSuccess is still false. Message 2 arrives when the poll thread is interrupted.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (!dealSuccess) {
                    ViewUtil.showToastLongTime(DanBiaoTypeActivity.this, "操作失败！");
                }
            } else if (msg.what == 2) {
                ViewUtil.showToastLongTime(DanBiaoTypeActivity.this, "若5秒内没有回复则视为操作失败！");
            }
        }
    };

    /**
     * Polls dealSuccess on a background thread every 500 ms, for at most 10 checks (about five
     * seconds), and stops early once it is true. Message 1 is sent either way, so the handler
     * decides the outcome by checking the flag again.
     */
    void showResult() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int i = 10;
                    while (i > 0 && !dealSuccess) {
                        Thread.sleep(500);// 每0.5秒检测一次
                        i--;
                    }
                    handler.sendMessage(handler.obtainMessage(1, ""));
                } catch (InterruptedException e) {
                    handler.sendMessage(handler.obtainMessage(2, ""));
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Returns b & 0xff by way of a two-digit hex string, so the result is always 0 to 255. For
     * example, (byte) 0xfe becomes "fe", then "FE", then 254.
     */
    public static int toUnsignedInt(byte b) {
        String str = Integer.toHexString(b & 0xff);
        if (str.length() == 1) {
            str = "0" + str;
        }
        str = str.toUpperCase();
        int value = Integer.parseInt(str, 16);
        return value;
    }

    private void showPopupView(TextView text) {
        initContent(text);
    }

    /**
     * Each call inflates a new list and replaces popup, which the item listener toggles to close
     * the window it belongs to. The options depend on the view's id. Choosing one copies its text
     * into that view, where onClick later matches it.
     */
    private void initContent(final TextView textView) {
        final View contentView = LayoutInflater.from(this).inflate(R.layout.item_type, null);
        // Anchored to the tapped label and as wide as it; the height wraps the list.
        popup = PopupWindowUtils.getInstance().showPopup(this, contentView, textView, 
        		textView.getWidth(), WindowManager.LayoutParams.WRAP_CONTENT, 0);

        ListView listview = (ListView) contentView.findViewById(R.id.listView);

        ArrayList<String> list = new ArrayList<>();
        switch (textView.getId()) {
            case R.id.zclx:
                list.add("901F");
                list.add("1F90");
                list.add("902F");
                list.add("2F90");
                break;
            case R.id.zcblx:
                list.add("水表");
                list.add("热表");
                break;
            case R.id.sx:
                list.add("常规");
                list.add("GPRS");
                list.add("网口");
                list.add("WIFI");
                break;
            case R.id.xx:
                list.add("MBUS");
                list.add("无线");
                list.add("CMBUS");
                list.add("Other");
                break;
        }
        listview.setAdapter(new DataStringAdapter(list, getApplicationContext()));

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                TextView text = (TextView) view.findViewById(R.id.text_area_type);
                String selected = text.getText().toString();
                textView.setText(selected);
                PopupWindowUtils.getInstance().togglePopup(popup);
            }
        });
    }

    /**
     * Keeps only the low eight bits in a one-element array, so 300 becomes 44.
     */
    public static byte[] intToByte(int value) {
        byte[] bytes = new byte[1];
        bytes[0] = (byte) (value & 0xff);
        return bytes;
    }

    /**
     * Unregisters br, which onCreate always registers, and clears the activity tag set there.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(null != br) {
            unregisterReceiver(br);
        }

        BluetoothApplication.Tag_Activity = "";
    }
}
