/*
 * Builds the whole dialog in code on the MyDialog style: a title, a number field and a row of two
 * equal-width text buttons, all sized in dp through the screen density. A caller registers an
 * addContract through setOnBack; confirm then passes the field's text to it and leaves the dialog
 * open. When no contract is registered, confirm only closes the dialog, like cancel.
 */
package com.melteren.watermeter.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melteren.watermeter.R;
import com.melteren.watermeter.modules.gl.contract.addContract;

/**
 * Asks for the code of the new meter when a meter is changed. Confirm hands the trimmed code
 * (possibly empty) to setOnBack's showData; the caller dismisses. Cancel dismisses.
 */
public class AddMeterDialog extends Dialog {

    /**
     * Null until setOnBack; it is read on each confirm click, so it can be set or replaced after
     * construction.
     */
    private addContract addcontract;
    private final EditText edNumber;

    public AddMeterDialog(Context context) {
        super(context, R.style.MyDialog);
        // Every size is dp times density: at density 2.0, pad is 32 px and the minimum width is
        // 560 px.
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The minimum width keeps the dialog from shrinking to the width of its title.
        root.setMinimumWidth((int) (280 * density));
        // The rounded card with an 8 dp radius is the dialog's visible body.
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        root.setBackground(bg);

        TextView title = new TextView(context);
        title.setText("请输入新表号");
        title.setTextSize(17);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        title.setPadding(pad, pad, pad, pad);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        edNumber = new EditText(context);
        // The numeric input type brings up a number keyboard for the meter code.
        edNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
        edNumber.setHint("新表号");
        LinearLayout.LayoutParams edParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        edParams.setMargins(pad, 0, pad, pad);
        root.addView(edNumber, edParams);

        LinearLayout buttons = new LinearLayout(context);
        TextView cancel = button(context, "取消", Color.GRAY, pad);
        TextView sure = button(context, "确定", Color.parseColor("#1E88E5"), pad);
        // Width 0 with weight 1 each splits the row in half, whatever the label lengths.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(sure, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field is passed on as "", so the receiver has to check for it.
                if (addcontract != null) {
                    addcontract.showData(edNumber.getText().toString().trim());
                } else {
                    // With nobody to take the code, confirm just closes the dialog.
                    dismiss();
                }
            }
        });
        setContentView(root);
    }

    /**
     * Buttons are plain TextViews with click listeners, styled alike apart from text and color.
     */
    private static TextView button(Context context, String text, int color, int pad) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(16);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        button.setPadding(pad, pad, pad, pad);
        return button;
    }

    /**
     * Can be called at any time before confirm; passing null brings back the close-only behaviour.
     */
    public void setOnBack(addContract addcontract) {
        this.addcontract = addcontract;
    }
}
