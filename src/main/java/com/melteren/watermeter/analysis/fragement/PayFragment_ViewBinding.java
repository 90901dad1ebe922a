/*
 * Binds PayFragment's three view fields from the inflated layout and sends clicks on the
 * statistics label to its onClick through a debouncing listener. unbind clears those fields and
 * detaches that listener. Because target is nulled on the first unbind, a second call throws
 * IllegalStateException.
 */
package com.melteren.watermeter.analysis.fragement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melteren.watermeter.R;

public class PayFragment_ViewBinding implements Unbinder {
    private PayFragment target;

    /**
     * Holds the statistics label so unbind can remove the click listener set on it.
     */
    private View view2131296897;

    @UiThread
    public PayFragment_ViewBinding(final PayFragment target, View source) {
        this.target = target;

        View view;
        // Fails with the quoted description if the layout lacks this id; the same view serves as
        // both the field and the click source.
        view = Utils.findRequiredView(source, R.id.tv_statistics, "field 'tvStatistics' and method 'onClick'");
        target.tvStatistics = Utils.castView(view, R.id.tv_statistics, "field 'tvStatistics'", TextView.class);
        view2131296897 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
        target.rlPay = Utils.findRequiredViewAsType(source, R.id.rl_pay, "field 'rlPay'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PayFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so any later unbind reaches the check above and
        // throws.
        this.target = null;

        target.tvStatistics = null;
        target.tvPay = null;
        target.rlPay = null;

        view2131296897.setOnClickListener(null);
        view2131296897 = null;
    }
}
