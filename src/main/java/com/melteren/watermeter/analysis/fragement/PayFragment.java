/*
 * Lists the recharge records of the current user's device, with pull-to-refresh and load-more.
 * init builds a single request bean from the user held by the app instance and keeps a reference
 * to the parent AnalysisFragment. getDataByPage refreshes the device id and posts the request with
 * this fragment as the callback. The reply is handled through the load-more base class, which this
 * class supplies with parserResultBean, parserPageCount and setLoadMoreAdapter to turn the result
 * into mData and show it.
 */
package com.melteren.watermeter.analysis.fragement;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.adapter.DeviceRechargeRecordAdapter;
import com.melteren.watermeter.base.BaseLoadMoreFragment;
import com.melteren.watermeter.bean.QueryRechargeRecordRequestBean;
import com.melteren.watermeter.bean.QueryRechargeRecordResultBean;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.manager.URLManager;
import com.melteren.watermeter.net.HttpUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild;

import java.util.ArrayList;
import java.util.List;

public class PayFragment extends BaseLoadMoreFragment<QueryRechargeRecordResultBean, QueryRechargeRecordResultBean.ReParam> {

    @BindView(R.id.tv_statistics)
    TextView tvStatistics;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.rl_pay)
    RelativeLayout rlPay;
    /**
     * Inflated once in initView and handed to the adapter when the adapter is first built.
     */
    private View emptyView;

    private UserInfo info;
    /**
     * Built once in init. The meter number, user id and token are copied at that moment, while the
     * device id is written again before every request.
     */
    private QueryRechargeRecordRequestBean requestBean;

    private AnalysisFragment analysis;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.setTitleBar(getActivity(), rlPay);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_old_pay;
    }

    @Override
    protected void initView() {
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_view, null);
        mData = new ArrayList<>();
        init();
        setSwipeRefresh();
        // pageNum starts at 1; both initData and switchMeter request that same page.
        isFirst = true;
        pageNum = 1;
    }

    @Override
    protected void initData() {
        getDataByPage(pageNum);
    }

    @Override
    public void init() {
        swipeRefresh = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipeRefresh);
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.rv_pay);
        info = MyApp.getAppInstance().getUserInfo();
        requestBean = new QueryRechargeRecordRequestBean();
        QueryRechargeRecordRequestBean.ReParamBean bean = new QueryRechargeRecordRequestBean.ReParamBean();
        bean.setMeterNo(info.getMeterNo());
        requestBean.setUserId(info.getUserId());
        requestBean.setToken(info.getToken());
        requestBean.setReParam(bean);
        // The parent is cast to AnalysisFragment, so hosting this page anywhere else throws
        // ClassCastException. onClick and getDataByPage then dereference it.
        analysis = ((AnalysisFragment) getParentFragment());
    }


    @OnClick(R.id.tv_statistics)
    public void onClick(View view) {
        // Position 0 is the statistics page, following the order in which AnalysisFragment adds
        // its pages.
        analysis.mViewPager.setCurrentItem(0);
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    protected void showNoMoreDataMsg() {

    }

    @Override
    public void showNoDataMessage(List<QueryRechargeRecordResultBean.ReParam> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        setLoadMoreAdapter();
    }

    @Override
    protected int parserPageCount(QueryRechargeRecordResultBean queryRechargeRecordResultBean) {
        // Always reports a single page, whatever the reply holds.
        return 1;
    }


    @Override
    public void setLoadMoreAdapter() {
        hideProgressDialog();
        // The first call builds the adapter, attaches load-more to the list and sets the empty
        // view. Later calls only swap in mData. If isRefresh is set they also stop the refresh
        // spinner; if isLoadMore is set they finish the load-more state.
        if (adapter == null) {
            adapter = new DeviceRechargeRecordAdapter(mData);
            adapter.setOnLoadMoreListener(this, recyclerView);//加载更多监听
            recyclerView.setLayoutManager(new LinearLayoutManager(UMSLEnvelopeBuild.mContext));
            recyclerView.setAdapter(adapter);
            adapter.disableLoadMoreIfNotFullPage();
            adapter.setEmptyView(emptyView);
        } else {
            if (isRefresh) {
                //下拉刷新
                adapter.setNewData(mData);
                swipeRefresh.setRefreshing(false);
                adapter.disableLoadMoreIfNotFullPage();
            } else {
                if (isLoadMore) {
                    //上拉加载更多
                    adapter.setNewData(mData);
                    adapter.loadMoreComplete();
                } else {
                    //换页 或者换设备
                    adapter.setNewData(mData);
                }
            }
        }
    }

    @Override
    public void getDataByPage(int pageNumber) {
        // The device id is read from the user info on each request, so a device switched since
        // init is picked up. The meter number is not refreshed.
        requestBean.getReParam().setDeviceId(info.getDeviceId());
        // The progress dialog shows only while the parent pager is visible, so a background reload
        // stays silent.
        if (analysis.getUserVisibleHint()) {
            showProgressDialog();
        }
        // pageNumber is not written into the request, so every call posts the same body apart from
        // the device id.
        HttpUtils.doPost(URLManager.QUERY_RECHARGE_RECORD, requestBean.toJsonString(), QueryRechargeRecordResultBean.class, this);
    }

    @Override
    protected List<QueryRechargeRecordResultBean.ReParam> parserResultBean(QueryRechargeRecordResultBean queryRechargeRecordResultBean) {
        return queryRechargeRecordResultBean.getReResult();
    }

    public void switchMeter(){
        // Reloads with the current device id.
        getDataByPage(pageNum);
    }
}
