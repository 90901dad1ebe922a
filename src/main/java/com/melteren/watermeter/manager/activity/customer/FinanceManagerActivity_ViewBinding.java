/*
 * Fills FinanceManagerActivity's RecyclerView and Button fields with views found by id and
 * forwards clicks on the imgRight view to the activity's OnClick. unbind nulls the fields, removes
 * the listener and clears target, so calling unbind a second time throws IllegalStateException.
 */
package com.melteren.watermeter.manager.activity.customer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melteren.watermeter.R;

public class FinanceManagerActivity_ViewBinding implements Unbinder {
  private FinanceManagerActivity target;

  /**
   * imgRight has no field in the activity, so this is the only reference that lets unbind detach
   * its listener.
   */
  private View imgRightView;

  @UiThread
  public FinanceManagerActivity_ViewBinding(FinanceManagerActivity target) {
    // The search starts from the decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FinanceManagerActivity_ViewBinding(final FinanceManagerActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the layout lacks the id or holds a view of a
    // different type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
    view = Utils.findRequiredView(source, R.id.imgRight, "method 'OnClick'");
    imgRightView = view;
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
    FinanceManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.btnConfirm = null;

    // The listener captures target, so removing it stops the view from keeping the activity alive.
    imgRightView.setOnClickListener(null);
    imgRightView = null;
  }
}
