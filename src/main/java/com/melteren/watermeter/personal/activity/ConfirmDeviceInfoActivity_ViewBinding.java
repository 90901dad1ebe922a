/*
 * Connects ConfirmDeviceInfoActivity's annotated fields to views by id and routes clicks on the
 * civ icon and the btnAdd button to its onClick. The constructor fills each field, failing if a
 * view is missing or has the wrong type. It keeps both clicked views so unbind can later clear the
 * fields and remove the listeners. unbind may run only once; a second call throws
 * IllegalStateException.
 */
package com.melteren.watermeter.personal.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melteren.watermeter.R;
import com.melteren.watermeter.customView.CircleImageView;

public class ConfirmDeviceInfoActivity_ViewBinding implements Unbinder {
  private ConfirmDeviceInfoActivity target;

  /**
   * Kept only so unbind can detach the icon's click listener.
   */
  private View view7f090054;

  /**
   * The add button is not a field of the activity, so this reference is the only one unbind has to
   * reach it.
   */
  private View view7f09002d;

  @UiThread
  public ConfirmDeviceInfoActivity_ViewBinding(ConfirmDeviceInfoActivity target) {
    // Without an explicit root, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmDeviceInfoActivity_ViewBinding(final ConfirmDeviceInfoActivity target, View source) {
    this.target = target;

    View view;
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.tvBaseTitle, "field 'baseTitle'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    // civ is both a bound field and a click source, so the view is looked up once, cast for the
    // field and then given a listener.
    view = Utils.findRequiredView(source, R.id.civ, "field 'civ' and method 'onClick'");
    target.civ = Utils.castView(view, R.id.civ, "field 'civ'", CircleImageView.class);
    view7f090054 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession before passing one on
    // to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etDeviceName = Utils.findRequiredViewAsType(source, R.id.etDeviceName, "field 'etDeviceName'", EditText.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tvMeterNum = Utils.findRequiredViewAsType(source, R.id.tvMeterNum, "field 'tvMeterNum'", TextView.class);
    target.tvDeviceType = Utils.findRequiredViewAsType(source, R.id.tvDeviceType, "field 'tvDeviceType'", TextView.class);
    target.tvIdCard = Utils.findRequiredViewAsType(source, R.id.tvIdCard, "field 'tvIdCard'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnAdd, "method 'onClick'");
    view7f09002d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmDeviceInfoActivity target = this.target;
    // this.target is cleared right after this check, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseTitle = null;
    target.img = null;
    target.civ = null;
    target.etDeviceName = null;
    target.tvAddress = null;
    target.tvMeterNum = null;
    target.tvDeviceType = null;
    target.tvIdCard = null;
    target.tvUserName = null;
    target.llRoot = null;

    // Removing the listeners drops the anonymous listener objects, which hold a reference to the
    // activity.
    view7f090054.setOnClickListener(null);
    view7f090054 = null;
    view7f09002d.setOnClickListener(null);
    view7f09002d = null;
  }
}
