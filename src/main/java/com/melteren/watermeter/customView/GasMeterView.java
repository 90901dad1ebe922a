/*
 * Subclass of WaterMeterView that changes only ringColor in its constructor; drawing and data
 * handling are inherited unchanged.
 */
package com.melteren.watermeter.customView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Gas meter dial: the water dial in orange.
 */
public class GasMeterView extends WaterMeterView {

    public GasMeterView(Context context) {
        this(context, null);
    }

    public GasMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringColor = Color.parseColor("#FF9800");
    }
}
