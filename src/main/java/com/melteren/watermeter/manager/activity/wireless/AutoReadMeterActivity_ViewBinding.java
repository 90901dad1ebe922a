/*
 * Connects AutoReadMeterActivity's fields and handlers to its layout: rvScan, swipeRefresh and
 * tvReadMeter are looked up, clicks on tvReadMeter and tvNotify go to onClick, and changes of
 * cbAll go to onCheckedChanged. The views that got listeners are kept in fields so unbind can
 * detach those listeners and clear every reference it set.
 */
package com.melteren.watermeter.manager.activity.wireless;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melteren.watermeter.R;

public class AutoReadMeterActivity_ViewBinding implements Unbinder {

    private AutoReadMeterActivity target;

    private View view2131296807;
    private View view2131296790;
    private View view2131296326;

    @UiThread
    public AutoReadMeterActivity_ViewBinding(AutoReadMeterActivity target) {
        // Without an explicit source view, the activity's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AutoReadMeterActivity_ViewBinding(final AutoReadMeterActivity target, View source) {
        this.target = target;

        View view;
        target.rvScan = Utils.findRequiredViewAsType(source, R.id.rvScan, "field 'rvScan'", RecyclerView.class);
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        // tvReadMeter is both a field and a click source, so one lookup serves both.
        view = Utils.findRequiredView(source, R.id.tvReadMeter, "field 'tvReadMeter' and method 'onClick'");
        target.tvReadMeter = Utils.castView(view, R.id.tvReadMeter, "field 'tvReadMeter'", TextView.class);
        view2131296807 = view;
        // The debouncing listener ignores rapid repeat clicks, so a quick double tap does not both
        // start a batch and open the stop prompt.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cbAll, "method 'onCheckedChanged'");
        view2131296326 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChanged(buttonView, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvNotify, "method 'onClick'");
        view2131296790 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AutoReadMeterActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvScan = null;
        target.swipeRefresh = null;
        target.tvReadMeter = null;

        // Listeners are removed so the views no longer reach the activity through them.
        view2131296807.setOnClickListener(null);
        view2131296807 = null;
        ((CompoundButton) view2131296326).setOnCheckedChangeListener(null);
        view2131296326 = null;
        view2131296790.setOnClickListener(null);
        view2131296790 = null;
    }
}
