/*
 * Binds OperatorActivity's rvOperator field to the RecyclerView with that id, searching the
 * activity's decor view when no source is given. unbind nulls the field and throws if called a
 * second time.
 */
package com.melteren.watermeter.manager.activity.operator;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melteren.watermeter.R;

public class OperatorActivity_ViewBinding implements Unbinder {
  private OperatorActivity target;

  @UiThread
  public OperatorActivity_ViewBinding(OperatorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OperatorActivity_ViewBinding(OperatorActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a RecyclerView.
    target.rvOperator = Utils.findRequiredViewAsType(source, R.id.rvOperator, "field 'rvOperator'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OperatorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvOperator = null;
  }
}
