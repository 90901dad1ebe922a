/*
 * Connects AreaUserListFragment to its layout: the constructor looks up the search field and
 * routes clicks on the search icon to the fragment's onClick, and unbind reverses both. unbind may
 * be called only once.
 */
package com.melteren.watermeter.manager.fragment.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melteren.watermeter.R;

public class AreaUserListFragment_ViewBinding implements Unbinder {
  private AreaUserListFragment target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View view2131296439;

  @UiThread
  public AreaUserListFragment_ViewBinding(final AreaUserListFragment target, View source) {
    this.target = target;

    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.imgSearch, "method 'onClick'");
    view2131296439 = view;
    // The debouncing listener ignores a second click that arrives before the first one has been
    // handled.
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
    AreaUserListFragment target = this.target;
    // A second unbind throws, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;

    view2131296439.setOnClickListener(null);
    view2131296439 = null;
  }
}
