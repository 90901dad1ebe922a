/*
 * Finds the version text view of AboutUSActivity and stores it in the activity's tvVersion field;
 * unbind drops it again.
 */
package com.melteren.watermeter.personal.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melteren.watermeter.R;

public class AboutUSActivity_ViewBinding implements Unbinder {
  private AboutUSActivity target;

  @UiThread
  public AboutUSActivity_ViewBinding(AboutUSActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutUSActivity_ViewBinding(AboutUSActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a TextView.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutUSActivity target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersion = null;
  }
}
