/*
 * Binds six views of ManualReadMeterActivity into its fields and routes clicks on four of them to
 * its onClick. Each click goes through ButterKnife's DebouncingOnClickListener before it is
 * forwarded. rvRead and emptyView are bound without a listener. The clickable views are kept in
 * fields so that unbind can detach their listeners after nulling the activity's fields.
 */
package com.melteren.watermeter.manager.activity.mechanics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melteren.watermeter.R;

public class ManualReadMeterActivity_ViewBinding implements Unbinder {
  private ManualReadMeterActivity target;

  /**
   * References used only by unbind to remove the click listeners it set.
   */
  private View imgLeftView;
  private View etSearchView;
  private View tvNameView;
  private View imgSearchView;

  @UiThread
  public ManualReadMeterActivity_ViewBinding(ManualReadMeterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManualReadMeterActivity_ViewBinding(final ManualReadMeterActivity target, View source) {
    this.target = target;

    View view;
    // The view is looked up once as a plain View, so the same reference can be cast into the
    // field, stored for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.imgLeft, "field 'imgLeft' and method 'onClick'");
    target.imgLeft = Utils.castView(view, R.id.imgLeft, "field 'imgLeft'", ImageView.class);
    imgLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.etSearch, "field 'etSearch' and method 'onClick'");
    target.etSearch = Utils.castView(view, R.id.etSearch, "field 'etSearch'", EditText.class);
    etSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvName, "field 'tvName' and method 'onClick'");
    target.tvName = Utils.castView(view, R.id.tvName, "field 'tvName'", TextView.class);
    tvNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rvRead gets no listener, so it has no stored view.
    target.rvRead = Utils.findRequiredViewAsType(source, R.id.rvRead, "field 'rvRead'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.imgSearch, "field 'imgSearch' and method 'onClick'");
    target.imgSearch = Utils.castView(view, R.id.imgSearch, "field 'imgSearch'", ImageView.class);
    imgSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // emptyView is bound as a plain View with no cast.
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ManualReadMeterActivity target = this.target;
    // A second unbind call throws, because the first already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgLeft = null;
    target.etSearch = null;
    target.tvName = null;
    target.rvRead = null;
    target.imgSearch = null;
    target.emptyView = null;

    // Detaching the listeners stops the views from holding the anonymous listeners that capture
    // the activity.
    imgLeftView.setOnClickListener(null);
    imgLeftView = null;
    etSearchView.setOnClickListener(null);
    etSearchView = null;
    tvNameView.setOnClickListener(null);
    tvNameView = null;
    imgSearchView.setOnClickListener(null);
    imgSearchView = null;
  }
}
