/*
 * Connects CustomerPriceSelectActivity to its layout. The constructor looks up the RecyclerView
 * and the imgLeft view in the given root. It routes imgLeft clicks to the activity's OnClick
 * through a debouncing listener, which drops rapid repeat clicks. unbind reverses this by clearing
 * the field and the listener.
 */
package com.melteren.watermeter.manager.activity.customer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melteren.watermeter.R;

public class CustomerPriceSelectActivity_ViewBinding implements Unbinder {
    private CustomerPriceSelectActivity target;

    /**
     * Kept so that unbind can remove the listener set on it.
     */
    private View imgLeftView;

    @UiThread
    public CustomerPriceSelectActivity_ViewBinding(CustomerPriceSelectActivity target) {
        // Uses the window's decor view as the root, so both ids must exist somewhere in the
        // activity's layout. findRequiredView throws if either one is missing.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CustomerPriceSelectActivity_ViewBinding(final CustomerPriceSelectActivity target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.imgLeft, "method 'OnClick'");
        imgLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomerPriceSelectActivity target = this.target;
        // A second unbind call throws here instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;

        imgLeftView.setOnClickListener(null);
        imgLeftView = null;
    }
}
