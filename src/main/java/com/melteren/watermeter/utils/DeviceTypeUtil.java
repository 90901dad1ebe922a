/*
 * Maps an integer device-type code to several separate classifications: the measured quantity, a
 * reading category, an action code, an IC-card flag and a display name. Codes 6 and 8 appear as
 * literals and the rest come from Constant. The switches are independent, so a new code has to be
 * added to each one that should recognise it.
 */
package com.melteren.watermeter.utils;

import android.content.Context;

import com.melteren.watermeter.R;

public class DeviceTypeUtil {
    /**
     * Returned by getDeviceNameClassify and getDeviceFunctionClassify when a code matches no case.
     */
    public static final int UNKNOWN_TYPE = -1000;

    /**
     * Has the same value as NAME_WATER_METER, so a bare 2000 does not show which method produced
     * it.
     */
    public static final int METER = 2000;

    public static final int NAME_WATER_METER = 2000;
    public static final int NAME_GAS_METER = 2001;
    public static final int NAME_ELECTRICITY_METER = 2002;
    public static final int NAME_MECHANICS_METER = 2003;

    /**
     * Returned by getDeviceFunctionClassify to group codes by category.
     */
    public static final int BLUE = 1000;
    public static final int LORA = 1001;
    public static final int IC_CARD = 1002;
    public static final int MECHANICS = 1003;

    public static final int SCAN_DEVICE = 3000;
    /**
     * Returned by getDeviceAction only for code 0.
     */
    public static final int NOTHING_TO_DO = 4000;


    /**
     * Case labels must be distinct compile-time constants, so the Constant values used here cannot
     * equal 6, 8 or each other. The NB code is classed as water.
     */
    public static int getDeviceNameClassify(int deviceType) {
        switch (deviceType) {
            case 6: // 蓝牙水表
                return NAME_WATER_METER;
            case 8: // 蓝牙气表
                return NAME_GAS_METER;
            case Constant.ELECTRICITY_METER: // 蓝牙电表
                return NAME_ELECTRICITY_METER;
            case Constant.REMOTE_WATER_METER: // LoRa 水表
                return NAME_WATER_METER;
            case Constant.REMOTE_GAS_METER: // LoRa 气表
                return NAME_GAS_METER;
            case Constant.REMOTE_ELECTRICITY_METER: // LoRa 电表
                return NAME_ELECTRICITY_METER;
            case Constant.MECHANICS_WATER_METER:
                return NAME_WATER_METER;
            case Constant.MECHANICS_GAS_METER:
                return NAME_GAS_METER;
            case Constant.IC_CARD_WATER_METER:
                return NAME_WATER_METER;
            case Constant.IC_CARD_GAS_METER:
                return NAME_GAS_METER;
            case Constant.NB_WATER_METER:
                return NAME_WATER_METER;
            default:
                return UNKNOWN_TYPE;
        }
    }

    public static boolean isICCard(int deviceType) {
        switch (deviceType) {
            case Constant.IC_CARD_WATER_METER:
            case Constant.IC_CARD_GAS_METER:
                return true;
            default:
                return false;
        }
    }

    /**
     * Every code known to the classifiers gives METER, 0 gives NOTHING_TO_DO, and any other code
     * is returned unchanged. An input of 3000 therefore comes back equal to SCAN_DEVICE.
     */
    public static int getDeviceAction(int deviceType) {
        switch (deviceType) {
            case 6:
            case 8:
            case Constant.ELECTRICITY_METER:
                return METER;
            case Constant.REMOTE_WATER_METER:
            case Constant.REMOTE_GAS_METER:
            case Constant.REMOTE_ELECTRICITY_METER:
                return METER;
            case Constant.MECHANICS_WATER_METER:
            case Constant.MECHANICS_GAS_METER:
                return METER;
            case Constant.IC_CARD_WATER_METER:
            case Constant.IC_CARD_GAS_METER:
                return METER;
            case Constant.NB_WATER_METER:
                return METER;
            case 0:
                return NOTHING_TO_DO;
            default:
                return deviceType;
        }
    }

    /**
     * The NB water code is grouped with the remote codes under LORA.
     */
    public static int getDeviceFunctionClassify(int deviceType) {
        switch (deviceType) {
            case Constant.ELECTRICITY_METER:
            case 6:
            case 8:
                return BLUE;
            case Constant.REMOTE_WATER_METER:
            case Constant.REMOTE_GAS_METER:
            case Constant.REMOTE_ELECTRICITY_METER:
            case Constant.NB_WATER_METER:
                return LORA;
            case Constant.MECHANICS_WATER_METER:
            case Constant.MECHANICS_GAS_METER:
                return MECHANICS;
            case Constant.IC_CARD_WATER_METER:
            case Constant.IC_CARD_GAS_METER:
                return IC_CARD;

            default:
                return UNKNOWN_TYPE;
        }
    }

    /**
     * Unmatched codes keep the default literal name.
     */
    public static String getDeviceTypeName(Context context, int deviceType) {
        String name = "未知类型";
        switch (deviceType) {
            case 6:
                name = context.getString(R.string.blueWaterMeter);
                break;
            case 8:
                name = context.getString(R.string.bleGsaMeter);
                break;
            case Constant.ELECTRICITY_METER:
                name = context.getString(R.string.bleEleMeter);
                break;
            case Constant.REMOTE_WATER_METER:
                name = context.getString(R.string.loRaWaterMeter);
                break;
            case Constant.REMOTE_GAS_METER:
                name = context.getString(R.string.loraGasMeter);
                break;
            case Constant.REMOTE_ELECTRICITY_METER:
                name = context.getString(R.string.loraEleMeter);
                break;
            case Constant.MECHANICS_WATER_METER:
                name = context.getString(R.string.machWaterMeter);
                break;
            case Constant.MECHANICS_GAS_METER:
                name = context.getString(R.string.meachGasMeter);
                break;
            case Constant.IC_CARD_WATER_METER:
                name = context.getString(R.string.icWaterMeter);
                break;
            case Constant.IC_CARD_GAS_METER:
                name = context.getString(R.string.icGasMeter);
                break;
            case Constant.NB_WATER_METER:
                // This name is a fixed literal, not a string resource, so it does not follow the
                // app's locale.
                name = "NB水表";
                break;
            default:
                break;
        }
        return name;
    }

}
