/*
 * Connects the view fields of DeviceDetailActivity to its layout and sends clicks on four views to
 * the activity's onClick. Views that get a click listener are also kept in private fields here, so
 * unbind can remove their listeners after the activity's fields have been cleared.
 */
package com.melteren.watermeter.personal.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melteren.watermeter.R;
import com.melteren.watermeter.customView.CircleImageView;

public class DeviceDetailActivity_ViewBinding implements Unbinder{

    private DeviceDetailActivity target;
    @UiThread
    public DeviceDetailActivity_ViewBinding(DeviceDetailActivity target) {
        // With no source given, lookups run against the window's decor view, which holds the
        // layout only after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DeviceDetailActivity_ViewBinding(final DeviceDetailActivity target, View source) {
        this.target = target;
        View view;
        // Each clickable view is found once, cast into the activity field, stored here and given a
        // listener. The description names both the field and the method, so a missing id is
        // reported with both.
        view = Utils.findRequiredView(source, R.id.civ, "field 'civ' and method 'onClick'");
        target.civ = Utils.castView(view, R.id.civ, "field 'civ'", CircleImageView.class);
        civView = view;
        // The debouncing listener ignores a click that follows another too quickly, then forwards
        // to target.onClick, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvMeterName, "field 'tvMeterName' and method 'onClick'");
        target.tvMeterName = Utils.castView(view, R.id.tvMeterName, "field 'tvMeterName'", TextView.class);
        tvMeterNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvMeterAddress, "field 'tvMeterAddress' and method 'onClick'");
        target.tvMeterAddress = Utils.castView(view, R.id.tvMeterAddress, "field 'tvMeterAddress'", TextView.class);
        tvMeterAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These five views are display-only, so each is looked up and type-checked in one step
        // with no listener.
        target.tvMeterUse = Utils.findRequiredViewAsType(source, R.id.tvMeterUse, "field 'tvMeterUse'", TextView.class);
        target.tvMeterValveState = Utils.findRequiredViewAsType(source, R.id.tvMeterValveState, "field 'tvMeterValveState'", TextView.class);
        target.tvMeterBatteryStatus = Utils.findRequiredViewAsType(source, R.id.tvMeterBatteryStatus, "field 'tvMeterBatteryStatus'", TextView.class);
        target.tvMeterMagneticState = Utils.findRequiredViewAsType(source, R.id.tvMeterMagneticState, "field 'tvMeterMagneticState'", TextView.class);
        target.tvMeterNum = Utils.findRequiredViewAsType(source, R.id.tvMeterNum, "field 'tvMeterNum'", TextView.class);
        // The price-details view has no activity field; it is looked up only to attach the
        // listener, and only tvPriceDetailsView keeps a reference to it.
        view = Utils.findRequiredView(source, R.id.tvPriceDetails, "method 'onClick'");
        tvPriceDetailsView= view;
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
        DeviceDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind fail the check above rather than touch the
        // views again.
        this.target = null;

        target.civ = null;
        target.tvMeterName = null;
        target.tvMeterAddress = null;
        target.tvMeterUse = null;
        target.tvMeterValveState = null;
        target.tvMeterBatteryStatus = null;
        target.tvMeterMagneticState = null;
        target.tvMeterNum = null;

        // Listeners are removed through the views kept here, because the activity's fields are
        // already null and tvPriceDetails never had one.
        civView.setOnClickListener(null);
        civView = null;
        tvMeterNameView.setOnClickListener(null);
        tvMeterNameView = null;
        tvMeterAddressView.setOnClickListener(null);
        tvMeterAddressView = null;
        tvPriceDetailsView.setOnClickListener(null);
        tvPriceDetailsView = null;
    }

    /**
     * The four views that carry click listeners, set in the constructor and released in unbind.
     */
    private View civView,tvMeterNameView,tvMeterAddressView,tvPriceDetailsView;
}
