/*
 * Binds the four required views of ManualPurchaseActivity into its fields, either from a given
 * root view or from the window's decor view. The lookup fails when an id is missing or has the
 * wrong type. unbind nulls those fields and drops the activity reference.
 */
package com.melteren.watermeter.manager.activity.mechanics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melteren.watermeter.R;

public class ManualPurchaseActivity_ViewBinding implements Unbinder {
  private ManualPurchaseActivity target;

  @UiThread
  public ManualPurchaseActivity_ViewBinding(ManualPurchaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManualPurchaseActivity_ViewBinding(ManualPurchaseActivity target, View source) {
    this.target = target;

    target.imgMeter = Utils.findRequiredViewAsType(source, R.id.imgMeter, "field 'imgMeter'", ImageView.class);
    target.tvMeterName = Utils.findRequiredViewAsType(source, R.id.tvMeterName, "field 'tvMeterName'", TextView.class);
    target.tvMonkey = Utils.findRequiredViewAsType(source, R.id.tvMonkey, "field 'tvMonkey'", TextView.class);
    target.btnBuy = Utils.findRequiredViewAsType(source, R.id.btn_buy, "field 'btnBuy'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManualPurchaseActivity target = this.target;
    // A second unbind call throws, because the first already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgMeter = null;
    target.tvMeterName = null;
    target.tvMonkey = null;
    target.btnBuy = null;
  }
}
