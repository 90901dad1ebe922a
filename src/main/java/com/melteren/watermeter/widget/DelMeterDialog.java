/*
 * A themed two-button dialog that reports the user's choice through an addContract callback: the
 * delete view sends "1" and the other view sends "2" via showData. setOnBack must supply the
 * callback before either view is tapped, because each listener reads the field only at click time.
 */
package com.melteren.watermeter.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melteren.watermeter.R;
import com.melteren.watermeter.modules.gl.contract.addContract;

public class DelMeterDialog extends Dialog {

    TextView comdialog_title,  comdialog_bt,deldialog_bt;

    /**
     * Receives the choice code; it stays null until setOnBack is called.
     */
    addContract addcontract;

    public DelMeterDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    public void setOnBack(addContract onBack){
        this.addcontract = onBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_delmeterdialog);
        comdialog_title = (TextView) findViewById(R.id.comdialog_title);

        comdialog_bt = (TextView) findViewById(R.id.comdialog_bt);
        deldialog_bt = (TextView) findViewById(R.id.deldialog_bt);

        // Neither listener dismisses the dialog, so the callback decides what happens next.
        deldialog_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addcontract.showData("1");
            }
        });

        comdialog_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addcontract.showData("2");
            }
        });

    }

}
