/*
 * A themed version dialog that inflates its layout when created and binds a title, a message, a
 * confirm view and a cancel view; callers then fill it through one of two justShowMsg overloads,
 * which attach click listeners and set text. Both overloads use the views found in onCreate, so
 * the dialog must already be created (show() does this) before either is called.
 */
package com.melteren.watermeter.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melteren.watermeter.R;

public class CustomDialogVersion extends Dialog {

    TextView comdialog_title, comdialog_msg,
            comdialog_bt,cancel_bt;

    public CustomDialogVersion(Context context) {
        super(context, R.style.MyDialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_versiondialog);
        comdialog_title = (TextView) findViewById(R.id.comdialog_title);
        comdialog_msg = (TextView) findViewById(R.id.comdialog_msg);
        comdialog_bt = (TextView) findViewById(R.id.comdialog_bt);
        cancel_bt = (TextView) findViewById(R.id.cancel_bt);
    }


    /**
     * When type is false the cancel view is set to GONE, and nothing here makes it visible again,
     * so a later call with true leaves it hidden.
     */
    public void justShowMsg(String msg, View.OnClickListener okBtn,View.OnClickListener cancleBtn,boolean type) {

        comdialog_bt.setOnClickListener(okBtn);
        cancel_bt.setOnClickListener(cancleBtn);
        comdialog_msg.setText(msg);
        if(!type){
            cancel_bt.setVisibility(View.GONE);
        }

    }

    /**
     * Sets only the confirm listener plus the title and message; the cancel view keeps whatever
     * listener and visibility it already had.
     */
    public void justShowMsg(String title, String msg,
                            View.OnClickListener rightBtn) {
        comdialog_bt.setOnClickListener(rightBtn);
        comdialog_title.setText(title);
        comdialog_msg.setText(msg);

    }

}
