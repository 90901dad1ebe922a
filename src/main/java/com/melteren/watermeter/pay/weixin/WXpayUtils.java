/*
 * Holds one lazily created IWXAPI instance and a PayReq, and supplies the random nonce and
 * seconds-based timestamp used in payment requests; judgeCanGo creates the instance if needed and
 * then reports whether the WeChat app is installed.
 */
package com.melteren.watermeter.pay.weixin;

import com.melteren.watermeter.MainApplicaton;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Random;

public class WXpayUtils {

    private static IWXAPI iwxapi;
    private static PayReq req;

    public static IWXAPI getWXAPI() {
        // The null check makes creation, PayReq setup and app registration happen only on the
        // first call.
        if (null == iwxapi) {
            iwxapi = WXAPIFactory.createWXAPI(MainApplicaton.mContext, null);
            req = new PayReq();
            iwxapi.registerApp(MainApplicaton.APP_ID);
        }
        return iwxapi;
    }

    public static String genNonceStr() {
        Random random = new Random();
        // The nonce is the MD5 digest of a random number from 0 to 9999.
        return MD5.getMessageDigest(String.valueOf(random.nextInt(10000))
                .getBytes());
    }

    public static long genTimeStamp() {
        // Integer division drops milliseconds, e.g. 1700000001500 ms gives 1700000001.
        return System.currentTimeMillis() / 1000;
    }

    private static boolean judgeCanGo() {
        getWXAPI();
        if (!iwxapi.isWXAppInstalled()) {
            return false;
        }
        return true;
    }

}
