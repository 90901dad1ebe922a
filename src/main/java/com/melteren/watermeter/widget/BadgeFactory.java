package com.melteren.watermeter.widget;

import android.content.Context;

/**
 * Ready-made badges.
 */
public class BadgeFactory {

    /** A small red dot with no text. */
    public static BadgeView createDot(Context context) {
        return new BadgeView(context);
    }
}
