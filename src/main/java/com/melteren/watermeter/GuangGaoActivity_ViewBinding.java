/*
 * Butter Knife binding for the activity: it finds the iv and timer views in the source view, the
 * decor view by default, and stores them in the activity's fields. Required lookups throw if
 * either view is missing, and unbind() clears both fields.
 */
package com.melteren.watermeter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GuangGaoActivity_ViewBinding implements Unbinder {
  private GuangGaoActivity target;

  public GuangGaoActivity_ViewBinding(GuangGaoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GuangGaoActivity_ViewBinding(GuangGaoActivity target, View source) {
    this.target = target;

    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.timer = Utils.findRequiredViewAsType(source, R.id.timer, "field 'timer'", TextView.class);
  }

  @Override
  public void unbind() {
    GuangGaoActivity target = this.target;
    // A second unbind() call fails here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.timer = null;
  }
}
