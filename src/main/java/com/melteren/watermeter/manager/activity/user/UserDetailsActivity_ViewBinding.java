/*
 * Connects the twelve TextView fields of UserDetailsActivity to views in a layout and routes taps
 * on eleven of them to its onClick. The constructor looks up each id under a root view, checks its
 * type and stores it into the activity's field. For clickable views it also keeps the view here,
 * so unbind can later detach the listener. unbind reverses both steps and marks the binding as
 * used up, and a second call throws. tvUserNumber is the only display-only view, so it gets no
 * listener and no saved view.
 */
package com.melteren.watermeter.manager.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melteren.watermeter.R;

public class UserDetailsActivity_ViewBinding implements Unbinder {

    /**
     * target becomes null once unbind has run, and that null is the guard against unbinding twice.
     */
    private UserDetailsActivity target;

    /**
     * The clickable views are kept here because unbind clears the activity's fields before it
     * removes the listeners, so it could no longer reach the views through target.
     */
    private View rightView;
    private View areaView;
    private View userNameView;
    private View meterNumberView;
    private View userAddressView;
    private View userPhoneView;
    private View cardIdView;
    private View priceView;
    private View changeRecordView;
    private View rechargeRecordView;
    private View managerRechargeView;

    @UiThread
    public UserDetailsActivity_ViewBinding(UserDetailsActivity target) {
        // The decor view is the root that ids are searched under, so the layout must already be
        // set with setContentView, or findRequiredView throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserDetailsActivity_ViewBinding(final UserDetailsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException when the id is absent, quoting the
        // description string, and castView throws when the view is not a TextView; a mismatched
        // layout therefore fails as soon as the screen binds.
        view = Utils.findRequiredView(source, R.id.tvRight, "field 'tvRight' and method 'onClick'");
        target.tvRight = Utils.castView(view, R.id.tvRight, "field 'tvRight'", TextView.class);
        rightView = view;
        // DebouncingOnClickListener drops a click that arrives before the re-enable it posted to
        // the main thread after the previous click has run, so a fast double tap cannot save twice
        // or open two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvArea, "field 'tvArea' and method 'onClick'");
        target.tvArea = Utils.castView(view, R.id.tvArea, "field 'tvArea'", TextView.class);
        areaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvUserName, "field 'tvUserName' and method 'onClick'");
        target.tvUserName = Utils.castView(view, R.id.tvUserName, "field 'tvUserName'", TextView.class);
        userNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // This display-only view is found and typed in one call, with no listener and nothing kept
        // for unbind.
        target.tvUserNumber = Utils.findRequiredViewAsType(source, R.id.tvUserNumber, "field 'tvUserNumber'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvMeterNumber, "field 'tvMeterNumber' and method 'onClick'");
        target.tvMeterNumber = Utils.castView(view, R.id.tvMeterNumber, "field 'tvMeterNumber'", TextView.class);
        meterNumberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvUserAddress, "field 'tvUserAddress' and method 'onClick'");
        target.tvUserAddress = Utils.castView(view, R.id.tvUserAddress, "field 'tvUserAddress'", TextView.class);
        userAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvUserPhone, "field 'tvUserPhone' and method 'onClick'");
        target.tvUserPhone = Utils.castView(view, R.id.tvUserPhone, "field 'tvUserPhone'", TextView.class);
        userPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvCardId, "field 'tvCardId' and method 'onClick'");
        target.tvCardId = Utils.castView(view, R.id.tvCardId, "field 'tvCardId'", TextView.class);
        cardIdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // tvPrice gets a listener even though onClick has no case for its id, so the tap reaches
        // onClick and ends there.
        view = Utils.findRequiredView(source, R.id.tvPrice, "field 'tvPrice' and method 'onClick'");
        target.tvPrice = Utils.castView(view, R.id.tvPrice, "field 'tvPrice'", TextView.class);
        priceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvChangeRecord, "field 'tvChangeRecord' and method 'onClick'");
        target.tvChangeRecord = Utils.castView(view, R.id.tvChangeRecord, "field 'tvChangeRecord'", TextView.class);
        changeRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvRechargeRecord, "field 'tvRechargeRecord' and method 'onClick'");
        target.tvRechargeRecord = Utils.castView(view, R.id.tvRechargeRecord, "field 'tvRechargeRecord'", TextView.class);
        rechargeRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvManagerRecharge, "field 'tvManagerRecharge' and method 'onClick'");
        target.tvManagerRecharge = Utils.castView(view, R.id.tvManagerRecharge, "field 'tvManagerRecharge'", TextView.class);
        managerRechargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserDetailsActivity target = this.target;
        // Reading target and clearing it before any other work makes a repeated unbind fail at
        // once instead of running the clearing steps again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments every view field of the activity is null.
        target.tvRight = null;
        target.tvArea = null;
        target.tvUserName = null;
        target.tvUserNumber = null;
        target.tvMeterNumber = null;
        target.tvUserAddress = null;
        target.tvUserPhone = null;
        target.tvCardId = null;
        target.tvPrice = null;
        target.tvChangeRecord = null;
        target.tvRechargeRecord = null;
        target.tvManagerRecharge = null;

        // Each saved view loses its listener before it is dropped, so the view no longer holds the
        // anonymous listener that references the activity.
        rightView.setOnClickListener(null);
        rightView = null;
        areaView.setOnClickListener(null);
        areaView = null;
        userNameView.setOnClickListener(null);
        userNameView = null;
        meterNumberView.setOnClickListener(null);
        meterNumberView = null;
        userAddressView.setOnClickListener(null);
        userAddressView = null;
        userPhoneView.setOnClickListener(null);
        userPhoneView = null;
        cardIdView.setOnClickListener(null);
        cardIdView = null;
        priceView.setOnClickListener(null);
        priceView = null;
        changeRecordView.setOnClickListener(null);
        changeRecordView = null;
        rechargeRecordView.setOnClickListener(null);
        rechargeRecordView = null;
        managerRechargeView.setOnClickListener(null);
        managerRechargeView = null;
    }
}
