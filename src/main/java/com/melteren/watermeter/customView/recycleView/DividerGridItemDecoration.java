/*
 * Spaces and draws grid dividers with the theme's list divider drawable. getItemOffsets reserves
 * its height under every cell and its width right of every cell except a row's last, and onDraw
 * paints a bottom line for each child, plus a right line when there is more than one span.
 */
package com.melteren.watermeter.customView.recycleView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The theme's list divider under and right of every cell (grids; one column for a list).
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public DividerGridItemDecoration(Context context) {
        // Without a listDivider in the theme the drawable is null, and both callbacks then return
        // at once: no gaps, no lines.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Any manager other than a GridLayoutManager counts as one column.
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        // With 3 spans, positions 2, 5 and 8 end a row and get no right gap; with one span (p + 1)
        // % 1 is always 0, so no cell gets one.
        boolean lastColumn = (position + 1) % spanCount(parent) == 0;
        outRect.set(0, 0, lastColumn ? 0 : divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin;
            // Widened by the divider's width so the bottom line also fills the corner under the
            // right line.
            divider.setBounds(child.getLeft() - params.leftMargin, top,
                    child.getRight() + params.rightMargin + divider.getIntrinsicWidth(), top + divider.getIntrinsicHeight());
            divider.draw(c);
            if (spanCount(parent) > 1) {
                int left = child.getRight() + params.rightMargin;
                divider.setBounds(left, child.getTop() - params.topMargin,
                        left + divider.getIntrinsicWidth(), child.getBottom() + params.bottomMargin);
                divider.draw(c);
            }
        }
    }
}
