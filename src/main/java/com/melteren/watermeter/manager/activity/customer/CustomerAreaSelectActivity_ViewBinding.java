/*
 * Connects CustomerAreaSelectActivity to its views: the constructor stores the recycler view in
 * the activity and sends left-icon clicks to its OnClick method, and unbind undoes both so the
 * activity no longer references these views.
 */
package com.melteren.watermeter.manager.activity.customer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melteren.watermeter.R;

public class CustomerAreaSelectActivity_ViewBinding implements Unbinder {
  private CustomerAreaSelectActivity target;

  /**
   * Kept only so unbind can remove the left icon's click listener.
   */
  private View view2131296433;

  @UiThread
  public CustomerAreaSelectActivity_ViewBinding(CustomerAreaSelectActivity target) {
    // Lookups start from the window's decor view, so views anywhere in the content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerAreaSelectActivity_ViewBinding(final CustomerAreaSelectActivity target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.imgLeft, "method 'OnClick'");
    view2131296433 = view;
    // The debouncing listener drops clicks that arrive in quick succession before forwarding to
    // the activity.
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
    CustomerAreaSelectActivity target = this.target;
    // Calling unbind a second time throws, so the owner must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    view2131296433.setOnClickListener(null);
    view2131296433 = null;
  }
}
