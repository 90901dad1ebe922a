/*
 * Add-device screen: the user types a meter number, and the button hides the keyboard and calls
 * ADDSBPresenter.getMeter. The presenter reads the number back through getSBnumber and answers
 * through the View methods: toasts, setSBnumber, clearDate and finishView. The presenter is
 * attached and subscribed in onCreate, then detached and unsubscribed in onDestroy.
 */
package com.melteren.watermeter.modules.sbgl.acticity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.modules.sbgl.contract.ADDSBContract;
import com.melteren.watermeter.modules.sbgl.presenter.ADDSBPresenter;
import com.melteren.watermeter.util.utils.T;

/**
 * Add-device screen: the user types a meter number and the presenter looks the meter up; a found
 * meter opens ADDDetailActivity and this screen closes.
 */
public class ADDSBActivity extends BaseActivity implements ADDSBContract.View {

    private TextView tv_layer_head;
    private LinearLayout ll_backLayout;
    private EditText et_sbnumber;
    private Button add_bt;
    private ADDSBPresenter addsbPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addsb);
        addsbPresenter = new ADDSBPresenter();
        addsbPresenter.attachToView(this);
        // subscribe runs right after attachToView, before the views are bound, so presenter work
        // started here must not touch the fields below yet.
        addsbPresenter.subscribe();
        tv_layer_head = (TextView) findViewById(R.id.tv_layer_head);
        tv_layer_head.setText("添加设备");
        et_sbnumber = (EditText) findViewById(R.id.et_sbnumber);
        ll_backLayout = (LinearLayout) findViewById(R.id.back_layout);
        ll_backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        add_bt = (Button) findViewById(R.id.add_bt);
        add_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getMeter itself reads the number back through getSBnumber, so no argument is
                // passed.
                hiddenKeyBoard(et_sbnumber);
                addsbPresenter.getMeter();
            }
        });
    }

    @Override
    protected String getPageTitle() {
        return "添加设备";
    }

    @Override
    public void showToastMessage(String message) {
        T.showToastSafe(message);
    }

    @Override
    public void setSBnumber(String sbgl) {
        et_sbnumber.setText(sbgl);
    }

    @Override
    public String getSBnumber() {
        // Trimmed, so a number typed with spaces around it is sent without them, and
        // whitespace-only input becomes empty.
        return et_sbnumber.getText().toString().trim();
    }

    @Override
    public void clearDate() {
        // Empties the input field.
        et_sbnumber.setText("");
    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void setPresenter(ADDSBContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        addsbPresenter.detachView();
        addsbPresenter.unSubscribe();
    }
}
