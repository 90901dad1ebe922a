/*
 * Lists user feedback records in a pull-to-refresh RecyclerView that can load more on scroll, and
 * opens a detail screen for a tapped record. init builds one request object that holds the current
 * user's token and id plus paging values. getDataByPage posts that object as JSON to the
 * feedback-list endpoint, with this activity as the callback. setLoadMoreAdapter creates the
 * adapter on its first call. After that it replaces or appends mData depending on the inherited
 * isRefresh and isLoadMore flags.
 */
package com.melteren.watermeter.manager.activity.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.adapter.UserFeedbackAdapter;
import com.melteren.watermeter.base.BaseLoadMoreActivity;
import com.melteren.watermeter.bean.QueryUserFeedback;
import com.melteren.watermeter.bean.UserFeedBackList;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.manager.URLManager;
import com.melteren.watermeter.net.HttpUtils;

import java.util.List;

public class UserFeedbackActivity extends BaseLoadMoreActivity<UserFeedBackList, UserFeedBackList.ReResultBean> {

    private View emptyView;
    private UserInfo info;
    private QueryUserFeedback queryUserFeedback;
    private QueryUserFeedback.ReParamBean reParamBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_feedbak);
        unbinder = ButterKnife.bind(this);

        setNormalTitleView(R.id.title_userFeedback,getString(R.string.feedback));
        loadData();
    }

    @Override
    public void init() {
        // The view is inflated with a null parent because the adapter attaches it later as its
        // empty view. As a result, the root layout params from the XML are not applied.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view,null);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        recyclerView = (RecyclerView) findViewById(R.id.rvUserFeedback);
        info = MyApp.getAppInstance().getUserInfo();
        queryUserFeedback = new QueryUserFeedback();
        // Token and user id come from the logged-in user held by the application instance; if that
        // user info is null, this line throws.
        queryUserFeedback.setToken(info.getToken());
        queryUserFeedback.setUserId(info.getUserId());
        reParamBean = new QueryUserFeedback.ReParamBean();
        // Page number and size are copied into the request object here, and getDataByPage posts
        // this same object.
        reParamBean.setPageNo(pageNum);
        reParamBean.setPageSize(pageSize);
        queryUserFeedback.setReParam(reParamBean);
    }

    @Override
    public void setLoadMoreAdapter() {
        // The first call creates and wires the adapter, and later calls only update its data, so
        // listeners and the empty view are set just once.
        if(adapter == null){
            adapter = new UserFeedbackAdapter(mData);
            adapter.setOnLoadMoreListener(this,recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
            adapter.setEmptyView(emptyView);
            adapter.disableLoadMoreIfNotFullPage();
            // A first batch smaller than a page means there is nothing more to fetch. For example,
            // 7 items with pageSize 10 turn load-more off, while 10 or more leave it on.
            if(mData.size() < pageSize){
                adapter.setEnableLoadMore(false);
            }else{
                adapter.setEnableLoadMore(true);
            }
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(mContext,UserFeedbackDetailsActivity.class);
                    // The tapped record goes to the detail screen, which reads it back with
                    // getParcelableExtra under the same "object" key.
                    intent.putExtra("object",mData.get(position));
                    startActivity(intent);
                }
            });
        }else {
            // A refresh replaces the list, re-enables load-more and stops the swipe spinner. A
            // load-more appends the data and ends the footer's loading state. Any other call just
            // replaces the data.
            if (isRefresh) {
                adapter.setNewData(mData);
                adapter.setEnableLoadMore(true);
                swipeRefresh.setRefreshing(false);
            }else if(isLoadMore){
                adapter.addData(mData);
                adapter.loadMoreComplete();
            }else{
                adapter.setNewData(mData);
            }
        }
    }

    @Override
    public void getDataByPage(int page) {
        // The body is the JSON of the request built in init, and the response is parsed as
        // UserFeedBackList.
        HttpUtils.doPost(URLManager.GET_FEEDBACK_LIST, queryUserFeedback.toJsonString(), UserFeedBackList.class,this);
    }

    @Override
    public void showNoDataMessage(List<UserFeedBackList.ReResultBean> data) {

    }

    @Override
    protected List<UserFeedBackList.ReResultBean> parserResultBean(UserFeedBackList object) {
        return object.getReResult();
    }

    @Override
    protected int parserPageCount(UserFeedBackList object) {
        // The page count is set to 1 in the inherited pageCount and returned, whatever the
        // response holds.
        pageCount = 1;
        return pageCount;
    }
}
