/*
 * Binds MeterNoCheckActivity's view fields to views found by id in a source view. Clicks on
 * imgRight go to onRightImageClicked through a debouncing listener. unbind nulls those fields and
 * the click listener, and can run only once.
 */
package com.melteren.watermeter.manager.activity.operator;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melteren.watermeter.R;

/**
 * 表号校准界面
 */
public class MeterNoCheckActivity_ViewBinding implements Unbinder {
  private MeterNoCheckActivity target;

  /**
   * Holds the imgRight view so unbind can remove its click listener.
   */
  private View view2131296438;

  @UiThread
  public MeterNoCheckActivity_ViewBinding(MeterNoCheckActivity target) {
    // With no source view given, the activity's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeterNoCheckActivity_ViewBinding(final MeterNoCheckActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.rvScan = Utils.findRequiredViewAsType(source, R.id.rvScan, "field 'rvScan'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.maskLayout = Utils.findRequiredView(source, R.id.mask_layout, "field 'maskLayout'");
    target.maskCheckButton = Utils.findRequiredViewAsType(source, R.id.tv_check, "field 'maskCheckButton'", TextView.class);
    target.maskDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'maskDescription'", TextView.class);
    target.maskNextButton = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'maskNextButton'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgRight, "method 'onRightImageClicked'");
    view2131296438 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightImageClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeterNoCheckActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvScan = null;
    target.swipeRefresh = null;
    target.maskLayout = null;
    target.maskCheckButton = null;
    target.maskDescription = null;
    target.maskNextButton = null;

    view2131296438.setOnClickListener(null);
    view2131296438 = null;
  }
}
