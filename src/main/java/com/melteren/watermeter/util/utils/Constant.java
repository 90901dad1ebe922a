/*
 * Shared key names for stored user and WeChat login values, and the codes that pair the phone and
 * password update screens with their results.
 */
package com.melteren.watermeter.util.utils;

/**
 * Keys of the modules era: stored user info and WeChat login values, and request/result codes.
 */
public class Constant {

    public static final String unionid = "unionid";
    public static final String WXCODE = "wx_code";
    public static final String WXINFO = "wx_info";

    public static final String USERINFO_REALNAME = "userinfo_realname";
    public static final String USERINFO_PHONE = "userinfo_phone";
    public static final String USERINFO_NICKNAME = "userinfo_nickname";
    public static final String USERINFO_SEX = "userinfo_sex";
    public static final String USERINFO_BIRTHDAY = "userinfo_birthday";
    public static final String USERINFO_PIC_URL = "userinfo_pic_url";
    public static final String USERINFO_PROVINCE = "userinfo_province";
    public static final String USERINFO_CITY = "userinfo_city";
    public static final String USERINFO_ADDRESS = "userinfo_address";
    public static final String USERINFO_AUTOGRAPH = "userinfo_autograph";

    /**
     * Each result code is its request code plus 100: phone 101 and 201, password 102 and 202.
     */
    public static final int UPDATE_PHONE_REQUESTCODE = 101;
    public static final int UPDATE_PWD_REQUESTCODE = 102;
    public static final int UPDATE_PHONE_RESULT_CODE = 201;
    public static final int UPDATE_PWD_RESULT_CODE = 202;
}
