package com.melteren.watermeter.customView.recycleView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView whose rows slide left to show their delete menu (see SwipeItemLayout).
 */
public class SlideRecyclerView extends RecyclerView {

    private final SwipeItemLayout.OnSwipeItemTouchListener swipeListener;

    public SlideRecyclerView(Context context) {
        this(context, null);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeListener = new SwipeItemLayout.OnSwipeItemTouchListener(context);
        addOnItemTouchListener(swipeListener);
    }

    /** Slides the open row back. */
    public void closeMenu() {
        swipeListener.closeMenu();
    }
}
