/*
 * Lets RecyclerView rows slide sideways to uncover their last child. OnSwipeItemTouchListener
 * records the down point and touched row in onInterceptTouchEvent and claims the gesture once a
 * move is clearly horizontal. Then onTouchEvent scrolls the row with scrollTo and, on release,
 * snaps it fully open or shut. openItem is the shared state that closeMenu and a touch on another
 * row use to shut the open row.
 */
package com.melteren.watermeter.customView.recycleView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Row that slides left to show its menu (its last child, such as a delete button).
 * OnSwipeItemTouchListener does the sliding for the rows of a RecyclerView: a row opens as far
 * as its menu is wide, stays open past half of it, and one row is open at a time.
 */
public class SwipeItemLayout extends FrameLayout {

    public SwipeItemLayout(Context context) {
        super(context);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {

        private final int touchSlop;
        private float downX;
        private float downY;
        /**
         * Scroll of the touched row at the down event, so a drag on an open row starts from its
         * open position.
         */
        private int downScroll;
        private View touched;
        private View openItem;
        /**
         * Set only once this listener claims a horizontal move; until then onTouchEvent ignores
         * events.
         */
        private boolean dragging;

        public OnSwipeItemTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        /** Width the row can open: its last child when it holds several, else nothing. */
        private static int menuWidth(View item) {
            if (item instanceof ViewGroup && ((ViewGroup) item).getChildCount() > 1) {
                ViewGroup group = (ViewGroup) item;
                // E.g. a row holding its content and an 80px delete button opens 80px; a row with
                // one child gives 0 and never drags.
                return group.getChildAt(group.getChildCount() - 1).getWidth();
            }
            return 0;
        }

        /** Slides the open row back. */
        public void closeMenu() {
            if (openItem != null) {
                openItem.scrollTo(0, 0);
                openItem = null;
            }
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = e.getX();
                    downY = e.getY();
                    dragging = false;
                    touched = rv.findChildViewUnder(e.getX(), e.getY());
                    if (openItem != null && openItem != touched) {
                        closeMenu();
                        // Claiming the down event hands the rest of the gesture to onTouchEvent,
                        // where dragging is false, so this touch only shuts the open row.
                        return true;
                    }
                    downScroll = touched == null ? 0 : touched.getScrollX();
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = e.getX() - downX;
                    float dy = e.getY() - downY;
                    if (touched != null && menuWidth(touched) > 0 && Math.abs(dx) > touchSlop
                            && Math.abs(dx) > Math.abs(dy)) {
                        dragging = true;
                        // Keeps enclosing scroll containers from taking the gesture while the row
                        // drags.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (!dragging || touched == null) {
                return;
            }
            int max = menuWidth(touched);
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // Moving left makes dx negative and the scroll larger. With max 120 and
                    // downScroll 0, 50px left gives 50, 200px left stops at 120, and a move right
                    // stops at 0.
                    int x = (int) (downScroll - (e.getX() - downX));
                    touched.scrollTo(Math.max(0, Math.min(max, x)), 0);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // With max 120, max / 2 is 60, so a scroll of 61 snaps open and 60 snaps shut.
                    if (touched.getScrollX() > max / 2) {
                        touched.scrollTo(max, 0);
                        openItem = touched;
                    } else {
                        touched.scrollTo(0, 0);
                        if (openItem == touched) {
                            openItem = null;
                        }
                    }
                    dragging = false;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
