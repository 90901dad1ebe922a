/*
 * Binds ManagerFragment's fields and click handlers to views in its inflated layout. The
 * constructor finds each required id, casts it to the field's type and assigns it. For the seven
 * clickable views it installs a DebouncingOnClickListener that forwards to target.onClick, and
 * keeps that view in a field. unbind uses those fields to detach the listeners and nulls every
 * field it set. A missing id or a view of the wrong type makes the lookup throw, so the fragment
 * cannot run with part of its views missing.
 */
package com.melteren.watermeter.manager.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melteren.watermeter.R;

public class ManagerFragment_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound flag: non-null from construction until unbind clears it.
   */
  private ManagerFragment target;

  /**
   * Views carrying a click listener, kept only so unbind can remove those listeners again.
   */
  private View view2131296791;
  private View view2131296808;
  private View view2131296809;
  private View view2131296835;
  private View view2131296759;
  private View view2131296722;
    private View view2131296749;

    @UiThread
  public ManagerFragment_ViewBinding(final ManagerFragment target, View source) {
    this.target = target;

    View view;
    // The description string only appears in the exception message when the id is absent from
    // source.
    view = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = Utils.castView(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.tvOperator, "field 'tvOperator' and method 'onClick'");
    target.tvOperator = Utils.castView(view, R.id.tvOperator, "field 'tvOperator'", TextView.class);
    view2131296791 = view;
    // The debouncing listener drops a repeated click that arrives before the previous one has been
    // handled, so one fast double tap does not start two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvReadMeterAuto, "field 'tvReadMeterAuto' and method 'onClick'");
    target.tvReadMeterAuto = Utils.castView(view, R.id.tvReadMeterAuto, "field 'tvReadMeterAuto'", TextView.class);
    view2131296808 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvReadMeterManual, "field 'tvReadMeterManual' and method 'onClick'");
    target.tvReadMeterManual = Utils.castView(view, R.id.tvReadMeterManual, "field 'tvReadMeterManual'", TextView.class);
    view2131296809 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvUser, "field 'tvUser' and method 'onClick'");
    target.tvUser = Utils.castView(view, R.id.tvUser, "field 'tvUser'", TextView.class);
    view2131296835 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFeedback, "field 'tvFeedback' and method 'onClick'");
    target.tvFeedback = Utils.castView(view, R.id.tvFeedback, "field 'tvFeedback'", TextView.class);
    view2131296759 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAddUser, "field 'tvAddUser' and method 'onClick'");
    target.tvAddUser = Utils.castView(view, R.id.tvAddUser, "field 'tvAddUser'", TextView.class);
    view2131296722 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // These views take no clicks, so a typed lookup is enough and no view field is kept.
    target.rvUser = Utils.findRequiredViewAsType(source, R.id.rvUser, "field 'rvUser'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
      // Bound for the click alone; the fragment declares no field for this id.
      view = Utils.findRequiredView(source, R.id.tvCustomerManager, "method 'onClick'");
      view2131296749 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
              target.onClick(clicked);
          }
      });
  }

  @Override
  @CallSuper
  public void unbind() {
    ManagerFragment target = this.target;
    // A second unbind call fails here instead of dereferencing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding is marked as released even if a later step throws.
    this.target = null;

    // Releasing the view references lets the old view hierarchy be collected while the fragment
    // instance lives on.
    target.toolbar = null;
    target.tvOperator = null;
    target.tvReadMeterAuto = null;
    target.tvReadMeterManual = null;
    target.tvUser = null;
    target.tvFeedback = null;
    target.tvAddUser = null;
    target.rvUser = null;
    target.swipeRefresh = null;

    // Each anonymous listener captured target, so detaching them stops the views from keeping the
    // fragment reachable.
    view2131296791.setOnClickListener(null);
    view2131296791 = null;
    view2131296808.setOnClickListener(null);
    view2131296808 = null;
    view2131296809.setOnClickListener(null);
    view2131296809 = null;
    view2131296835.setOnClickListener(null);
    view2131296835 = null;
    view2131296759.setOnClickListener(null);
    view2131296759 = null;
    view2131296722.setOnClickListener(null);
    view2131296722 = null;
      view2131296749.setOnClickListener(null);
      view2131296749 = null;
  }
}
