/*
 * Edits one user field in a single text box. The detail screen passes "type", the field key, and
 * "tag", the current value; tag prefills the box, and the add button sends the type plus the typed
 * text to this screen's own YHDetailPresenter through updateUser. The presenter closes the screen
 * by calling finishView.
 */
package com.melteren.watermeter.modules.yhdl.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.modules.yhdl.contract.YHContract;
import com.melteren.watermeter.modules.yhdl.presenter.YHDetailPresenter;

public class YHEditActivity extends BaseActivity implements YHContract.View, View.OnClickListener{

    @Override
    public void setPresenter(YHContract.Presenter presenter) {

    }

    @Override
    public void finishView() {
// The presenter's only way to close this screen; the back layout closes it directly.
finish();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showImageView(String imgUrl) {

    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_bt:
                // "type" is read again from the intent at click time; whatever is in the box is
                // sent, including empty text.
                editSBPresenter.updateUser(  getIntent().getStringExtra("type"),
                        sb_number.getText().toString());
                break;
        }
    }
    private EditText sb_number;
    private Button add_bt;
    private LinearLayout ll_backLayout;
    private YHDetailPresenter editSBPresenter;
    private TextView tv_layer_head;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sbedit);

        // A separate presenter instance from the detail screen, attached to this view so its
        // finishView reaches this activity.
        editSBPresenter = new YHDetailPresenter();
        editSBPresenter.attachToView(this);
        editSBPresenter.subscribe();

        tv_layer_head  = (TextView) findViewById(R.id.tv_layer_head);
        tv_layer_head.setText("修改信息");

        sb_number = (EditText) findViewById(R.id.sb_number);
        add_bt = (Button) findViewById(R.id.add_bt);
        add_bt.setOnClickListener(this);

        // A missing "tag" extra gives null, which leaves the box empty.
        sb_number.setText( getIntent().getStringExtra("tag"));
        ll_backLayout = (LinearLayout) findViewById(R.id.back_layout);
        ll_backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }



}
