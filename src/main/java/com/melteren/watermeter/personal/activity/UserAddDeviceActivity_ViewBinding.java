/*
 * Binds UserAddDeviceActivity's tabLayout and viewPager views into its fields. It looks them up in
 * the window's decor view unless another root view is given, and unbind clears both fields again.
 * findRequiredViewAsType fails if either view is missing or has the wrong type.
 */
package com.melteren.watermeter.personal.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melteren.watermeter.R;
import com.melteren.watermeter.customView.CustomViewPager;

public class UserAddDeviceActivity_ViewBinding implements Unbinder {
  private UserAddDeviceActivity target;

  @UiThread
  public UserAddDeviceActivity_ViewBinding(UserAddDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserAddDeviceActivity_ViewBinding(UserAddDeviceActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", CustomViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAddDeviceActivity target = this.target;
    // target is set to null on the first unbind, so any later call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
