/*
 * ButterKnife view binding for UpdatePhoneNumActivity. It looks up ten views, stores them in the
 * activity's fields, and gives three of them (send code, submit and back) debounced listeners that
 * all call onViewClicked. unbind nulls the fields and removes those listeners, and throws if
 * called twice.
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

public class UpdatePhoneNumActivity_ViewBinding implements Unbinder {
  /**
   * Set to null once unbind has run.
   */
  private UpdatePhoneNumActivity target;

  /**
   * Only the three clickable views are kept, because only they have listeners to remove.
   */
  private View resetPhoneGetcodeView;
  private View phoneUpdateView;
  private View backLayoutView;

  /**
   * Uses the window's decor view as the root for every lookup.
   */
  public UpdatePhoneNumActivity_ViewBinding(UpdatePhoneNumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpdatePhoneNumActivity_ViewBinding(final UpdatePhoneNumActivity target, View source) {
    this.target = target;

    View view;
    // Plain fields use a typed lookup that fails with the quoted field name if the id is missing
    // or the view has a different type.
    target.originalPhoneEt = Utils.findRequiredViewAsType(source, R.id.original_phone_et, "field 'originalPhoneEt'", EditText.class);
    target.newPhoneEt = Utils.findRequiredViewAsType(source, R.id.new_phone_et, "field 'newPhoneEt'", EditText.class);
    target.updatePhoneVcodeEt = Utils.findRequiredViewAsType(source, R.id.update_phone_vcode_et, "field 'updatePhoneVcodeEt'", EditText.class);
    // The send-code text view is found, cast and remembered before its listener is set.
    view = Utils.findRequiredView(source, R.id.resetphone_getcode_tv, "field 'resetPhoneGetcodeTv' and method 'onViewClicked'");
    target.resetPhoneGetcodeTv = Utils.castView(view, R.id.resetphone_getcode_tv, "field 'resetPhoneGetcodeTv'", TextView.class);
    resetPhoneGetcodeView = view;
    // Debouncing drops a second tap that arrives before the first is processed, so one tap cannot
    // start two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.originalPwdEt = Utils.findRequiredViewAsType(source, R.id.original_pwd_et, "field 'originalPwdEt'", EditText.class);
    // The submit button is a RoundTextView and shares the same click handler.
    view = Utils.findRequiredView(source, R.id.phone_update_rtv, "field 'phoneUpdateRtv' and method 'onViewClicked'");
    target.phoneUpdateRtv = Utils.castView(view, R.id.phone_update_rtv, "field 'phoneUpdateRtv'", RoundTextView.class);
    phoneUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back layout reuses onViewClicked, which finishes the activity for this id.
    view = Utils.findRequiredView(source, R.id.back_layout, "field 'backLayout' and method 'onViewClicked'");
    target.backLayout = Utils.castView(view, R.id.back_layout, "field 'backLayout'", LinearLayout.class);
    backLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvLayerHead = Utils.findRequiredViewAsType(source, R.id.tv_layer_head, "field 'tvLayerHead'", TextView.class);
    target.navigationUserLayout = Utils.findRequiredViewAsType(source, R.id.navigation_user_layout, "field 'navigationUserLayout'", LinearLayout.class);
    target.farmInputSave = Utils.findRequiredViewAsType(source, R.id.farm_input_save, "field 'farmInputSave'", TextView.class);
  }

  @Override
  public void unbind() {
    UpdatePhoneNumActivity target = this.target;
    // A second call fails fast here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled so the activity keeps no view references after unbinding.
    target.originalPhoneEt = null;
    target.newPhoneEt = null;
    target.updatePhoneVcodeEt = null;
    target.resetPhoneGetcodeTv = null;
    target.originalPwdEt = null;
    target.phoneUpdateRtv = null;
    target.backLayout = null;
    target.tvLayerHead = null;
    target.navigationUserLayout = null;
    target.farmInputSave = null;

    // Listeners are detached before the stored views are released.
    resetPhoneGetcodeView.setOnClickListener(null);
    resetPhoneGetcodeView = null;
    phoneUpdateView.setOnClickListener(null);
    phoneUpdateView = null;
    backLayoutView.setOnClickListener(null);
    backLayoutView = null;
  }
}
