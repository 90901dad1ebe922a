/*
 * Assigns the seven view fields of UserFeedbackDetailsActivity from views found by id under a
 * source view and forwards clicks on the btn_complete button to the activity's onClick. unbind
 * nulls those fields, detaches the button's listener and clears target, after which another unbind
 * throws IllegalStateException.
 */
package com.melteren.watermeter.manager.activity.feedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melteren.watermeter.R;

public class UserFeedbackDetailsActivity_ViewBinding implements Unbinder {
  private UserFeedbackDetailsActivity target;

  /**
   * Kept so unbind can remove the listener, which captures the activity.
   */
  private View btnCompleteView;

  @UiThread
  public UserFeedbackDetailsActivity_ViewBinding(UserFeedbackDetailsActivity target) {
    // The decor view covers the whole window, so this constructor must run after the content view
    // is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserFeedbackDetailsActivity_ViewBinding(final UserFeedbackDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the id is missing or the view has another type.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.etReplayContent = Utils.findRequiredViewAsType(source, R.id.etReplayContent, "field 'etReplayContent'", EditText.class);
    // The button is found once and used for both the btnComplete field and the listener. The
    // resource id is btn_complete while the field is btnComplete, so the message names the field
    // and the method.
    view = Utils.findRequiredView(source, R.id.btn_complete, "field 'btnComplete' and method 'onClick'");
    target.btnComplete = Utils.castView(view, R.id.btn_complete, "field 'btnComplete'", Button.class);
    btnCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Forwarded clicks reach onClick, which acts only on btn_complete.
        target.onClick(p0);
      }
    });
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFeedbackDetailsActivity target = this.target;
    // unbind is single-use: target is cleared on the first call, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvPhone = null;
    target.tvTime = null;
    target.tvContent = null;
    target.etReplayContent = null;
    target.btnComplete = null;
    target.tvState = null;

    // Removing the listener drops the view's reference to the activity held through the captured
    // target.
    btnCompleteView.setOnClickListener(null);
    btnCompleteView = null;
  }
}
