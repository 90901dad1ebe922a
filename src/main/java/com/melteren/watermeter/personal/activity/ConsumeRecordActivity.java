/*
 * Shows the signed-in user's consumption records as a paged list with pull-to-refresh and
 * scroll-to-load-more. Every request reuses one QueryConsume object, and its page number is
 * changed before each call to getData, which posts it and hands the parsed page to setAdapter. The
 * flags isRefresh and isLoadMore record which gesture a response belongs to. setAdapter uses them
 * to replace the list after a refresh or append after a load-more, and onRequestFailed uses them
 * to undo that gesture's state. pageCount from the last successful response caps how far load-more
 * may go.
 */
package com.melteren.watermeter.personal.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.adapter.MyConsumeAdapter;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.bean.ConsumeRecord;
import com.melteren.watermeter.bean.QueryConsume;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.manager.URLManager;
import com.melteren.watermeter.net.HttpUtils;
import com.melteren.watermeter.net.MyCallBack;
import com.melteren.watermeter.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ConsumeRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener
        ,BaseQuickAdapter.RequestLoadMoreListener{

    @BindView(R.id.imgLeft)
    ImageView imgLeft;
    @BindView(R.id.tvBaseTitle)
    TextView baseTitle;
    @BindView(R.id.rv_consumeRecord)
    RecyclerView rvConsumeRecord;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    private UserInfo info;
    /**
     * One request object shared by the first load, refresh and load-more; only the page fields
     * change between calls.
     */
    private QueryConsume consume;
    private List<ConsumeRecord.Consume> consumeList;
    private MyConsumeAdapter adapter;
    /**
     * Both are false during the first load, so a first-load response only builds the adapter;
     * onRefresh and onLoadMoreRequested each set one flag and clear the other.
     */
    private boolean isRefresh,isLoadMore;
    /**
     * pageNum is the page last asked for, starting at 1 and rising by one per load-more; pageCount
     * stays 0 until the first successful response sets it.
     */
    private int pageNum = 1,pageSize = 20,pageCount;
    private String time;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consume_record);
        unbinder = ButterKnife.bind(this);
        setNormalTitleView(R.id.title_consumeRecord,getString(R.string.consumeRecord));
        info = MyApp.getAppInstance().getUserInfo();
        init();
    }


    private void init() {

        swipeRefresh.setColorSchemeResources(R.color.colorPrimaryDark);
        swipeRefresh.setSize(SwipeRefreshLayout.LARGE);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setProgressViewEndTarget(true, 200);

        // Inflated once and given to the adapter when the adapter is created, so it appears
        // whenever the list has no rows.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view,null);

        consume = new QueryConsume();
        consume.setToken(info.getToken());
        consume.setUserId(info.getUserId());
        consume.setPageNo(pageNum);
        consume.setPageSize(pageSize);
        // Only the first load passes true, so the blocking progress dialog appears just here and
        // not for gestures that show their own spinner or footer.
        getData(true);
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        isRefresh = true;
        isLoadMore = false;
        consume.setPageNo(pageNum);
        consume.setPageSize(pageSize);
        // Load-more is turned off while the refresh runs so a scroll cannot append a page to a
        // list that is about to be replaced; setAdapter or onRequestFailed turns it back on.
        if (adapter != null) {
            adapter.setEnableLoadMore(false);
        }
        getData(false);
    }

    /**
     * isFirst only controls the progress dialog. On failure the dialog is hidden and the refresh or
     * load-more in progress is ended.
     */
    private void getData(final boolean isFirst) {
        if(isFirst){
            showProgressDialog();
        }
        HttpUtils.doPost(URLManager.QUERY_CONSUME_RECORD, consume.toJsonString(), ConsumeRecord.class,
                new MyCallBack<ConsumeRecord>() {
                    @Override
                    public void onSuccess(ConsumeRecord result) {
                        if(isFirst){
                            hideProgressDialog();
                        }
                        if (isRefresh) {
                            swipeRefresh.setRefreshing(false);
                        }
                        // Only retCode "0" counts as success; any other code takes the same path
                        // as a network or parse failure.
                        if("0".equals(result.getRetCode())){
                            consumeList = result.getConsumeList();
                            if(consumeList == null){
                                consumeList = new ArrayList<>();
                            }
                            // A missing list was turned into an empty one above; the no-records
                            // toast appears only for the first load or a refresh, while an empty
                            // load-more page stays silent.
                            if(consumeList.size() == 0&&!isLoadMore){
                                ToastUtil.showShortToast(getString(R.string.noCustomRecord));
                            }
                            setAdapter();
                            // Stored after the adapter has been updated; onLoadMoreRequested
                            // compares the next page number against it.
                            pageCount = result.getPageCount();
                        } else {
                            onRequestFailed();
                        }

                    }

                    @Override
                    public void onParserFail(String msg) {
                        if(isFirst){
                            hideProgressDialog();
                        }
                        onRequestFailed();
                    }

                    @Override
                    public void onFail(String msg) {
                        if(isFirst){
                            hideProgressDialog();
                        }
                        onRequestFailed();
                    }
                });
    }

    /**
     * On a failed refresh the spinner stops and load-more, turned off in onRefresh, is turned back
     * on. On a failed load-more pageNum is stepped back, so if page 3 fails pageNum goes from 3 to
     * 2 and the next scroll asks for page 3 again. After a failed first load both flags are false
     * and nothing changes here.
     */
    private void onRequestFailed() {
        if (isRefresh) {
            swipeRefresh.setRefreshing(false);
            if (adapter != null) {
                adapter.setEnableLoadMore(true);
            }
        }
        if (isLoadMore && adapter != null) {
            pageNum--;
            adapter.loadMoreFail();
        }
    }

    private void setAdapter() {
        // The first successful response, whatever caused it, builds the adapter from that page;
        // later responses take the else branch.
        if (adapter == null) {
            adapter = new MyConsumeAdapter(consumeList);
            rvConsumeRecord.setLayoutManager(new LinearLayoutManager(mContext));
            rvConsumeRecord.setAdapter(adapter);
            adapter.setOnLoadMoreListener(this,rvConsumeRecord);
            adapter.setEnableLoadMore(true);
            adapter.disableLoadMoreIfNotFullPage();//自动判断是否还有下一页
            adapter.setEmptyView(emptyView);

            adapter.setPreLoadNumber(5);//设置预加载
        } else {
            // Refresh replaces all rows with page 1, and load-more appends the new page and clears
            // the loading footer; a response with neither flag set changes nothing once the
            // adapter exists.
            if (isRefresh) {
                adapter.setNewData(consumeList);
                adapter.setEnableLoadMore(true);
                swipeRefresh.setRefreshing(false);
            }
            if (isLoadMore) {
                adapter.addData(consumeList);
                adapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {

        isLoadMore = true;
        isRefresh = false;
        pageNum++;
        // Example: with pageCount 3 and pageNum 3 the increment gives 4, which is above 3, so no
        // request is sent and the else branch runs.
        if (pageNum <= pageCount) {
            consume.setPageNo(pageNum);
            consume.setPageSize(pageSize);
            consume.setRefreshTime(time);
            getData(false);
        } else {
            // Posted with a delay of 10, this shows the no-more-data toast, steps pageNum back to
            // the last real page, marks the footer as ended and leaves load-more enabled.
            MyApp.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showShortToast(getString(R.string.noMoreData));
                    pageNum--;
                    adapter.loadMoreEnd(false);
                    adapter.setEnableLoadMore(true);
                }
            },10);

        }
    }

    public void test(){

    }
}
