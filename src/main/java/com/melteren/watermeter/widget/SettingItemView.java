/*
 * A horizontal settings row built in code: a title that takes the spare width, a gray detail text,
 * and an image on the right. The title can come from android:text in the layout. The detail and
 * the icon are set from code, through setDetailText and getIvSettingRightIcon.
 */
package com.melteren.watermeter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Settings row: title on the left (android:text in a layout), detail text and an icon (switch or
 * arrow) on the right.
 */
public class SettingItemView extends LinearLayout {

    private final TextView tvTitle;
    private final TextView tvDetail;
    private final ImageView ivRightIcon;

    public SettingItemView(Context context) {
        this(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        // Vertical padding is three quarters of the horizontal: 16 dp and 12 dp, i.e. 32 px and 24
        // px at density 2.0.
        setPadding(pad, pad * 3 / 4, pad, pad * 3 / 4);

        tvTitle = new TextView(context);
        tvTitle.setTextSize(15);
        tvTitle.setTextColor(Color.BLACK);
        // Width 0 with weight 1 lets the title take all spare width, pushing the detail and icon
        // to the right end.
        addView(tvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        tvDetail = new TextView(context);
        tvDetail.setTextSize(14);
        tvDetail.setTextColor(Color.GRAY);
        // Half a pad of right padding keeps the detail text off the icon.
        tvDetail.setPadding(0, 0, pad / 2, 0);
        addView(tvDetail, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        ivRightIcon = new ImageView(context);
        // The icon starts with no image; callers set one through getIvSettingRightIcon.
        addView(ivRightIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        if (attrs != null) {
            // Only android:text is read, so index 0 of the returned array is that single
            // attribute.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            CharSequence title = a.getText(0);
            // Recycled right after reading; the TypedArray must not be touched after this.
            a.recycle();
            // Without android:text the title stays empty until setTitleText.
            if (title != null) {
                tvTitle.setText(title);
            }
        }
    }

    public ImageView getIvSettingRightIcon() {
        return ivRightIcon;
    }

    public void setTitleText(String title) {
        tvTitle.setText(title);
    }

    public void setDetailText(String detail) {
        tvDetail.setText(detail);
    }
}
