/*
 * Fills each @BindView field of NotifysActivity by looking up its id in a view tree, and sets
 * those fields back to null on unbind.
 */
package com.melteren.watermeter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NotifysActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private NotifysActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set.
   */
  public NotifysActivity_ViewBinding(NotifysActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NotifysActivity_ViewBinding(NotifysActivity target, View source) {
    this.target = target;

    // Each lookup fails when the id is missing or the view is not of the given class; the quoted
    // field name is used in that error.
    target.ll_wd = Utils.findRequiredViewAsType(source, R.id.ll_wd, "field 'll_wd'", LinearLayout.class);
    target.ll_xt = Utils.findRequiredViewAsType(source, R.id.ll_xt, "field 'll_xt'", LinearLayout.class);
    target.ll_sx = Utils.findRequiredViewAsType(source, R.id.ll_sx, "field 'll_sx'", LinearLayout.class);
    target.tv_wd = Utils.findRequiredViewAsType(source, R.id.tv_wd, "field 'tv_wd'", TextView.class);
    target.line_wd = Utils.findRequiredViewAsType(source, R.id.line_wd, "field 'line_wd'", TextView.class);
    target.tv_xt = Utils.findRequiredViewAsType(source, R.id.tv_xt, "field 'tv_xt'", TextView.class);
    target.line_xt = Utils.findRequiredViewAsType(source, R.id.line_xt, "field 'line_xt'", TextView.class);
    target.tv_sx = Utils.findRequiredViewAsType(source, R.id.tv_sx, "field 'tv_sx'", TextView.class);
    target.line_sx = Utils.findRequiredViewAsType(source, R.id.line_sx, "field 'line_sx'", TextView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_layer_head, "field 'title'", TextView.class);
    target.back_layout = Utils.findRequiredViewAsType(source, R.id.back_layout, "field 'back_layout'", LinearLayout.class);
    target.zwsj = Utils.findRequiredViewAsType(source, R.id.zwsj, "field 'zwsj'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NotifysActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops this activity's references to the views after unbind.
    target.ll_wd = null;
    target.ll_xt = null;
    target.ll_sx = null;
    target.tv_wd = null;
    target.line_wd = null;
    target.tv_xt = null;
    target.line_xt = null;
    target.tv_sx = null;
    target.line_sx = null;
    target.lv = null;
    target.title = null;
    target.back_layout = null;
    target.zwsj = null;
  }
}
