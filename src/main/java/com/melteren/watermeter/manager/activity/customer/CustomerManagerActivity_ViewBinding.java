/*
 * Binds CustomerManagerActivity to its layout. The constructor looks up the four menu text views,
 * stores each in the activity and attaches a debouncing listener that calls the activity's OnClick
 * with the clicked view. unbind reverses this: it clears the activity's fields and detaches and
 * drops every listener reference, so no view outlives the binding through this object.
 */
package com.melteren.watermeter.manager.activity.customer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melteren.watermeter.R;

public class CustomerManagerActivity_ViewBinding implements Unbinder {
  private CustomerManagerActivity target;

  /**
   * Held only so unbind can remove the listener from each of the four rows; they follow the
   * constructor's lookup order.
   */
  private View view2131296747;

  private View view2131296750;

  private View view2131296748;

  private View view2131296751;

  @UiThread
  public CustomerManagerActivity_ViewBinding(CustomerManagerActivity target) {
    // The decor view is the root for all lookups, which covers the whole content area.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerManagerActivity_ViewBinding(final CustomerManagerActivity target, View source) {
    this.target = target;

    View view;
    // Throws during binding if the id is missing from the layout, naming the field and method in
    // the message.
    view = Utils.findRequiredView(source, R.id.tvCustomerInfo, "field 'tvCustomerInfo' and method 'OnClick'");
    // A checked cast; a view of another type fails here rather than at first use.
    target.tvCustomerInfo = Utils.castView(view, R.id.tvCustomerInfo, "field 'tvCustomerInfo'", TextView.class);
    view2131296747 = view;
    // All four listeners call the same OnClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCustomerOpe, "field 'tvCustomerOpe' and method 'OnClick'");
    target.tvCustomerOpe = Utils.castView(view, R.id.tvCustomerOpe, "field 'tvCustomerOpe'", TextView.class);
    view2131296750 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCustomerLargePrice, "field 'tvCustomerLargePrice' and method 'OnClick'");
    target.tvCustomerLargePrice = Utils.castView(view, R.id.tvCustomerLargePrice, "field 'tvCustomerLargePrice'", TextView.class);
    view2131296748 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCustomerSmallPrice, "field 'tvCustomerSmallPrice' and method 'OnClick'");
    target.tvCustomerSmallPrice = Utils.castView(view, R.id.tvCustomerSmallPrice, "field 'tvCustomerSmallPrice'", TextView.class);
    view2131296751 = view;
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
    CustomerManagerActivity target = this.target;
    // A second unbind is rejected with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields releases the activity's references to the views.
    target.tvCustomerInfo = null;
    target.tvCustomerOpe = null;
    target.tvCustomerLargePrice = null;
    target.tvCustomerSmallPrice = null;

    // Listeners are removed so the views no longer call back into the unbound activity.
    view2131296747.setOnClickListener(null);
    view2131296747 = null;
    view2131296750.setOnClickListener(null);
    view2131296750 = null;
    view2131296748.setOnClickListener(null);
    view2131296748 = null;
    view2131296751.setOnClickListener(null);
    view2131296751 = null;
  }
}
