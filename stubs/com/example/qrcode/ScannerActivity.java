// Stand-in for the app-local qrcode scanner module (not served by any registry): the camera is a device, so the scanned text comes from the starting intent or is typed in.
package com.example.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Scan screen returning the scanned text under "result_content". What the camera would read is
 * the "scan_text" extra of the starting intent; without one, the text can be typed in and confirmed.
 */
public class ScannerActivity extends AppCompatActivity {

    /** Extra of the starting intent holding the text in front of the camera. */
    public static final String EXTRA_SCAN_TEXT = "scan_text";
    /** Result extra holding the scanned text. */
    public static final String RESULT_KEY = "result_content";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent().getStringExtra(EXTRA_SCAN_TEXT);
        if (!TextUtils.isEmpty(text)) {
            returnResult(text);
            return;
        }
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
                String value = input.getText().toString().trim();
                if (!TextUtils.isEmpty(value)) {
                    returnResult(value);
                }
            }
        });
        root.addView(ok, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void returnResult(String text) {
        Intent data = new Intent();
        data.putExtra(RESULT_KEY, text);
        setResult(RESULT_OK, data);
        finish();
    }
}
