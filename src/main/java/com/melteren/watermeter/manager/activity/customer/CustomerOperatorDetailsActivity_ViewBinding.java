/*
 * Connects CustomerOperatorDetailsActivity's six text views and save button to its fields. Each
 * one also sends taps to the activity's OnClick through a debouncing listener. Every view is found
 * once and kept in a private field so unbind can later detach its listener. unbind may run only
 * once: it nulls target, clears the activity's seven fields, then removes and drops each stored
 * listener.
 */
package com.melteren.watermeter.manager.activity.customer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melteren.watermeter.R;

public class CustomerOperatorDetailsActivity_ViewBinding implements Unbinder {

    private CustomerOperatorDetailsActivity target;

    /**
     * One field per clickable view, each holding the exact View whose listener unbind must remove.
     */
    private View customUserNameView;
    private View phoneView;
    private View addressView;
    private View areaManagerView;
    private View accountPriceView;
    private View jurisdictionView;
    private View saveView;

    @UiThread
    public CustomerOperatorDetailsActivity_ViewBinding(CustomerOperatorDetailsActivity target) {
        // With no source given, lookups search the window's decor view, so setContentView must
        // already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CustomerOperatorDetailsActivity_ViewBinding(CustomerOperatorDetailsActivity target, View source) {
        // The field is kept only for unbind, and the click listeners below capture the constructor
        // parameter instead.
        this.target = target;

        // This one local is reused for each lookup in turn, so each view is copied into its own
        // field before the next lookup overwrites it.
        View view;
        // The description text names the field and method that need the id, and it appears in the
        // exception thrown when the id is missing from source.
        view = Utils.findRequiredView(source, R.id.tvCustomUserName,
                "field 'tvCustomUserName' and method 'OnClick'");
        // castView checks the found view against TextView.class and fails with the same kind of
        // message on a type mismatch.
        target.tvCustomUserName = Utils.castView(view, R.id.tvCustomUserName,
                "field 'tvCustomUserName'", TextView.class);
        customUserNameView = view;
        // The debouncing listener collapses rapid repeat taps into one OnClick call, so a double
        // tap does not open a screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every view routes to the same OnClick, which tells them apart by id.
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvPhone,
                "field 'tvPhone' and method 'OnClick'");
        target.tvPhone = Utils.castView(view, R.id.tvPhone,
                "field 'tvPhone'", TextView.class);
        phoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvAddress,
                "field 'tvAddress' and method 'OnClick'");
        target.tvAddress = Utils.castView(view, R.id.tvAddress,
                "field 'tvAddress'", TextView.class);
        addressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvAreaManager,
                "field 'tvAreaManager' and method 'OnClick'");
        target.tvAreaManager = Utils.castView(view, R.id.tvAreaManager,
                "field 'tvAreaManager'", TextView.class);
        areaManagerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvAccountPrice,
                "field 'tvAccountPrice' and method 'OnClick'");
        target.tvAccountPrice = Utils.castView(view, R.id.tvAccountPrice,
                "field 'tvAccountPrice'", TextView.class);
        accountPriceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvJurisdiction,
                "field 'tvJurisdiction' and method 'OnClick'");
        target.tvJurisdiction = Utils.castView(view, R.id.tvJurisdiction,
                "field 'tvJurisdiction'", TextView.class);
        jurisdictionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnSave,
                "field 'btnSave' and method 'OnClick'");
        // Unlike the text fields, the save view is cast to Button.
        target.btnSave = Utils.castView(view, R.id.btnSave,
                "field 'btnSave'", Button.class);
        saveView = view;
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
        CustomerOperatorDetailsActivity target = this.target;
        // A second unbind throws instead of failing on the already-nulled view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the activity's fields means later uses of them after unbind hit null.
        target.tvCustomUserName = null;
        target.tvPhone = null;
        target.tvAddress = null;
        target.tvAreaManager = null;
        target.tvAccountPrice = null;
        target.tvJurisdiction = null;
        target.btnSave = null;

        // Detaching each listener drops the captured activity reference before the stored view is
        // released.
        customUserNameView.setOnClickListener(null);
        customUserNameView = null;
        phoneView.setOnClickListener(null);
        phoneView = null;
        addressView.setOnClickListener(null);
        addressView = null;
        areaManagerView.setOnClickListener(null);
        areaManagerView = null;
        accountPriceView.setOnClickListener(null);
        accountPriceView = null;
        jurisdictionView.setOnClickListener(null);
        jurisdictionView = null;
        saveView.setOnClickListener(null);
        saveView = null;
    }
}
