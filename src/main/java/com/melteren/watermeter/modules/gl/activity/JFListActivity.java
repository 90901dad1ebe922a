/*
 * Shows the charge records for the agent and usercode passed in the intent, using FXPresenter as
 * the data source. The presenter is asked for charges in onCreate and on every pull-to-refresh,
 * and it reports back through showLoading, hideLoading and showJF. The adapter reads from
 * arrayListCurrent, which showJF refills in place. A non-empty deviceCate extra selects a
 * different JFDataAdapter constructor, and the "unit" extra is passed to either one.
 */
package com.melteren.watermeter.modules.gl.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.modules.fx.activity.JFDataAdapter;
import com.melteren.watermeter.modules.fx.contract.FXContract;
import com.melteren.watermeter.modules.fx.model.entity.JFEntity;
import com.melteren.watermeter.modules.fx.model.entity.TJEntity;
import com.melteren.watermeter.modules.fx.presenter.FXPresenter;
import com.melteren.watermeter.util.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class JFListActivity extends BaseActivity implements FXContract.View {

    private LinearLayout ll_backLayout;
    private ListView lv;
    private TextView tv_layer_head;
    private SwipeRefreshLayout swipeRefreshLayout;
    private JFDataAdapter sbglDataAdapter;

    private FXPresenter fXPresenter;
    /**
     * The list backing the adapter; showJF replaces its contents and never reassigns it.
     */
    private List<JFEntity> arrayListCurrent = new ArrayList<>();
    private String unit;
    private LinearLayout zwsj;
    private String agent;
    private String usercode;
    private String deviceCate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jf_activity);
        ll_backLayout = (LinearLayout) findViewById(R.id.back_layout);
        ll_backLayout.setVisibility(View.VISIBLE);

        zwsj = (LinearLayout) findViewById(R.id.zwsj);
        unit = getIntent().getStringExtra("unit");
        ll_backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_layer_head = (TextView) findViewById(R.id.tv_layer_head);
        tv_layer_head.setText("缴费");


        lv = (ListView) findViewById(R.id.lv);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.qyll);

        // Sets the refresh spinner to the app's primary color.
        swipeRefreshLayout.setColorSchemeColors(UIUtils.getColor(R.color.colorPrimary));
        fXPresenter = new FXPresenter();
        fXPresenter.attachToView(this);
        fXPresenter.subscribe();

        agent = getIntent().getStringExtra("agent");
        usercode = getIntent().getStringExtra("usercode");
        deviceCate = getIntent().getStringExtra("deviceCate");
        // The same agent and usercode are reused for every refresh.
        fXPresenter.getCharges(agent, usercode);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fXPresenter.getCharges(agent, usercode);
            }
        });
        // A deviceCate that is null or empty falls back to the three-argument adapter constructor.
        if (deviceCate != null && !"".equals(deviceCate)) {
            sbglDataAdapter = new JFDataAdapter(arrayListCurrent, deviceCate, this, unit);
        } else {
            sbglDataAdapter = new JFDataAdapter(arrayListCurrent, this, unit);
        }

        lv.setAdapter(sbglDataAdapter);

    }

    @Override
    public void setPresenter(FXContract.Presenter presenter) {

    }

    @Override
    public void showLoading() {
        // The presenter uses this pair of methods to drive the pull-to-refresh spinner.
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showToastMessage(String msg) {
    }

    @Override
    public void showJF(List<JFEntity> jfEntities) {
        // An empty result hides the list and shows zwsj, but leaves any earlier rows in
        // arrayListCurrent untouched.
        if (jfEntities.size() == 0) {
            swipeRefreshLayout.setVisibility(View.GONE);
            zwsj.setVisibility(View.VISIBLE);
        } else {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            zwsj.setVisibility(View.GONE);
            // Clear then addAll, followed by notifyDataSetChanged, swaps the rows shown by the
            // adapter in one step.
            arrayListCurrent.clear();
            arrayListCurrent.addAll(jfEntities);
            sbglDataAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Statistics results and the remaining contract callbacks below have no effect on this screen.
     */
    @Override
    public void showTJ(List<TJEntity> tjEntities) {

    }

    @Override
    public void clearDate() {

    }

    @Override
    public void finishView() {

    }

    @Override
    public Context getContext() {
        return null;
    }
}
