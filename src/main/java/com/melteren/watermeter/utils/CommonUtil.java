/*
 * Collects static helpers: BigDecimal arithmetic on numeric strings that returns doubles, null or
 * empty string defaults, date formatting and parsing through shared SimpleDateFormat fields, hex
 * byte conversion, and checks for phone numbers, MAC strings and meter numbers. Meter numbers are
 * handled as up to 14 decimal digits: addZeroForNum left-pads them to 14, getScanMeterNo adds a
 * "JX" prefix, and getMeterNo strips the prefix and leading zeros again. Most date helpers catch
 * their exceptions and return "" or an array of nulls instead of throwing.
 */
package com.melteren.watermeter.utils;

import android.content.Context;
import android.text.TextUtils;

import com.melteren.watermeter.R;
import com.melteren.watermeter.util.utils.SystemUtil;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 通用具体操作
 */
public class CommonUtil {
    public static boolean isPhone(String phone) {
        // Matches only strings of exactly 11 digits whose first three digits are in the listed
        // prefix set, such as 13 followed by any digit, or 145, 147 and 149; the pattern is
        // compiled again on every call.
        Pattern p = Pattern.compile("^((13[0-9])|(14[579])|(15([0-3]|[5-9]))|(17[0135678])|(18[0-9])|(19[89]))\\d{8}$");
        return p.matcher(phone).matches();
    }

    /**
     * Each string is parsed as an exact BigDecimal and only the result becomes a double, so "0.1"
     * plus "0.2" yields the double nearest 0.3 rather than the 0.30000000000000004 that double
     * addition gives; a non-numeric or null string throws.
     */
    public static double add(String num1, String num2) {
        BigDecimal b1 = new BigDecimal(num1);
        BigDecimal b2 = new BigDecimal(num2);
        return b1.add(b2).doubleValue();
    }

    public static double subtract(String num1, String num2) {
        BigDecimal b1 = new BigDecimal(num1);
        BigDecimal b2 = new BigDecimal(num2);
        return b1.subtract(b2).doubleValue();
    }

    public static double mul(String num1, String num2) {
        BigDecimal b1 = new BigDecimal(num1);
        BigDecimal b2 = new BigDecimal(num2);
        return b1.multiply(b2).doubleValue();
    }

    public static double div(String num1, String num2) {
        // Two decimal places: "2" / "3" gives 0.67, since the discarded part is above one half.
        return div(num1, num2, 2);
    }

