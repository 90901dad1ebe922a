/*
 * Lists the users of one area with paging, keyword search and refresh driven by events, on top of
 * BaseLoadMoreFragment. init builds one query object holding the token, user id and area id.
 * initView then sets isAll before loadData so that parserResultBean keeps the first result as
 * allData. search writes the keyword into that same query and asks for page 1 again, and an empty
 * keyword restores allData without a request. setLoadMoreAdapter creates the adapter on its first
 * call and later swaps or appends data depending on the refresh, search and load-more flags. The
 * fragment registers with EventBus when its layout is requested and unregisters in onDestroy.
 */
package com.melteren.watermeter.manager.fragment.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.adapter.AreaUserAdapter;
import com.melteren.watermeter.base.BaseLoadMoreFragment;
import com.melteren.watermeter.bean.AreaUserList;
import com.melteren.watermeter.bean.QueryAreaUserList;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.customView.search.EditChangedListener;
import com.melteren.watermeter.event.UpdateEvent;
import com.melteren.watermeter.manager.URLManager;
import com.melteren.watermeter.manager.activity.user.UserDetailsActivity;
import com.melteren.watermeter.net.HttpUtils;
import com.melteren.watermeter.utils.L;
import com.melteren.watermeter.utils.ToastUtil;
import com.melteren.watermeter.utils.Constant;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AreaUserListFragment extends BaseLoadMoreFragment<AreaUserList, AreaUserList.ReResultBean> {
    @BindView(R.id.etSearch)
    EditText etSearch;
    /**
     * Set only once, from the first parsed response, and used to restore the list when the search
     * text is cleared.
     */
    private List<AreaUserList.ReResultBean> allData;
    /**
     * Stays true only until the first response has been parsed, so later searches never overwrite
     * allData.
     */
    private boolean isAll;
    /**
     * While true, setLoadMoreAdapter replaces the adapter data instead of appending, and an empty
     * result shows the "no search user" toast.
     */
    private boolean isSearch;
    /**
     * One shared request object; every request, including reloads triggered by events, posts it as
     * changed so far by search.
     */
    private QueryAreaUserList queryAreaUserList;
    private QueryAreaUserList.ReParamBean reParamBean;
    private UserInfo info;
    private int areaId;

    public static AreaUserListFragment newInstance(int areaId) {
        AreaUserListFragment areaUserListFragment = new AreaUserListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("areaId", areaId);
        areaUserListFragment.setArguments(bundle);
        return areaUserListFragment;
    }

    @Override
    protected int setLayoutId() {
        // Registration happens here, before any view exists; onDestroy undoes it, so each instance
        // is registered and unregistered once.
        EventBus.getDefault().register(this);
        return R.layout.fragment_area_user_list;
    }

    @Override
    protected void initView() {
        // isAll has to be true before loadData so that the first response lands in allData.
        isAll = true;
        loadData();
    }

    @Override
    public void init() {
        // swipeRefresh and recyclerView are looked up by hand, while etSearch comes from the
        // ButterKnife binding, which has to be in place before the listeners below are attached.
        swipeRefresh = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipeRefresh);
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.rvUserManager);
        int areaId = getArguments().getInt("areaId", 0);
        info = MyApp.getAppInstance().getUserInfo();
        queryAreaUserList = new QueryAreaUserList();
        queryAreaUserList.setToken(info.getToken());
        queryAreaUserList.setUserId(info.getUserId());
        reParamBean = new QueryAreaUserList.ReParamBean();
        reParamBean.setAreaId(areaId);
        queryAreaUserList.setReParam(reParamBean);
        // Only the keyboard search action starts a search; both paths return false, so the editor
        // action is never consumed.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return false;
                }
                return false;
            }

        });
        // When the listener calls searchAll, the list goes back to the cached full list, or to an
        // empty list if nothing has been cached yet.
        etSearch.addTextChangedListener(new EditChangedListener(new EditChangedListener.CallBack() {
            @Override
            public void searchAll() {
                isSearch = false;
                mData = allData != null ? allData : new ArrayList<AreaUserList.ReResultBean>();
                L.i("searchAll size = " + mData.size());
                adapter.setNewData(mData);
            }
        }));
    }


    public void search() {
        String keyword = etSearch.getText().toString();
        // Cleared first so that the result replaces the current rows instead of being appended.
        isLoadMore = false;
        if (!TextUtils.isEmpty(keyword)) {
            isSearch = true;
            pageNum = 1;
            // The same keyword goes into all three fields; for example "123" is sent as meterNo,
            // mobile and userName, and the server does the matching.
            reParamBean.setMeterNo(keyword);
            reParamBean.setMobile(keyword);
            reParamBean.setUserName(keyword);
            queryAreaUserList.setReParam(reParamBean);
            getDataByPage(pageNum);
        } else {
            isSearch = false;
            // Nulling the fields keeps later reloads, such as the update event, unfiltered.
            reParamBean.setMeterNo(null);
            reParamBean.setMobile(null);
            reParamBean.setUserName(null);
            queryAreaUserList.setReParam(reParamBean);
            mData = allData;

            adapter.setNewData(mData);
        }
    }


    /**
     * Wired to the search icon through the binding class; the id check lets this handler serve
     * other views later.
     */
    @OnClick(R.id.imgSearch)
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.imgSearch) {
            search();
        }
    }

    @Override
    public void setLoadMoreAdapter() {
        // On the first call the adapter is built and load-more is turned on only when the first
        // page is full, for example 20 rows with a pageSize of 20.
        if (adapter == null) {
            adapter = new AreaUserAdapter(mData);
            adapter.setOnLoadMoreListener(this, recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            recyclerView.setAdapter(adapter);
            adapter.disableLoadMoreIfNotFullPage();
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(mActivity, UserDetailsActivity.class);
                    // Reads mData, the list last assigned, so the tapped position must match the
                    // data the adapter currently shows.
                    intent.putExtra("meterId", mData.get(position).getMeterId());
                    startActivity(intent);
                }
            });
            if (mData.size() >= pageSize) {
                adapter.setEnableLoadMore(true);
            } else {
                adapter.setEnableLoadMore(false);
            }
        } else {
            // A refresh or search result replaces the rows and stops the refresh spinner; a
            // load-more result is appended and the load is marked complete; any other result
            // simply replaces the rows.
            if (isRefresh || isSearch) {
                adapter.setNewData(mData);
                adapter.setEnableLoadMore(true);
                swipeRefresh.setRefreshing(false);
            } else {
                if (isLoadMore) {
                    adapter.addData(mData);
                    adapter.loadMoreComplete();
                } else {
                    adapter.setNewData(mData);
                }
            }
        }
        adapter.setEnableLoadMore(false);
    }

    @Override
    public void getDataByPage(int page) {
        // The dialog appears only while the fragment is visible, so background reloads from events
        // run without it.
        if (getUserVisibleHint()) {
            showProgressDialog();
        }
        // The page argument is not put into the body; the request is always the shared query with
        // its current filters.
        HttpUtils.doPost(URLManager.GET_AREA_USERS, queryAreaUserList.toJsonString(), AreaUserList.class, this);
    }

    @Override
    public void showNoDataMessage(List<AreaUserList.ReResultBean> newData) {
        // An empty result shows a message and clears the rows only during a search; outside a
        // search nothing is done here.
        if (isSearch) {
            ToastUtil.showShortToast(getString(R.string.noSearchUser));
            adapter.setNewData(new ArrayList<>());
        }
    }

    @Override
    protected List<AreaUserList.ReResultBean> parserResultBean(AreaUserList result) {
        // On the first call the returned list is also kept as allData; after that the list is only
        // passed on.
        List<AreaUserList.ReResultBean> retData = result.getReResult();
        if (isAll) {
            allData = retData;
            isAll = false;
        }
        return retData;
    }

    @Override
    protected int parserPageCount(AreaUserList result) {
        // Always reports a single page to the base class.
        return 1;
    }

    /**
     * UPDATE_AREA_USER_LIST reloads page 1 with the current query, so an active keyword filter
     * stays applied. The handler runs on the main thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateEvent event) {
        switch (event.getType()) {
            case Constant.UPDATE_AREA_USER_LIST: {
                pageNum = 1;
                getDataByPage(pageNum);
            }
            break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in setLayoutId.
        EventBus.getDefault().unregister(this);
    }
}
