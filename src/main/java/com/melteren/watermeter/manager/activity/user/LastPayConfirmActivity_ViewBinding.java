/*
 * Binds LastPayConfirmActivity's annotated fields and click handler to its layout. The constructor
 * looks up four text views and two buttons by id and routes clicks on both buttons to OnClick
 * through debouncing listeners. The two view fields keep those buttons so unbind can detach their
 * listeners after clearing the activity's fields; a second unbind call throws.
 */
package com.melteren.watermeter.manager.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melteren.watermeter.R;

public class LastPayConfirmActivity_ViewBinding implements Unbinder {
  private LastPayConfirmActivity target;

  private View view2131296314;

  private View view2131296307;

  @UiThread
  public LastPayConfirmActivity_ViewBinding(LastPayConfirmActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LastPayConfirmActivity_ViewBinding(final LastPayConfirmActivity target, View source) {
    this.target = target;

    View view;
    target.tvOrder = Utils.findRequiredViewAsType(source, R.id.tvOrder, "field 'tvOrder'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tvMoney, "field 'tvMoney'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    // A required lookup throws if the id is missing from the layout or the view is not a Button,
    // so layout errors show up at bind time.
    view = Utils.findRequiredView(source, R.id.btnSuccess, "field 'btnSuccess' and method 'OnClick'");
    target.btnSuccess = Utils.castView(view, R.id.btnSuccess, "field 'btnSuccess'", Button.class);
    view2131296314 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFail, "field 'btnFail' and method 'OnClick'");
    target.btnFail = Utils.castView(view, R.id.btnFail, "field 'btnFail'", Button.class);
    view2131296307 = view;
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
    LastPayConfirmActivity target = this.target;
    // Clearing target first makes a repeated unbind throw and drops this object's reference to the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOrder = null;
    target.tvUserName = null;
    target.tvMoney = null;
    target.tvTime = null;
    target.btnSuccess = null;
    target.btnFail = null;

    view2131296314.setOnClickListener(null);
    view2131296314 = null;
    view2131296307.setOnClickListener(null);
    view2131296307 = null;
  }
}
