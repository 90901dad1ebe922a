package com.melteren.watermeter.utils;

import com.melteren.watermeter.util.MD5;

/**
 * MD5 of the passwords (32 lower-case hex digits); the digest is util.MD5's.
 */
public class Md5Utils {

    public static String getMD5(String text) {
        return MD5.GetMD5Code(text);
    }
}
