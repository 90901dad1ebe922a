/*
 * Lists the user's meters with pull-to-refresh and opens ADDSBActivity from the header's user
 * button. SBGLPresenter is created and attached before any view lookups. It loads page 1 through
 * getSBList and pushes results back through showListViewData, while showLoading and hideLoading
 * drive the refresh spinner. The list is fetched again in onStart, in every onResume and on each
 * pull, and the presenter is detached and unsubscribed in onDestroy.
 */
package com.melteren.watermeter.modules.sbgl.acticity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.modules.sbgl.adpter.SbglDataAdapter;
import com.melteren.watermeter.modules.sbgl.contract.SBGLContract;
import com.melteren.watermeter.modules.sbgl.model.entity.MyMeterVo;
import com.melteren.watermeter.modules.sbgl.presenter.SBGLPresenter;
import com.melteren.watermeter.util.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class SBGLActivity extends BaseActivity implements SBGLContract.View {

    private LinearLayout ll_backLayout;
    private TextView tv_layer_head;
    private ListView lv;
    /**
     * Backing list shared with SbglDataAdapter. It is cleared and refilled in place, so the
     * adapter keeps the same reference and notifyDataSetChanged is enough to redraw.
     */
    private List<MyMeterVo> arrayList = new ArrayList<>();
    private SbglDataAdapter sbglDataAdapter;
    private TextView add_dev;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SBGLPresenter sBGLPresenter;
    private ImageView navigation_user;
    private LinearLayout navigation_user_layout;
    private LinearLayout zwsj;
    private ImageView img;
    private TextView tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wdac_layout);
        initView();

    }

    private void initView() {
        sBGLPresenter = new SBGLPresenter();
        sBGLPresenter.attachToView(this);
        sBGLPresenter.subscribe();
        tv_layer_head = (TextView) findViewById(R.id.tv_layer_head);
        add_dev = (TextView) findViewById(R.id.add_dev);
        navigation_user = (ImageView) findViewById(R.id.navigation_user);
        tip = (TextView) findViewById(R.id.tip);
        zwsj = (LinearLayout) findViewById(R.id.zwsj);
        img = (ImageView) findViewById(R.id.img);
        tv_layer_head.setText("设备列表");
        lv = (ListView) findViewById(R.id.lv);
        ll_backLayout = (LinearLayout) findViewById(R.id.back_layout);
        add_dev.setVisibility(View.VISIBLE);
        navigation_user.setVisibility(View.VISIBLE);
        navigation_user_layout = (LinearLayout) findViewById(R.id.navigation_user_layout);
        navigation_user_layout.setVisibility(View.VISIBLE);
        ll_backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        navigation_user_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SBGLActivity.this, ADDSBActivity.class);
                startActivity(intent);
            }
        });


        // Pulling down reloads page 1, the same request made in onStart and onResume.
        swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.all_booking_swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(UIUtils.getColor(R.color.colorPrimary));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                sBGLPresenter.getSBList(1);
            }
        });

        // The adapter gets the same list object and the presenter.
        sbglDataAdapter = new SbglDataAdapter(arrayList, this, sBGLPresenter);
        lv.setAdapter(sbglDataAdapter);



    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because onResume also fetches, a fresh start requests page 1 twice: once here and once
        // in onResume.
        sBGLPresenter.getSBList(1);
    }


    @Override
    protected String getPageTitle() {
        return "";
    }


    public SBGLPresenter getPresenter() {
        return sBGLPresenter;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with attachToView and subscribe in initView.
        sBGLPresenter.detachView();
        sBGLPresenter.unSubscribe();
    }

    @Override
    public void setPresenter(SBGLContract.Presenter presenter) {

    }

    @Override
    public void showListViewData(List<MyMeterVo> devicesInfoList) {
        // An empty result hides the refresh layout and list and shows the 暂没有添加设备 placeholder. A
        // non-empty result shows the list again, hides the placeholder and replaces the rows; for
        // example, 3 meters arriving after 5 leave exactly 3 rows.
        if (devicesInfoList.size() == 0) {
            swipeRefreshLayout.setVisibility(View.GONE);
            zwsj.setVisibility(View.VISIBLE);
            img.setImageResource(R.mipmap.zw8);
            tip.setText("暂没有添加设备");

        } else {

            swipeRefreshLayout.setVisibility(View.VISIBLE);
            zwsj.setVisibility(View.GONE);
            arrayList.clear();
            arrayList.addAll(devicesInfoList);
            sbglDataAdapter.notifyDataSetChanged();

        }

    }

    @Override
    public void showLoading() {
        // Turns the refresh spinner on while the presenter loads; hideLoading turns it off again.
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
    protected void onResume() {
        super.onResume();
        sBGLPresenter.getSBList(1);
    }
}
