/*
 * Binds ExchangeMeterActivity's annotated fields and click handler to its layout. The constructor
 * looks up each required view by id, fills the two text fields and two buttons, and sends clicks
 * on the exchange, connect and scan buttons to onClick through debouncing listeners. The view
 * fields keep the clicked views so unbind can detach those listeners and clear the activity's
 * fields; unbind works only once.
 */
package com.melteren.watermeter.manager.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melteren.watermeter.R;
import com.melteren.watermeter.customView.DecimalEditText;

public class ExchangeMeterActivity_ViewBinding implements Unbinder {
  private ExchangeMeterActivity target;

  /**
   * Numbered fields hold the three clicked views; the scan button has no field on the activity, so
   * this is the only reference used to detach its listener.
   */
  private View view2131296306;

  private View view2131296305;

  private View view2131296311;

  @UiThread
  public ExchangeMeterActivity_ViewBinding(ExchangeMeterActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExchangeMeterActivity_ViewBinding(final ExchangeMeterActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing from the layout or the view has the wrong
    // type, so a layout change fails at bind time.
    target.etMeterNo = Utils.findRequiredViewAsType(source, R.id.etMeterNo, "field 'etMeterNo'", EditText.class);
    target.etMoney = Utils.findRequiredViewAsType(source, R.id.etMoney, "field 'etMoney'", DecimalEditText.class);
    view = Utils.findRequiredView(source, R.id.btnExchange, "field 'btnExchange' and method 'onClick'");
    target.btnExchange = Utils.castView(view, R.id.btnExchange, "field 'btnExchange'", Button.class);
    view2131296306 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnConnect, "field 'btnConnect' and method 'onClick'");
    target.btnConnect = Utils.castView(view, R.id.btnConnect, "field 'btnConnect'", Button.class);
    view2131296305 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnScan, "method 'onClick'");
    view2131296311 = view;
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
    ExchangeMeterActivity target = this.target;
    // Clearing target first makes a second unbind throw and drops this object's reference to the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMeterNo = null;
    target.etMoney = null;
    target.btnExchange = null;
    target.btnConnect = null;

    view2131296306.setOnClickListener(null);
    view2131296306 = null;
    view2131296305.setOnClickListener(null);
    view2131296305 = null;
    view2131296311.setOnClickListener(null);
    view2131296311 = null;
  }
}
