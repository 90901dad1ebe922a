/*
 * Holds three public TextView references and no logic; callers set and read them directly.
 */
package com.melteren.watermeter.modules.gl.activity;

import android.widget.TextView;

public class Device {
    public TextView mDeviceNameTV;
    public TextView mMacAddressTV;
    public TextView mIsPairTV;
}
