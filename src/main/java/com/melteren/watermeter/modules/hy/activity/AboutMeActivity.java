/*
 * Shows the installed app version, read through ToolKit.currentAPKVersionName, under a fixed
 * header, and closes when the header's back area is tapped. The activity declares
 * SBEditContract.View, but its contract methods are empty bodies.
 */
package com.melteren.watermeter.modules.hy.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.modules.sbgl.contract.SBEditContract;
import com.melteren.watermeter.util.ToolKit;

public class AboutMeActivity extends BaseActivity implements SBEditContract.View {
    private LinearLayout ll_backLayout;
    private TextView tv_layer_head, tv;

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutme);
        tv_layer_head = (TextView) findViewById(R.id.tv_layer_head);
        tv = (TextView) findViewById(R.id.tv);
        tv_layer_head.setText("版本");
        ll_backLayout = (LinearLayout) findViewById(R.id.back_layout);

        ll_backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The text becomes a fixed label followed by the version name string returned for this
        // context.
        String currentVersionName = ToolKit.currentAPKVersionName(this);
        tv.setText("当前版本："+ currentVersionName);


    }

    /**
     * This and the following contract methods hold no behaviour, and nothing in this activity
     * calls them.
     */
    @Override
    public void clearDate() {

    }

    @Override
    public void showToastMessage(String message) {

    }

    @Override
    public void finishView() {

    }

    @Override
    public void setPresenter(SBEditContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        return null;
    }


}
