/*
 * ListView that measures every adapter item with an unspecified spec and takes the widest. It adds
 * the horizontal padding and forces that total as an exact width before the normal measuring runs.
 */
package com.melteren.watermeter.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView as wide as its widest item (popup lists).
 */
public class ListViewAdaptWidth extends ListView {

    public ListViewAdaptWidth(Context context) {
        super(context);
    }

    public ListViewAdaptWidth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getMaxItemWidth() + getPaddingLeft() + getPaddingRight();
        // Applies only when some item has a positive width. A missing or empty adapter keeps the
        // parent's spec.
        if (width > getPaddingLeft() + getPaddingRight()) {
            // resolveSize caps the wanted width at an AT_MOST or EXACTLY limit. For example, 300
            // px wanted under AT_MOST 250 gives 250.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(resolveSize(width, widthMeasureSpec), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int getMaxItemWidth() {
        ListAdapter adapter = getAdapter();
        if (adapter == null) {
            return 0;
        }
        int max = 0;
        View view = null;
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < adapter.getCount(); i++) {
            // The last view is passed back as convertView so adapters that reuse it avoid
            // inflating a view per item. Every item is still measured on each measure pass.
            view = adapter.getView(i, view, this);
            view.measure(unspecified, unspecified);
            max = Math.max(max, view.getMeasuredWidth());
        }
        return max;
    }
}
