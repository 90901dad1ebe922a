/*
 * Shows the recharge records of one meter in a pull-to-refresh list. A caller opens it through
 * startActivity, which puts the meter number and device type into the intent. init reads those
 * extras and the logged-in user, then getRechargeRecord posts a query with the user id, token and
 * meter number. A successful reply replaces mDatas and rebuilds the adapter. Pull-to-refresh runs
 * the same query again.
 */
package com.melteren.watermeter.manager.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.adapter.DeviceRechargeRecordAdapter;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.bean.QueryRechargeRecordRequestBean;
import com.melteren.watermeter.bean.QueryRechargeRecordResultBean;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.manager.URLManager;
import com.melteren.watermeter.net.HttpUtils;
import com.melteren.watermeter.net.MyCallBack;
import com.melteren.watermeter.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录
 */
public class DeviceRechargeRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;

    private DeviceRechargeRecordAdapter adapter;
    private List<QueryRechargeRecordResultBean.ReParam> mDatas;
    private View emptyView;
    private UserInfo info;
    /**
     * Overwritten in init by the intent extra, which is null if the caller did not supply it.
     */
    private String mMeterNo = "";
    private int mDeviceType;

    private final static String ARG_METERNO = "meter_no";
    private final static String ARG_DEVICE_TYPE = "device_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expend_record);
        unbinder = ButterKnife.bind(this);
        setNormalTitleView(R.id.title_expend_record, getString(R.string.payRecord));

        init();
    }

    /**
     * Puts the extras under the same private keys that init reads back.
     */
    public static void startActivity(Context context, String meterNo, int deviceType) {
        Intent intent = new Intent(context, DeviceRechargeRecordActivity.class);
        intent.putExtra(ARG_METERNO, meterNo);
        intent.putExtra(ARG_DEVICE_TYPE, deviceType);
        context.startActivity(intent);
    }

    private void init() {
        // Inflated once with no parent and handed to each new adapter as its empty view.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null);
        mMeterNo = getIntent().getStringExtra(ARG_METERNO);
        // Falls back to -1 when the extra is absent.
        mDeviceType = getIntent().getIntExtra(ARG_DEVICE_TYPE, -1);
        this.info = MyApp.getAppInstance().getUserInfo();

        swipeRefresh.setColorSchemeResources(R.color.colorPrimaryDark);
        swipeRefresh.setSize(SwipeRefreshLayout.LARGE);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setProgressViewEndTarget(true, 200);

        getRechargeRecord();
    }


    private void getRechargeRecord() {
        // With no logged-in user, no request is sent and the spinner is never shown.
        if (info == null) {
            return;
        }
        if (mDatas != null) {
            // Clears the old results before the new query is sent.
            mDatas.clear();
        }

        if (swipeRefresh != null)
            swipeRefresh.setRefreshing(true);
        QueryRechargeRecordRequestBean queryRechargeRecordRequestBean = new QueryRechargeRecordRequestBean();
        QueryRechargeRecordRequestBean.ReParamBean reParamBean = new QueryRechargeRecordRequestBean.ReParamBean();
        reParamBean.setMeterNo(mMeterNo);
        queryRechargeRecordRequestBean.setUserId(info.getUserId());
        queryRechargeRecordRequestBean.setToken(info.getToken());
        queryRechargeRecordRequestBean.setReParam(reParamBean);
        HttpUtils.doPost(URLManager.QUERY_RECHARGE_RECORD, queryRechargeRecordRequestBean.toJsonString(), QueryRechargeRecordResultBean.class, new MyCallBack<QueryRechargeRecordResultBean>() {
            @Override
            public void onSuccess(QueryRechargeRecordResultBean result) {
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                }
                // A retCode of "0" means success. Comparing the constant first sends a null
                // retCode to the else branch instead of throwing.
                if ("0".equals(result.getRetCode())) {
                    mDatas = result.getReResult();
                    // A missing result list becomes an empty list, so the adapter shows emptyView
                    // rather than receiving null.
                    if (mDatas == null) {
                        mDatas = new ArrayList<>();
                    }
                    if (mDatas.size() == 0) {
                        ToastUtil.showShortToast(getString(R.string.noPayRecord2));
                    }
                    setAdapter();
                } else {
                    // For any other code, the server's retMsg is shown as is.
                    ToastUtil.showShortToast(result.getRetMsg());
                }

            }

            @Override
            public void onParserFail(String msg) {
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onFail(String e) {
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    public void setAdapter() {

        // A new adapter and layout manager are created on each successful load rather than
        // updating the existing adapter.
        adapter = new DeviceRechargeRecordAdapter(mDatas);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void onRefresh() {
        // A refresh reruns the full query, including the guard that skips it when no user is
        // logged in.
        getRechargeRecord();
    }


}
