/*
 * Dialog that builds its whole layout in code in the constructor: a title, a message, a hidden
 * EditText, and a row of two equal-weight buttons with cancel hidden. The setters only change
 * those views. The sure button picks one action: the edit listener with trimmed input if the input
 * is visible, else the sure listener, else dismiss. When a listener is called, the dialog is not
 * dismissed, so the listener must close it if it should.
 */
package com.melteren.watermeter.customView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Message, question and input dialog of the MyApp era. The view is built with the dialog, so
 * the setters work before and after show(). One button (sure) unless showTwoBtn(); the input
 * field shows after setInputType(). A button without a listener closes the dialog.
 */
public class MyDialog extends Dialog {

    /**
     * Sure-button callback. It is called instead of dismiss, so it must close the dialog itself
     * when needed.
     */
    public interface DialogSureListener {
        void OnSureClick(View view);
    }

    public interface DialogOnCancelListener {
        void OnCancelClick(View view);
    }

    /**
     * Receives the trimmed input text; it is only used while etInput is visible.
     */
    public interface DialogEditListener {
        void onEditClick(View view, String inputValue);
    }

    private final TextView tvTitle;
    private final TextView tvMessage;
    /**
     * Public, so callers can preset or read the text directly as well as through setInputType.
     */
    public EditText etInput;
    private final TextView btnCancel;
    private final TextView btnSure;
    private DialogSureListener sureListener;
    private DialogOnCancelListener cancelListener;
    private DialogEditListener editListener;

    public MyDialog(Context context) {
        this(context, true);
    }

    /** cancelable: whether Back and touches outside close the dialog. */
    public MyDialog(Context context, boolean cancelable) {
        super(context);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        float density = context.getResources().getDisplayMetrics().density;
        // 16 dp, such as 48 px at density 3. Half of it pads the space between title and message.
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // At least 280 dp wide, however short the texts are.
        root.setMinimumWidth((int) (280 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        // Rounded white card. Its corners only show because the window background is made
        // transparent at the end of the constructor.
        root.setBackground(bg);

        tvTitle = new TextView(context);
        tvTitle.setTextSize(18);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setPadding(pad, pad, pad, pad / 2);
        root.addView(tvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tvMessage = new TextView(context);
        tvMessage.setTextSize(15);
        tvMessage.setTextColor(Color.DKGRAY);
        tvMessage.setGravity(Gravity.CENTER);
        tvMessage.setPadding(pad, pad / 2, pad, pad);
        root.addView(tvMessage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        etInput = new EditText(context);
        // GONE, so it takes no space until setInputType.
        etInput.setVisibility(View.GONE);
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputParams.setMargins(pad, 0, pad, pad);
        root.addView(etInput, inputParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        btnCancel = makeButton(context, "取消", Color.GRAY, pad);
        // Cancel stays GONE until showTwoBtn. Until then sure fills the row alone, because width 0
        // with weight 1 shares the row among visible children.
        btnCancel.setVisibility(View.GONE);
        btnSure = makeButton(context, "确定", Color.parseColor("#1E88E5"), pad);
        buttons.addView(btnCancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(btnSure, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.OnCancelClick(v);
                } else {
                    dismiss();
                }
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because of the visibility check, an edit listener set without setInputType is
                // skipped, and the click falls through to the sure listener or dismiss.
                if (editListener != null && etInput.getVisibility() == View.VISIBLE) {
                    editListener.onEditClick(v, etInput.getText().toString().trim());
                } else if (sureListener != null) {
                    sureListener.OnSureClick(v);
                } else {
                    dismiss();
                }
            }
        });
        // The content view is set inside the constructor, which is why the setters may run before
        // show.
        setContentView(root);
        if (getWindow() != null) {
            // Replaces the default window background so only the rounded drawable is visible.
            getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
        }
    }

    private static TextView makeButton(Context context, String text, int color, int pad) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(16);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        button.setPadding(pad, pad, pad, pad);
        return button;
    }

    /**
     * Overridden so the title goes into tvTitle instead of the platform title area.
     */
    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        tvTitle.setText(titleId);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    /** Gravity of the message text. */
    public void changesTextPosition(int gravity) {
        // Takes Gravity constants, for example Gravity.LEFT | Gravity.CENTER_VERTICAL.
        tvMessage.setGravity(gravity);
    }

    public void setButtonName(String left, String right) {
        // The left text goes to cancel and the right text to sure; the left button only shows
        // after showTwoBtn.
        btnCancel.setText(left);
        btnSure.setText(right);
    }

    public void setRightBtnStr(String right) {
        btnSure.setText(right);
    }

    public void showTwoBtn() {
        btnCancel.setVisibility(View.VISIBLE);
    }

    /** Shows the input field with this input type and at most maxLength characters. */
    public void setInputType(int inputType, int maxLength) {
        etInput.setVisibility(View.VISIBLE);
        etInput.setInputType(inputType);
        // Replaces any existing filters with this one length filter.
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setOnSureListener(DialogSureListener listener) {
        this.sureListener = listener;
    }

    public void setOnCancelClick(DialogOnCancelListener listener) {
        this.cancelListener = listener;
    }

    public void setOnEditListener(DialogEditListener listener) {
        this.editListener = listener;
    }
}
