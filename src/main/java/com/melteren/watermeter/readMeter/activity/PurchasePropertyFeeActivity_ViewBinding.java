/*
 * Connects PurchasePropertyFeeActivity's image, name, amount and buy-button fields to views in its
 * layout. It uses the same ids as the purchase screen's binding. Construction must come after the
 * content view is set, because the lookups search the given source view, which is the window decor
 * view by default. unbind clears those fields and the stored target, and a repeated call throws.
 */
package com.melteren.watermeter.readMeter.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melteren.watermeter.R;

public class PurchasePropertyFeeActivity_ViewBinding implements Unbinder {
  private PurchasePropertyFeeActivity target;

  @UiThread
  public PurchasePropertyFeeActivity_ViewBinding(PurchasePropertyFeeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PurchasePropertyFeeActivity_ViewBinding(PurchasePropertyFeeActivity target, View source) {
    this.target = target;

    // If an id is absent or its view has another type, binding fails with an error naming the
    // field rather than leaving a null field for onCreate and init to trip over.
    target.imgMeter = Utils.findRequiredViewAsType(source, R.id.imgMeter, "field 'imgMeter'", ImageView.class);
    target.tvMeterName = Utils.findRequiredViewAsType(source, R.id.tvMeterName, "field 'tvMeterName'", TextView.class);
    target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", EditText.class);
    target.btnBuy = Utils.findRequiredViewAsType(source, R.id.btn_buy, "field 'btnBuy'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchasePropertyFeeActivity target = this.target;
    // A null target shows that unbind already ran, and the exception reports the double call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgMeter = null;
    target.tvMeterName = null;
    target.etMoney = null;
    target.btnBuy = null;
  }
}
