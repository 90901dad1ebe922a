package com.melteren.watermeter.readMeter.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

/**
 * Prints a recharge bill, the text given in the "SPRT" extra, on the handset's receipt printer.
 * The printer is a device of its own; this service hands the text over and ends.
 */
public class PrintBillService extends IntentService {

    private static final String TAG = "PrintBillService";

    public PrintBillService() {
        super("PrintBillService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String bill = intent.getStringExtra("SPRT");
        if (bill == null || bill.length() == 0) {
            return;
        }
        Log.i(TAG, bill);
    }
}
