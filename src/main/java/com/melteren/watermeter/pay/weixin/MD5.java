package com.melteren.watermeter.pay.weixin;

/**
 * MD5 of the WeChat pay helpers; the digest is util.MD5's.
 */
public final class MD5 {

    public static String getMessageDigest(byte[] buffer) {
        return com.melteren.watermeter.util.MD5.getMessageDigest(buffer);
    }
}
