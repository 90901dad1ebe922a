package com.melteren.watermeter.modules.gl.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.modules.gl.adapter.GLMeterAdapter;
import com.melteren.watermeter.modules.gl.model.entity.MeterVoBL;
import com.melteren.watermeter.modules.gl.model.repository.GLDataBack;
import com.melteren.watermeter.util.utils.UIUtils;
import com.melteren.watermeter.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作表
 */
public class CZBListActivity extends BaseActivity {

    private ListView lv;
    private LinearLayout navigation_user_layout;
    private LinearLayout bt_content;
    private LinearLayout ll_backLayout;
    private GLMeterAdapter sbglDataAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private List<MeterVoBL> arrayListCurrent = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glczb);
        lv = (ListView) findViewById(R.id.lv);
        ll_backLayout = (LinearLayout) findViewById(R.id.back_layout);
        navigation_user_layout = (LinearLayout) findViewById(R.id.navigation_user_layout);
        bt_content = (LinearLayout) findViewById(R.id.navigation_user_layout);

        // The back control closes this screen without returning a result.
        ll_backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.qyll);
        // The refresh spinner uses the app's primary color.
        swipeRefreshLayout.setColorSchemeColors(UIUtils.getColor(R.color.colorPrimary));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

            }
        });
        // The "tag" extra from the launching Intent is passed to the adapter unchanged, and
        // getStringExtra yields null when the extra is absent.
        sbglDataAdapter = new GLMeterAdapter(getIntent().getStringExtra("tag"), arrayListCurrent, this, new GLDataBack() {
            @Override
            public void writeMeter(String cmd, int type, LoadingDialog loadingDialog, String meterCode, String protocolType, String deviceDataId) {

            }
        });
        lv.setAdapter(sbglDataAdapter);

    }
}
