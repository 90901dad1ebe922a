/*
 * Shows one category of account records in a pull-to-refresh list, choosing the category from the
 * "tag" intent extra. The activity creates a JLlistPresenter and attaches itself as its view. It
 * asks for page 1 of the chosen type on create, on each resume and on each pull-to-refresh. The
 * presenter answers through showDataList and drives the spinner through showLoading and
 * hideLoading. On destroy the activity detaches from the presenter and cancels its pending
 * requests.
 */
package com.melteren.watermeter.modules.sbcz.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.modules.sbcz.adapter.JLDataAdapter;
import com.melteren.watermeter.modules.sbcz.contract.JLlistContract;
import com.melteren.watermeter.modules.sbcz.model.entity.JLDetail;
import com.melteren.watermeter.modules.sbcz.presenter.JLlistPresenter;
import com.melteren.watermeter.util.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class JLListActivity extends BaseActivity implements JLlistContract.View {
    private LinearLayout      zwsj;
    private ListView lv;
    private JLlistPresenter sBGLPresenter;
    private SwipeRefreshLayout        swipeRefreshLayout;
    private LinearLayout      ll_backLayout;
    private LinearLayout      navigation_user_layout;
    /**
     * Backing list shared with the adapter; it is refilled in place and never replaced, so the
     * adapter keeps reading the same object.
     */
    private List<JLDetail> arrayList      = new ArrayList<>();
    private TextView          tv_layer_head;
    private JLDataAdapter     sbglDataAdapter;
    /**
     * Record type sent to the presenter; it stays 1 when the tag matches none of the branches
     * below.
     */
    private int type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wdac_layout);
        initView();
    }

    private void initView() {
        sBGLPresenter = new JLlistPresenter();
        sBGLPresenter.attachToView(this);
        sBGLPresenter.subscribe();


        tv_layer_head = (TextView) findViewById(R.id.tv_layer_head);
        zwsj = (LinearLayout) findViewById(R.id.zwsj);
        lv = (ListView) findViewById(R.id.lv);
        ll_backLayout = (LinearLayout) findViewById(R.id.back_layout);
        navigation_user_layout = (LinearLayout) findViewById(R.id.navigation_user_layout);
        ll_backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Tag and type values differ: tag "1" requests type 2 (consumption), tag "2" requests type
        // 1 (recharge) and tag "5" requests type 5 (refund). Any other tag leaves type at 1 and
        // leaves the header text unset.
        if (getIntent().getStringExtra("tag").equals("1")) {
            type = 2;
            tv_layer_head.setText("消费记录");

        } else if (getIntent().getStringExtra("tag").equals("2")) {
            type = 1;
            tv_layer_head.setText("充值记录");

        }else if (getIntent().getStringExtra("tag").equals("5")) {
            type = 5;
            tv_layer_head.setText("退款记录");

        }
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.all_booking_swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(UIUtils.getColor(R.color.colorPrimary));

        sBGLPresenter.getAccounts(1,type);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                sBGLPresenter.getAccounts(1,type);
            }
        });
        sbglDataAdapter = new JLDataAdapter(arrayList, JLListActivity.this);
        lv.setAdapter(sbglDataAdapter);

    }

    @Override
    protected String getPageTitle() {
        return "";
    }

    public JLlistPresenter getPresenter() {
        return sBGLPresenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sBGLPresenter.detachView();
        sBGLPresenter.unSubscribe();
    }

    @Override
    public void showDataList(List<JLDetail> arrayList_back) {
        // An empty result hides the list and shows the no-data layout, but it leaves the previous
        // rows in arrayList.
        if(arrayList_back.size()==0){
            swipeRefreshLayout.setVisibility(View.GONE);
            zwsj.setVisibility(View.VISIBLE);
        }else {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            zwsj.setVisibility(View.GONE);
            // Clearing before addAll replaces the rows rather than appending to them, and
            // notifyDataSetChanged then redraws the list from the shared list.
            arrayList.clear();
            arrayList.addAll(arrayList_back);
            sbglDataAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void showLoading() {
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setPresenter(JLlistContract.Presenter presenter) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the foreground, so the records reload after another
        // screen on top of it closes.
        sBGLPresenter.getAccounts(1,type);
    }
}
