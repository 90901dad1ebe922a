// Stand-in for the CPCN pay SDK (a payment service, not served by any registry): only the members this app calls; no payment is ever made.
package com.cpcn.cpcn_pay_sdk;

import android.app.Activity;
import android.util.Log;

/**
 * The payment apps are not reachable here: every order stays unpaid and no result is delivered.
 */
public class CPCNPay {

    private static final String TAG = "CPCNPay";

    public static void zhifubaoPay(Activity activity, String orderInfo, Object extra) {
        Log.i(TAG, "Alipay not available, order left unpaid");
    }

    public static void weixinPay(Activity activity, String appId, String authCode) {
        Log.i(TAG, "WeChat pay not available, order left unpaid");
    }
}
