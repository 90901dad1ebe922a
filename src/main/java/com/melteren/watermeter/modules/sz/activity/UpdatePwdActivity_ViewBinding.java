/*
 * Binds UpdatePwdActivity's view fields to the views in its layout and wires two click listeners:
 * the submit view calls onViewClicked and the back layout calls finishActivity. The constructor
 * looks up each view by id and throws if a required view is missing or has the wrong type. unbind
 * reverses this by clearing the fields and detaching the listeners, and it may run only once.
 */
package com.melteren.watermeter.modules.sz.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.melteren.watermeter.R;

public class UpdatePwdActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, where null means the bindings are already gone.
   */
  private UpdatePwdActivity target;

  /**
   * The two clicked views are kept so unbind can detach their listeners after the activity's
   * fields are nulled.
   */
  private View pwdUpdateRtvView;

  private View backLayoutView;

  public UpdatePwdActivity_ViewBinding(UpdatePwdActivity target) {
    // Searches from the window's decor view, so the activity's content view must be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public UpdatePwdActivity_ViewBinding(final UpdatePwdActivity target, View source) {
    this.target = target;

    View view;
    target.usernameEd = Utils.findRequiredViewAsType(source, R.id.username_ed, "field 'usernameEd'", EditText.class);
    target.originalPasswordEt = Utils.findRequiredViewAsType(source, R.id.original_password_et, "field 'originalPasswordEt'", EditText.class);
    target.newPasswordEd = Utils.findRequiredViewAsType(source, R.id.new_password_ed, "field 'newPasswordEd'", EditText.class);
    target.confirmPasswordEd = Utils.findRequiredViewAsType(source, R.id.confirm_password_ed, "field 'confirmPasswordEd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.pwd_update_rtv, "field 'pwdUpdateRtv' and method 'onViewClicked'");
    target.pwdUpdateRtv = Utils.castView(view, R.id.pwd_update_rtv, "field 'pwdUpdateRtv'", RoundTextView.class);
    pwdUpdateRtvView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first is handled,
    // so a fast double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_layout, "field 'backLayout' and method 'finishActivity'");
    target.backLayout = Utils.castView(view, R.id.back_layout, "field 'backLayout'", LinearLayout.class);
    backLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishActivity();
      }
    });
    target.tvLayerHead = Utils.findRequiredViewAsType(source, R.id.tv_layer_head, "field 'tvLayerHead'", TextView.class);
    target.navigationUserLayout = Utils.findRequiredViewAsType(source, R.id.navigation_user_layout, "field 'navigationUserLayout'", LinearLayout.class);
    target.farmInputSave = Utils.findRequiredViewAsType(source, R.id.farm_input_save, "field 'farmInputSave'", TextView.class);
  }

  @Override
  public void unbind() {
    UpdatePwdActivity target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.usernameEd = null;
    target.originalPasswordEt = null;
    target.newPasswordEd = null;
    target.confirmPasswordEd = null;
    target.pwdUpdateRtv = null;
    target.backLayout = null;
    target.tvLayerHead = null;
    target.navigationUserLayout = null;
    target.farmInputSave = null;

    // Removing the listeners releases the anonymous classes, which hold the activity captured by
    // the constructor.
    pwdUpdateRtvView.setOnClickListener(null);
    pwdUpdateRtvView = null;
    backLayoutView.setOnClickListener(null);
    backLayoutView = null;
  }
}
