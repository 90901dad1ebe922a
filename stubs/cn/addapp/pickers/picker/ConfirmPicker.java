// Stand-in for addapp android-pickers (not served by any registry): only the members this app calls.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * A dialog holding one or more wheels (NumberPicker) with OK and Cancel; OK hands the wheels'
 * values to the subclass.
 */
public abstract class ConfirmPicker {
    protected final Activity activity;
    private CharSequence title = "";
    private AlertDialog dialog;
    private boolean canLoop = true;
    private boolean lineVisible = true;
    private int textSize = 16;
    private int topPadding;
    private boolean weightEnable;
    private float weightWidth = 1f;
    private int itemWidth;

    protected ConfirmPicker(Activity activity) {
        this.activity = activity;
    }

    public void setTitleText(CharSequence title) {
        this.title = title;
        if (dialog != null) {
            dialog.setTitle(title);
        }
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    /** Wheel (3D) look or flat list look: the stand-in draws one look only. */
    public void setWheelModeEnable(boolean enable) {
    }

    public void setWeightEnable(boolean enable) {
        weightEnable = enable;
    }

    public void setWeightWidth(float weightWidth) {
        this.weightWidth = weightWidth;
    }

    /** Width of a wheel in dp when weights are off. */
    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setLineVisible(boolean visible) {
        lineVisible = visible;
    }

    /** Colour of the selection lines: NumberPicker offers no way to set it, so it is ignored. */
    public void setLineColor(int color) {
    }

    /** Text size in sp. */
    public void setTextSize(int size) {
        textSize = size;
    }

    /** Room above the wheels in dp. */
    public void setTopPadding(int padding) {
        topPadding = padding;
    }

    public void show() {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        row.setPadding(0, dp(topPadding), 0, 0);
        for (NumberPicker wheel : makeWheels()) {
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                    activity.getResources().getDisplayMetrics()));
            wheel.setSelectionDividerHeight(lineVisible ? dp(1) : 0);
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            LinearLayout.LayoutParams params = weightEnable
                    ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weightWidth)
                    : new LinearLayout.LayoutParams(itemWidth > 0 ? dp(itemWidth) : LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            row.addView(wheel, params);
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(row)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, which) -> onSubmit())
                .create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** The wheels, left to right, each already holding its values. */
    protected abstract NumberPicker[] makeWheels();

    /** Called on OK with the wheels as they stand. */
    protected abstract void onSubmit();

    /** Puts values on a wheel, selects one (clamped into range) and applies the loop setting. */
    protected void setValues(NumberPicker wheel, String[] values, int selected) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, values.length - 1));
        wheel.setDisplayedValues(values.length == 0 ? new String[]{""} : values);
        wheel.setValue(Math.max(0, Math.min(selected, values.length - 1)));
        wheel.setWrapSelectorWheel(canLoop);
    }

    private int dp(int value) {
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
