/*
 * Binds the views of a statistics fragment layout to the fragment's fields and routes clicks on
 * the pay view to the fragment's onClick. The constructor looks up each view by id under the given
 * root view. A missing view fails with a message naming the field. The pay view is kept so unbind
 * can detach its listener. unbind nulls every bound field and may run only once; a second call
 * throws.
 */
package com.melteren.watermeter.analysis.fragement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melteren.watermeter.R;

public class StatisticsFragment_ViewBinding implements Unbinder {
    private StatisticsFragment target;

    /**
     * Held only so unbind can remove the click listener set in the constructor.
     */
    private View view2131296879;

    @UiThread
    public StatisticsFragment_ViewBinding(final StatisticsFragment target, View source) {
        this.target = target;

        View view;
        target.tvStatistics = Utils.findRequiredViewAsType(source, R.id.tv_statistics, "field 'tvStatistics'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_pay, "field 'tvPay' and method 'onClick'");
        target.tvPay = Utils.castView(view, R.id.tv_pay, "field 'tvPay'", TextView.class);
        view2131296879 = view;
        // The debouncing listener filters rapid repeat clicks before calling the fragment's
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.tvUserAvg = Utils.findRequiredViewAsType(source, R.id.tv_userAvg, "field 'tvUserAvg'", TextView.class);
        target.tvUserTotal = Utils.findRequiredViewAsType(source, R.id.tv_userTotal, "field 'tvUserTotal'", TextView.class);
        target.tvMothAvgDescribe = Utils.findRequiredViewAsType(source, R.id.tvMothAvgDescribe, "field 'tvMothAvgDescribe'", TextView.class);
        target.tvTotalUseDescribe = Utils.findRequiredViewAsType(source, R.id.tvTotalUseDescribe, "field 'tvTotalUseDescribe'", TextView.class);
        // rlStatistics is bound as a plain View, with no type cast.
        target.rlStatistics = Utils.findRequiredView(source, R.id.rl_statistics, "field 'rlStatistics'");
        target.llRoot = Utils.findRequiredViewAsType(source, R.id.llRoot, "field 'llRoot'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StatisticsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes the check above fail on any later call, so a repeated unbind
        // throws instead of running again.
        this.target = null;

        target.tvStatistics = null;
        target.tvPay = null;
        target.tvUserAvg = null;
        target.tvUserTotal = null;
        target.tvMothAvgDescribe = null;
        target.tvTotalUseDescribe = null;
        target.rlStatistics = null;
        target.llRoot = null;

        // Detaching the listener drops the anonymous listener's reference to the fragment.
        view2131296879.setOnClickListener(null);
        view2131296879 = null;

    }
}
