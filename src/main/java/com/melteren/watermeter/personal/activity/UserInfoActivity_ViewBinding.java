/*
 * Binds the profile screen's thirteen view fields and sends taps on ten of them to the screen's
 * single onClick(View), which branches on the tapped view's id. Each clickable view is looked up
 * once, cast into the target's field, and kept in a private field here as well, so unbind can
 * remove its listener after the target's fields are cleared. img, tvUserAccount and tv get no
 * listener.
 */
package com.melteren.watermeter.personal.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melteren.watermeter.R;
import com.melteren.watermeter.customView.CircleImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  /**
   * Saved apart from target.civ so unbind can still reach the view after the target field is set
   * to null; the other nine fields ending in View work the same way.
   */
  private View civView;

  private View tvNickNameView;

  private View tvObodeView;

  private View tvBirthdayView;

  private View tvSignalView;

  private View tvEmailView;

  private View tvQQAccountView;

  private View tvPhoneNumberView;

  private View tvExitView;

  private View tvSexView;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Searches from the window's decor view, so the layout must be set before binding, as onCreate
    // does by calling setContentView first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    // Throws if the id is not found or the view has another type; the message names the field from
    // the description string.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.civ, "field 'civ' and method 'onClick'");
    target.civ = Utils.castView(view, R.id.civ, "field 'civ'", CircleImageView.class);
    civView = view;
    // DebouncingOnClickListener drops taps that follow another one too quickly, so a double tap
    // opens one editor or picker, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed on so the activity can switch on its id.
        target.onClick(p0);
      }
    });
    target.tvUserAccount = Utils.findRequiredViewAsType(source, R.id.tv_userAccount, "field 'tvUserAccount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_nickName, "field 'tvNickName' and method 'onClick'");
    target.tvNickName = Utils.castView(view, R.id.tv_nickName, "field 'tvNickName'", TextView.class);
    tvNickNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_obode, "field 'tvObode' and method 'onClick'");
    target.tvObode = Utils.castView(view, R.id.tv_obode, "field 'tvObode'", TextView.class);
    tvObodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_birthday, "field 'tvBirthday' and method 'onClick'");
    target.tvBirthday = Utils.castView(view, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    tvBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_signal, "field 'tvSignal' and method 'onClick'");
    target.tvSignal = Utils.castView(view, R.id.tv_signal, "field 'tvSignal'", TextView.class);
    tvSignalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_email, "field 'tvEmail' and method 'onClick'");
    target.tvEmail = Utils.castView(view, R.id.tv_email, "field 'tvEmail'", TextView.class);
    tvEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_QQAccount, "field 'tvQQAccount' and method 'onClick'");
    target.tvQQAccount = Utils.castView(view, R.id.tv_QQAccount, "field 'tvQQAccount'", TextView.class);
    tvQQAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_phoneNumber, "field 'tvPhoneNumber' and method 'onClick'");
    target.tvPhoneNumber = Utils.castView(view, R.id.tv_phoneNumber, "field 'tvPhoneNumber'", TextView.class);
    tvPhoneNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exit, "field 'tvExit' and method 'onClick'");
    target.tvExit = Utils.castView(view, R.id.tv_exit, "field 'tvExit'", TextView.class);
    tvExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sex, "field 'tvSex' and method 'onClick'");
    target.tvSex = Utils.castView(view, R.id.tv_sex, "field 'tvSex'", TextView.class);
    tvSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // The target is cleared before anything else, so a second unbind call throws here instead of
    // working on fields already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.civ = null;
    target.tvUserAccount = null;
    target.tvNickName = null;
    target.tvObode = null;
    target.tvBirthday = null;
    target.tv = null;
    target.tvSignal = null;
    target.tvEmail = null;
    target.tvQQAccount = null;
    target.tvPhoneNumber = null;
    target.tvExit = null;
    target.tvSex = null;

    // The saved views drop their listeners, each of which holds the activity, so the views no
    // longer call back into it.
    civView.setOnClickListener(null);
    civView = null;
    tvNickNameView.setOnClickListener(null);
    tvNickNameView = null;
    tvObodeView.setOnClickListener(null);
    tvObodeView = null;
    tvBirthdayView.setOnClickListener(null);
    tvBirthdayView = null;
    tvSignalView.setOnClickListener(null);
    tvSignalView = null;
    tvEmailView.setOnClickListener(null);
    tvEmailView = null;
    tvQQAccountView.setOnClickListener(null);
    tvQQAccountView = null;
    tvPhoneNumberView.setOnClickListener(null);
    tvPhoneNumberView = null;
    tvExitView.setOnClickListener(null);
    tvExitView = null;
    tvSexView.setOnClickListener(null);
    tvSexView = null;
  }
}
