/*
 * ButterKnife view binding for MessageSettingActivity. It looks up views in a root view, stores
 * them in the activity's package-visible fields, and attaches debounced click listeners to five of
 * them, all of which call the activity's single onViewClicked. unbind clears those fields and
 * listeners and can run only once per binding.
 */
package com.melteren.watermeter.modules.sz.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melteren.watermeter.R;
import com.melteren.watermeter.widget.SettingItemView;

public class MessageSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the later null check uses it to detect a second unbind.
   */
  private MessageSettingActivity target;

  /**
   * The clickable views are kept separately so that unbind can detach their listeners after the
   * activity's fields are nulled.
   */
  private View onlineServiceSiView;
  private View subscribemessageSiView;
  private View systemnotifySiView;
  private View preferentialactivitiesSiView;
  private View backLayoutView;

  /**
   * Binds against the window's decor view, so any view in the activity's content hierarchy can be
   * found.
   */
  public MessageSettingActivity_ViewBinding(MessageSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each clickable view is fetched once, cast into its field, remembered, and given a listener.
   * The lookups throw if an id is missing, and the description string names the field in that
   * error.
   */
  public MessageSettingActivity_ViewBinding(final MessageSettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.online_service_si, "field 'onlineServiceSi' and method 'onViewClicked'");
    target.onlineServiceSi = Utils.castView(view, R.id.online_service_si, "field 'onlineServiceSi'", SettingItemView.class);
    onlineServiceSiView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // processed, so a fast double tap cannot toggle a flag twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards the clicked view itself, and onViewClicked switches on its id.
        target.onViewClicked(p0);
      }
    });
    // Subscribe-message row: bound and clickable, although onViewClicked has no case for its id.
    view = Utils.findRequiredView(source, R.id.subscribemessage_si, "field 'subscribemessageSi' and method 'onViewClicked'");
    target.subscribemessageSi = Utils.castView(view, R.id.subscribemessage_si, "field 'subscribemessageSi'", SettingItemView.class);
    subscribemessageSiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // System-notify row, which onViewClicked toggles and reports with type "0".
    view = Utils.findRequiredView(source, R.id.systemnotify_si, "field 'systemnotifySi' and method 'onViewClicked'");
    target.systemnotifySi = Utils.castView(view, R.id.systemnotify_si, "field 'systemnotifySi'", SettingItemView.class);
    systemnotifySiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Preferential-activities row, which onViewClicked toggles and reports with type "3".
    view = Utils.findRequiredView(source, R.id.preferentialactivities_si, "field 'preferentialactivitiesSi' and method 'onViewClicked'");
    target.preferentialactivitiesSi = Utils.castView(view, R.id.preferentialactivities_si, "field 'preferentialactivitiesSi'", SettingItemView.class);
    preferentialactivitiesSiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back layout shares the same handler, which finishes the activity for this id.
    view = Utils.findRequiredView(source, R.id.back_layout, "field 'backLayout' and method 'onViewClicked'");
    target.backLayout = Utils.castView(view, R.id.back_layout, "field 'backLayout'", LinearLayout.class);
    backLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three views need no listener, so a typed lookup alone is used.
    target.tvLayerHead = Utils.findRequiredViewAsType(source, R.id.tv_layer_head, "field 'tvLayerHead'", TextView.class);
    target.navigationUserLayout = Utils.findRequiredViewAsType(source, R.id.navigation_user_layout, "field 'navigationUserLayout'", LinearLayout.class);
    target.farmInputSave = Utils.findRequiredViewAsType(source, R.id.farm_input_save, "field 'farmInputSave'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageSettingActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding onto destroyed views.
    target.onlineServiceSi = null;
    target.subscribemessageSi = null;
    target.systemnotifySi = null;
    target.preferentialactivitiesSi = null;
    target.backLayout = null;
    target.tvLayerHead = null;
    target.navigationUserLayout = null;
    target.farmInputSave = null;

    // Listeners are removed before the references are dropped, so the views no longer point back
    // at the activity.
    onlineServiceSiView.setOnClickListener(null);
    onlineServiceSiView = null;
    subscribemessageSiView.setOnClickListener(null);
    subscribemessageSiView = null;
    systemnotifySiView.setOnClickListener(null);
    systemnotifySiView = null;
    preferentialactivitiesSiView.setOnClickListener(null);
    preferentialactivitiesSiView = null;
    backLayoutView.setOnClickListener(null);
    backLayoutView = null;
  }
}
