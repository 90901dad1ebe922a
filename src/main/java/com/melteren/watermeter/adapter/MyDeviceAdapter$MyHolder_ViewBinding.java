/*
 * Connects the four view fields of a MyDeviceAdapter holder to views found by id in the row, and
 * later clears them. The constructor fails at once through findRequiredViewAsType when a view is
 * absent or has another type, and names the field in the error. unbind nulls every field and may
 * run only once.
 */
package com.melteren.watermeter.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melteren.watermeter.R;

public class MyDeviceAdapter$MyHolder_ViewBinding implements Unbinder {

    private MyDeviceAdapter.MyHolder target;

    @UiThread
    public MyDeviceAdapter$MyHolder_ViewBinding(MyDeviceAdapter.MyHolder target, View source) {
        this.target = target;

        target.pop_item = Utils.findRequiredViewAsType(source, R.id.pop_item, "field 'pop_item'", LinearLayout.class);
        target.imgUser = Utils.findRequiredViewAsType(source, R.id.img_user, "field 'imgUser'", ImageView.class);
        target.tvMeterName = Utils.findRequiredViewAsType(source, R.id.tv_meterName, "field 'tvMeterName'", TextView.class);
        target.tvItemDelete = Utils.findRequiredViewAsType(source, R.id.tv_itemDelete, "field 'tvItemDelete'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyDeviceAdapter.MyHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding must be released
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pop_item = null;
        target.imgUser = null;
        target.tvMeterName = null;
        target.tvItemDelete = null;
    }
}
