package com.melteren.watermeter.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Helpers of the modules era: hex and BCD conversions of the meter frames, the frame checksum,
 * app version, network state, the request signature and time stamps.
 */
public class ToolKit {

    /** PKCS#8 RSA key (base64) that signs the request parameters (sign header). */
    public static String privateKey = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBALXAcW0DE9ixvx4pBVXQoe9HNF+2gmtL2EBmLtFDCVm8NQZ4wpPyZ6HfBNLEJPhFMGkx9UKMMGuXdQVLxq/W62M7+Y8+oiacixWDeQ5dM5sQXMD7J8DvW0HjZzJmoz8gQ4h+BbakvGDm4OCGbNjkTyksfkScrwIQ3adcv3E2cScxAgMBAAECgYEAqFnudpxwKLtUHTq//2I2bS5WfAXRPlPNprE/0oQ2yBEGSM1Y5rOVfKHYlOYsnG9yTS6CULcMLsznDxXGn6AC/aLAo7aR5fNWvv92q6RO97qKir6aD2xSUDZt/1aiCjvPzX4ZErqTNyyttioGoAix/PG1FAJCS91WTIHL6sSnL6UCQQDnOMXBOQfll3qxcNg0A0glfCw/btNDOLAbD6I+PhARabCWcCtga7bDfumx4nWgEhx+z+AAdPnPolJTU92nD6s3AkEAyTqIgelz+sFx6d1I/Ha0A7GgXQ2cuSeFtttkIOIKX7sZbSaFTz8ACpLon7ayXZq1fr2L2nLt1gyCnFr6zACE1wJBAN1VHQefHg4KeKoOCQeQ9KjdOkXmQliglQLybi4CnsLsVttKuFruAN8WR4G98zas35YMSrJlRxQYn5GgQBbBCvUCQAod/kUB1snxted7L7M5yJ0y7gwfphSNDyT9bNBWbQ0ZHBMnz6YHVdoyPq3hAqDAKYXgw8pM4vZTFLIFxPxCvmsCQBah2peP67OPoomrTnb5MCgJvG2hqj3cXyqjzbPzjI32o3OPoZYPeHKQaasK4QOi+l1PNQwGd5g+1xsdyg7qDsk=";

    public static String getLocalVersionName(Context context) {
        return currentAPKVersionName(context);
    }

    public static String currentAPKVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int currentAPKVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Upper-case hex, two digits a byte. */
    public static String bytesToHexString(byte[] src) {
        return ByteUtil.bytesToHexString(src);
    }

    public static byte[] hexStringToByte(String hex) {
        return ByteUtil.hexStringToByte(hex);
    }

    /** Hex string of ASCII codes to the text ("3139" -> "19"); zero bytes are dropped. */
    public static String hexStringToString(String hex) {
        byte[] bytes = hexStringToByte(hex);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            if (b != 0) {
                sb.append((char) (b & 0xFF));
            }
        }
        return sb.toString();
    }

    /** BCD bytes to their digits, lower case (0x60 -> "60", 0xE0 -> "e0"). */
    public static String parserBCDCode(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0x0F, 16));
            sb.append(Character.forDigit(b & 0x0F, 16));
        }
        return sb.toString();
    }

    /**
     * Reverses the byte order of a hex field (meter frames send the low byte first).
     * With isNumber the result is read as a BCD number: leading zeros go and the last
     * decimals digits become the fraction ("78563412" -> "12345678", 2 -> "123456.78").
     */
    public static String lowToHeight(boolean isNumber, String hex, int decimals) {
        StringBuilder sb = new StringBuilder();
        for (int i = hex.length() - 2; i >= 0; i -= 2) {
            sb.append(hex, i, i + 2);
        }
        if (hex.length() % 2 == 1) {
            sb.append(hex.charAt(0));
        }
        String re = sb.toString();
        if (!isNumber) {
            return re;
        }
        while (re.length() <= decimals) {
            re = "0" + re;
        }
        String integer = re.substring(0, re.length() - decimals).replaceFirst("^0+(?=.)", "");
        return decimals > 0 ? integer + "." + re.substring(re.length() - decimals) : integer;
    }

    /**
     * Frame checksum: the data followed by the sum of its bytes mod 256 (two hex digits) and
     * the closing byte end.
     */
    public static String getCS(String data, String end) {
        byte[] bytes = hexStringToByte(data);
        int sum = 0;
        for (byte b : bytes) {
            sum += b & 0xFF;
        }
        return data + String.format("%02X", sum & 0xFF) + end;
    }

    /** Sorted "key=value&..." of the non-empty parameters, the content that rsaSign signs. */
    public static String getSignContent(Map<String, ?> params) {
        StringBuilder content = new StringBuilder();
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        int index = 0;
        for (String key : keys) {
            Object value = params.get(key);
            if (key != null && key.length() > 0 && value != null && String.valueOf(value).length() > 0) {
                content.append(index == 0 ? "" : "&").append(key).append("=").append(value);
                index++;
            }
        }
        return content.toString();
    }

    /** SHA1withRSA signature of content with a PKCS#8 key, base64. */
    public static String rsaSign(String content, String privateKey, String charset) throws Exception {
        return Base64.rsaSign(content, privateKey, charset);
    }

    /** Millisecond stamp to yyyy-MM-dd. */
    public static String stampToDate(String stamp) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(Long.parseLong(stamp.trim())));
    }

    /** Millisecond stamp to yyyy-MM-dd HH:mm; a value that is no stamp is shown as it is. */
    public static String stampToDate1(String stamp) {
        if (stamp == null) {
            return "";
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(Long.parseLong(stamp.trim())));
        } catch (NumberFormatException e) {
            return stamp;
        }
    }
}
