package com.melteren.watermeter.customView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Electricity meter dial in kWh, with the state of the meter's switch.
 */
public class EleMeterView extends WaterMeterView {

    private boolean switchOff;

    public EleMeterView(Context context) {
        this(context, null);
    }

    public EleMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringColor = Color.parseColor("#4CAF50");
        unit = "kWh";
    }

    /** switchOff: the meter's switch is open (valve status 1, power cut). */
    public void setData(String reading, String remain, boolean switchOff, int isAmount) {
        this.switchOff = switchOff;
        setData(reading, remain, isAmount);
    }

    @Override
    protected String getExtraLine() {
        return switchOff ? "拉闸" : "合闸";
    }
}
