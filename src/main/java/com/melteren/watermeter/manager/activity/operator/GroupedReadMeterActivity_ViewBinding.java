/*
 * Looks up each annotated view of GroupedReadMeterActivity in its layout, assigns it to the
 * matching field and sends clicks on the two select-all rows and the read button to the activity's
 * OnClick. unbind reverses this, clearing the fields and detaching the listeners.
 */
package com.melteren.watermeter.manager.activity.operator;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melteren.watermeter.R;

public class GroupedReadMeterActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind. A second unbind call therefore throws.
   */
  private GroupedReadMeterActivity target;

  /**
   * Only the clickable views are kept, so unbind can detach their listeners.
   */
  private View llSelectAllView;
  private View llUnReadSelectAllView;
  private View tvReadMeterView;

  @UiThread
  public GroupedReadMeterActivity_ViewBinding(GroupedReadMeterActivity target) {
    // Binds against the window's decor view, so setContentView must run first, as onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupedReadMeterActivity_ViewBinding(final GroupedReadMeterActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view has a different type.
    target.rvScan = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'rvScan'", RecyclerView.class);
    target.cbAll = Utils.findRequiredViewAsType(source, R.id.cbAll, "field 'cbAll'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.llSelectAll, "field 'llSelectAll' and method 'OnClick'");
    target.llSelectAll = Utils.castView(view, R.id.llSelectAll, "field 'llSelectAll'", LinearLayout.class);
    llSelectAllView = view;
    // Debouncing drops a second click that comes right after the first, so a double tap cannot
    // start two batches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.cbUnReadAll = Utils.findRequiredViewAsType(source, R.id.cbUnReadAll, "field 'cbUnReadAll'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.llUnReadSelectAll, "field 'llUnReadSelectAll' and method 'OnClick'");
    target.llUnReadSelectAll = Utils.castView(view, R.id.llUnReadSelectAll, "field 'llUnReadSelectAll'", LinearLayout.class);
    llUnReadSelectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvReadMeter, "field 'tvReadMeter' and method 'OnClick'");
    target.tvReadMeter = Utils.castView(view, R.id.tvReadMeter, "field 'tvReadMeter'", TextView.class);
    tvReadMeterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupedReadMeterActivity target = this.target;
    // Binding is cleared at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvScan = null;
    target.cbAll = null;
    target.llSelectAll = null;
    target.cbUnReadAll = null;
    target.llUnReadSelectAll = null;
    target.tvReadMeter = null;

    // Detaching the listeners stops the views from keeping a reference to the finished activity.
    llSelectAllView.setOnClickListener(null);
    llSelectAllView = null;
    llUnReadSelectAllView.setOnClickListener(null);
    llUnReadSelectAllView = null;
    tvReadMeterView.setOnClickListener(null);
    tvReadMeterView = null;
  }
}
