/*
 * Connects the views of the CustomerPriceSmallDetailsActivity layout to the activity's fields and
 * sends clicks on five of them to the activity's OnClick method. unbind later undoes all of this.
 * The constructor looks up each view by resource id under a source view, which is the window's
 * decor view by default. Any missing or wrongly typed view stops binding with an error, and
 * clickable views are kept in private fields so unbind can detach their listeners. unbind works
 * once: it clears target, so a second call throws.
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

public class CustomerPriceSmallDetailsActivity_ViewBinding implements Unbinder {
  private CustomerPriceSmallDetailsActivity target;

  /**
   * Clickable views are held here apart from the activity's fields so unbind can still reach them
   * after those fields are nulled. tvRight has no activity field, so tvRightView is its only
   * reference.
   */
  private View tvLargePriceIdView;
  private View tvMonthLimitBuyView;
  private View tvMinUseView;
  private View tvMonthUseMoneyView;
  private View tvRightView;

  @UiThread
  public CustomerPriceSmallDetailsActivity_ViewBinding(CustomerPriceSmallDetailsActivity target) {
    // This lookup starts at the decor view, which covers the whole window, so the activity must
    // call setContentView before using this constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerPriceSmallDetailsActivity_ViewBinding(final CustomerPriceSmallDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not in the layout or the view is not a TextView,
    // and the message names the field. Layout mismatches therefore show up at bind time, not on
    // first use.
    target.tvPriceName = Utils.findRequiredViewAsType(source, R.id.tvPriceName, "field 'tvPriceName'", TextView.class);
    target.tvPriceId = Utils.findRequiredViewAsType(source, R.id.tvPriceId, "field 'tvPriceId'", TextView.class);
    // Views that are both a field and a click target are found once and then cast, so the field
    // and the listener refer to the same View instance.
    view = Utils.findRequiredView(source, R.id.tvLargePriceId, "field 'tvLargePriceId' and method 'OnClick'");
    target.tvLargePriceId = Utils.castView(view, R.id.tvLargePriceId, "field 'tvLargePriceId'", TextView.class);
    tvLargePriceIdView = view;
    // DebouncingOnClickListener suppresses repeat clicks that come in quick succession. All five
    // click targets forward to the same OnClick, which has to tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMonthLimitBuy, "field 'tvMonthLimitBuy' and method 'OnClick'");
    target.tvMonthLimitBuy = Utils.castView(view, R.id.tvMonthLimitBuy, "field 'tvMonthLimitBuy'", TextView.class);
    tvMonthLimitBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.tvBasePrice = Utils.findRequiredViewAsType(source, R.id.tvBasePrice, "field 'tvBasePrice'", TextView.class);
    target.tvCost = Utils.findRequiredViewAsType(source, R.id.tvCost, "field 'tvCost'", TextView.class);
    target.tvOtherFee = Utils.findRequiredViewAsType(source, R.id.tvOtherFee, "field 'tvOtherFee'", TextView.class);
    target.tvBasePriceRate = Utils.findRequiredViewAsType(source, R.id.tvBasePriceRate, "field 'tvBasePriceRate'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tvTotalPrice, "field 'tvTotalPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvMinUse, "field 'tvMinUse' and method 'OnClick'");
    target.tvMinUse = Utils.castView(view, R.id.tvMinUse, "field 'tvMinUse'", TextView.class);
    tvMinUseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMonthUseMoney, "field 'tvMonthUseMoney' and method 'OnClick'");
    target.tvMonthUseMoney = Utils.castView(view, R.id.tvMonthUseMoney, "field 'tvMonthUseMoney'", TextView.class);
    tvMonthUseMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.tvTwoStepUseLevel = Utils.findRequiredViewAsType(source, R.id.tvTwoStepUseLevel, "field 'tvTwoStepUseLevel'", TextView.class);
    target.tvTwoStepBasePrice = Utils.findRequiredViewAsType(source, R.id.tvTwoStepBasePrice, "field 'tvTwoStepBasePrice'", TextView.class);
    target.tvTwoStepTotalPrice = Utils.findRequiredViewAsType(source, R.id.tvTwoStepTotalPrice, "field 'tvTwoStepTotalPrice'", TextView.class);
    target.tvThreeStepUseLevel = Utils.findRequiredViewAsType(source, R.id.tvThreeStepUseLevel, "field 'tvThreeStepUseLevel'", TextView.class);
    target.tvThreeStepBasePrice = Utils.findRequiredViewAsType(source, R.id.tvThreeStepBasePrice, "field 'tvThreeStepBasePrice'", TextView.class);
    target.tvThreeStepTotalPrice = Utils.findRequiredViewAsType(source, R.id.tvThreeStepTotalPrice, "field 'tvThreeStepTotalPrice'", TextView.class);
    // tvRight gets only a click handler and no field, which is why the message names just the
    // method.
    view = Utils.findRequiredView(source, R.id.tvRight, "method 'OnClick'");
    tvRightView = view;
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
    // The local copy of target keeps the fields reachable for nulling after this.target has been
    // cleared.
    CustomerPriceSmallDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind fails at the check above.
    this.target = null;

    target.tvPriceName = null;
    target.tvPriceId = null;
    target.tvLargePriceId = null;
    target.tvMonthLimitBuy = null;
    target.tvBasePrice = null;
    target.tvCost = null;
    target.tvOtherFee = null;
    target.tvBasePriceRate = null;
    target.tvTotalPrice = null;
    target.tvMinUse = null;
    target.tvMonthUseMoney = null;
    target.tvTwoStepUseLevel = null;
    target.tvTwoStepBasePrice = null;
    target.tvTwoStepTotalPrice = null;
    target.tvThreeStepUseLevel = null;
    target.tvThreeStepBasePrice = null;
    target.tvThreeStepTotalPrice = null;

    // Each anonymous listener captures the final target, so removing it cuts the view's reference
    // back to the activity.
    tvLargePriceIdView.setOnClickListener(null);
    tvLargePriceIdView = null;
    tvMonthLimitBuyView.setOnClickListener(null);
    tvMonthLimitBuyView = null;
    tvMinUseView.setOnClickListener(null);
    tvMinUseView = null;
    tvMonthUseMoneyView.setOnClickListener(null);
    tvMonthUseMoneyView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
  }
}
