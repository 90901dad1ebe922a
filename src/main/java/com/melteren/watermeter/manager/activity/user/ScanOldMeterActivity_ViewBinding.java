/*
 * Finds the scan animation, countdown, time text and two buttons in the given view tree and stores
 * them in the activity's fields. Clicks on the re-scan and skip buttons both go to the activity's
 * OnClick method through a ButterKnife listener that ignores quick repeat clicks. unbind nulls the
 * fields and removes both listeners, and can run only once.
 */
package com.melteren.watermeter.manager.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melteren.watermeter.R;
import com.melteren.watermeter.customView.BlueScanView;
import com.melteren.watermeter.customView.CountdownViewScanDevice;

public class ScanOldMeterActivity_ViewBinding implements Unbinder {
    private ScanOldMeterActivity target;

    /**
     * These two fields keep the re-scan and skip buttons so unbind can remove their listeners
     * after the activity's fields are cleared.
     */
    private View view2131296309;
    private View view2131296312;

    @UiThread
    public ScanOldMeterActivity_ViewBinding(ScanOldMeterActivity target) {
        // Uses the window's decor view as the root, so the layout must already be set when
        // binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScanOldMeterActivity_ViewBinding(final ScanOldMeterActivity target, View source) {
        this.target = target;

        View view;
        target.blueScanView = Utils.findRequiredViewAsType(source, R.id.blueScanView, "field 'blueScanView'", BlueScanView.class);
        target.countdownView = Utils.findRequiredViewAsType(source, R.id.countdownView, "field 'countdownView'", CountdownViewScanDevice.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        // Both buttons share one handler, so OnClick must tell them apart by view id.
        view = Utils.findRequiredView(source, R.id.btnReScan, "field 'btnReScan' and method 'OnClick'");
        target.btnReScan = Utils.castView(view, R.id.btnReScan, "field 'btnReScan'", Button.class);
        view2131296309 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnSkip, "field 'btnSkip' and method 'OnClick'");
        target.btnSkip = Utils.castView(view, R.id.btnSkip, "field 'btnSkip'", Button.class);
        view2131296312 = view;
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
        ScanOldMeterActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.blueScanView = null;
        target.countdownView = null;
        target.tvTime = null;
        target.btnReScan = null;
        target.btnSkip = null;

        // Listeners are removed through the stored references, because the activity's own fields
        // were set to null just above.
        view2131296309.setOnClickListener(null);
        view2131296309 = null;
        view2131296312.setOnClickListener(null);
        view2131296312 = null;
    }
}
