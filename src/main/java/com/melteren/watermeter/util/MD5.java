/*
 * Turns text or bytes into an MD5 digest written as 32 lower-case hex digits; GetMD5Code encodes
 * text as UTF-8 and hands the bytes to getMessageDigest.
 */
package com.melteren.watermeter.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lower-case hex digits (passwords are sent hashed).
 * pay.weixin.MD5 and utils.Md5Utils hand on to it.
 */
public class MD5 {

    public static String GetMD5Code(String text) {
        try {
            return getMessageDigest(text.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getMessageDigest(byte[] buffer) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(buffer);
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // Masking with 0x0F drops the sign bits that the shift carries in for a negative
                // byte, so 0xA5 gives "a" then "5".
                sb.append(Character.forDigit((b >> 4) & 0x0F, 16));
                sb.append(Character.forDigit(b & 0x0F, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
