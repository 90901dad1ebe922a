/*
 * Binds CustomerInfoActivity to its layout. The constructor finds the three text views and the
 * finance button, assigns each to the activity and routes clicks on all four to the single OnClick
 * method, which tells them apart by view id. unbind clears those fields and removes every listener
 * so the activity keeps no views afterwards.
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

public class CustomerInfoActivity_ViewBinding implements Unbinder {
  private CustomerInfoActivity target;

  /**
   * These four fields each hold one clickable view so unbind can remove its listener. They are
   * filled in the same order as the lookups in the constructor.
   */
  private View view2131296745;

  private View view2131296797;

  private View view2131296723;

  private View view2131296308;

  @UiThread
  public CustomerInfoActivity_ViewBinding(CustomerInfoActivity target) {
    // Uses the decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerInfoActivity_ViewBinding(final CustomerInfoActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the layout lacks the id, so removing one of these views from the
    // layout fails at bind time. The message names the field and method for that error.
    view = Utils.findRequiredView(source, R.id.tvCustomName, "field 'tvCustomName' and method 'OnClick'");
    // The cast is checked and reports the field name if the view is not a TextView.
    target.tvCustomName = Utils.castView(view, R.id.tvCustomName, "field 'tvCustomName'", TextView.class);
    view2131296745 = view;
    // Every listener forwards to the same OnClick, and debouncing drops clicks that arrive in
    // rapid succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPhone, "field 'tvPhone' and method 'OnClick'");
    target.tvPhone = Utils.castView(view, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    view2131296797 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAddress, "field 'tvAddress' and method 'OnClick'");
    target.tvAddress = Utils.castView(view, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    view2131296723 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFinanceManager, "field 'btnFinanceManager' and method 'OnClick'");
    target.btnFinanceManager = Utils.castView(view, R.id.btnFinanceManager, "field 'btnFinanceManager'", Button.class);
    view2131296308 = view;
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
    CustomerInfoActivity target = this.target;
    // A repeated unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled before the listeners are removed; neither order depends on the other.
    target.tvCustomName = null;
    target.tvPhone = null;
    target.tvAddress = null;
    target.btnFinanceManager = null;

    view2131296745.setOnClickListener(null);
    view2131296745 = null;
    view2131296797.setOnClickListener(null);
    view2131296797 = null;
    view2131296723.setOnClickListener(null);
    view2131296723 = null;
    view2131296308.setOnClickListener(null);
    view2131296308 = null;
  }
}
