/*
 * Injects the reading screen's views into the activity's package-visible fields by resource id,
 * and clears them again on unbind. The one-argument constructor searches the window's decor view,
 * so it works only after setContentView has run. unbind may run only once; after it, the
 * activity's view fields are null.
 */
package com.melteren.watermeter;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class JxcbActivity_ViewBinding implements Unbinder {
  private JxcbActivity target;

  public JxcbActivity_ViewBinding(JxcbActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public JxcbActivity_ViewBinding(JxcbActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the layout or the
    // view has a different type, so the layout must contain all 24 ids.
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_layer_head, "field 'title'", TextView.class);
    target.back_layout = Utils.findRequiredViewAsType(source, R.id.back_layout, "field 'back_layout'", LinearLayout.class);
    target.yh = Utils.findRequiredViewAsType(source, R.id.yh, "field 'yh'", TextView.class);
    target.bh = Utils.findRequiredViewAsType(source, R.id.bh, "field 'bh'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.syzm = Utils.findRequiredViewAsType(source, R.id.syzm, "field 'syzm'", TextView.class);
    target.byzm = Utils.findRequiredViewAsType(source, R.id.byzm, "field 'byzm'", TextView.class);
    target.dyyl = Utils.findRequiredViewAsType(source, R.id.dyyl, "field 'dyyl'", TextView.class);
    target.syh = Utils.findRequiredViewAsType(source, R.id.syh, "field 'syh'", TextView.class);
    target.bc = Utils.findRequiredViewAsType(source, R.id.bc, "field 'bc'", TextView.class);
    target.jf = Utils.findRequiredViewAsType(source, R.id.jf, "field 'jf'", TextView.class);
    target.xyh = Utils.findRequiredViewAsType(source, R.id.xyh, "field 'xyh'", TextView.class);
    // line_ycb and line_wcb are bound as TextView, which matches their declared types in the
    // activity.
    target.line_ycb = Utils.findRequiredViewAsType(source, R.id.line_ycb, "field 'line_ycb'", TextView.class);
    target.line_wcb = Utils.findRequiredViewAsType(source, R.id.line_wcb, "field 'line_wcb'", TextView.class);
    target.ycb = Utils.findRequiredViewAsType(source, R.id.ycb, "field 'ycb'", LinearLayout.class);
    target.wcb = Utils.findRequiredViewAsType(source, R.id.wcb, "field 'wcb'", LinearLayout.class);
    target.by = Utils.findRequiredViewAsType(source, R.id.by, "field 'by'", LinearLayout.class);
    target.sy = Utils.findRequiredViewAsType(source, R.id.sy, "field 'sy'", LinearLayout.class);
    target.by_tv = Utils.findRequiredViewAsType(source, R.id.by_tv, "field 'by_tv'", TextView.class);
    target.sy_tv = Utils.findRequiredViewAsType(source, R.id.sy_tv, "field 'sy_tv'", TextView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.sb_number = Utils.findRequiredViewAsType(source, R.id.sb_number, "field 'sb_number'", EditText.class);
    target.qx = Utils.findRequiredViewAsType(source, R.id.qx, "field 'qx'", TextView.class);
    target.qd = Utils.findRequiredViewAsType(source, R.id.qd, "field 'qd'", TextView.class);
  }

  @Override
  public void unbind() {
    JxcbActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to its views, so any later access
    // to them sees null.
    target.title = null;
    target.back_layout = null;
    target.yh = null;
    target.bh = null;
    target.address = null;
    target.syzm = null;
    target.byzm = null;
    target.dyyl = null;
    target.syh = null;
    target.bc = null;
    target.jf = null;
    target.xyh = null;
    target.line_ycb = null;
    target.line_wcb = null;
    target.ycb = null;
    target.wcb = null;
    target.by = null;
    target.sy = null;
    target.by_tv = null;
    target.sy_tv = null;
    target.lv = null;
    target.sb_number = null;
    target.qx = null;
    target.qd = null;
  }
}
