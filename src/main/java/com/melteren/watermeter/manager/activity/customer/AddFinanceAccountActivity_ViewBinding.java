/*
 * Wires AddFinanceAccountActivity to its layout. All three views are required and stored in the
 * activity's fields, and the two labels also get click listeners that forward to the activity's
 * OnClick. The label views are kept in this object so unbind can detach those listeners; the
 * button is bound but gets no listener.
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

public class AddFinanceAccountActivity_ViewBinding implements Unbinder {
  private AddFinanceAccountActivity target;

  /**
   * Kept only so unbind can remove the listeners set in the constructor.
   */
  private View tvUserNameView;
  private View tvAlipayAccountView;

  @UiThread
  public AddFinanceAccountActivity_ViewBinding(AddFinanceAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddFinanceAccountActivity_ViewBinding(final AddFinanceAccountActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws an exception naming the field and method if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.tvUserName, "field 'tvUserName' and method 'OnClick'");
    target.tvUserName = Utils.castView(view, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    tvUserNameView = view;
    // The debouncing listener collapses rapid repeat taps into one call, so the input screen is
    // not opened twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAlipayAccount, "field 'tvAlipayAccount' and method 'OnClick'");
    target.tvAlipayAccount = Utils.castView(view, R.id.tvAlipayAccount, "field 'tvAlipayAccount'", TextView.class);
    tvAlipayAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.btnFinanceManager = Utils.findRequiredViewAsType(source, R.id.btnFinanceManager, "field 'btnFinanceManager'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddFinanceAccountActivity target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserName = null;
    target.tvAlipayAccount = null;
    target.btnFinanceManager = null;

    tvUserNameView.setOnClickListener(null);
    tvUserNameView = null;
    tvAlipayAccountView.setOnClickListener(null);
    tvAlipayAccountView = null;
  }
}
