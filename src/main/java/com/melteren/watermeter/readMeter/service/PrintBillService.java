package com.melteren.watermeter.readMeter.service;

import android.app.IntentService;
import android.content.Intent;
import android.device.PrinterManager;

/**
 * Prints a recharge bill, the text given in the "SPRT" extra, on the handset's receipt printer:
 * one page as wide as the paper (384 dots), a line of the bill to a printed line.
 */
public class PrintBillService extends IntentService {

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
        PrinterManager printer = new PrinterManager();
        printer.setupPage(384, -1);
        printer.drawTextEx(bill, 5, 0, 384, -1, "arial", 24, 0, 0, 0);
        printer.printPage(0);
    }
}
