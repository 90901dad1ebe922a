/*
 * Lists the user's charge records page by page, with pull-to-refresh and load-more. The first
 * load, refresh and load-more all go through getData, which posts queryChargeRecord (token, user
 * id, page number and size) and passes the returned page to setAdapter. The isRefresh and
 * isLoadMore flags, set by onRefresh and onLoadMoreRequested, decide whether setAdapter replaces
 * or appends the rows and whether a failure rolls pageNum back. pageCount from the last successful
 * response limits how far load-more goes. The request object and its ReParamBean are reused, so
 * page changes must be written into reParamBean before getData is called.
 */
package com.melteren.watermeter.personal.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.adapter.MyChargeRecordAdapter;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.bean.ChargeRecord;
import com.melteren.watermeter.bean.QueryChargeRecord;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.manager.URLManager;
import com.melteren.watermeter.net.HttpUtils;
import com.melteren.watermeter.net.MyCallBack;
import com.melteren.watermeter.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

//充值记录
public class RechargeRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.rv_rechargeRecord)
    RecyclerView rvRechargeRecord;
    private QueryChargeRecord queryChargeRecord;
    private QueryChargeRecord.ReParamBean reParamBean;
    private MyChargeRecordAdapter adapter;
    private List<ChargeRecord.ReResultBean.PageListBean> records;


    /**
     * One-based page index. It is raised before a load-more request and lowered again if that
     * request fails or goes past pageCount.
     */
    private int pageNum = 1;//当前页
    private int pageSize = 20;//每页显示几行数据

    /**
     * Stays 0 until the first successful response, so a load-more before then always falls into
     * the "no more data" branch.
     */
    private int pageCount = 0;
    private boolean isLoadMore;
    private boolean isRefresh;

    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_record);
        unbinder = ButterKnife.bind(this);
        setNormalTitleView(R.id.title_rechargeRecord, getString(R.string.rechargeRecord));
        init();
        getData(true);
    }

    private void init() {
        swipeRefresh.setColorSchemeResources(R.color.colorPrimaryDark);
        swipeRefresh.setSize(SwipeRefreshLayout.LARGE);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setProgressViewEndTarget(true, 200);
        // The empty view is inflated once, with no parent, and attached when the adapter is first
        // created.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null);

        // Assumes a logged-in user, since the result of getUserInfo is used without a null check.
        UserInfo userInfo = MyApp.getAppInstance().getUserInfo();
        queryChargeRecord = new QueryChargeRecord();
        queryChargeRecord.setToken(userInfo.getToken());
        queryChargeRecord.setUserId(userInfo.getUserId());
        reParamBean = new QueryChargeRecord.ReParamBean();
        reParamBean.setPageNo(pageNum);
        reParamBean.setPageSize(pageSize);
        queryChargeRecord.setReParam(reParamBean);
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        isLoadMore = false;
        pageNum = 1;
        reParamBean.setPageNo(pageNum);
        reParamBean.setPageSize(pageSize);
        queryChargeRecord.setReParam(reParamBean);

        // Disables the adapter's load-more while the refresh request runs; setAdapter turns it
        // back on when the refreshed page is applied.
        if (adapter != null){
            adapter.setEnableLoadMore(false);
        }
        getData(false);
    }

    /**
     * isFist is true only for the call from onCreate, and only it controls the progress dialog.
     * Refresh and load-more show their progress through the swipe spinner and the adapter footer
     * instead.
     */
    private void getData(boolean isFist) {

        if (isFist){
            showProgressDialog();
        }

        HttpUtils.doPost(URLManager.QUERY_CHARGE_RECORD, queryChargeRecord.toJsonString(), ChargeRecord.class, new MyCallBack<ChargeRecord>() {
            @Override
            public void onSuccess(ChargeRecord chargeRecord) {

                if (isFist){
                    hideProgressDialog();
                }

                // Only retCode "0" counts as success. Any other code stops the refresh spinner,
                // toasts the server message and leaves the list unchanged.
                if ("0".equals(chargeRecord.getRetCode())) {

                    records = chargeRecord.getReResult().getPageList();

                    // A null page list becomes an empty one, so the size checks and adapter calls
                    // below work on it.
                    if (records == null){
                        records = new ArrayList<>();
                    }

                    // An empty first page or refresh shows the "no records" toast. An empty
                    // load-more page is appended without any message. setAdapter still runs either
                    // way.
                    if (records.size() == 0 && !isLoadMore){
                        if (isRefresh) {
                            swipeRefresh.setRefreshing(false);
                        }
                        ToastUtil.showShortToast(getString(R.string.notAnyRechargeRecord));
                    }

                    setAdapter();

                    // Stored after setAdapter, because it is only read on the next
                    // onLoadMoreRequested.
                    pageCount = chargeRecord.getReResult().getPageCount();

                } else {
                    if (isRefresh) {
                        swipeRefresh.setRefreshing(false);
                    }
                    ToastUtil.showShortToast(chargeRecord.getRetMsg());
                }
            }

            @Override
            public void onParserFail(String message) {
                if (isFist){
                    hideProgressDialog();
                }
                failRequest();
            }

            @Override
            public void onFail(String error) {
                if (isFist){
                    hideProgressDialog();
                }
                failRequest();
            }
        });
    }

    /**
     * After a network or parse failure, a failed load-more gives back the page number it advanced,
     * so the next attempt asks for the same page again. The adapter is then told that load-more
     * failed.
     */
    private void failRequest() {
        if (isRefresh) {
            swipeRefresh.setRefreshing(false);
        }
        if (isLoadMore && adapter != null) {
            pageNum--;
            adapter.loadMoreFail();
        }
    }

    /**
     * The first successful response creates and wires the adapter, and enables load-more only for
     * a full page: 20 records with pageSize 20 enable it, while 15 records disable it. Later
     * responses replace the data on refresh or append it on load-more.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new MyChargeRecordAdapter(records);
            adapter.setOnLoadMoreListener(this, rvRechargeRecord);
            rvRechargeRecord.setLayoutManager(new LinearLayoutManager(mContext));
            rvRechargeRecord.setAdapter(adapter);
            adapter.disableLoadMoreIfNotFullPage();
            adapter.setEmptyView(emptyView);
            if (records.size() >= pageSize) {
                adapter.setEnableLoadMore(true);
            } else {
                adapter.setEnableLoadMore(false);
            }
        } else {
            if (isRefresh) {
                adapter.setNewData(records);
                adapter.setEnableLoadMore(true);
                swipeRefresh.setRefreshing(false);
            }
            if (isLoadMore) {
                adapter.addData(records);
                adapter.loadMoreComplete();
            }
        }
    }
    @Override
    public void onLoadMoreRequested() {
        isLoadMore = true;
        isRefresh = false;


        // With pageCount 3 and pageNum 3, the increment gives 4, which fails the check, so the
        // else branch lowers it back to 3.
        pageNum++;
        if (pageNum <= pageCount) {


            reParamBean.setPageNo(pageNum);
            reParamBean.setPageSize(pageSize);
            queryChargeRecord.setReParam(reParamBean);

            getData(false);
        } else {

            // After 500 ms this shows the no-more-data toast, restores pageNum, calls
            // loadMoreEnd(false) on the adapter and re-enables load-more.
            MyApp.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showShortToast(getString(R.string.noMoreData));
                    pageNum--;
                    adapter.loadMoreEnd(false);
                    adapter.setEnableLoadMore(true);
                }
            }, 500);
        }
    }

}
