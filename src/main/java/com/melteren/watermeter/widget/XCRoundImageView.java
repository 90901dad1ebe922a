package com.melteren.watermeter.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.melteren.watermeter.customView.CircleImageView;

/**
 * Round avatar of the modules era; the drawing is CircleImageView's.
 */
public class XCRoundImageView extends CircleImageView {

    public XCRoundImageView(Context context) {
        super(context);
    }

    public XCRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
