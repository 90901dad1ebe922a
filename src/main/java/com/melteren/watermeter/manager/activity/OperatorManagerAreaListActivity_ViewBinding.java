/*
 * Connects OperatorManagerAreaListActivity to its layout. The constructor finds the required
 * RecyclerView with id rvManagerUser in the source view and stores it in the activity, and unbind
 * clears it again.
 */
package com.melteren.watermeter.manager.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melteren.watermeter.R;

public class OperatorManagerAreaListActivity_ViewBinding implements Unbinder {
  private OperatorManagerAreaListActivity target;

  @UiThread
  public OperatorManagerAreaListActivity_ViewBinding(OperatorManagerAreaListActivity target) {
    // Uses the whole window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OperatorManagerAreaListActivity_ViewBinding(OperatorManagerAreaListActivity target,
      View source) {
    this.target = target;

    target.rvManagerUser = Utils.findRequiredViewAsType(source, R.id.rvManagerUser, "field 'rvManagerUser'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OperatorManagerAreaListActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvManagerUser = null;
  }
}
