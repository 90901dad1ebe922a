/*
 * Connects a JZQSetingActivity's layout to its fields and click handling. The constructor looks up
 * each view by resource id under the given root and casts it into the matching activity field.
 * Each clickable view also gets a debounced listener that forwards to target.onClick, and is kept
 * in a private field so its listener can be removed later. unbind clears every activity field and
 * listener and drops the target, so it can succeed only once per binding; a second call throws
 * IllegalStateException.
 */
package com.melteren.watermeter.modules.gl.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melteren.watermeter.R;

/**
 * Pairs one activity instance with its views for as long as the binding is alive; create it after
 * the layout is inflated and call unbind before the views are discarded.
 */
public class JZQSetingActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so a null here is how unbind tells that the
   * bindings were already cleared.
   */
  private JZQSetingActivity target;

  /**
   * Each of these private View fields holds the same instance that received a listener, so unbind
   * can still reach it after the activity's own fields are nulled.
   */
  private View backLayoutClickView;

  private View llClearClickView;

  private View llDjzqhClickView;

  private View llDkszClickView;

  private View llJzqcsClickView;

  private View llLjcbClickView;

  private View llLjcb1ClickView;

  private View llSbwhClickView;

  private View llSzjzqClickView;

  private View llSzbtlClickView;

  private View llSzwkcsClickView;

  private View llXbhClickView;

  private View llSmClickView;

  private View csszClickView;

  private View jlsjClickView;

  private View dysjClickView;

  private View dbhClickView;

  /**
   * ll_dbh has no activity field (only a listener is bound for it), so this field is the only
   * reference unbind can use to detach that listener.
   */
  private View llDbhClickView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or the required lookups below throw.
   */
  public JZQSetingActivity_ViewBinding(JZQSetingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup here is required: if an id is absent from source or has the wrong view type,
   * construction throws and the fields that come after it stay unset.
   */
  public JZQSetingActivity_ViewBinding(final JZQSetingActivity target, View source) {
    this.target = target;

    // One local reused for every clickable view, so each block must store it in its click-view
    // field before the next lookup overwrites it.
    View view;
    // findRequiredViewAsType does the lookup and cast in one step; the quoted text only names the
    // field in the error message if the lookup fails.
    target.tv_layer_head = Utils.findRequiredViewAsType(source, R.id.tv_layer_head, "field 'tv_layer_head'", TextView.class);
    // Clickable views are found and cast in two steps so the same uncast View can be both stored
    // in the activity field and given a listener.
    view = Utils.findRequiredView(source, R.id.back_layout, "field 'back_layout' and method 'onClick'");
    target.back_layout = Utils.castView(view, R.id.back_layout, "field 'back_layout'", LinearLayout.class);
    backLayoutClickView = view;
    // Every listener forwards to the same target.onClick with the clicked view, so the activity
    // has to tell the sources apart by their ids; the debouncing listener filters out rapid repeat
    // clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clear, "field 'll_clear' and method 'onClick'");
    target.ll_clear = Utils.castView(view, R.id.ll_clear, "field 'll_clear'", LinearLayout.class);
    llClearClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field is bound as a plain TextView, so the activity sees only TextView methods on it
    // even if the layout element is a subclass.
    target.editTextTextMultiLine = Utils.findRequiredViewAsType(source, R.id.editTextTextMultiLine, "field 'editTextTextMultiLine'", TextView.class);
    // The resource id is cbEat while the field is cbeat; the two names differ only in case, so the
    // id and the field name must be changed separately.
    target.cbeat = Utils.findRequiredViewAsType(source, R.id.cbEat, "field 'cbeat'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_djzqh, "field 'll_djzqh' and method 'onClick'");
    target.ll_djzqh = Utils.castView(view, R.id.ll_djzqh, "field 'll_djzqh'", LinearLayout.class);
    llDjzqhClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_dksz, "field 'll_dksz' and method 'onClick'");
    target.ll_dksz = Utils.castView(view, R.id.ll_dksz, "field 'll_dksz'", LinearLayout.class);
    llDkszClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_jzqcs, "field 'll_jzqcs' and method 'onClick'");
    target.ll_jzqcs = Utils.castView(view, R.id.ll_jzqcs, "field 'll_jzqcs'", LinearLayout.class);
    llJzqcsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ljcb, "field 'll_ljcb' and method 'onClick'");
    target.ll_ljcb = Utils.castView(view, R.id.ll_ljcb, "field 'll_ljcb'", LinearLayout.class);
    llLjcbClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ljcb1, "field 'll_ljcb1' and method 'onClick'");
    target.ll_ljcb1 = Utils.castView(view, R.id.ll_ljcb1, "field 'll_ljcb1'", LinearLayout.class);
    llLjcb1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sbwh, "field 'll_sbwh' and method 'onClick'");
    target.ll_sbwh = Utils.castView(view, R.id.ll_sbwh, "field 'll_sbwh'", LinearLayout.class);
    llSbwhClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_szjzq, "field 'll_szjzq' and method 'onClick'");
    target.ll_szjzq = Utils.castView(view, R.id.ll_szjzq, "field 'll_szjzq'", LinearLayout.class);
    llSzjzqClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_szbtl, "field 'll_szbtl' and method 'onClick'");
    target.ll_szbtl = Utils.castView(view, R.id.ll_szbtl, "field 'll_szbtl'", LinearLayout.class);
    llSzbtlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_szwkcs, "field 'll_szwkcs' and method 'onClick'");
    target.ll_szwkcs = Utils.castView(view, R.id.ll_szwkcs, "field 'll_szwkcs'", LinearLayout.class);
    llSzwkcsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_xbh, "field 'll_xbh' and method 'onClick'");
    target.ll_xbh = Utils.castView(view, R.id.ll_xbh, "field 'll_xbh'", LinearLayout.class);
    llXbhClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sm, "field 'll_sm' and method 'onClick'");
    target.ll_sm = Utils.castView(view, R.id.ll_sm, "field 'll_sm'", LinearLayout.class);
    llSmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ll0 to ll5 are bound without listeners, so they have no click-view fields and unbind only
    // nulls them.
    target.ll1 = Utils.findRequiredViewAsType(source, R.id.ll1, "field 'll1'", LinearLayout.class);
    target.ll0 = Utils.findRequiredViewAsType(source, R.id.ll0, "field 'll0'", LinearLayout.class);
    target.ll2 = Utils.findRequiredViewAsType(source, R.id.ll2, "field 'll2'", LinearLayout.class);
    target.ll3 = Utils.findRequiredViewAsType(source, R.id.ll3, "field 'll3'", LinearLayout.class);
    target.ll4 = Utils.findRequiredViewAsType(source, R.id.ll4, "field 'll4'", LinearLayout.class);
    target.ll5 = Utils.findRequiredViewAsType(source, R.id.ll5, "field 'll5'", LinearLayout.class);
    // cssz, jlsj, dysj and dbh follow the same pattern as the ll_ views: store the field, remember
    // the view, attach a forwarding listener.
    view = Utils.findRequiredView(source, R.id.cssz, "field 'cssz' and method 'onClick'");
    target.cssz = Utils.castView(view, R.id.cssz, "field 'cssz'", LinearLayout.class);
    csszClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.jlsj, "field 'jlsj' and method 'onClick'");
    target.jlsj = Utils.castView(view, R.id.jlsj, "field 'jlsj'", LinearLayout.class);
    jlsjClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dysj, "field 'dysj' and method 'onClick'");
    target.dysj = Utils.castView(view, R.id.dysj, "field 'dysj'", LinearLayout.class);
    dysjClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dbh, "field 'dbh' and method 'onClick'");
    target.dbh = Utils.castView(view, R.id.dbh, "field 'dbh'", LinearLayout.class);
    dbhClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ll_dbh gets a click listener but is never assigned to an activity field, which is why its
    // error text names only the method.
    view = Utils.findRequiredView(source, R.id.ll_dbh, "method 'onClick'");
    llDbhClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local first so the target can be checked and its fields still nulled after the
    // binding's own reference is cleared.
    JZQSetingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the reference before the cleanup below is what makes a repeated unbind call hit the
    // exception above.
    this.target = null;

    // Dropping the activity's view references lets the views be collected once the activity no
    // longer shows them.
    target.tv_layer_head = null;
    target.back_layout = null;
    target.ll_clear = null;
    target.editTextTextMultiLine = null;
    target.cbeat = null;
    target.ll_djzqh = null;
    target.ll_dksz = null;
    target.ll_jzqcs = null;
    target.ll_ljcb = null;
    target.ll_ljcb1 = null;
    target.ll_sbwh = null;
    target.ll_szjzq = null;
    target.ll_szbtl = null;
    target.ll_szwkcs = null;
    target.ll_xbh = null;
    target.ll_sm = null;
    target.ll1 = null;
    target.ll0 = null;
    target.ll2 = null;
    target.ll3 = null;
    target.ll4 = null;
    target.ll5 = null;
    target.cssz = null;
    target.jlsj = null;
    target.dysj = null;
    target.dbh = null;

    // The anonymous listeners capture target, so detaching them stops the views from keeping the
    // activity reachable; a view that was never bound would make these calls throw
    // NullPointerException.
    backLayoutClickView.setOnClickListener(null);
    backLayoutClickView = null;
    llClearClickView.setOnClickListener(null);
    llClearClickView = null;
    llDjzqhClickView.setOnClickListener(null);
    llDjzqhClickView = null;
    llDkszClickView.setOnClickListener(null);
    llDkszClickView = null;
    llJzqcsClickView.setOnClickListener(null);
    llJzqcsClickView = null;
    llLjcbClickView.setOnClickListener(null);
    llLjcbClickView = null;
    llLjcb1ClickView.setOnClickListener(null);
    llLjcb1ClickView = null;
    llSbwhClickView.setOnClickListener(null);
    llSbwhClickView = null;
    llSzjzqClickView.setOnClickListener(null);
    llSzjzqClickView = null;
    llSzbtlClickView.setOnClickListener(null);
    llSzbtlClickView = null;
    llSzwkcsClickView.setOnClickListener(null);
    llSzwkcsClickView = null;
    llXbhClickView.setOnClickListener(null);
    llXbhClickView = null;
    llSmClickView.setOnClickListener(null);
    llSmClickView = null;
    csszClickView.setOnClickListener(null);
    csszClickView = null;
    jlsjClickView.setOnClickListener(null);
    jlsjClickView = null;
    dysjClickView.setOnClickListener(null);
    dysjClickView = null;
    dbhClickView.setOnClickListener(null);
    dbhClickView = null;
    llDbhClickView.setOnClickListener(null);
    llDbhClickView = null;
  }
}
