/*
 * Binds the list and its SwipeRefreshLayout from a DeviceRechargeRecordActivity's layout into the
 * activity's fields, and nulls both on unbind.
 */
package com.melteren.watermeter.manager.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melteren.watermeter.R;

public class DeviceRechargeRecordActivity_ViewBinding implements Unbinder {
  private DeviceRechargeRecordActivity target;

  @UiThread
  public DeviceRechargeRecordActivity_ViewBinding(DeviceRechargeRecordActivity target) {
    // Uses the decor view as the root, so both ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceRechargeRecordActivity_ViewBinding(DeviceRechargeRecordActivity target, View source) {
    this.target = target;

    // The list is looked up under the lowercase id recyclerview, which differs from the field name
    // recyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    // Each lookup throws on its own when the view is missing or of another type.
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceRechargeRecordActivity target = this.target;
    // Once target is null, further unbind calls throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefresh = null;
  }
}
