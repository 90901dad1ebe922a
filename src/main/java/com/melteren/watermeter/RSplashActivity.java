package com.melteren.watermeter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * Shown after a wallet top-up paid through WeChat (MainApplicaton.WDQBActivity_TAG "2"): the
 * splash picture for a moment, then the main screen.
 */
public class RSplashActivity extends Activity {

    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rsplash);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(RSplashActivity.this, MainActivity.class));
                finish();
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // No jump to the main screen once this one is gone.
        mHandler.removeCallbacksAndMessages(null);
    }
}
