/*
 * Connects the four view fields of ConsumeRecordActivity to views in its layout, and clears them
 * again on unbind.
 */
package com.melteren.watermeter.personal.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melteren.watermeter.R;

public class ConsumeRecordActivity_ViewBinding implements Unbinder{

    private ConsumeRecordActivity target;
    @UiThread
    public ConsumeRecordActivity_ViewBinding(ConsumeRecordActivity target) {
        // With no source given, views are looked up in the window's decor view, so setContentView
        // must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ConsumeRecordActivity_ViewBinding(ConsumeRecordActivity target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing from the layout or the view has another type,
        // and the error names the field.
        target.imgLeft = Utils.findRequiredViewAsType(source, R.id.imgLeft, "field 'imgLeft'", ImageView.class);
        target.baseTitle = Utils.findRequiredViewAsType(source, R.id.tvBaseTitle, "field 'baseTitle'",
                TextView.class);
        target.rvConsumeRecord = Utils.findRequiredViewAsType(source, R.id.rv_consumeRecord, "field 'rvConsumeRecord'",
                RecyclerView.class);
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConsumeRecordActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so a second unbind call fails the null check
        // above instead of running twice.
        this.target = null;

        target.imgLeft= null;
        target.baseTitle = null;
        target.rvConsumeRecord = null;
        target.swipeRefresh = null;
    }
}
