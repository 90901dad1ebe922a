/*
 * Connects SettingCardActivity's three annotated view fields to the views with matching IDs and
 * releases them on unbind. The one-argument constructor uses the window's decor view as the search
 * root. Each lookup must find a view of the given type, and the field description string names the
 * field in the failure message.
 */
package com.melteren.watermeter.manager.activity.operator;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melteren.watermeter.R;

public class SettingCardActivity_ViewBinding implements Unbinder {
  private SettingCardActivity target;

  @UiThread
  public SettingCardActivity_ViewBinding(SettingCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingCardActivity_ViewBinding(SettingCardActivity target, View source) {
    this.target = target;

    target.rvScan = Utils.findRequiredViewAsType(source, R.id.rvScan, "field 'rvScan'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.tvSelect = Utils.findRequiredViewAsType(source, R.id.tvSelect, "field 'tvSelect'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingCardActivity target = this.target;
    // A second unbind call throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvScan = null;
    target.swipeRefresh = null;
    target.tvSelect = null;
  }
}
