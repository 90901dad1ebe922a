/*
 * Connects the layout's views to the fields of ManagerAddDeviceActivity, sends their clicks to its
 * onClick, and undoes both in unbind. The constructor looks up every view by id inside the source
 * view and fails with the quoted field description if one is missing or has the wrong type. The
 * eleven clickable views are kept in fields so unbind can detach their listeners, and each
 * listener forwards to target.onClick. unbind works once: a second call throws
 * IllegalStateException because target is already cleared.
 */
package com.melteren.watermeter.manager.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melteren.watermeter.R;
import com.melteren.watermeter.customView.CircleImageView;

public class ManagerAddDeviceActivity_ViewBinding implements Unbinder {
  private ManagerAddDeviceActivity target;

  /**
   * Each field keeps one view that gets a click listener below, so unbind can remove exactly those
   * listeners.
   */
  private View view2131296311;
  private View view2131296340;
  private View view2131296385;
  private View view2131296389;
  private View view2131296391;
  private View view2131296392;
  private View view2131296397;
  private View view2131296737;
  private View view2131296741;
  private View view2131296756;
  private View view2131296801;

  @UiThread
  public ManagerAddDeviceActivity_ViewBinding(ManagerAddDeviceActivity target) {
    // Binding against the window's decor view means ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManagerAddDeviceActivity_ViewBinding(final ManagerAddDeviceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description names both the field and
    // the method so the error shows what needed it.
    view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onClick'");
    // castView checks that the found view has the field's type before assigning it.
    target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    view2131296737 = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a fast
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler are bound in one step and are not kept in a field of this class.
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.tvBaseTitle, "field 'baseTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tvConfirm, "field 'tvConfirm'", TextView.class);
    view2131296741 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.myToolbar = Utils.findRequiredViewAsType(source, R.id.myToolbar, "field 'myToolbar'", Toolbar.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.civ, "field 'civ' and method 'onClick'");
    target.civ = Utils.castView(view, R.id.civ, "field 'civ'", CircleImageView.class);
    view2131296340 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDeviceType, "field 'tvDeviceType' and method 'onClick'");
    target.tvDeviceType = Utils.castView(view, R.id.tvDeviceType, "field 'tvDeviceType'", TextView.class);
    view2131296756 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tvDeviceName, "field 'tvDeviceName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.etMeterNum, "field 'etMeterNum' and method 'onClick'");
    target.etMeterNum = Utils.castView(view, R.id.etMeterNum, "field 'etMeterNum'", EditText.class);
    view2131296391 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The scan button follows the same pattern; its click starts the scan activity through
    // onClick.
    view = Utils.findRequiredView(source, R.id.btnScan, "field 'btnScan' and method 'onClick'");
    target.btnScan = Utils.castView(view, R.id.btnScan, "field 'btnScan'", Button.class);
    view2131296311 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.etAddress, "field 'etAddress' and method 'onClick'");
    target.etAddress = Utils.castView(view, R.id.etAddress, "field 'etAddress'", EditText.class);
    view2131296385 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.etMobile, "field 'etMobile' and method 'onClick'");
    target.etMobile = Utils.castView(view, R.id.etMobile, "field 'etMobile'", EditText.class);
    view2131296392 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.etIdCard, "field 'etIdCard' and method 'onClick'");
    target.etIdCard = Utils.castView(view, R.id.etIdCard, "field 'etIdCard'", EditText.class);
    view2131296389 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.etUserName, "field 'etUserName' and method 'onClick'");
    target.etUserName = Utils.castView(view, R.id.etUserName, "field 'etUserName'", EditText.class);
    view2131296397 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The price view is clickable as well, and its clicks open the price picker or start a price
    // reload.
    view = Utils.findRequiredView(source, R.id.tvPrice, "field 'tvPrice' and method 'onClick'");
    target.tvPrice = Utils.castView(view, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    view2131296801 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // llRoot is only looked up, for use as the popup anchor; it has no listener.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManagerAddDeviceActivity target = this.target;
    // The local copy and null check make a repeated unbind fail loudly instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any later call hits the exception above.
    this.target = null;

    // Setting the activity's view fields to null drops its references to the views once it is done
    // with them.
    target.tvCancel = null;
    target.baseTitle = null;
    target.tvConfirm = null;
    target.myToolbar = null;
    target.img = null;
    target.civ = null;
    target.tvDeviceType = null;
    target.tvDeviceName = null;
    target.etMeterNum = null;
    target.btnScan = null;
    target.etAddress = null;
    target.etMobile = null;
    target.etIdCard = null;
    target.etUserName = null;
    target.tvPrice = null;
    target.llRoot = null;

    // Each listener holds the activity through target, so removing it cuts that link before the
    // view reference itself is dropped.
    view2131296737.setOnClickListener(null);
    view2131296737 = null;
    view2131296741.setOnClickListener(null);
    view2131296741 = null;
    view2131296340.setOnClickListener(null);
    view2131296340 = null;
    view2131296756.setOnClickListener(null);
    view2131296756 = null;
    view2131296391.setOnClickListener(null);
    view2131296391 = null;
    view2131296311.setOnClickListener(null);
    view2131296311 = null;
    view2131296385.setOnClickListener(null);
    view2131296385 = null;
    view2131296392.setOnClickListener(null);
    view2131296392 = null;
    view2131296389.setOnClickListener(null);
    view2131296389 = null;
    view2131296397.setOnClickListener(null);
    view2131296397 = null;
    view2131296801.setOnClickListener(null);
    view2131296801 = null;
  }
}
