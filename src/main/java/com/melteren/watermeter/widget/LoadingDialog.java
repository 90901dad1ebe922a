/*
 * A Dialog on the caller's theme whose content is built in code: a rounded card holding a spinner
 * above a white text line. The text is set in the constructor and can be replaced by setmText
 * while the dialog shows. Showing and dismissing are up to the caller.
 */
package com.melteren.watermeter.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Progress dialog: a spinner over a line of text that can change while it shows.
 */
public class LoadingDialog extends Dialog {

    private final TextView tvText;

    public LoadingDialog(Context context, int themeResId, String text) {
        super(context, themeResId);
        float density = context.getResources().getDisplayMetrics().density;
        // 20 dp of padding around the content; half of it (10 dp) separates the text from the
        // spinner.
        int pad = (int) (20 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(8 * density);
        layout.setBackground(bg);
        layout.addView(new ProgressBar(context));
        tvText = new TextView(context);
        tvText.setTextColor(Color.WHITE);
        tvText.setPadding(0, pad / 2, 0, 0);
        tvText.setText(text);
        layout.addView(tvText);
        // Cancel behaviour is not changed here, so Dialog's defaults apply.
        setContentView(layout);
    }

    /**
     * Changes a view, so it belongs on the main thread.
     */
    public void setmText(String text) {
        tvText.setText(text);
    }
}
