// Stand-in for the app-local zxing scan module (not served by any registry): only the members this app calls; the camera is a device, so the scanned text comes from the starting intent or is typed in.
package com.google.zxing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.zxing.decoding.CaptureActivityHandler;
import com.google.zxing.view.ViewfinderView;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.readMeter.activity.DeviceConnectActivity;

/**
 * Scan screen. Started for a result it returns the scanned text under "qr_scan_result"; started
 * with scanType 110 it opens DeviceConnectActivity for the scanned meter (operateType 215).
 * Subclasses give their own layout (initContentView) and handling (getScanResult).
 * What the camera would read is the "scan_text" extra of the starting intent; without one, the
 * text can be typed into the entry field and confirmed.
 */
public class CaptureActivity extends BaseActivity {

    /** Extra of the starting intent holding the text in front of the camera. */
    public static final String EXTRA_SCAN_TEXT = "scan_text";
    /** Result extra holding the scanned text. */
    public static final String RESULT_KEY = "qr_scan_result";

    protected boolean hasSurface;
    /** Whether scanning starts as soon as the screen is created. */
    protected boolean default_run = true;
    protected CaptureActivityHandler handler;
    protected ViewfinderView viewfinderView;
    protected SurfaceView surfaceView;
    private boolean scanning;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView();
        if (default_run) {
            initAndStartScan();
        }
    }

    /**
     * The plain scan layout: an entry field for the code and a confirm button.
     */
    public void initContentView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText input = new EditText(this);
        input.setHint("扫描内容");
        root.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getScanResult(input.getText().toString().trim());
            }
        });
        root.addView(ok, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    public void initAndStartScan() {
        scanning = true;
        if (handler == null) {
            handler = new CaptureActivityHandler(this);
        }
        handler.restartPreviewAndDecode();
    }

    public void stopScan() {
        scanning = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * One frame is read: the code in front of the camera, if there is one, is decoded once.
     * Decoding goes on only after the next restartPreviewAndDecode.
     */
    public void decodeFrame() {
        if (!scanning) {
            return;
        }
        String text = getIntent().getStringExtra(EXTRA_SCAN_TEXT);
        if (!TextUtils.isEmpty(text)) {
            getScanResult(text);
        }
    }

    /**
     * Hands the scanned text back to the screen that started this one; a scan of scanType 110 (the
     * home page's IC-card meter) goes on to connect to the scanned meter instead.
     */
    public void getScanResult(String result) {
        if (getIntent().getIntExtra("scanType", 0) == 110) {
            Intent connect = new Intent(this, DeviceConnectActivity.class);
            connect.putExtra("operateType", 215);
            connect.putExtra("meterNo", result);
            startActivity(connect);
            finish();
            return;
        }
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString(RESULT_KEY, result);
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }

    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
        }
    }

    public void surfaceDestroyed() {
        hasSurface = false;
    }

    @Override
    protected void onDestroy() {
        stopScan();
        super.onDestroy();
    }
}
