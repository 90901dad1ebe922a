/*
 * Finds the tab layout, pager and add icon in the given view tree and stores them in the
 * activity's fields. It sends clicks on the icon to the activity's onClick through a ButterKnife
 * listener that ignores quick repeat clicks. unbind clears the fields and the listener, and can
 * run only once.
 */
package com.melteren.watermeter.manager.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melteren.watermeter.R;
import com.melteren.watermeter.customView.CustomViewPager;

public class ManagerLevelTwoAreaActivity_ViewBinding implements Unbinder {
    private ManagerLevelTwoAreaActivity target;

    /**
     * Kept so that unbind can remove the click listener after the activity's own field has been
     * set to null.
     */
    private View view2131296438;

    @UiThread
    public ManagerLevelTwoAreaActivity_ViewBinding(ManagerLevelTwoAreaActivity target) {
        // Uses the window's decor view as the root, so setContentView must have run before
        // binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ManagerLevelTwoAreaActivity_ViewBinding(final ManagerLevelTwoAreaActivity target, View source) {
        this.target = target;

        View view;
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", CustomViewPager.class);
        view = Utils.findRequiredView(source, R.id.imgRight, "field 'imgRight' and method 'onClick'");
        target.imgRight = Utils.castView(view, R.id.imgRight, "field 'imgRight'", ImageView.class);
        view2131296438 = view;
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
        ManagerLevelTwoAreaActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;
        target.imgRight = null;

        view2131296438.setOnClickListener(null);
        view2131296438 = null;
    }
}
