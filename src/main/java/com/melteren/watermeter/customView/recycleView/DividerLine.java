/*
 * Reserves size pixels after each item, below it for VERTICAL and to its right otherwise, and
 * fills that gap with a rectangle in the paint's colour across the RecyclerView's inner width or
 * height.
 */
package com.melteren.watermeter.customView.recycleView;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Line of a set size and colour after each row (orientation VERTICAL) or column (HORIZONTAL).
 */
public class DividerLine extends RecyclerView.ItemDecoration {

    private final int orientation;
    /**
     * Thickness in pixels, 1 unless setSize changes it.
     */
    private int size = 1;
    private final Paint paint = new Paint();

    /** orientation: LinearLayoutManager.VERTICAL (1) or HORIZONTAL (0). */
    public DividerLine(int orientation) {
        this.orientation = orientation;
        paint.setColor(Color.LTGRAY);
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation value other than VERTICAL is handled as horizontal.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                int top = child.getBottom() + params.bottomMargin;
                // Spans the parent's width inside its padding, not only the child's, from below
                // the child's bottom margin down size pixels.
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size, paint);
            } else {
                int left = child.getRight() + params.rightMargin;
                // The same for columns: right of the child's margin, across the parent's height
                // inside its padding.
                c.drawRect(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
