/*
 * Base activity for a paged list screen with pull-to-refresh and load-more. Subclasses set up
 * views and the request in init(), fetch one page in getDataByPage(), and receive the response
 * through the MyCallBack methods here. loadData() starts at page 1, while onRefresh() and
 * onLoadMoreRequested() set the isFirst, isRefresh and isLoadMore flags before fetching. The
 * callbacks read those flags to decide whether to stop the refresh spinner, step pageNum back, or
 * report a load-more failure to the adapter. pageCount is taken from each successful non-empty
 * response and caps how far load-more advances.
 */
package com.melteren.watermeter.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.bean.BaseResultBean;
import com.melteren.watermeter.net.MyCallBack;
import com.melteren.watermeter.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * M is the response bean whose getRetCode() decides success; T is the item type that
 * parserResultBean() pulls out of it.
 */
public abstract class BaseLoadMoreActivity<M extends BaseResultBean, T> extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener,MyCallBack<M> {
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public BaseQuickAdapter adapter;
    /**
     * Replaced on each successful response by only the latest page's items, so
     * setLoadMoreAdapter() sees one page at a time, not the whole list.
     */
    public List<T> mData;
    public boolean isRefresh;
    public boolean isFirst;
    public boolean isLoadMore;
    public int mCurrentPage;
    /**
     * 1-based page last requested; load-more increments it before asking, and the failure paths
     * step it back so a retry asks for the same page.
     */
    public int pageNum = 1;
    public int pageSize = 20;
    /**
     * Stays 0 until a successful response with data, so a load-more before then computes 2 <= 0,
     * takes the no-more-data branch and puts pageNum back to 1.
     */
    public int pageCount;

    /**
     *  基本数据加载封装
     */
    public void loadData(){
        mData = new ArrayList<>();
        init();
        setSwipeRefresh();

        // isFirst keeps the initial load from being treated as a refresh or a load-more by the
        // callbacks.
        isFirst = true;
        pageNum = 1;
        getDataByPage(pageNum);
    }

    /**
     * 初始化adapter，接口网址加载
     */
    public abstract void init();

    @Override
    public void onRefresh() {
        pageNum = 1;
        isRefresh = true;
        isLoadMore = false;
        isFirst = false;
        getDataByPage(pageNum);
    }

    public void setSwipeRefresh() {
        if (swipeRefresh != null) {
            swipeRefresh.setColorSchemeResources(R.color.colorPrimaryDark);
            swipeRefresh.setSize(SwipeRefreshLayout.LARGE);//表示圈圈的大小,有两个值 LARGE、DEFAULT
            swipeRefresh.setOnRefreshListener(this);
            swipeRefresh.setProgressViewEndTarget(true, 200);
        }
    }

    /**
     *  RequestLoadMoreListener
     */
    @Override
    public void onLoadMoreRequested() {
        isLoadMore = true;
        isRefresh = false;
        // Pre-increment: with pageNum 2 and pageCount 3, page 3 is requested; with pageNum 3 and
        // pageCount 3 it becomes 4, fails the test, and the posted task undoes it.
        if (++pageNum <= pageCount) {
            isFirst = false;
            getDataByPage(pageNum);
        } else {
            // Deferred through MyApp.post instead of running inside the listener callback; it
            // reverts the increment, shows the adapter's end state, then re-enables load-more so a
            // later scroll can ask again.
            MyApp.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showShortToast(getString(R.string.noMoreData));
                    pageNum--;
                    adapter.loadMoreEnd(false);
                    adapter.setEnableLoadMore(true);
                }
            }, 10);

        }
    }

    /**
     * 获取分页数据。
     *      调用onRefresh方法或者onLoadMoreRequested方法时，都会执行此方法
     * @param pageNum
     */
    public abstract void getDataByPage(int pageNum);

    /**
     * 设置Adapter
     */
    public abstract void setLoadMoreAdapter();

    /**
     *
     *  MyCallBack
     */
    @Override
    public void onSuccess(M bean) {
        hideProgressDialog();
        if (isFirst) {
            hideProgressDialog();
        }
        // Only a pull-to-refresh starts the spinner, so only that path stops it; swipeRefresh must
        // be non-null here.
        if (isRefresh) {
            swipeRefresh.setRefreshing(false);
        }
        // "0" is the success code; any other code shows the server's retMsg and leaves the list
        // and pageCount unchanged.
        if ("0".equals(bean.getRetCode())) {
            mData = parserResultBean(bean);
            // An empty page during load-more skips this test and still reaches
            // setLoadMoreAdapter(); a null list in any mode, or an empty first page or refresh,
            // goes to showNoDataMessage() and keeps the old pageCount.
            if (mData == null || (mData.size() == 0 && !isLoadMore)) {
                showNoDataMessage(mData);
            } else {
                setLoadMoreAdapter();
                pageCount = parserPageCount(bean);
            }
        } else {
            ToastUtil.showShortToast(bean.getRetMsg());
        }
    }

    protected abstract List<T> parserResultBean(M bean);

    protected abstract int parserPageCount(M bean);

    /**
     * Empty hook for subclasses to show an empty state.
     */
    public void showNoDataMessage(List<T> list) {

    }

    @Override
    public void onParserFail(String msg) {
        hideProgressDialog();
        if (isFirst) {
            hideProgressDialog();
        }
        if (isRefresh) {
            swipeRefresh.setRefreshing(false);
        }
        // Only a failed load-more of page 2 or later rolls back, so the next load-more retries
        // that page; a failed first load or refresh leaves pageNum at 1.
        if (isLoadMore && !isFirst && pageNum > 1) {
            pageNum--;
            adapter.loadMoreFail();
        }

    }

    @Override
    public void onFail(String msg) {
        hideProgressDialog();
        if (isFirst) {
            hideProgressDialog();
        }
        if (isRefresh) {
            swipeRefresh.setRefreshing(false);
        }
        if (isLoadMore && !isFirst && pageNum > 1) {
            pageNum--;
            adapter.loadMoreFail();
        }
    }


}
