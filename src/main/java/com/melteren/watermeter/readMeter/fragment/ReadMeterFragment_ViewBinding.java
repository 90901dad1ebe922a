/*
 * Binds the views and texts of ReadMeterFragment from its root view and routes four clicks to it.
 * The constructor looks up each view by id, casts it to the field's type and stores it in the
 * fragment. For imgRefresh, imgLeft, imgRight and ll_recharge it also keeps the view and sets a
 * debounced listener that calls target.onClick. Five status texts are read from resources at the
 * same time. unbind clears every bound field, then removes the four listeners; it works once, and
 * a second call throws.
 */
package com.melteren.watermeter.readMeter.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melteren.watermeter.customView.EleMeterView;
import com.melteren.watermeter.customView.GasMeterView;
import com.melteren.watermeter.customView.WaterMeterView;
import com.melteren.watermeter.R;

public class ReadMeterFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null target is how a repeated unbind is
   * detected.
   */
  private ReadMeterFragment target;

  /**
   * The four clickable views are kept apart from the fragment's fields, so unbind can still remove
   * their listeners after those fields are nulled.
   */
  private View view_imgRefresh;

  private View view_imgLeft;

  private View view_imgRight;

  private View view_ll_recharge;

  @UiThread
  public ReadMeterFragment_ViewBinding(final ReadMeterFragment target, View source) {
    this.target = target;

    View view;
    // The required lookups fail with an error naming the field when the layout lacks the id or the
    // view has another type, so the layout and the fragment's fields must stay in step.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.imgRefresh, "field 'imgRefresh' and method 'onClick'");
    target.imgRefresh = Utils.castView(view, R.id.imgRefresh, "field 'imgRefresh'", ImageView.class);
    view_imgRefresh = view;
    // All four listeners call the same onClick, which has to tell the views apart by the view it
    // receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgLeft, "field 'imgLeft' and method 'onClick'");
    target.imgLeft = Utils.castView(view, R.id.imgLeft, "field 'imgLeft'", ImageView.class);
    view_imgLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBaseTitle = Utils.findRequiredViewAsType(source, R.id.tvBaseTitle, "field 'tvBaseTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgRight, "field 'imgRight' and method 'onClick'");
    target.imgRight = Utils.castView(view, R.id.imgRight, "field 'imgRight'", ImageView.class);
    view_imgRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_recharge, "field 'llRecharge' and method 'onClick'");
    target.llRecharge = Utils.castView(view, R.id.ll_recharge, "field 'llRecharge'", LinearLayout.class);
    view_ll_recharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvRecharge = Utils.findRequiredViewAsType(source, R.id.tv_recharge, "field 'tvRecharge'", TextView.class);
    target.tvTypeWord = Utils.findRequiredViewAsType(source, R.id.tvTypeWord, "field 'tvTypeWord'", TextView.class);
    target.tvReadTime = Utils.findRequiredViewAsType(source, R.id.tv_readTime, "field 'tvReadTime'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvMonthUse = Utils.findRequiredViewAsType(source, R.id.tv_monthUse, "field 'tvMonthUse'", TextView.class);
    target.tvUse = Utils.findRequiredViewAsType(source, R.id.tv_use, "field 'tvUse'", TextView.class);
    target.waterMeter = Utils.findRequiredViewAsType(source, R.id.waterMeter, "field 'waterMeter'", WaterMeterView.class);
    target.gasMeter = Utils.findRequiredViewAsType(source, R.id.gasMeter, "field 'gasMeter'", GasMeterView.class);
    target.eleMeter = Utils.findRequiredViewAsType(source, R.id.eleMeter, "field 'eleMeter'", EleMeterView.class);
    target.llState = Utils.findRequiredViewAsType(source, R.id.ll_state, "field 'llState'", LinearLayout.class);
    target.tvEnergy = Utils.findRequiredViewAsType(source, R.id.tv_energy, "field 'tvEnergy'", TextView.class);
    target.tvValve = Utils.findRequiredViewAsType(source, R.id.tv_valve, "field 'tvValve'", TextView.class);
    target.tvMagnetic = Utils.findRequiredViewAsType(source, R.id.tv_magnetic, "field 'tvMagnetic'", TextView.class);
    // The strings come from the root view's context, so they follow that context's language and
    // configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.exception = res.getString(R.string.exception);
    target.normal = res.getString(R.string.normal);
    target.undervoltage = res.getString(R.string.undervoltage);
    target.valveOpen = res.getString(R.string.valveOpen);
    target.valveClose = res.getString(R.string.valveClose);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadMeterFragment target = this.target;
    // Clearing target first makes a second call fail here instead of touching views that are
    // already dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the fragment outlive its views without holding on to
    // them.
    target.toolbar = null;
    target.imgRefresh = null;
    target.imgLeft = null;
    target.tvBaseTitle = null;
    target.imgRight = null;
    target.llRecharge = null;
    target.tvRecharge = null;
    target.tvTypeWord = null;
    target.tvReadTime = null;
    target.tvTime = null;
    target.tvMonthUse = null;
    target.tvUse = null;
    target.waterMeter = null;
    target.gasMeter = null;
    target.eleMeter = null;
    target.llState = null;
    target.tvEnergy = null;
    target.tvValve = null;
    target.tvMagnetic = null;

    // Each listener is removed before its view reference is dropped; afterwards clicks on these
    // views reach nothing.
    view_imgRefresh.setOnClickListener(null);
    view_imgRefresh = null;
    view_imgLeft.setOnClickListener(null);
    view_imgLeft = null;
    view_imgRight.setOnClickListener(null);
    view_imgRight = null;
    view_ll_recharge.setOnClickListener(null);
    view_ll_recharge = null;
  }
}
