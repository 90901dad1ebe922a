/*
 * A centred loading dialog with the background dimmed by half, built through static factories:
 * each createDialog call makes a new instance with the Custom_Progress theme and custom_progress
 * layout and stores it in a shared static field. The instance methods work on that static field
 * rather than on this, so they act on whichever dialog was created last; onWindowFocusChanged
 * starts the image's frame animation and setMessage fills the info text.
 */
package com.melteren.watermeter.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melteren.watermeter.R;

public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context);
    }

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Shared by all callers and overwritten by each createDialog call, so it reaches only the most
     * recent dialog.
     */
    private static CustomProgressDialog customProgressDialog = null;

    /**
     * The layout is set before the window attributes are changed; dimAmount 0.5 on its 0 to 1
     * scale darkens what lies behind by half.
     */
    public static CustomProgressDialog createDialog(Context context) {
        customProgressDialog = new CustomProgressDialog(context, R.style.Custom_Progress);
        customProgressDialog.setContentView(R.layout.custom_progress);
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        WindowManager.LayoutParams lp = customProgressDialog.getWindow().getAttributes();
        lp.dimAmount = 0.5f;
        customProgressDialog.getWindow().setAttributes(lp);

        return customProgressDialog;
    }
    
    /**
     * Same as the one-argument factory plus setCancelable, so passing false stops the back key
     * from closing the dialog.
     */
    public static CustomProgressDialog createDialog(Context context,boolean cancel) {
        customProgressDialog = new CustomProgressDialog(context, R.style.Custom_Progress);
        customProgressDialog.setContentView(R.layout.custom_progress);
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        WindowManager.LayoutParams lp = customProgressDialog.getWindow().getAttributes();
        lp.dimAmount = 0.5f;
        customProgressDialog.getWindow().setAttributes(lp);
        customProgressDialog.setCancelable(cancel);
        return customProgressDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // Before any factory has run the static field is null, and no animation is started.
        if (customProgressDialog == null) {
            return;
        }

        ImageView imageView = (ImageView) customProgressDialog.findViewById(R.id.custom_img);
        // The image's background must be an AnimationDrawable; it is started here, once the window
        // has focus, rather than while the dialog is being built.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();
    }

    public  CustomProgressDialog setTitile(String strTitle){
        return customProgressDialog;
    }

    public CustomProgressDialog setMessage(String strMessage) {
        TextView tvMsg = (TextView) customProgressDialog.findViewById(R.id.custom_info);

        // A layout without custom_info leaves the message unset instead of failing.
        if (tvMsg != null) {
            tvMsg.setText(strMessage);
        }

        return customProgressDialog;
    }
}
