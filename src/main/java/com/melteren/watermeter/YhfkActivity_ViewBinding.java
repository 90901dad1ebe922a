/*
 * Assigns YhfkActivity's view fields from its layout by id and clears them again. The one-argument
 * constructor looks views up from the window's decor view. findRequiredViewAsType fails when a
 * view is missing or has another type, and its message names the field.
 */
package com.melteren.watermeter;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class YhfkActivity_ViewBinding implements Unbinder {
  private YhfkActivity target;

  public YhfkActivity_ViewBinding(YhfkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public YhfkActivity_ViewBinding(YhfkActivity target, View source) {
    this.target = target;

    target.et_yj = Utils.findRequiredViewAsType(source, R.id.et_yj, "field 'et_yj'", EditText.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TextView.class);
    target.tv_layer_head = Utils.findRequiredViewAsType(source, R.id.tv_layer_head, "field 'tv_layer_head'", TextView.class);
    target.back_layout = Utils.findRequiredViewAsType(source, R.id.back_layout, "field 'back_layout'", LinearLayout.class);
    target.balance_pic1 = Utils.findRequiredViewAsType(source, R.id.balance_pic1, "field 'balance_pic1'", TextView.class);
    target.balance_pic2 = Utils.findRequiredViewAsType(source, R.id.balance_pic2, "field 'balance_pic2'", TextView.class);
    target.yhjx = Utils.findRequiredViewAsType(source, R.id.yhjx, "field 'yhjx'", TextView.class);
    target.wtts = Utils.findRequiredViewAsType(source, R.id.wtts, "field 'wtts'", TextView.class);
    // gridView is bound to the view with id mygridview.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.mygridview, "field 'gridView'", GridView.class);
  }

  @Override
  public void unbind() {
    YhfkActivity target = this.target;
    // unbind nulls target first, so a second call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.et_yj = null;
    target.submit = null;
    target.tv_layer_head = null;
    target.back_layout = null;
    target.balance_pic1 = null;
    target.balance_pic2 = null;
    target.yhjx = null;
    target.wtts = null;
    target.gridView = null;
  }
}
