/*
 * Connects a CustomerPriceLargeActivity to its layout. The constructor finds the required recycler
 * view and stores it in the activity, then sends taps on the right title image to the activity's
 * OnClick through a debouncing listener. unbind undoes this once by clearing the activity's field
 * and the image's listener, and a second call throws.
 */
package com.melteren.watermeter.manager.activity.customer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melteren.watermeter.R;
import com.melteren.watermeter.customView.recycleView.SlideRecyclerView;

public class CustomerPriceLargeActivity_ViewBinding implements Unbinder {

    private CustomerPriceLargeActivity target;

    private View imgRightView;

    @UiThread
    public CustomerPriceLargeActivity_ViewBinding(CustomerPriceLargeActivity target) {
        // With no source given, lookups search the window's decor view, so the content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CustomerPriceLargeActivity_ViewBinding(CustomerPriceLargeActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView,
                "field 'recyclerView'", SlideRecyclerView.class);
        View view;
        // The image is looked up only for its click, so it is kept here but never stored in the
        // activity.
        view = Utils.findRequiredView(source, R.id.imgRight, "method 'OnClick'");
        imgRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomerPriceLargeActivity target = this.target;
        // target doubles as the bound flag, and null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;

        // Removing the listener releases the anonymous class and the activity it captured.
        imgRightView.setOnClickListener(null);
        imgRightView = null;
    }
}