    /**
     * The quotient is rounded to scale decimal places with halves going toward zero: "1" / "8" =
     * 0.125 becomes 0.12 at scale 2. A zero divisor throws ArithmeticException.
     */
    public static double div(String num1, String num2, int scale) {
        BigDecimal b1 = new BigDecimal(num1);
        BigDecimal b2 = new BigDecimal(num2);
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_DOWN).doubleValue();
    }

    public static String getNotNullString(String str) {
        return getNotNullString(str, "");
    }

    public static String getNotNullString(String str, String defaultStr) {
        // TextUtils.isEmpty is true for null and for a zero-length string, so both give the
        // default, while a string of spaces comes back unchanged.
        if (TextUtils.isEmpty(str)) {
            return defaultStr;
        } else
            return str;
    }

    public static String getCurrentTimeStr() {
        try {
            return df5.format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Below 60 the minutes come back as a bare number, with negatives clamped to "0"; from 60 up
     * the result is hours, the Chinese word for hours, then the leftover minutes with no unit, so
     * 135 gives "2小时15" and 120 gives "2小时0".
     */
    public static String getHourMinStr(int totalMin) {
        if (totalMin < 60)
            return String.valueOf(Math.max(0, totalMin));
        else {
            return totalMin / 60 + "小时" + totalMin % 60;
        }
    }

    public static String getDataStr(Date date) {
        try {
            return df1.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getCustomDateStr(String dateStr, SimpleDateFormat formatIn, SimpleDateFormat formatOut) {
        try {
            return formatOut.format(formatIn.parse(dateStr));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * First treats dateStr as epoch milliseconds, then as "yyyy-MM-dd HH:mm:ss". If both fail, it
     * gives "".
     */
    public static String getMonthDay(Context context, String dateStr) {
        Date date = null;
        try {
            long l = Long.parseLong(dateStr);
            date = new Date(l);
        } catch (Exception e) {
            try {
                date = df5.parse(dateStr);
            } catch (ParseException e1) {
                e1.printStackTrace();
                return "";
            }
        }
        return getMonthDay(context, date);
    }

    /**
     * Only when the country is CN does it build a pattern from the dataFormat3 resource filled
     * with the month and day resource strings; elsewhere it uses df11, giving two-digit month and
     * day joined by a hyphen.
     */
    public static String getMonthDay(Context context, Date date) {
        String dataFormat = context.getString(R.string.dataFormat3, context.getString(R.string.month), context.getString(R.string.day));
        SimpleDateFormat monthDayFormat = null;
        if (isChinese()) {
            monthDayFormat = new SimpleDateFormat(dataFormat, Locale.getDefault());
        } else {
            //只保留月日
            monthDayFormat = df11;
        }
        return monthDayFormat.format(date);
    }

    public static boolean isChinese() {
        // Only the country part of the default locale is checked, so a Chinese-language locale
        // with any other country code gives false.
        String country = Locale.getDefault().getCountry();
        if ("CN".equals(country)) {
            return true;
        }
        return false;
    }

    /**
     * A numeric string is read as epoch milliseconds and formatted by df4, so the array holds the
     * "yyyy-MM-dd" part and the "HH:mm" part. Any other string is split on single spaces as it
     * stands, so the array length then depends on the input. If df4 throws, both slots stay null.
     */
    public static String[] getDateTime(String milliseconds) {
        String[] timeStrings = new String[2];
        try {
            long l = Long.parseLong(milliseconds);
            Date date = new Date(l);
            try {
                timeStrings = df4.format(date).split(" ");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            timeStrings = milliseconds.split(" ");
        }
        return timeStrings;
    }

    public static String addZeroForNum(String str, int strLength) {
        // The format width left-pads with spaces, then every space becomes '0', including spaces
        // already inside str: "123" at 14 becomes "00000000000123". A string already at least
        // strLength long comes back unchanged.
        return String.format("%" + strLength + "s", str).replaceAll(" ", "0");
    }

    public static String[] getDateTimeFromMillisecond(long date) {
        String[] resultStr = new String[2];
        Date da = new Date(date);
        try {
            resultStr = df4.format(da).split(" ");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultStr;
    }

    // 按字节倒序转换，低位字节在前
    public static byte[] stringToHex(String hexString) {
        // After padding to 14 hex digits, pairs are read from the right end leftward into 7 bytes:
        // "123456" pads to "00000000123456" and yields 0x56, 0x34, 0x12, then four zero bytes. A
        // non-hex character throws NumberFormatException.
        hexString = addZeroForNum(hexString, 14);
        byte[] bytes = new byte[hexString.length() / 2];
        for (int i = bytes.length; i > 0; i--) {
            bytes[bytes.length - i] = (byte) Integer.parseInt(hexString.substring(2 * i - 2, 2 * i), 16);
        }
        return bytes;
    }

    /**
     * Each formatter is created once with the default locale when the class loads, so a later
     * locale change does not reach it; getMonthDay's Chinese branch and dayForWeek build fresh
     * formatters instead.
     */
    public static SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private static SimpleDateFormat df2 = new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault());
    public static SimpleDateFormat df4 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    public static SimpleDateFormat df5 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    public static SimpleDateFormat df6 = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private static SimpleDateFormat df7 = new SimpleDateFormat("yyyy-MM-dd H", Locale.getDefault());
    private static SimpleDateFormat df8 = new SimpleDateFormat("M-d", Locale.getDefault());
    private static SimpleDateFormat df9 = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
    private static SimpleDateFormat df10 = new SimpleDateFormat("yy/MM", Locale.getDefault());
    public static SimpleDateFormat df11 = new SimpleDateFormat("MM-dd", Locale.getDefault());
    public static SimpleDateFormat df12 = new SimpleDateFormat("HH", Locale.getDefault());
    public static SimpleDateFormat df13 = new SimpleDateFormat("mm:ss", Locale.getDefault());
    public static SimpleDateFormat df14 = new SimpleDateFormat("MMdd", Locale.getDefault());

    /**
     * Slot 0 gets the day of month as text and slot 1 the months array entry at Calendar.MONTH,
     * which counts January as 0; on a parse failure both slots stay null.
     */
    private static String[] getMonthString(Context context, String reportMonth) {
        String[] monthString = new String[2];
        try {
            Calendar calendar = Calendar.getInstance();
            Date date = df1.parse(reportMonth);
            calendar.setTime(date);
            monthString[0] = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
            monthString[1] = context.getResources().getStringArray(R.array.months)[calendar.get(Calendar.MONTH)];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return monthString;
    }

    public static String dayForWeek(String pTime) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date date = format.parse(pTime);
            SimpleDateFormat formatDate = new SimpleDateFormat("EEEE");
            return formatDate.format(date);

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean checkCanUpdate(String deviceManagerNumber, String resetNumber, String brushNumber) {
        // True only when deviceManagerNumber padded to 14 digits equals resetNumber and
        // brushNumber minus its first two characters equals resetNumber too, as with "123",
        // "00000000000123" and "JX00000000000123". A brushNumber shorter than two characters
        // throws.
        if (addZeroForNum(deviceManagerNumber, 14).equals(resetNumber)) {
            String brushNumberStr = brushNumber.substring(2);
            if (resetNumber.equals(brushNumberStr)) {
                return true;
            }
        }
        return false;
    }

    public static String getMacStr(String macStr) {
        // Accepts six two-digit hex groups separated by '/', a whitespace character or ':', in any
        // mix, and returns the input unchanged; anything else, including null, gives "".
        if (!TextUtils.isEmpty(macStr)
                && macStr.matches("^([0-9a-fA-F]{2})(([/\\s:][0-9a-fA-F]{2}){5})$")) {
            return macStr;
        } else {
            return "";
        }
    }

    /**
     * 获取该手机是否可使用蓝牙MAC地址连接
     */
    public static boolean canConnectWithMac() {
        String band = SystemUtil.getDeviceBrand();
        if ("samsung".equals(band)) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isMeterNo(String str) {
        // Rejects null and anything over 14 characters, then accepts whatever Long.parseLong
        // reads, which includes a leading '+' or '-' and excludes the empty string.
        if (str == null || str.length() > 14) {
            return false;
        }
        try {
            long i = Long.parseLong(str);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String getScanMeterNo(String meterNoStr) {
        if (isMeterNo(meterNoStr)) {
            // "123" becomes "JX00000000000123".
            return "JX" + addZeroForNum(meterNoStr, 14);
        } else {
            return null;
        }
    }

    public static boolean checkMeterNumberEquals(String newVersionMeterNo, String neeChangeMeterNo) {
        // 始终视为一致
        return true;
    }

    public static String getMyMonthDay(Context context, String dateStr) {

        Date date = null;
        try {
            // The integer is zero-padded to four digits and parsed with df14, so "315" reads as
            // month 03, day 15. On a ParseException the date stays null; a non-integer dateStr
            // throws NumberFormatException out of this method.
            String temp = String.format(Locale.CHINESE, "%04d", Integer.parseInt(dateStr));
            date = df14.parse(temp);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return getMonthDay(context, date);

    }

    public static String getMeterNo(String meterNoStr) {
        // Strips a leading "JX" plus any zeros after it, or else a run of leading zeros:
        // "JX00000000000123" and "000123" both give "123", and "0" gives an empty string.
        return meterNoStr.replaceAll("^(JX0*|0+)","");
    }
}
