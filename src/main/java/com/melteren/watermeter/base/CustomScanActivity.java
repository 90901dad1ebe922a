/*
 * Abstract scan screen on the zxing CaptureActivity that makes subclasses supply the content view
 * and handle the decoded result string.
 */
package com.melteren.watermeter.base;

import android.os.Bundle;

import com.google.zxing.activity.CaptureActivity;

public abstract class CustomScanActivity extends CaptureActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public abstract void initContentView();

    @Override
    public abstract void getScanResult(String result);
}
