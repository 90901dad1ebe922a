/*
 * Lets the user change a meter's name and returns the new name to the caller. Unless the intent's
 * "type" is "add", saving goes through SBEditPresenter.editMeter with the "id" extra. finishView
 * sends the text back under "name" with result code 10002, which SBDetailActivity matches after
 * its request 10001.
 */
package com.melteren.watermeter.modules.sbgl.acticity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.modules.sbgl.contract.SBEditContract;
import com.melteren.watermeter.modules.sbgl.presenter.SBEditPresenter;

public class SBEditActivity extends BaseActivity implements SBEditContract.View, View.OnClickListener {
    private EditText sb_number;
    private Button add_bt;
    private SBEditPresenter editSBPresenter;
    private TextView tv_layer_head;
    private LinearLayout ll_backLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sbedit);
        editSBPresenter = new SBEditPresenter();
        editSBPresenter.attachToView(this);
        editSBPresenter.subscribe();

        tv_layer_head = findViewById(R.id.tv_layer_head);
        tv_layer_head.setText("修改设备信息");
        sb_number = findViewById(R.id.sb_number);
        add_bt = findViewById(R.id.add_bt);
        add_bt.setOnClickListener(this);
        // The caller passes the current name as "tag", so the field starts with it.
        String tag = getIntent().getStringExtra("tag");
        sb_number.setText(tag);
        ll_backLayout = findViewById(R.id.back_layout);
        ll_backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void clearDate() {

    }

    @Override
    public void showToastMessage(String message) {

    }

    @Override
    public void finishView() {
        Intent intent = new Intent();
        intent.putExtra("name", sb_number.getText().toString());
        // 10002 is the result code SBDetailActivity checks; the field is read at finish time, not
        // when the screen opened.
        setResult(10002, intent);
        finish();
    }

    @Override
    public void setPresenter(SBEditContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_bt:
                String type = getIntent().getStringExtra("type");
                // In add mode nothing goes to the presenter; the typed name goes straight back to
                // the caller.
                if ("add".equals(type)) {
                    finishView();
                } else {
                    editSBPresenter.editMeter(getIntent().getStringExtra("id"), sb_number.getText().toString());
                }
                break;


        }

    }
}
