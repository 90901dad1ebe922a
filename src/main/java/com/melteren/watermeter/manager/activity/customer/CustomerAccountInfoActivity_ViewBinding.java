/*
 * Wires CustomerAccountInfoActivity to its layout. Each of the four views is required and stored
 * in the activity's field, and the two Alipay labels and the confirm button also get click
 * listeners that forward to OnClick. Those three views are kept here so unbind can detach the
 * listeners, while tvArea only displays text and gets none.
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

public class CustomerAccountInfoActivity_ViewBinding implements Unbinder {
  private CustomerAccountInfoActivity target;

  private View tvAlipayAccountNameView;
  private View tvAlipayAccountNoView;
  private View btnConfirmView;

  @UiThread
  public CustomerAccountInfoActivity_ViewBinding(CustomerAccountInfoActivity target) {
    // Searches the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerAccountInfoActivity_ViewBinding(final CustomerAccountInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // Display-only view, so it is looked up and cast in one step without being kept.
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tvArea, "field 'tvArea'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvAlipayAccountName, "field 'tvAlipayAccountName' and method 'OnClick'");
    target.tvAlipayAccountName = Utils.castView(view, R.id.tvAlipayAccountName, "field 'tvAlipayAccountName'", TextView.class);
    tvAlipayAccountNameView = view;
    // Debouncing collapses rapid repeat taps, which keeps one tap from opening the input screen
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAlipayAccountNo, "field 'tvAlipayAccountNo' and method 'OnClick'");
    target.tvAlipayAccountNo = Utils.castView(view, R.id.tvAlipayAccountNo, "field 'tvAlipayAccountNo'", TextView.class);
    tvAlipayAccountNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'OnClick'");
    target.btnConfirm = Utils.castView(view, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    // A quick double tap on confirm likewise yields one OnClick, and so one save request.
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
    CustomerAccountInfoActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvArea = null;
    target.tvAlipayAccountName = null;
    target.tvAlipayAccountNo = null;
    target.btnConfirm = null;

    tvAlipayAccountNameView.setOnClickListener(null);
    tvAlipayAccountNameView = null;
    tvAlipayAccountNoView.setOnClickListener(null);
    tvAlipayAccountNoView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
