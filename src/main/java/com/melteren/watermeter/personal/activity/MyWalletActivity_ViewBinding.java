/*
 * Connects MyWalletActivity's annotated fields and click handler to its views. Each view is found
 * by id under the decor view and cast to TextView. The three record and recharge views also get a
 * debouncing listener that forwards to onClick. unbind clears the fields and listeners and can run
 * only once.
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

public class MyWalletActivity_ViewBinding implements Unbinder {
  private MyWalletActivity target;

  private View view7f080301;

  private View view7f080302;

  private View view7f080303;

  @UiThread
  public MyWalletActivity_ViewBinding(MyWalletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWalletActivity_ViewBinding(MyWalletActivity target, View source) {
    this.target = target;

    View view;
    // These three views are stored in fields only and get no click handling.
    target.tvMonkey = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMonkey'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    // The quoted description appears in the error raised when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.tv_rechargeRecord, "field 'tvRechargeRecord' and method 'onClick'");
    target.tvRechargeRecord = Utils.castView(view, R.id.tv_rechargeRecord, "field 'tvRechargeRecord'", TextView.class);
    view7f080302 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_consume, "field 'tvConsume' and method 'onClick'");
    target.tvConsume = Utils.castView(view, R.id.tv_consume, "field 'tvConsume'", TextView.class);
    view7f080301 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The recharge view goes through onClick, which starts the recharge screen for a result.
    view = Utils.findRequiredView(source, R.id.tv_recharge, "field 'tvRecharge' and method 'onClick'");
    target.tvRecharge = Utils.castView(view, R.id.tv_recharge, "field 'tvRecharge'", TextView.class);
    view7f080303 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWalletActivity target = this.target;
    // target is nulled first, so a second unbind call throws instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMonkey = null;
    target.tvUnit = null;
    target.tv = null;
    target.tvRechargeRecord = null;
    target.tvConsume = null;
    target.tvRecharge = null;

    // Detaching the listeners stops any later click from reaching a released activity.
    view7f080302.setOnClickListener(null);
    view7f080302 = null;
    view7f080301.setOnClickListener(null);
    view7f080301 = null;
    view7f080303.setOnClickListener(null);
    view7f080303 = null;
  }
}
