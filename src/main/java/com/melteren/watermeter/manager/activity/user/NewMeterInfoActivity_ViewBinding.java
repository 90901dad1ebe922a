/*
 * Finds the balance, range, last-payment, input, layout and button views in the given tree and
 * stores them in the activity's fields. Clicks on imgEdit, btnConnect and btnScan all go to the
 * activity's single OnClick method, which tells them apart by view id. Each click goes through a
 * ButterKnife listener that ignores quick repeat clicks. unbind nulls every field and removes the
 * three listeners, and can run only once.
 */
package com.melteren.watermeter.manager.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melteren.watermeter.R;

public class NewMeterInfoActivity_ViewBinding implements Unbinder {
    private NewMeterInfoActivity target;

    /**
     * These three fields keep the clickable views (imgEdit, btnConnect, btnScan) so unbind can
     * detach their listeners after the activity's fields are gone.
     */
    private View view2131296432;
    private View view2131296305;
    private View view2131296311;

    @UiThread
    public NewMeterInfoActivity_ViewBinding(NewMeterInfoActivity target) {
        // Uses the window's decor view as the root, so setContentView must have run before
        // binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewMeterInfoActivity_ViewBinding(final NewMeterInfoActivity target, View source) {
        this.target = target;

        View view;
        target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tvBalance, "field 'tvBalance'", TextView.class);
        target.tvRange = Utils.findRequiredViewAsType(source, R.id.tvRange, "field 'tvRange'", TextView.class);
        target.tvLastPayMoney = Utils.findRequiredViewAsType(source, R.id.tvLastPayMoney, "field 'tvLastPayMoney'", TextView.class);
        view = Utils.findRequiredView(source, R.id.imgEdit, "field 'imgEdit' and method 'OnClick'");
        target.imgEdit = Utils.castView(view, R.id.imgEdit, "field 'imgEdit'", ImageView.class);
        view2131296432 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.etOldMeterMoney = Utils.findRequiredViewAsType(source, R.id.etOldMeterMoney, "field 'etOldMeterMoney'", EditText.class);
        target.etMeterNo = Utils.findRequiredViewAsType(source, R.id.etMeterNo, "field 'etMeterNo'", EditText.class);
        target.llNew = Utils.findRequiredViewAsType(source, R.id.llNew, "field 'llNew'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btnConnect, "field 'btnConnect' and method 'OnClick'");
        target.btnConnect = Utils.castView(view, R.id.btnConnect, "field 'btnConnect'", Button.class);
        view2131296305 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
        // The view with id v1 is stored in the activity's field vl as a plain View, because only
        // its visibility is changed.
        target.vl = Utils.findRequiredView(source, R.id.v1, "field 'vl'");
        // btnScan has no field in the activity; only its click is wired, so it is reached in
        // unbind through the stored reference alone.
        view = Utils.findRequiredView(source, R.id.btnScan, "method 'OnClick'");
        view2131296311 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NewMeterInfoActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvBalance = null;
        target.tvRange = null;
        target.tvLastPayMoney = null;
        target.imgEdit = null;
        target.etOldMeterMoney = null;
        target.etMeterNo = null;
        target.llNew = null;
        target.btnConnect = null;
        target.rl = null;
        target.vl = null;

        // Listeners are removed through the stored references, because the activity's own fields
        // were set to null just above.
        view2131296432.setOnClickListener(null);
        view2131296432 = null;
        view2131296305.setOnClickListener(null);
        view2131296305 = null;
        view2131296311.setOnClickListener(null);
        view2131296311 = null;
    }
}
