/*
 * Connects DeviceManagerActivity's annotated fields and click handler to its views. Views are
 * looked up by id, cast to their field types and stored in the activity. imgLeft, llEmpty and
 * imgRight each get a debouncing listener that calls onClick, and the two dimensions are read in
 * pixels. unbind nulls the fields and detaches the listeners.
 */
package com.melteren.watermeter.personal.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melteren.watermeter.R;

public class DeviceManagerActivity_ViewBinding implements Unbinder {
  private DeviceManagerActivity target;

  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  private View view7f0900ee;

  private View view7f080153;

  private View view7f08018b;

  @UiThread
  public DeviceManagerActivity_ViewBinding(DeviceManagerActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceManagerActivity_ViewBinding(DeviceManagerActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field and method in the error raised when the id is missing from
    // the layout.
    view = Utils.findRequiredView(source, R.id.imgLeft, "field 'imgLeft' and method 'onClick'");
    target.imgLeft = Utils.castView(view, R.id.imgLeft, "field 'imgLeft'", ImageView.class);
    view7f0900ee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.tvBaseTitle, "field 'baseTitle'", TextView.class);
    target.myRecyclerView = Utils.findRequiredViewAsType(source, R.id.myRecyclerView, "field 'myRecyclerView'", RecyclerView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll, "field 'llRoot'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.llEmpty, "field 'llEmpty' and method 'onClick'");
    target.llEmpty = Utils.castView(view, R.id.llEmpty, "field 'llEmpty'", LinearLayout.class);
    view7f080153 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // imgRight has no field on the activity; only its click listener is attached.
    view = Utils.findRequiredView(source, R.id.imgRight, "method 'onClick'");
    view7f08018b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // getDimensionPixelSize converts the dimension resource to whole pixels.
    target.popWidth = res.getDimensionPixelSize(R.dimen.popWidth);
    target.popHeight = res.getDimensionPixelSize(R.dimen.popHeight);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceManagerActivity target = this.target;
    // A second unbind call throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgLeft = null;
    target.baseTitle = null;
    target.myRecyclerView = null;
    target.tvRight = null;
    target.llRoot = null;
    target.llEmpty = null;

    view7f0900ee.setOnClickListener(null);
    view7f0900ee = null;
    view7f080153.setOnClickListener(null);
    view7f080153 = null;
    view7f08018b.setOnClickListener(null);
    view7f08018b = null;
  }
}
