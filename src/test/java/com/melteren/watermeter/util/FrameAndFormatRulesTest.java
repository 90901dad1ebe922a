package com.melteren.watermeter.util;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.melteren.watermeter.customView.DecimalEditText;
import com.melteren.watermeter.device.cmd.ReadMeterDataCmd;
import com.melteren.watermeter.util.utils.DateUtils;
import com.melteren.watermeter.utils.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

/** The conversions the meter jobs and the forms rest on. */
@RunWith(RobolectricTestRunner.class)
public class FrameAndFormatRulesTest {

    @Test
    public void checksumMatchesTheMetersOwnFrame() {
        ReadMeterDataCmd cmd = new ReadMeterDataCmd();
        cmd.setMeterNumber(ToolKit.hexStringToByte("01002440202000"));
        // The app's string frames (JZQSetingActivity) and the device command compute one checksum.
        String frame = ToolKit.getCS("681001002440202000" + "0103902F00", "16");
        assertEquals("FEFEFE" + frame, ToolKit.bytesToHexString(cmd.data));
    }

    @Test
    public void lowByteFirstFieldsReadAsBcdNumbers() {
        assertEquals("123456.78", ToolKit.lowToHeight(true, "78563412", 2));
        assertEquals("0.05", ToolKit.lowToHeight(true, "05000000", 2));
        assertEquals("20240001", ToolKit.lowToHeight(false, "01002420", 0));
        assertEquals("e0", ToolKit.parserBCDCode(new byte[]{(byte) 0xE0}));
    }

    @Test
    public void passwordsAreHashedAsLowerCaseMd5() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5.GetMD5Code("123456"));
    }

    @Test
    public void amountFieldTakesAtMostTwoDecimals() {
        EditText amount = new DecimalEditText(RuntimeEnvironment.getApplication());
        typeKeys(amount, "012");
        assertEquals("0", amount.getText().toString());
        amount.setText("");
        typeKeys(amount, "12.345");
        assertEquals("12.34", amount.getText().toString());
    }

    private static void typeKeys(EditText field, String keys) {
        for (char key : keys.toCharArray()) {
            field.append(String.valueOf(key));
        }
    }

    @Test
    public void timesAreFormattedInTheLocalZone() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        assertEquals("2024-01-02 08:00", DateUtils.getTime(1704153600000L, "yyyy-MM-dd HH:mm"));
        // The home tab's reading date: one that is neither millis nor a date and time shows as nothing.
        assertEquals("", CommonUtil.getMonthDay(RuntimeEnvironment.getApplication(), "2024-05-01"));
    }
}
