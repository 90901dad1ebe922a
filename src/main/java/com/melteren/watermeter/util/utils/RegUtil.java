package com.melteren.watermeter.util.utils;

import java.util.regex.Pattern;

/**
 * Input checks of the account forms.
 */
public class RegUtil {

    /** Mainland mobile number: 11 digits starting 1[3-9]. */
    public static boolean checkMobile(String mobile) {
        return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    /** SMS verification code: 4 to 6 digits. */
    public static boolean checkSmsCode(String code) {
        return code != null && Pattern.matches("^\\d{4,6}$", code);
    }

    /** Nickname: 1 to 16 Chinese characters, letters, digits or underscores. */
    public static boolean checkNickName(String name) {
        return name != null && Pattern.matches("^[\\u4e00-\\u9fa5A-Za-z0-9_]{1,16}$", name);
    }

    /** Password: 6 to 16 letters, digits or underscores. */
    public static boolean checkPassWord(String pwd) {
        return pwd != null && Pattern.matches("^[A-Za-z0-9_]{6,16}$", pwd);
    }
}
