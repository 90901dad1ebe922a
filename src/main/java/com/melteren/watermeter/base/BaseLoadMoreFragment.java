/*
 * Fragment counterpart of the paged list base, sharing the same flag-driven flow between
 * loadData(), onRefresh(), onLoadMoreRequested() and the MyCallBack results. Unlike the activity
 * version, loadData() calls setLoadMoreAdapter() before the first request, so the adapter exists
 * with an empty mData while page 1 loads. The no-more-data message goes through the overridable
 * showNoMoreDataMsg(). On failure the callbacks roll back a load-more before stopping the refresh
 * spinner.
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
 * M is the response bean checked through getRetCode(); T is the item type returned by
 * parserResultBean().
 */
public abstract class BaseLoadMoreFragment<M extends BaseResultBean, T> extends BaseNoImmersionFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, MyCallBack<M> {

    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public BaseQuickAdapter adapter;
    /**
     * Holds only the latest page after each successful response; loadData() starts it as an empty
     * list.
     */
    public List<T> mData;
    public boolean isRefresh;
    public boolean isFirst;
    public boolean isLoadMore;
    public int mCurrentPage;
    /**
     * Incremented by load-more before the request and decremented again when that page is missing
     * or fails.
     */
    public int pageNum = 1;
    public int pageSize = 20;
    /**
     * 0 until a response with data arrives, so load-more before then always takes the no-more-data
     * branch.
     */
    public int pageCount;

    public void loadData() {
        mData = new ArrayList<>();
        init();
        setSwipeRefresh();
        // Runs before the request so setLoadMoreAdapter() first sees the empty list and the
        // adapter is in place when the first callback arrives.
        setLoadMoreAdapter();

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
        // Clearing isFirst and isLoadMore makes a failed refresh stop the spinner without touching
        // pageNum.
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
     * RequestLoadMoreListener
     */
    @Override
    public void onLoadMoreRequested() {
        isLoadMore = true;
        isRefresh = false;
        // Example: pageNum 1 and pageCount 2 requests page 2; pageNum 2 and pageCount 2 makes it
        // 3, which the else branch reverts.
        if (++pageNum <= pageCount) {
            isFirst = false;
            getDataByPage(pageNum);
        } else {

            // Deferred through MyApp.post; it reverts the increment, shows the adapter's end view
            // and re-enables load-more for a later scroll.
            MyApp.post(new Runnable() {
                @Override
                public void run() {
                    showNoMoreDataMsg();
                    pageNum--;
                    adapter.loadMoreEnd(false);
                    adapter.setEnableLoadMore(true);
                }
            }, 10);
        }
    }

    /**
     * Subclasses override this to change or silence the no-more-data toast.
     */
    protected void showNoMoreDataMsg() {
        ToastUtil.showShortToast(getString(R.string.noMoreData));
    }

    /**
     * 获取分页数据。
     * 调用onRefresh方法或者onLoadMoreRequested方法时，都会执行此方法
     *
     * @param pageNum
     */
    public abstract void getDataByPage(int pageNum);

    /**
     * 设置Adapter
     */
    public abstract void setLoadMoreAdapter();

    /**
     * *****************************************
     * MyCallBack
     *******************************************
     */

    @Override
    public void onSuccess(M bean) {
        hideProgressDialog();
        if (isFirst) {
            hideProgressDialog();
        }
        if (isRefresh) {
            swipeRefresh.setRefreshing(false);
        }
        // Any code other than "0" shows retMsg and leaves mData's previous page and pageCount as
        // they were.
        if ("0".equals(bean.getRetCode())) {
            mData = parserResultBean(bean);
            // An empty page during load-more still goes to setLoadMoreAdapter() and updates
            // pageCount; a null list, or an empty first load or refresh, calls
            // showNoDataMessage().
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
        // Steps back only for a load-more of page 2 or later, so the next load-more retries that
        // page and the adapter shows its failure view.
        if (isLoadMore && !isFirst && pageNum > 1) {
            pageNum--;
            adapter.loadMoreFail();
        }
        if (isRefresh) {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onFail(String msg) {
        hideProgressDialog();
        if (isFirst) {
            hideProgressDialog();
        }
        if (isLoadMore && !isFirst && pageNum > 1) {
            pageNum--;
            adapter.loadMoreFail();
        }
        if (isRefresh) {
            swipeRefresh.setRefreshing(false);
        }
    }

}
