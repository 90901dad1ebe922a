/*
 * Builds and shows three kinds of dialog over an activity: a spinner with a message, a two-button
 * question whose answers go to one OnDialogClickListener, and a permission notice whose confirm
 * button opens this app's details page in the system settings. Each method calls show() itself, so
 * the caller always gets a dialog that is already on screen. loading and showBasicDialog return
 * that dialog so the caller can dismiss it later, while the permission dialog is left to its own
 * buttons. Since they create and show views, they belong on the main thread with a live activity.
 */
package com.melteren.watermeter.util.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading, question and permission dialogs of the modules era.
 */
public class DialogUtil {

    /** Answer of showBasicDialog: isConfirm is true for the confirm button. */
    public interface OnDialogClickListener {
        /**
         * dialog is the same AlertDialog that showBasicDialog returned, so a listener can dismiss
         * or inspect it without keeping the return value.
         */
        void onClick(Dialog dialog, boolean isConfirm);
    }

    /** A shown, non-cancelable spinner with msg beside it. */
    public static Dialog loading(Activity activity, String msg) {
        Dialog dialog = new Dialog(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp turned into pixels with the activity's density, e.g. 32 px at density 2.0; the
        // cast drops any fraction.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setText(msg);
        // Only a left padding, so the text sits one pad to the right of the spinner.
        text.setPadding(pad, 0, 0, 0);
        layout.addView(text);
        dialog.setContentView(layout);
        // Neither the back key nor a tap outside closes it, so the caller must keep the returned
        // dialog and dismiss it, or it stays up.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /** A shown question dialog; both buttons report to listener. */
    public static Dialog showBasicDialog(Activity activity, String title, String msg, String negative,
                                         String positive, final OnDialogClickListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .create();
        // Buttons are set on the created dialog rather than on the builder so the handlers can
        // capture the final dialog variable and pass it to the listener; an AlertDialog button
        // still closes the dialog after its handler runs.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // A null listener is allowed; the button then only closes the dialog.
                if (listener != null) {
                    listener.onClick(dialog, false);
                }
            }
        });
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) {
                    listener.onClick(dialog, true);
                }
            }
        });
        dialog.show();
        return dialog;
    }

    /** Tells that a permission is missing and offers the app's system settings page. */
    public static void showPermissionSettingDialog(final Activity activity, String title, String msg) {
        // Not returned to the caller; the negative button has a null listener, so it only closes
        // the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The data uri has the form package:<this app's package name>, which
                        // selects this app's own details page.
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .show();
    }
}
