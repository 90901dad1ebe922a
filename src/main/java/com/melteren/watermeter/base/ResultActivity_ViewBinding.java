/*
 * Connects ResultActivity's view fields and the complete button's click to the activity and clears
 * them again in unbind(). The one-argument constructor searches the window's decor view; the
 * two-argument one looks up each view by id and stores the button so unbind() can remove its
 * listener.
 */
package com.melteren.watermeter.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melteren.watermeter.R;

public class ResultActivity_ViewBinding implements Unbinder {
  private ResultActivity target;

  private View btnComplete;

  @UiThread
  public ResultActivity_ViewBinding(ResultActivity target) {
    // Uses the activity's whole window as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResultActivity_ViewBinding(final ResultActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another type; the text names the
    // field in that error.
    target.tvBaseTitle = Utils.findRequiredViewAsType(source, R.id.tvBaseTitle, "field 'tvBaseTitle'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tvMoney, "field 'tvMoney'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnComplete, "method 'OnClick'");
    btnComplete = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ResultActivity target = this.target;
    // A second unbind() throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBaseTitle = null;
    target.img = null;
    target.tvState = null;
    target.tvMoney = null;

    btnComplete.setOnClickListener(null);
    btnComplete = null;
  }
}
