/*
 * Shows one type of message from the queryMessage endpoint as a list that loads page by page
 * through the base load-more fragment. init builds a single request bean from the logged-in user's
 * id and token, the type from getMessageType and the base page size. getDataByPage only sets the
 * page number on that shared bean and posts it, with this fragment as callback. Replies go through
 * parserResultBean and parserPageCount, and setLoadMoreAdapter then creates the adapter, appends a
 * page or replaces the list. Subclasses change only getMessageType, and init must run before the
 * first getDataByPage.
 */
package com.melteren.watermeter.readMeter.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.adapter.MyMessageAdapter;
import com.melteren.watermeter.base.BaseLoadMoreFragment;
import com.melteren.watermeter.bean.BaseRequestBean;
import com.melteren.watermeter.bean.MessageBeanList;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.manager.URLManager;
import com.melteren.watermeter.net.HttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab "my messages" of MessageActivity: the pages of smartWaterMeter/queryMessage of one message
 * type (1 mine; SystemMessageFragment and PrivateMessageFragment ask for 2 and 3).
 */
public class MyMessageFragment extends BaseLoadMoreFragment<MessageBeanList, MessageBeanList.ReResultBean.PageListBean> {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private View emptyView;
    private QueryMessage queryMessage;

    public static MyMessageFragment newInstance(String param1, String param2) {
        return withArgs(new MyMessageFragment(), param1, param2);
    }

    /**
     * Generic so each subclass factory gets back its own type; both strings go into a new
     * arguments bundle under the two keys above.
     */
    static <F extends MyMessageFragment> F withArgs(F fragment, String param1, String param2) {
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The queryMessage type this tab shows.
     */
    protected int getMessageType() {
        // Read once, in init, into the request; the system and private tabs return 2 and 3.
        return 1;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_message_list;
    }

    @Override
    protected void initView() {
        // Inflated with no parent; setLoadMoreAdapter hands it to the adapter as the view shown
        // when the list is empty.
        emptyView = LayoutInflater.from(mActivity).inflate(R.layout.empty_view, null);
        loadData();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void init() {
        swipeRefresh = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipeRefresh);
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.rv_message);
        // The user info is used without a null check, so a user must be logged in before this
        // runs.
        UserInfo info = MyApp.getAppInstance().getUserInfo();
        queryMessage = new QueryMessage();
        queryMessage.setUserId(info.getUserId());
        queryMessage.setToken(info.getToken());
        queryMessage.reParam = new QueryMessage.ReParam();
        queryMessage.reParam.messageType = getMessageType();
        queryMessage.reParam.pageSize = pageSize;
    }

    @Override
    public void getDataByPage(int pageNum) {
        // Type, size and credentials stay as init set them; only the page number changes between
        // requests.
        queryMessage.reParam.pageNo = pageNum;
        HttpUtils.doPost(URLManager.QUERY_MESSAGE, queryMessage.toJsonString(), MessageBeanList.class, this);
    }

    @Override
    public void setLoadMoreAdapter() {
        // The first reply creates and wires the adapter; a load-more reply appends mData and ends
        // the loading state; any other reply, such as a refresh, replaces the list.
        if (adapter == null) {
            adapter = new MyMessageAdapter(mData);
            adapter.setOnLoadMoreListener(this, recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            recyclerView.setAdapter(adapter);
            adapter.setEmptyView(emptyView);
        } else if (isLoadMore) {
            adapter.addData(mData);
            adapter.loadMoreComplete();
        } else {
            adapter.setNewData(mData);
        }
        adapter.disableLoadMoreIfNotFullPage();
    }

    @Override
    public void showNoDataMessage(List<MessageBeanList.ReResultBean.PageListBean> list) {
        // An empty list takes the same path, so a refresh clears old rows and a first load shows
        // the empty view.
        mData = new ArrayList<>();
        setLoadMoreAdapter();
    }

    @Override
    protected List<MessageBeanList.ReResultBean.PageListBean> parserResultBean(MessageBeanList bean) {
        return bean.getReResult() == null ? null : bean.getReResult().getPageList();
    }

    /**
     * With pageSize 10 on pageNum 1, ten items give 2, so another page may be asked for; four
     * items give 1.
     */
    @Override
    protected int parserPageCount(MessageBeanList bean) {
        // The reply carries no page count: a full page means there may be one more.
        return mData.size() < pageSize ? pageNum : pageNum + 1;
    }

    /**
     * Request of smartWaterMeter/queryMessage.
     */
    static class QueryMessage extends BaseRequestBean {
        ReParam reParam;

        static class ReParam {
            int messageType;
            int pageNo;
            int pageSize;
        }
    }
}
