/*
 * Wires CustomerPriceLargeDetailsActivity to its layout. Each annotated TextView is looked up by
 * id and stored in the activity's field. Nine of them, plus tvRight, get a debouncing click
 * listener that forwards to OnClick. unbind later clears those fields and listeners so neither
 * side keeps a reference to the other.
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

public class CustomerPriceLargeDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null by unbind, which marks the bindings as cleared.
   */
  private CustomerPriceLargeDetailsActivity target;

  /**
   * These fields keep each clickable view so unbind can detach its listener. tvOperatorType has no
   * click handler and so has no such field.
   */
  private View view2131296804;

  private View view2131296778;

  private View view2131296735;

  private View view2131296768;

  private View view2131296800;

  private View view2131296761;

  private View view2131296843;

  private View view2131296770;

  private View view2131296821;

  private View view2131296813;

  @UiThread
  public CustomerPriceLargeDetailsActivity_ViewBinding(CustomerPriceLargeDetailsActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerPriceLargeDetailsActivity_ViewBinding(final CustomerPriceLargeDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    // The description names the field and method that need this view and is used for the error
    // when the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.tvPriceName, "field 'tvPriceName' and method 'OnClick'");
    target.tvPriceName = Utils.castView(view, R.id.tvPriceName, "field 'tvPriceName'", TextView.class);
    view2131296804 = view;
    // The DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // debounced, which keeps a double tap from opening a picker or sending a save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMeterType, "field 'tvMeterType' and method 'OnClick'");
    target.tvMeterType = Utils.castView(view, R.id.tvMeterType, "field 'tvMeterType'", TextView.class);
    view2131296778 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBlockNo, "field 'tvBlockNo' and method 'OnClick'");
    target.tvBlockNo = Utils.castView(view, R.id.tvBlockNo, "field 'tvBlockNo'", TextView.class);
    view2131296735 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Bound only as a field: OnClick has no case for it, so no listener is attached.
    target.tvOperatorType = Utils.findRequiredViewAsType(source, R.id.tvOperatorType, "field 'tvOperatorType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvLimitBuy, "field 'tvLimitBuy' and method 'OnClick'");
    target.tvLimitBuy = Utils.castView(view, R.id.tvLimitBuy, "field 'tvLimitBuy'", TextView.class);
    view2131296768 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPreStock, "field 'tvPreStock' and method 'OnClick'");
    target.tvPreStock = Utils.castView(view, R.id.tvPreStock, "field 'tvPreStock'", TextView.class);
    view2131296800 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvIsSubStock, "field 'tvIsSubStock' and method 'OnClick'");
    target.tvIsSubStock = Utils.castView(view, R.id.tvIsSubStock, "field 'tvIsSubStock'", TextView.class);
    view2131296761 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvWarningVolume, "field 'tvWarningVolume' and method 'OnClick'");
    target.tvWarningVolume = Utils.castView(view, R.id.tvWarningVolume, "field 'tvWarningVolume'", TextView.class);
    view2131296843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMaxOverdraft, "field 'tvMaxOverdraft' and method 'OnClick'");
    target.tvMaxOverdraft = Utils.castView(view, R.id.tvMaxOverdraft, "field 'tvMaxOverdraft'", TextView.class);
    view2131296770 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSystemCode, "field 'tvSystemCode' and method 'OnClick'");
    target.tvSystemCode = Utils.castView(view, R.id.tvSystemCode, "field 'tvSystemCode'", TextView.class);
    view2131296821 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // tvRight is bound for its click only and has no matching field in the activity.
    view = Utils.findRequiredView(source, R.id.tvRight, "method 'OnClick'");
    view2131296813 = view;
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
    CustomerPriceLargeDetailsActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity's views be released after the activity is destroyed.
    target.tvPriceName = null;
    target.tvMeterType = null;
    target.tvBlockNo = null;
    target.tvOperatorType = null;
    target.tvLimitBuy = null;
    target.tvPreStock = null;
    target.tvIsSubStock = null;
    target.tvWarningVolume = null;
    target.tvMaxOverdraft = null;
    target.tvSystemCode = null;

    // Removing the listeners also drops each anonymous listener's reference to the activity.
    view2131296804.setOnClickListener(null);
    view2131296804 = null;
    view2131296778.setOnClickListener(null);
    view2131296778 = null;
    view2131296735.setOnClickListener(null);
    view2131296735 = null;
    view2131296768.setOnClickListener(null);
    view2131296768 = null;
    view2131296800.setOnClickListener(null);
    view2131296800 = null;
    view2131296761.setOnClickListener(null);
    view2131296761 = null;
    view2131296843.setOnClickListener(null);
    view2131296843 = null;
    view2131296770.setOnClickListener(null);
    view2131296770 = null;
    view2131296821.setOnClickListener(null);
    view2131296821 = null;
    view2131296813.setOnClickListener(null);
    view2131296813 = null;
  }
}
