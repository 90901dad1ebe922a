/*
 * Draws a filled red circle 8 dp across on the overlay of a host group, which is the bound view
 * itself if it is a ViewGroup, else its parent. place() computes the dot's rectangle inside the
 * bound view's bounds with Gravity.apply and lays the dot out there. It runs on binding, on every
 * gravity change and on every layout change of the bound view. Binding a new view first unbinds
 * the old one, so a badge sits on at most one view.
 */
package com.melteren.watermeter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Red dot drawn over a bound view (in its overlay), placed inside the view's bounds by gravity.
 */
public class BadgeView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private int badgeGravity = Gravity.TOP | Gravity.END;
    private ViewGroup host;
    private View target;
    /**
     * Kept in a field so the very same listener object can be removed in removebindView.
     */
    private final OnLayoutChangeListener relayout = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            place();
        }
    };

    public BadgeView(Context context) {
        super(context);
        paint.setColor(Color.RED);
        // Diameter 8 dp, e.g. 16 px at density 2.0; used as both width and height.
        size = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public BadgeView setBadgeGravity(int gravity) {
        this.badgeGravity = gravity;
        place();
        return this;
    }

    /** Shows the dot over view (moved from any view it was on). */
    public BadgeView setBindView(View view) {
        removebindView();
        target = view;
        // A non-group view with no parent gives a null host: nothing is added and place returns
        // early, though target is already set.
        host = view instanceof ViewGroup ? (ViewGroup) view : (ViewGroup) view.getParent();
        if (host != null) {
            host.getOverlay().add(this);
            // Without this listener the dot would stay where it was when the bound view moves or
            // resizes.
            view.addOnLayoutChangeListener(relayout);
            place();
        }
        return this;
    }

    public void removebindView() {
        if (host != null) {
            host.getOverlay().remove(this);
        }
        if (target != null) {
            target.removeOnLayoutChangeListener(relayout);
        }
        host = null;
        target = null;
    }

    private void place() {
        if (host == null || target == null) {
            return;
        }
        // The overlay draws in host coordinates: a host's own bounds start at 0,0, while a child's
        // left, top, right and bottom are already relative to its parent, the host.
        Rect container = target == host ? new Rect(0, 0, host.getWidth(), host.getHeight())
                : new Rect(target.getLeft(), target.getTop(), target.getRight(), target.getBottom());
        Rect out = new Rect();
        // Passing the layout direction makes START and END flip for right-to-left text. For
        // example, a target at (100,40)-(200,80) with TOP|END in left-to-right, at density 2.0,
        // gives the dot (184,40)-(200,56).
        Gravity.apply(badgeGravity, size, size, container, out, getLayoutDirection());
        // Overlay views are not laid out by the host, so the position is set directly with
        // layout().
        layout(out.left, out.top, out.right, out.bottom);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
